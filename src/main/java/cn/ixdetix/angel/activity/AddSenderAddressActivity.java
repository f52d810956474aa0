/*
 * Shows the add-sender layout and offers only a back action: getBack, which takes the clicked
 * View, closes the screen with finish().
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ixdetix.angel.R;

public class AddSenderAddressActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sender_message);
    }

    public void getBack(View v){
        finish();
    }
}
