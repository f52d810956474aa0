/*
 * Shows two address lists as swipeable pages, each page being the window of a child activity
 * hosted by a LocalActivityManager. onCreate starts both child activities, puts their decor views
 * in a ViewPager, then sends two Volley requests, one per address type, and each response fills
 * the matching page's list. The RadioGroup and the ViewPager keep each other in sync, and two
 * indicator images show which page is current. The lifecycle overrides forward resume, pause and
 * destroy to the hosted activities.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.ActivityAdapter;
import cn.ixdetix.angel.adapter.CommonAddrAdapter;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAddressActivity extends Activity {

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private List<View> mList;
    private RequestQueue mQueue;
    private LocalActivityManager manager;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_common_address);
        mQueue= Volley.newRequestQueue(this);
        myApplication=(MyApplication)getApplication();
        mViewPager=(ViewPager)findViewById(R.id.viewpager);
        mRadioGroup=(RadioGroup)findViewById(R.id.radiogroup);
        mImageView1=(ImageView)findViewById(R.id.i1);
        mImageView2=(ImageView)findViewById(R.id.i2);
        // The manager must receive dispatchCreate before initActivity calls startActivity. The
        // later dispatchResume, dispatchPause and dispatchDestroy calls keep the hosted
        // activities' lifecycles in step with this one.
        manager=new LocalActivityManager(this,true);
        manager.dispatchCreate(savedInstanceState);
        // initActivity has to run first, because each response looks up its page in mList by
        // index.
        initActivity();
        getCommonAddress(1);
        getCommonAddress(2);
        ActivityAdapter adapter=new ActivityAdapter(this,mList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the radio buttons are the group's children in page order, so page 0 maps
                // to the first child; any other child view placed before them would make this cast
                // or pick fail.
                RadioButton radioButton=(RadioButton)mRadioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting a tab moves the pager, which calls onPageSelected and checks the same
                // button again. Because that button is already checked, no new change event fires,
                // so the two listeners do not loop.
                switch (checkedId){
                    case R.id.a1:
                        mViewPager.setCurrentItem(0);
                        mImageView1.setVisibility(View.VISIBLE);
                        mImageView2.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.a2:
                        mViewPager.setCurrentItem(1);
                        mImageView2.setVisibility(View.VISIBLE);
                        mImageView1.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        manager.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        manager.dispatchDestroy(isFinishing());
        mQueue.stop();
        super.onDestroy();
    }

    private void initActivity(){
        mList=new ArrayList<View>();
        Intent intent1=new Intent(this,SenderAddressActivity.class);
        // Each child activity is started under its own id string and only its decor view is kept.
        // Index 0 holds the SenderAddressActivity view and index 1 the RepimentAddressActivity
        // view, matching addrType 1 and 2 in getCommonAddress.
        View view1=manager.startActivity("SenderAddressActivity",intent1).getDecorView();
        Intent intent2=new Intent(this,RepimentAddressActivity.class);
        View view2=manager.startActivity("RepimentAddressActivity",intent2).getDecorView();
        mList.add(view1);
        mList.add(view2);
    }
    public void getBack(View v){
        finish();
    }
    public void newAddress(View view){
        Intent intent=new Intent(this,AddSenderAddressActivity.class);
        startActivity(intent);
    }
    public void getCommonAddress(final int addrType){
        String account=myApplication.getAccount();
        // Builds a query URL from the account stored in MyApplication and the address type; for
        // example, addrType 2 appends addressType=2.
        String url=RequestUrl.URL+RequestUrl.QueryUserAddress+"?account="+account+"&addressType="+addrType;
        // With a null request body this Volley constructor sends a GET. The listeners are called
        // on the main thread, so they can update views directly.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only resultCode "00000" counts as success; any other code shows the server's
                    // resultMessage. A missing key or non-array data throws JSONException, which
                    // the catch below handles with a generic failure toast.
                    if (jsonObject.getString("resultCode").equals("00000")){

                        Log.d("获取常用地址",jsonObject.getString("resultMessage"));
                        // addrType 1 是第一页（发件人），2 是第二页（收件人）
                        ListView listView=(ListView)mList.get(addrType-1).findViewById(R.id.lv_AddrListId_SenderAddr);
                        ((CommonAddrAdapter)listView.getAdapter()).setAddresses(jsonObject.getJSONArray("data"));
                    }else{
                        Toast.makeText(CommonAddressActivity.this,jsonObject.getString("resultMessage"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommonAddressActivity.this,"获取常用地址失败",Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Reached on network or HTTP failures, not when the server returns a non-success
                // resultCode.
                Toast.makeText(CommonAddressActivity.this,"网络异常，获取常用地址失败",Toast.LENGTH_LONG).show();

            }
        });
        mQueue.add(jsonObjectRequest);
    }
}
