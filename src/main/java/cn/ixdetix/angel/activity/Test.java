/*
 * Test screen that fills a ListView with thirteen rows of one sample UntreatedExpress and shows
 * them through MyBaseAdapter in its home-refresh mode, over a tinted background.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixdetix.angel.Object.UntreatedExpress;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class Test extends Activity {

    private ListView mListView;
    private List<UntreatedExpress> mUntreateList;
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_normal_test);
        mListView = (ListView)findViewById(R.id.panelContent);

        UntreatedExpress expree = new UntreatedExpress("31289341", "张三", "3289rfwsekj","示例路一号","231412424", 23, "2014 06 12", 1, "未签收");
        mUntreateList = new ArrayList<UntreatedExpress>();
        // All thirteen entries are the same object, so a change to one item shows up in every row.
        for(int i=0; i<13; i++){
            mUntreateList.add(expree);
        }

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout_backgroundId_home);
        linearLayout.setBackgroundColor(0x43000000);


        mListView.setAdapter(new MyBaseAdapter(this, MyBaseAdapter.Type_HomeRefresh, mUntreateList));
    }
}
