/*
 * Shows the activity_about_us layout and registers with AppManager, so finishAllActivity can close
 * it; getBack simply finishes the screen.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_about_us);
    }

    public void getBack(View view) {
        finish();
    }
}
