/*
 * Shows the activity_message layout and registers with AppManager, so finishAllActivity closes it
 * too; getBack only finishes the screen.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

/**
 * 用户协议
 */
public class MessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_message);
    }

    public void getBack(View view) {
        finish();
    }
}
