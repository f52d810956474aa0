/*
 * Lists sender addresses in a ListView through a CommonAddrAdapter created with the SenderAddr
 * key, and on a row click shows a toast with that row's position.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.CommonAddrAdapter;

/**
 * 发货人地址
 */
public class SenderAddressActivity extends Activity {
    /**
     * Key handed to CommonAddrAdapter in onCreate.
     */
    public static final String SenderAddr = "SenderAddress";
    private ListView mListView;
    private CommonAddrAdapter myCommonAdapter;

    private LinearLayout layout;
    private LinearLayout layout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.listview_send_address);
        mListView = (ListView) findViewById(R.id.lv_AddrListId_SenderAddr);
        mListView.setAdapter(new CommonAddrAdapter(this, SenderAddr));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each row view is cast to LinearLayout, so a row root of another type would throw
                // ClassCastException; getChildAt(2) takes the third child and gives null if the
                // row has fewer than three.
                layout = (LinearLayout) view;
                layout2 = (LinearLayout) layout.getChildAt(2);
                Toast.makeText(SenderAddressActivity.this, "position====" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
