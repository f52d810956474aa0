/*
 * Shows the personal menu and sends taps on its rows to other screens, while Back closes the menu.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

public class PersonActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.menu_person);
    }

    //监听
    public void click(View v) {
        // Public and taking a View, as an android:onClick handler must be. Each of the four row
        // ids starts one activity, and any other id does nothing.
        switch (v.getId()) {

            case R.id.layout_usualAddrId_person:
                usualAddr();
                break;
            case R.id.layout_walletId_person:
                openMyWallet();
                break;
            case R.id.layout_myPackageId_person:
                startActivity(new Intent(this,RepertoryActivity.class));
                break;
            case R.id.layout_settingId_person:
                startActivity(new Intent(this,SettingActivity.class));
                break;
            default:
                break;
        }
    }


    //常用地址
    private void usualAddr() {
        startActivity(new Intent(this, CommonAddressActivity.class));
    }

    //我的钱包
    private void openMyWallet() {
        startActivity(new Intent(this, WalletActivity.class));
    }


    /**
     * Consumes Back, which closes this screen on its first press only. Other keys get their
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        // Back short-circuits to true, so super never sees it, even for repeats that do not
        // finish.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
