/*
 * The home screen: a left sliding menu, a pressable scan area that opens the QR scanner, a label
 * naming the nearest cabinet, and a bottom panel listing untreated express items. onStart sends
 * two Volley requests, one for the untreated list and one for nearby cabinets, and their responses
 * update the label and count. A scan result is sent to getReceivePackageList. Its reply posts a
 * code to mHandler, which either opens PickUpActivity or runs a send-address query and then a
 * receive-address query that end in a toast. The panel callbacks and mRunnable share mContentNum,
 * mUntreateList and delay_time: opening the panel with no items asks the server again and polls
 * until items arrive or the countdown runs out.
 */
package cn.ixdetix.angel.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.Object.NearbyBox;
import cn.ixdetix.angel.Object.ReceivePackage;
import cn.ixdetix.angel.Object.UntreatedExpress;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.MyBaseAdapter;
import cn.ixdetix.angel.debug.MLog;
import cn.ixdetix.angel.debug.MToast;
import cn.ixdetix.angel.interpolator.EasingType;
import cn.ixdetix.angel.interpolator.ElasticInterpolator;
import cn.ixdetix.angel.util.MapDistance;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;
import cn.ixdetix.angel.widget.Panel;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivityNormal extends Activity implements Panel.OnPanelListener {
    /**
     * Size of mUntreateList after the last refresh that returned 00000. While it is 0,
     * onPanelOpened shows the placeholder adapter and mRunnable keeps polling.
     */
    private int mContentNum = 0; // 设置拉伸内容的数目

    /**
     * Codes for what posted to mHandler. NEW_USER and OLD_USER lead to the same toast.
     */
    private final int NEW_USER = 1; // 新用户
    private final int OLD_USER = 2; // 老用户
    private final int SEND_PACKAGE = 3; // 寄快递
    private final int RECEIEVE_PACKAGE = 4; // 收快递
    /**
     * Gesture codes returned by touchActionType. The inner switch in the bottom-strip listener
     * uses these unqualified names, so they must stay distinct from one another.
     */
    private final int ACTION_LEFT = 0; // 向左滑动
    private final int ACTION_RIGHT = 1; // 向右滑动
    private final int ACTION_UP = 2; // 向上滑动
    private final int ACTION_DOWN = 3; // 向下滑动
    private final int ACTION_CLICK = 4; // 点击事件

    /**
     * Press point (x1, y1) and release point (x2, y2) from the bottom-strip listener.
     * touchActionType reads them after both are set.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Poll interval of mRunnable, in milliseconds.
     */
    private final int DELY_TIME = 1000;
    /**
     * Countdown for mRunnable. onPanelOpened resets it to 5 on each refresh-mode opening.
     */
    private int delay_time = 5;
    private ImageView mIv, mIv1; // 扫描扫描背景
    private FrameLayout mFrameLayout;
    private List<UntreatedExpress> mUntreateList = new ArrayList<UntreatedExpress>(); // 未处理的快递单列表
    private View mHomeBottomRefresh; // 控制底部刷新内容
    NearbyBox mNearbyBox; // 获取最近的快递柜
    private ReceivePackage mReceievePackage; // 获取调货柜收到的快递
    private LinearLayout mHomeBackground; // 背景，点击时收起底部面板
    private Runnable mRunnable; // 定时器

    private SlidingMenu mLeftMenu; // 左边菜单界面
    private MyApplication myApplication;
    private TextView mNearestBoxInfo; // 获取最快的快递柜子信息
    private TextView mUntreateExpressNo; // 未处理快递单数目

    private RequestQueue mQueue; // Volley请求网络
    private ListView mBottomMenu; // 列表项

    private Handler mHandler;

    private ImageView mImgPullUp; // 上拉图标
    private Panel bottomPanel; // 底部滑出面板

    /**
     * Cleared by every refreshUntreate call. onStart sets it again right after its own call,
     * before the asynchronous reply arrives, so only that reply leaves the panel closed.
     */
    private boolean bFirstRefresh = false; // 第一次采用GET请求，初始化未处理快递数目列表
    /**
     * Waybill number from the last scan reply that carried data. It is copied into
     * mReceievePackage.
     */
    private String waybillNo; // 单号

    /**
     * Builds the menu, views, touch handlers, message handler and poll timer. Nothing is fetched
     * here; onStart sends the first requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_home_normal);

        // 配置左边菜单界面
        mLeftMenu = new SlidingMenu(this);
        // The menu slides in from the left and can be dragged from anywhere on the content. The
        // behind offset leaves shadow_width of the content in view while the menu is open.
        mLeftMenu.setMode(SlidingMenu.LEFT);
        mLeftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mLeftMenu.setShadowWidthRes(R.dimen.shadow_width);
        mLeftMenu.setBehindOffsetRes(R.dimen.shadow_width);
        mLeftMenu.setFadeDegree(0.35f);
        mLeftMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mLeftMenu.setMenu(R.layout.menu_person);
        // Supplies the account, coordinates and member id used by every request and by
        // personCenter.
        myApplication = (MyApplication) getApplication();

        mIv = (ImageView) findViewById(R.id.iv);
        mIv1 = (ImageView) findViewById(R.id.iv_senderId_home);
        mFrameLayout = (FrameLayout) findViewById(R.id.btn_touchId);
        mNearestBoxInfo = (TextView) findViewById(R.id.tv_nearestBoxInfoId_homePart); // 获取最快的快递柜子
        mQueue = Volley.newRequestQueue(this);
        mHomeBottomRefresh = findViewById(R.id.view_paddingObjId_home);
        mHomeBackground = (LinearLayout) findViewById(R.id.layout_backgroundId_home);
        // Any touch on the dimmed background closes the panel. Returning false lets the view still
        // take the touch.
        mHomeBackground.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("OnTouch", "背景被点击");
                bottomPanel.setOpen(false, true);
                return false;
            }
        });

        // 点击home 中内容动画效果
        mFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A press shrinks both images to 92% in 10 ms, and a release grows them back over
                // 100 ms and opens the scanner. Because the listener returns false, ACTION_UP
                // reaches it only if the view itself takes the press.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // 持续放大缩小
                        Log.i("TAG", "===============");
                        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("ScaleX", 1.0f, 0.92f);
                        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("ScaleY", 1.0f, 0.92f);

                        ObjectAnimator smal1 = ObjectAnimator.ofPropertyValuesHolder(mIv, p1, p2).setDuration(10);

                        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("ScaleX", 1.0f, 0.92f);
                        PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("ScaleY", 1.0f, 0.92f);

                        ObjectAnimator smal2 = ObjectAnimator.ofPropertyValuesHolder(mIv1, p3, p4).setDuration(10);

                        AnimatorSet set = new AnimatorSet();
                        set.play(smal1).with(smal2);
                        set.start();

                        break;
                    case MotionEvent.ACTION_UP:

                        PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("ScaleX", 0.92f, 1.0f);
                        PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("ScaleY", 0.92f, 1.0f);

                        ObjectAnimator big1 = ObjectAnimator.ofPropertyValuesHolder(mIv, p5, p6).setDuration(100);

                        PropertyValuesHolder p7 = PropertyValuesHolder.ofFloat("ScaleX", 0.92f, 1.0f);
                        PropertyValuesHolder p8 = PropertyValuesHolder.ofFloat("ScaleY", 0.92f, 1.0f);

                        ObjectAnimator big2 = ObjectAnimator.ofPropertyValuesHolder(mIv1, p7, p8).setDuration(100);

                        AnimatorSet set1 = new AnimatorSet();
                        set1.play(big1).with(big2);
                        set1.start();

                        // The scanner opens on release, not on press.
                        findScandMessage();

                        break;

                    default:
                        break;
                }

                return false;
            }
        });

        // 上下拉动动画
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The pull-up icon plays the shake animation continuously as a hint.
        findViewById(R.id.iv_pullup_home).startAnimation(shake);

        bottomPanel = (Panel) findViewById(R.id.bottomPanel);

        bottomPanel.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 1.0f, 0.3f));

        // The panel calls onPanelOpened and onPanelClosed, which own the dimming, icon swap and
        // poll timer.
        bottomPanel.setOnPanelListener(this);

        // Classifies a press-and-release on the bottom strip. An upward swipe refreshes the list,
        // and since bFirstRefresh is then false, the reply opens the panel.
        mHomeBottomRefresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                int ACTION_TYPE = ACTION_CLICK;

                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        y1 = event.getY();

                        break;

                    case MotionEvent.ACTION_UP:

                        x2 = event.getX();
                        y2 = event.getY();

                        // Example: a press at (100, 400) and a release at (110, 300) give |dx| =
                        // 10 and y1 - y2 = 100 ≥ 10, so the result is ACTION_UP and the list is
                        // refreshed.
                        ACTION_TYPE = touchActionType();

                        switch (ACTION_TYPE) {
                            // Left and right swipes break out to return false, leaving the event
                            // unconsumed; the other gesture types consume it.
                            case ACTION_LEFT:
                                break;
                            case ACTION_RIGHT:
                                break;
                            case ACTION_UP:
                                Log.i("TAG", "向上展开成功");
                                refreshUntreate();
                                return true;
                            case ACTION_DOWN:
                                return true;
                            case ACTION_CLICK:
                                return true;
                            default:
                                System.out.println("XCSlideMenu undefined ACTION Type ");
                                return true;
                        }
                        break;
                }
                return false;
            }
        });
        // 初始默认值为0，在获取未取快递列表后设置为未取快递数
        mUntreateExpressNo = (TextView) findViewById(R.id.tv_UntreateExpressNo_Home);
        mBottomMenu = (ListView) findViewById(R.id.panelContent);
        mImgPullUp = (ImageView) findViewById(R.id.iv_pullup_home);

        // Created in onCreate, so it runs on the main looper. Volley replies post here instead of
        // acting inline, so each action runs after its network callback has returned.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = new Bundle();
                switch (msg.what) {

                    case NEW_USER:
                    case OLD_USER:
                        Toast.makeText(HomeActivityNormal.this, "没有您的待收快件", Toast.LENGTH_LONG).show();
                        break;
                    case SEND_PACKAGE:
                        // The scanned cabinet held nothing for this account, so the address
                        // lookups decide the message.
                        getUserSendAddr();
                        break;
                    case RECEIEVE_PACKAGE:
                        // mReceievePackage is assigned in the same callback that posts this code,
                        // after the post. The message runs only after that callback returns, so
                        // the package is set by then.
                        Intent intent = new Intent(HomeActivityNormal.this, PickUpActivity.class);
                        // 一定要implements Parcelable
                        bundle.putParcelable("receivePackage", mReceievePackage);
                        intent.putExtras(bundle);
                        HomeActivityNormal.this.startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        };

        // Polls once per DELY_TIME while the panel waits for untreated items. From delay_time = 5
        // it logs 4, 3, 2, 1, 0. The sixth run drops it to -1, stops the timer and closes the
        // panel, about six seconds after the first post. If items arrive first, it fills the list
        // with the Type_Untreat adapter instead.
        mRunnable = new Runnable() {
            public void run() {
                try {
                    // Reposting first keeps the loop running. The else branch removes this pending
                    // post to stop it.
                    mHandler.postDelayed(this, DELY_TIME);
                    delay_time--;
                    if (delay_time > -1 && mContentNum <= 0) {
                        Log.d("DELAY_TIME", String.valueOf(delay_time));
                    } else {
                        Log.i("TAG", "关闭刷新定时器");
                        mHandler.removeCallbacks(mRunnable);
                        if (mContentNum > 0) {
                            // Items arrived while waiting, so the placeholder list is replaced by
                            // the real one and the panel stays open.
                            mBottomMenu.setAdapter(new MyBaseAdapter(HomeActivityNormal.this, MyBaseAdapter.Type_Untreat, mUntreateList));
                        }

                        if (delay_time <= -1) {
                            bottomPanel.setOpen(false, true);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

    }

    /**
     * 该页面退出后再次重新加载要刷新界面
     */
    protected void onStart() {
        // Runs on every return to this screen. refreshUntreate clears bFirstRefresh, and the flag
        // is set again before the reply can arrive, so the count is updated without opening the
        // panel.
        refreshUntreate();
        getNearByBox();
        bFirstRefresh = true;
        super.onStart();
    }

    /**
     * 获取该用户发送地址
     */
    private void getUserSendAddr() {
        // Queries addresses of type 1. An empty list or code 00002 falls through to the type-2
        // query; a non-empty list posts OLD_USER; any other code shows the server's resultMessage.
        String account = myApplication.getAccount();
        String url = RequestUrl.URL + RequestUrl.QueryUserAddress + "?" + "account" + "=" + account + "&" + "addressType" + "=" + 1;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("00000")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() == 0) {
                            // No send address on record, so the receive addresses decide between
                            // NEW_USER and OLD_USER.
                            getUserReceieveAddr();

                        } else {
                            mHandler.sendEmptyMessage(OLD_USER);
                        }
                    } else if (resultCode.equals("00002")) {
                        getUserReceieveAddr();
                    } else {
                        Toast.makeText(HomeActivityNormal.this, jsonObject.getString("resultMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeActivityNormal.this, "获取寄件地址失败", Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HomeActivityNormal.this, "网络异常，获取寄件地址失败", Toast.LENGTH_LONG).show();

            }
        });
        mQueue.add(jsonObjectRequest);

    }

    /**
     * 获取该用户收件地址
     */
    private void getUserReceieveAddr() {

        // Queries addresses of type 2. An empty list or code 00002 posts NEW_USER, a non-empty
        // list posts OLD_USER, and other codes toast the server's message.
        String account = myApplication.getAccount();
        String url = RequestUrl.URL + RequestUrl.QueryUserAddress + "?" + "account" + "=" + account + "&" + "addressType" + "=" + 2;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("00000")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() == 0) {
                            mHandler.sendEmptyMessage(NEW_USER);
                        } else {
                            mHandler.sendEmptyMessage(OLD_USER);
                        }
                    } else if (resultCode.equals("00002")) {
                        mHandler.sendEmptyMessage(NEW_USER);
                    } else {
                        Toast.makeText(HomeActivityNormal.this, jsonObject.getString("resultMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeActivityNormal.this, "获取收件地址失败", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HomeActivityNormal.this, "网络异常，获取收件地址失败", Toast.LENGTH_LONG).show();

            }
        });
        mQueue.add(jsonObjectRequest);

    }

    /**
     * 刷新未处理快件列表
     */
    private void refreshUntreate() {
        // Cleared before sending so that the reply opens the panel. Only onStart sets it back.
        bFirstRefresh = false; // 申请待处理数目快件列表
        String mPhone = myApplication.getAccount();
        // An empty account is only logged; the request is still sent with an empty account value.
        if (mPhone.equals("")) {
            MLog.log("HomeActivity", "请重新登陆");
        }
        String url = RequestUrl.URL + RequestUrl.Untreated_express + "?" + "account" + "=" + mPhone;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("00000")) {
                        MLog.log("XCSlideMenu", "获取未处理快件请求成功");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only a 00000 reply replaces the list and count. Any other code keeps the
                        // previous values, but the panel can still open and the label is still
                        // rewritten.
                        mUntreateList = new ArrayList<UntreatedExpress>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            String waybillNo = obj.getString("waybillNo");
                            String cabinetCode = obj.getString("cabinetCode");
                            String cabinetName = obj.getString("cabinetName");
                            String boxCode = obj.getString("boxCode");
                            int boxNumber = obj.getInt("boxNumber");
                            String address = obj.getString("address");
                            String updateTime = obj.getString("updateTime");
                            String statusName = obj.getString("statusName");
                            int status = obj.getInt("status");
                            UntreatedExpress untreatedExpress = new UntreatedExpress(cabinetCode, cabinetName, address, waybillNo, boxCode, boxNumber, updateTime, status, statusName);
                            mUntreateList.add(untreatedExpress);
                        }
                        // Set together with mUntreateList, so onPanelOpened and mRunnable see a
                        // matching count.
                        mContentNum = mUntreateList.size();

                    }
                    // Calls from a gesture or a panel opening open the panel. The onStart call
                    // does not, because bFirstRefresh is true by the time its reply arrives.
                    if (!bFirstRefresh) {
                        bottomPanel.setOpen(true, true);
                    }
                    // The label always shows mContentNum, which starts at 0 until a 00000 reply
                    // arrives.
                    mUntreateExpressNo.setText(String.valueOf(mContentNum));
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            // Network errors are ignored here, so the count and panel stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);

    }

    /**
     * 页面获取焦点后，在onResume()里面设置旋转动画播放旋转效果
     */
    @Override
    protected void onResume() {
        int num = Build.VERSION.SDK_INT;
        Log.i("TAG", "num==============" + num);
        // The scan background makes one full turn over 2 s on every resume.
        ObjectAnimator.ofFloat(mIv, "rotation", 0, 360).setDuration(2000).start();
        super.onResume();
    }

    /**
     * 获得最近的快递柜子的地址，GET请求
     */
    public void getNearByBox() {
        // Coordinates arrive as strings and are parsed for each distance. The cabinet with the
        // smallest MapDistance.getGPS_distance result is shown.
        final String longitude = myApplication.getLng();
        final String latitude = myApplication.getLat();
        String url = RequestUrl.URL + RequestUrl.QueryAddressByCoordinate + "?" + "account" + "=" + myApplication.getAccount() + "&" + "longitude" + "=" + longitude + "&" + "latitude" + "=" + latitude;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("00000")) {
                        Log.d("附近快递柜", "获取快递柜列表成功");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() == 0) {
                            // An empty cabinet list shows a fixed message and leaves mNearbyBox
                            // unchanged.
                            mNearestBoxInfo.setText("附近没有快递柜");
                            return;
                        }
                        // The first box seeds the minimum, and the loop below visits it again.
                        JSONObject obj = (JSONObject) jsonArray.get(0);
                        Map<Double, JSONObject> nearbyBoxMap = new HashMap<>();
                        JSONObject nearObj = null;
                        // 经度
                        Double Lng = Double.parseDouble(longitude);
                        // 纬度
                        Double Lat = Double.parseDouble(latitude);
                        Double dLng = Double.parseDouble(obj.getString("mapX"));
                        Double dLat = Double.parseDouble(obj.getString("mapY"));
                        // Argument order is latitude then longitude. mapX is read as the cabinet's
                        // longitude and mapY as its latitude.
                        Double minDistance = MapDistance.getGPS_distance(Lat, Lng, dLat, dLng);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                            Double ordLng = Double.parseDouble(longitude);

                            Double ordLat = Double.parseDouble(latitude);

                            Double destLng = Double.parseDouble(jsonObject1.getString("mapX"));

                            Double destLat = Double.parseDouble(jsonObject1.getString("mapY"));

                            Double disKey = MapDistance.getGPS_distance(ordLat, ordLng, destLat, destLng);

                            if (disKey < minDistance) {
                                minDistance = disKey;

                            }
                            // Keyed by distance, so cabinets at an equal distance overwrite one
                            // another and the later one stays. Example: distances 120.5, 80.2 and
                            // 80.2 give a minimum of 80.2, which maps to the third cabinet.
                            nearbyBoxMap.put(disKey, jsonObject1);

                        }
                        // The lookup uses the same Double value that was stored, and Double
                        // equality compares values, so the entry is found.
                        nearObj = nearbyBoxMap.get(minDistance);
                        mNearbyBox = new NearbyBox();
                        // The label shows cabinetName followed by address in brackets.
                        mNearbyBox.setmBoxNumber(nearObj.getString("cabinetName"));
                        mNearbyBox.setmBoxName(nearObj.getString("address"));
                        // The distance is stored as text, exactly as computed.
                        mNearbyBox.setmBoxDistance(String.valueOf(minDistance));
                        mNearestBoxInfo.setText(mNearbyBox.getmBoxNumber() + "(" + mNearbyBox.getmBoxName() + ")");
                    } else {
                        Toast.makeText(HomeActivityNormal.this, jsonObject.getString("resultMessage"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(HomeActivityNormal.this, jsonObject.getString("resultMessage"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);

    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void click(View view) {

        // Dispatches on the clicked view's id. Unknown ids do nothing.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_personId_home:
                personCenter();
                break;
            // 添加收寄件地址
            case R.id.layout_addressId_home:
                intent = new Intent(HomeActivityNormal.this, MyAddressActivity.class);
                Bundle bundle = new Bundle();
                // mNearbyBox stays null until getNearByBox finds a cabinet, so this extra can hold
                // null.
                bundle.putParcelable("nearbybox", mNearbyBox);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.iv_senderId_home:
                // The same path as releasing the scan area: it opens the scanner.
                findScandMessage();
                break;
            case R.id.layout_usualAddrId_person:
                intent = new Intent(HomeActivityNormal.this, CommonAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_walletId_person:
                intent = new Intent(HomeActivityNormal.this, WalletActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_myPackageId_person:
                intent = new Intent(HomeActivityNormal.this, RepertoryActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_settingId_person:
                intent = new Intent(HomeActivityNormal.this, SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 个人中心事件
     *
     */
    private void personCenter() {
        // Opens the menu, then writes the member id and account into its views each time, so they
        // reflect the current MyApplication values.
        mLeftMenu.showMenu();
        TextView mMemver = (TextView) findViewById(R.id.tv_memberId);
        mMemver.setText(myApplication.getMemberId());

        TextView mAccount = (TextView) findViewById(R.id.tv_account);
        mAccount.setText(myApplication.getAccount());
    }

    /**
     * 扫描事件(进入二维码扫描界面)
     *
     * 经过该按钮进入的快递数据可能已存在数据库中,也可以是不存在的，所以要分情况考虑
     */
    private void findScandMessage() {
        // Request code 0. onActivityResult does not check it.
        Intent openCameraIntent = new Intent(HomeActivityNormal.this, CaptureActivity.class);
        startActivityForResult(openCameraIntent, 0);

    }

    /**
     * 扫描结果回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            Log.i("TAG", "result============================" + scanResult);
            getReceivePackageList(scanResult);
            // 扫描成功后调到取件详情界面

            Toast.makeText(HomeActivityNormal.this, "扫描结果" + scanResult, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 获得收到的快递内容 ，参数cabinetCode（快递柜编号）通过请求数据库，若查不到，则查询用户的寄件地址
     */
    public void getReceivePackageList(final String cabinetCode) {

        // An empty account is only logged, and the request still goes out.
        String account = myApplication.getAccount();
        if (account.equals("")) {

            MLog.log("HomeActivity", "请重新登陆");
        }

        final String url = RequestUrl.URL + RequestUrl.ReceivedPackage + "?" + "account" + "=" + account + "&" + "cabinetCode" + "=" + cabinetCode;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {

                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("00000")) {
                        String resultMessage = jsonObject.getString("resultMessage");
                        MLog.log("ResultMessage", resultMessage);
                        // optJSONObject gives null when "data" is missing or is not an object.
                        // Both cases take the send-address branch.
                        JSONObject data = jsonObject.optJSONObject("data");
                        // 如果有数据则发送单号，进入取包处理流程
                        // 如果没有数据，该包可能是寄出

                        if (data != null) {
                            waybillNo = data.getString("waybillNo");
                            // Posted before mReceievePackage is built. The handler runs after this
                            // callback returns, by which point the package is set.
                            mHandler.sendEmptyMessage(RECEIEVE_PACKAGE);
                            mReceievePackage = new ReceivePackage(waybillNo, cabinetCode);

                        } else {
                            mHandler.sendEmptyMessage(SEND_PACKAGE);
                            MLog.log("TAG", "该快递柜中没有您收到的快递");

                        }

                    } else if (resultCode.equals("00002")) {
                        MToast.Toast(HomeActivityNormal.this, "数据为空");
                        // Code 00002 is treated the same as a reply with no data.
                        mHandler.sendEmptyMessage(SEND_PACKAGE);

                    } else {
                        MToast.Toast(HomeActivityNormal.this, jsonObject.getString("resultMessage"));

                    }
                } catch (JSONException e) {
                    MToast.Toast(HomeActivityNormal.this, "字段请求错误，获取快件信息失败");
                    e.printStackTrace();
                    MLog.log("Error column", url);

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MLog.log("Error interface", url);
                MToast.Toast(HomeActivityNormal.this, "网络异常，获取快件信息失败");

            }
        });
        mQueue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatching, so pending replies do not reach this destroyed activity.
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * 底部面板关闭回调
     */
    @Override
    public void onPanelClosed(Panel panel) {
        // Undims the background and makes it unclickable, shows the closed icon, and cancels any
        // pending poll so the timer never runs while the panel is closed.
        mHomeBackground.setClickable(false);
        mHomeBackground.setBackgroundColor(0);
        mImgPullUp.setImageResource(R.drawable.shangla1);
        mHandler.removeCallbacks(mRunnable);

    }

    /**
     * 底部面板展开回调
     */
    @Override
    public void onPanelOpened(Panel panel) {
        mHomeBackground.setClickable(true);
        // Translucent black with alpha 0x43 (67 of 255, about 26%) dims the content behind the
        // panel.
        mHomeBackground.setBackgroundColor(0x43000000);
        // 设置文字显示文字背景色
        if (mUntreateList.size() == 0) {
            mBottomMenu.setAdapter(new MyBaseAdapter(this, MyBaseAdapter.Type_HomeRefresh, mUntreateList));
        } else {
            mBottomMenu.setAdapter(new MyBaseAdapter(this, MyBaseAdapter.Type_Untreat, mUntreateList));
        }
        mImgPullUp.setImageResource(R.drawable.shangla);
        int mType = MyBaseAdapter.Type_Untreat;
        // An empty count means the list may simply not be loaded yet. Type_HomeRefresh shows a
        // placeholder with a null list, asks the server again and starts the timer that gives up
        // after about six seconds.
        if (this.mContentNum == 0) {
            mType = MyBaseAdapter.Type_HomeRefresh;
        } else {
            mType = MyBaseAdapter.Type_Untreat;
        }
        if (mType == MyBaseAdapter.Type_HomeRefresh) {
            // 未处理数目为0，内容为null，需要从服务器获取
            mBottomMenu.setAdapter(new MyBaseAdapter(this, mType, null));
            MLog.log("TAG", "未处理订单数为0，连接服务器刷新");
            refreshUntreate();
            bottomPanel = (Panel) findViewById(R.id.bottomPanel);
            // 将定时的器设置
            this.delay_time = 5;
            Log.i("TAG", "启动刷新定时器");
            mHandler.postDelayed(mRunnable, DELY_TIME);
        }
    }

    /*
     ************************************* 私有方法区 **********************************
     */

    // 用于判断拉动方式
    private int touchActionType()

    {
        int ACTION_TYPE = ACTION_DOWN;
        if (Math.abs(y2 - y1) < 50 && Math.abs(x1 - x2) < 50) {
            Log.i("TAG", "点击事件");
            ACTION_TYPE = ACTION_CLICK;
        } else if (y2 - y1 > Math.abs(x1 - x2)) {
            Log.i("TAG", "向下滑动");
            ACTION_TYPE = ACTION_DOWN;
        } else if (y1 - y2 >= Math.abs(x1 - x2)) {
            Log.i("TAG", "向上滑动");
            ACTION_TYPE = ACTION_UP;
        } else if (x1 - x2 > Math.abs(y1 - y2)) {
            Log.i("TAG", "向左滑动");
            ACTION_TYPE = ACTION_LEFT;

        } else if (x2 - x1 >= Math.abs(y1 - y2)) {
            Log.i("TAG", "向右滑动");
            ACTION_TYPE = ACTION_RIGHT;

        } else {
            Log.i("TAG", "默认动作");
        }
        Log.i("Touch Value", "x1=" + x1 + "," + "x2=" + x2 + "," + "y1=" + y1 + "," + "y2=" + y2);
        return ACTION_TYPE;

    }

}
