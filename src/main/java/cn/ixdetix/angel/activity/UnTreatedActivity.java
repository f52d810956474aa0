/*
 * Lists parcels waiting to be picked up: the list arrives in the launching intent and is shown
 * through a MyBaseAdapter of type Type_Untreat; getBack finishes.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.Object.UntreatedExpress;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 待取快件列表
 */
public class UnTreatedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_untreated);
        // Read from the "UntreatExpress" extra; when that extra is absent
        // getParcelableArrayListExtra returns null, and that null goes straight to the adapter.
        List<UntreatedExpress> list = getIntent().getParcelableArrayListExtra("UntreatExpress");
        ListView mListView = (ListView) findViewById(R.id.lv_untreatedId_untreated);
        mListView.setAdapter(new MyBaseAdapter(this, MyBaseAdapter.Type_Untreat, list));
    }

    public void getBack(View view) {
        finish();
    }
}
