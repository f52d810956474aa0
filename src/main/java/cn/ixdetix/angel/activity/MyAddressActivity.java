/*
 * Shows the user's location address and a list of nearby cabinets, nearest first. refresh runs
 * once from onCreate and again from the refresh button, and queries the server with the
 * coordinates held in MyApplication. It turns each returned entry into a NearbyBox with a computed
 * distance, sorts the list with SortComparator and hands it to MyBaseAdapter. Distances are kept
 * as strings, so the comparator parses them back to numbers.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.Object.NearbyBox;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.MyBaseAdapter;
import cn.ixdetix.angel.util.MapDistance;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends Activity {
    private List<NearbyBox> mBoxList;   //获取附近柜子列表
    private ListView mListView;         //显示附近柜子列表
    private TextView mLocation;         //显示计费地址
    private MyApplication myApplication;
    private RequestQueue mQueue;        //申请队列
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.my_address);
        myApplication = (MyApplication) getApplication();
        mQueue = Volley.newRequestQueue(this);
        mListView = (ListView) findViewById(R.id.lv_nearbyBoxListId_myaddress);
        mLocation = (TextView) findViewById(R.id.tv_myLocationId_myaddress);
        mLocation.setText(myApplication.getLocationAddress());
        // The argument is ignored, so passing null loads the list as soon as the screen opens.
        refresh(null);
    }
    
    /**
     * 点击事件
     * @param view
     */
    public void click(View view){
        view.getId();
    }
    
    /**
     * 返回按钮
     * @param view
     */
    public void getBack(View view){
        finish();
    }

    /**
     * 刷新按钮
     * @param v
     */
    public void refresh(View v){
        // The coordinates are captured once, so distances are measured from the position sent in
        // the request even if MyApplication changes before the reply.
        final String longitude = myApplication.getLng();
        final String latitude = myApplication.getLat();
        String url = RequestUrl.URL+RequestUrl.QueryAddressByCoordinate+"?account="+myApplication.getAccount() +
                "&longitude="+longitude+"&latitude="+latitude;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getString("resultCode").equals("00000")){
                        Log.d("附近快递柜","获取快递柜列表成功");
                        JSONArray jsonArray =jsonObject.getJSONArray("data");
                        // Each successful reply builds a fresh list that replaces the earlier one,
                        // so repeated refreshes do not pile up entries.
                        mBoxList = new ArrayList<NearbyBox>();

                        for (int i = 0;i<jsonArray.length();i++){
                            JSONObject obj =(JSONObject) jsonArray.get(i);
                            NearbyBox nearbyBox = new NearbyBox();
                            nearbyBox.setmBoxNumber(obj.getString("cabinetName"));
                            nearbyBox.setmBoxName(obj.getString("address"));

                            // mapX is read as the cabinet's longitude and mapY as its latitude;
                            // MapDistance takes latitude before longitude for both points.
                            Double ordLng=Double.parseDouble(longitude);
                            Double ordLat=Double.parseDouble(latitude);
                            Double destLng=Double.parseDouble(obj.getString("mapX"));
                            Double destLat=Double.parseDouble(obj.getString("mapY"));
                            Double distance=MapDistance.getGPS_distance(ordLat,ordLng,destLat,destLng);
                            // Stored as a string, which SortComparator parses back to Double.
                            nearbyBox.setmBoxDistance(String.valueOf(distance));
                            mBoxList.add(nearbyBox);
                            // Sorting inside the loop re-sorts after each add; the order after the
                            // last pass is the same as one sort at the end.
                            Comparator<NearbyBox> comp = new SortComparator();
                            Collections.sort(mBoxList,comp);
                        }
                        // An empty data array still gets an adapter, which clears any list shown
                        // before, along with a toast.
                        if (mBoxList.size()==0){
                            Toast.makeText(MyAddressActivity.this,"附近没有快递柜",Toast.LENGTH_LONG).show();
                        }
                        mListView.setAdapter(new MyBaseAdapter(MyAddressActivity.this,MyBaseAdapter.Type_NearbyBox,mBoxList));
                    }else {
                        Toast.makeText(MyAddressActivity.this,jsonObject.getString("resultMessage"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MyAddressActivity.this,"获取快递柜列表失败",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MyAddressActivity.this,"网络异常,获取快递柜列表失败",Toast.LENGTH_LONG).show();
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * 按距离从近到远排序
     */
    public class SortComparator implements Comparator<NearbyBox>{

        /**
         * Sorts in ascending order of parsed distance. With "0.8" and "1.5", compareTo gives a
         * negative number, so the 0.8 cabinet comes first.
         */
        @Override
        public int compare(NearbyBox nearbyBoxLeft, NearbyBox nearbyBoxRight) {
            Double leftDis=Double.parseDouble(nearbyBoxLeft.getmBoxDistance());
            Double rightDis=Double.parseDouble(nearbyBoxRight.getmBoxDistance());
            return leftDis.compareTo(rightDis);
        }
    }
}
