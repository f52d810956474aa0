/*
 * Shows the recipient address list: it registers with AppManager, inflates listview_send_address
 * and fills its ListView with a CommonAddrAdapter given this activity and the RepimentAddr tag.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.CommonAddrAdapter;

/**
 * 收货人地址
 */
public class RepimentAddressActivity extends Activity {

    /**
     * This string is what CommonAddrAdapter receives for this list; how it is used is decided
     * inside that adapter.
     */
    public static final String RepimentAddr = "RepimentAddress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.listview_send_address);
        ListView mListView = (ListView) findViewById(R.id.lv_AddrListId_SenderAddr);
        mListView.setAdapter(new CommonAddrAdapter(this, RepimentAddr));
    }
}
