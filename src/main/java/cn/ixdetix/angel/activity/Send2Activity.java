/*
 * Second step of placing an order: it registers with AppManager, shows activity_send2, moves on to
 * Send3Activity from the next button, and getBack finishes the screen.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

/**
 * 下单界面2
 */
public class Send2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_send2);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_nextId_send2:
                startActivity(new Intent(this, Send3Activity.class));
                // Finishing right after starting Send3Activity drops this step from the back
                // stack, so Back from step 3 does not return here.
                finish();
                break;
        }
    }

    public void getBack(View view) {
        finish();
    }
}
