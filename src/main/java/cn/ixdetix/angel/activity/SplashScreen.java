/*
 * Launch screen with no layout of its own: it starts the location client, reads the
 * remembered-login flag and forwards to the home or login screen, then finishes.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.util.MyApplication;

/**
 * 启动界面：开始定位，已记住登录的进入首页，否则进入登录界面
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        ((MyApplication) getApplication()).mLocationClient.start();
        // SaveData.setLogin 写入的记住登录标记
        boolean bLogin = getSharedPreferences("configtrue", Context.MODE_PRIVATE).getBoolean("ok", false);
        // The flag defaults to false, so a missing preference file or key leads to LoginActivity.
        startActivity(new Intent(this, bLogin ? HomeActivityNormal.class : LoginActivity.class));
        // Finishing keeps the launch screen out of the back stack.
        finish();
    }
}
