/*
 * Runs the home screen of a parcel-locker client. It loads the count and list of unhandled parcels
 * into a bottom panel, finds the nearest cabinet from the stored coordinates, and lets the user
 * scan a cabinet code. Every server call goes through one Volley queue built in onCreate, and each
 * reply is judged by its resultCode, where "00000" means success. A scan result feeds
 * getReceivePackageList: a parcel found there opens PickUpActivity, while none starts the address
 * checks in getUserSendAddr and getUserReceieveAddr, which end by opening Send1NewActivity. Screen
 * changes triggered by those replies go through mHandler messages.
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
import cn.ixdetix.angel.widget.XCSlideMenu;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	private ImageView mIv;
	private ImageView mIv1;
	private FrameLayout mFrameLayout;
	private TextView mNearestBoxInfo;
	private MyApplication myApplication;
	/**
	 * Single request queue shared by all four server calls; it is created in onCreate and stopped
	 * in onDestroy.
	 */
	private RequestQueue mQueue;
	/**
	 * Waybill number from the last scan reply that carried data; it is copied into
	 * mReceivePackage.
	 */
	private String waybillNo;
	/**
	 * Built from the latest scan lookup that found a parcel, and passed to PickUpActivity as the
	 * receivePackage extra.
	 */
	private ReceivePackage mReceivePackage;

	private Panel bottomPanel;
	private XCSlideMenu xcSlideMenu;

	private ListView mListView;
	private ImageView mImgPullUp;
	private Handler mHandler;
	/**
	 * Number of unhandled parcels from the last successful refresh; 0 switches the adapter to its
	 * refresh layout.
	 */
	private int mContentNum = 0;
	private List<UntreatedExpress> mUntreateList;
	private TextView mUntreateExpressNo;
	/**
	 * Nearest cabinet from the last successful getNearByBox reply; it is null until then and is
	 * handed on as is to MyAddressActivity.
	 */
	NearbyBox mNearbyBox;

	// 用户是否已存在寄件地址，1、不存在；2、存在
	private final int NEW_USER = 1;
	/**
	 * The message codes 1 to 4 must stay distinct, because mHandler picks its branch by msg.what
	 * alone.
	 */
	private final int OLD_USER = 2;
	// 处理取、寄件按钮
	private final int SEND_PACKAGE = 3;
	private final int RECEIEVE_PACKAGE = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);

		setContentView(R.layout.activity_home);

		xcSlideMenu = (XCSlideMenu) findViewById(R.id.slideMenu);
		myApplication = (MyApplication) getApplication();

		xcSlideMenu.setMyApplication(myApplication);

		mIv = (ImageView) findViewById(R.id.iv);
		mIv1 = (ImageView) findViewById(R.id.iv_senderId_home);
		mFrameLayout = (FrameLayout) findViewById(R.id.btn_touchId);
		mNearestBoxInfo = (TextView) findViewById(R.id.tv_nearestBoxInfoId_homePart);
		// Must exist before refreshUntreate and getNearByBox below, which add their requests to
		// it.
		mQueue = Volley.newRequestQueue(this);

		// btn触屏监听
		mFrameLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press shrinks both images to 92% in 10 ms; a release grows them back over 100
				// ms and then opens the scanner.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("TAG", "===============");
					// 缩小
					PropertyValuesHolder big_scaleX = PropertyValuesHolder
							.ofFloat("ScaleX", 1.0F, 0.92F);
					PropertyValuesHolder big_scaleY = PropertyValuesHolder
							.ofFloat("ScaleY", 1.0F, 0.92F);
					ObjectAnimator smal1 = ObjectAnimator.ofPropertyValuesHolder(
							mIv, big_scaleX, big_scaleY).setDuration(10);
					PropertyValuesHolder big_scaleX1 = PropertyValuesHolder
							.ofFloat("ScaleX", 1.0F, 0.92F);
					PropertyValuesHolder big_scaleY1 = PropertyValuesHolder
							.ofFloat("ScaleY", 1.0F, 0.92F);
					ObjectAnimator smal2 = ObjectAnimator
							.ofPropertyValuesHolder(mIv1, big_scaleX1,
									big_scaleY1).setDuration(10);
					AnimatorSet set = new AnimatorSet();
					set.play(smal1).with(smal2);
					set.start();
					break;
				case MotionEvent.ACTION_UP:
					// 放大
					PropertyValuesHolder back_scaleX = PropertyValuesHolder
							.ofFloat("ScaleX", 0.92F, 1.0F);
					PropertyValuesHolder back_scaleY = PropertyValuesHolder
							.ofFloat("ScaleY", 0.92F, 1.0F);
					ObjectAnimator big1 = ObjectAnimator
							.ofPropertyValuesHolder(mIv, back_scaleX,
									back_scaleY).setDuration(100);
					PropertyValuesHolder back_scaleX1 = PropertyValuesHolder
							.ofFloat("ScaleX", 0.92F, 1.0F);
					PropertyValuesHolder back_scaleY1 = PropertyValuesHolder
							.ofFloat("ScaleY", 0.92F, 1.0F);
					ObjectAnimator big2 = ObjectAnimator
							.ofPropertyValuesHolder(mIv1, back_scaleX1,
									back_scaleY1).setDuration(100);
					AnimatorSet set1 = new AnimatorSet();
					set1.play(big1).with(big2);
					set1.start();
					// The scanner opens on release, not on press, so the bounce-back animation has
					// already started.
					findScandMessage();

					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the layout's own touch and click
				// handling still runs.
				return false;
			}
		});

		// The shake animation on the pull-up icon plays once at creation.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);

		findViewById(R.id.iv_pullup_home).startAnimation(anim);

		/***** user center动画 *****/
		xcSlideMenu = (XCSlideMenu) findViewById(R.id.slideMenu);

		/***** 未处理快件列表动画 *****/
		bottomPanel = (Panel) findViewById(R.id.bottomPanel);
		bottomPanel.setOnPanelListener(xcSlideMenu);
		bottomPanel.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 1.0f,
				0.3f));
		// 对ListView填充内容
		// 未结节快件数目显示
		mUntreateExpressNo = (TextView) findViewById(R.id.tv_UntreateExpressNo_Home);
		mListView = (ListView) findViewById(R.id.panelContent);

		// Starts the unhandled-parcel request; its reply fills mUntreateExpressNo and mListView,
		// both looked up just above.
		refreshUntreate();

		// Volley delivers replies on the main thread, which is still busy in onCreate here, so
		// mHandler is assigned before any reply callback can use it.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = new Bundle();
				switch (msg.what) {
				case NEW_USER:

					// NEW_USER and OLD_USER both open Send1NewActivity; the two codes only record
					// which address check ended the chain.
					startActivity(new Intent(HomeActivity.this,
							Send1NewActivity.class));
					break;

				case OLD_USER:
					startActivity(new Intent(HomeActivity.this,
							Send1NewActivity.class));
					break;
				// 请求寄件地址
				case SEND_PACKAGE:
					getUserSendAddr();
					break;
				case RECEIEVE_PACKAGE:
					// mReceivePackage is read when the message is handled, so the value set in
					// getReceivePackageList just before sending is the one passed.
					Intent userActionIntent = new Intent(HomeActivity.this,
							PickUpActivity.class);
					userActionIntent.putExtra("receivePackage", mReceivePackage);
					startActivity(userActionIntent);
					break;

				default:
					break;
				}
			}
		};
		getNearByBox();
	}

	/**
	 * 请求用户已存在的地址
	 */
	private void getUserSendAddr() {
		// addressType 1 asks for sender addresses; getUserReceieveAddr asks for type 2 with the
		// same account and endpoint.
		String account = myApplication.getAccount();
		String getkey = "?account=" + account + "&addressType=" + 1;
		String url = RequestUrl.URL + RequestUrl.QueryUserAddress + getkey;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							String resultCode = jsonObject
									.getString("resultCode");
							// 获取地址成功
							if (resultCode.equals("00000")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								// An empty list, like resultCode 00002, falls through to the
								// receiver-address check instead of deciding here; any saved
								// sender address goes straight to OLD_USER.
								if (jsonArray.length() == 0) {
									// 用户并没有存在的寄件地址
									getUserReceieveAddr();
								} else {

									mHandler.sendEmptyMessage(OLD_USER);
								}
							} else if (resultCode.equals("00002")) {
								// 用户并没有存在的寄件地址
								getUserReceieveAddr();
							} else {
								// Other result codes show the server's resultMessage and stop the
								// chain; no message is sent.
								Toast.makeText(HomeActivity.this,
										jsonObject.getString("resultMessage"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							// A missing resultCode or data field lands here and also ends the
							// chain.
							e.printStackTrace();
							Toast.makeText(HomeActivity.this, "获取寄件地址失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(HomeActivity.this, "网络异常，获取寄件地址失败",
								Toast.LENGTH_LONG).show();
					}
				});

		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 请求用户已存在的收件人地址
	 */
	private void getUserReceieveAddr() {
		String account = myApplication.getAccount();
		String getkey = "?account=" + account + "&addressType=" + 2;
		String url = RequestUrl.URL + RequestUrl.QueryUserAddress + getkey;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							String resultCode = jsonObject
									.getString("resultCode");
							// 获取地址成功
							if (resultCode.equals("00000")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								// The chain ends here: no receiver address gives NEW_USER, and one
								// or more gives OLD_USER.
								if (jsonArray.length() == 0) {
									// 用户并没有存在的收件人地址
									mHandler.sendEmptyMessage(NEW_USER);
								} else {

									mHandler.sendEmptyMessage(OLD_USER);
								}
							} else if (resultCode.equals("00002")) {
								// 用户并没有存在的收件人地址
								mHandler.sendEmptyMessage(NEW_USER);
							} else {
								Toast.makeText(HomeActivity.this,
										jsonObject.getString("resultMessage"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(HomeActivity.this, "获取收件地址失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(HomeActivity.this, "网络异常，获取收件地址失败",
								Toast.LENGTH_LONG).show();
					}
				});

		mQueue.add(jsonObjectRequest);
	}

	/**
	 * Reloads the unhandled-parcel list for the account; it runs once from onCreate.
	 */
	private void refreshUntreate() {
		mUntreateList = new ArrayList<UntreatedExpress>();
		String mPhone = myApplication.getAccount();
		// An empty account is only logged; the request is still sent with an empty account value.
		if (mPhone.equals("")) {
			MLog.log("HomeActivity", "请重新登陆");
		}
		String url = RequestUrl.URL + RequestUrl.Untreated_express
				+ "?account=" + mPhone;
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {

						try {
							String resultCode_str = jsonObject
									.getString("resultCode");
							if (resultCode_str.equals("00000")) {

								MLog.log("XCSlideMenu", "获取未处理快件请求成功");
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								// The list is rebuilt from each reply, so repeated refreshes do
								// not append to an earlier list.
								mUntreateList = new ArrayList<UntreatedExpress>();
								int i;
								for (i = 0; i < jsonArray.length(); i++) {
									// Each element needs all nine fields; a missing or non-numeric
									// field throws JSONException, and then the count and adapter
									// are not updated.
									JSONObject obj = (JSONObject) jsonArray.get(i);
									mUntreateList.add(new UntreatedExpress(obj.getString("cabinetCode"), obj.getString("cabinetName"),
											obj.getString("address"), obj.getString("waybillNo"), obj.getString("boxCode"),
											obj.getInt("boxNumber"), obj.getString("updateTime"), obj.getInt("status"),
											obj.getString("statusName")));
								}
								mContentNum = mUntreateList.size();
								mUntreateExpressNo.setText(mContentNum + "");

								int type;
								// Example: 0 items gives Type_HomeRefresh and shows 0; 3 items
								// give Type_Untreat over the three entries and show 3.
								if (mContentNum == 0)
									type = MyBaseAdapter.Type_HomeRefresh;
								else
									type = MyBaseAdapter.Type_Untreat;
								mListView
										.setAdapter(new MyBaseAdapter(
												HomeActivity.this, type,
												mUntreateList));
								if (mContentNum == 0) {
									MLog.log("XCSlideMenu", "获取未处理订单列表为空");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					// A network failure leaves the count and the list view as they were.
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		mQueue.add(jsonObjectRequest);
	}

	@Override
	protected void onResume() {
		int num = Build.VERSION.SDK_INT;
		Log.i("TAG", "num==============" + num);
		// Spins mIv once each time the activity resumes, including the first start after onCreate.
		ObjectAnimator anim = ObjectAnimator.ofFloat(mIv, "rotation", 0.0F,
				360.0F).setDuration(2000);
		anim.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads, so requests still queued are not processed after
		// the activity is gone.
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * 求最近距离的驿站
	 */
	public void getNearByBox() {
		// The coordinates come from MyApplication as strings; they are parsed to doubles only when
		// a reply arrives.
		String longitude = myApplication.getLng();
		String latitude = myApplication.getLat();
		String url = RequestUrl.URL + RequestUrl.QueryAddressByCoordinate
				+ "?account=" + myApplication.getAccount() + "&longitude="
				+ longitude + "&latitude=" + latitude; // 获取最近的箱子的请求路径

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						// 解析返回的数据

						try {
							String resultCode_str = jsonObject
									.getString("resultCode");
							if (resultCode_str.equals("00000")) {
								Log.d("附近快递柜", "获取快递柜列表成功");

								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								// Maps each distance to its cabinet so the minimum can be looked
								// up after the loop; cabinets at an equal distance overwrite each
								// other, leaving the later one.
								Map<Double, JSONObject> nearbyBoxMap = new HashMap<Double, JSONObject>();
								if (jsonArray.length() == 0) {
									mNearestBoxInfo.setText("附近没有快递柜");
									return;
								}
								// 以第一个快递柜的距离作为初始最短距离
								JSONObject obj = (JSONObject) jsonArray.get(0);
								Double Lng, Lat, dLng, dLat;
								Lng = Double.parseDouble(longitude);
								Lat = Double.parseDouble(latitude);
								// mapX is read as longitude and mapY as latitude; getGPS_distance
								// takes latitude before longitude for both points.
								dLng = Double.parseDouble(obj.getString("mapX"));
								dLat = Double.parseDouble(obj.getString("mapY"));
								Double minDistance = MapDistance
										.getGPS_distance(Lat, Lng, dLat, dLng); // 基准地址
								// The loop starts at 0, so the first cabinet is measured again and
								// is also stored in the map.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject1 = (JSONObject) jsonArray
											.get(i);

									Double ordLng, ordLat, destLng, destLat, disKey;
									ordLng = Double.parseDouble(longitude);
									ordLat = Double.parseDouble(latitude);
									destLng = Double.parseDouble(jsonObject1
											.getString("mapX"));
									destLat = Double.parseDouble(jsonObject1
											.getString("mapY"));
									disKey = MapDistance.getGPS_distance(
											ordLat, ordLng, destLat, destLng); // Key值为距离
									if (disKey < minDistance) {
										minDistance = disKey;
									}
									nearbyBoxMap.put(disKey, jsonObject1);
								}

								JSONObject nearObj = nearbyBoxMap
										.get(minDistance);
								mNearbyBox = new NearbyBox();
								mNearbyBox.setmBoxNumber(nearObj
										.getString("cabinetName"));
								mNearbyBox.setmBoxName(nearObj
										.getString("address"));
								mNearbyBox.setmBoxDistance(minDistance + "");
								// Shows cabinetName followed by the address in parentheses.
								mNearestBoxInfo.setText(mNearbyBox
										.getmBoxNumber()
										+ "("
										+ mNearbyBox.getmBoxName() + ")");
							} else {
								Toast.makeText(HomeActivity.this,
										jsonObject.getString("resultMessage"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse failure the server message is shown if present; otherwise
							// only the stack trace is printed.
							try {
								Toast.makeText(HomeActivity.this,
										jsonObject.getString("resultMessage"),
										Toast.LENGTH_LONG).show();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * Dispatches by view id; ids not listed do nothing.
	 */
	public void click(View view) {

		switch (view.getId()) {

		case R.id.layout_addressId_home:

			Intent intent = new Intent(this, MyAddressActivity.class);
			Bundle bundle = new Bundle();
			// mNearbyBox is still null here if the nearest-cabinet reply has not arrived or did
			// not succeed.
			bundle.putParcelable("nearbybox", mNearbyBox);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		// 取件
		case R.id.iv_senderId_home:

			// Takes the same scanner path as releasing the touch frame.
			findScandMessage();
			break;
		// 常用地址
		case R.id.layout_usualAddrId_person:
			startActivity(new Intent(this, CommonAddressActivity.class));
			break;
		case R.id.layout_walletId_person:
			startActivity(new Intent(this, WalletActivity.class));
			break;

		case R.id.layout_myPackageId_person:
			startActivity(new Intent(this, RepertoryActivity.class));
			break;

		case R.id.layout_settingId_person:
			startActivity(new Intent(this, SettingActivity.class));
			break;

		case R.id.iv_personId_home:
			personCenter();
			break;
		default:
			break;
		}
	}

	/**
	 * 滑动个人中心
	 **/
	private void personCenter() {
		xcSlideMenu.switchMenu();
	}

	private void findScandMessage() {

		Intent openCameraIntent = new Intent(HomeActivity.this,
				CaptureActivity.class);
		// Request code 0; the scan comes back in onActivityResult.
		startActivityForResult(openCameraIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, whatever the request code; a cancelled scan does nothing.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// The scanner returns its text under the result key, and that text is used as the
			// cabinet code.
			String scanResult = bundle.getString("result");
			Log.i("TAG", "result============================" + scanResult);
			getReceivePackageList(scanResult);
			Toast.makeText(this, "扫描结果" + scanResult, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取快递柜中收到的快件信息
	 **/
	public void getReceivePackageList(String cabinetCode) {
		String account = myApplication.getAccount();
		if (account.equals(""))
			MLog.log("HomeActivity", "请重新登陆");
		// The scanned cabinet code is URL-encoded because it can hold any characters, such as & or
		// spaces.
		String getkey = "?account=" + account + "&cabinetCode="
				+ encodeQueryValue(cabinetCode);
		// Declared final so the listeners below can log it on failure.
		final String url = RequestUrl.URL + RequestUrl.ReceivedPackage
				+ getkey;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {

						try {
							String resultCode = jsonObject
									.getString("resultCode");

							if (resultCode.equals("00000")) {
								String resultMessage = jsonObject
										.getString("resultMessage");
								MLog.log("ResultMessage", resultMessage);
								// optJSONObject gives null for a missing or non-object data field,
								// and that is treated as no parcel.
								JSONObject jsonObject1 = jsonObject
										.optJSONObject("data");
								if (jsonObject1 != null) {
									// mReceivePackage must be stored before the message is sent,
									// because the handler reads the field only when it handles
									// RECEIEVE_PACKAGE.
									waybillNo = jsonObject1
											.getString("waybillNo");
									mReceivePackage = new ReceivePackage(waybillNo, cabinetCode);
									mHandler.sendEmptyMessage(RECEIEVE_PACKAGE);
								} else {
									// No parcel for this user in the scanned cabinet turns the
									// flow toward sending: SEND_PACKAGE starts the address checks.
									mHandler.sendEmptyMessage(SEND_PACKAGE);
									MLog.log("TAG", "该快递柜中没有您收到的快递");
								}
							} else if (resultCode.equals("00002")) {
								// Result code 00002, meaning empty data, also routes to sending.
								MToast.Toast(HomeActivity.this, "数据为空");
								mHandler.sendEmptyMessage(SEND_PACKAGE);

							} else {
								MToast.Toast(HomeActivity.this,
										jsonObject.getString("resultMessage"));
							}
						} catch (JSONException e) {
							MToast.Toast(HomeActivity.this, "字段请求错误，获取快件信息失败");
							e.printStackTrace();
							MLog.log("Error column", url);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						MLog.log("Error interface", url);
						MToast.Toast(HomeActivity.this, "网络异常，获取快件信息失败");
					}
				});
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * Example: "A 1&2" becomes "A+1%262". A null value becomes the text "null"; UTF-8 is always
	 * supported, so the wrapped exception is not expected to be thrown.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
