/*
 * Wallet screen: it registers with AppManager, inflates activity_wallet and shows the balance held
 * by MyApplication.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;

/**
 * 我的钱包：显示当前用户的余额
 */
public class WalletActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_wallet);
        TextView mBalance = (TextView) findViewById(R.id.tv_balanceId_wallet);
        // The balance is read once in onCreate, so a change made while this screen is open only
        // shows once the activity is created again.
        mBalance.setText(((MyApplication) getApplication()).getBalance());
    }

    public void getBack(View view) {
        finish();
    }
}
