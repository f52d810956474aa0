/*
 * Shows a user's shipments on three swipeable pages (all, received and sent), each a ListView
 * filled by its own JSON GET request keyed by the stored account. initView inflates the three
 * pages, starts the three requests and wires item clicks to open the detail screen with an
 * OrderParcel; each successful response clears its list, refills it and installs a new adapter.
 * Page settles and title taps share currIndex, the cursor geometry fields and setPagerTitle, which
 * keep the green title and the sliding cursor in step. All requests go through one Volley queue,
 * which is stopped in onDestroy.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.Object.Repertory;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.MyBaseAdapter;
import cn.ixdetix.angel.adapter.MyPagerAdapter;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Script 库存查询页面
 */
public class RepertoryActivity extends Activity implements ViewPager.OnPageChangeListener{

	/**
	 * Used by initView to inflate three separate copies of the same page layout.
	 */
	private LayoutInflater layoutInflater ;
	//顶部必须的列表名称
	private ListView mAllPackage;
	private ListView mReceive;
	private ListView mPost;
	private TextView mRepertoryAll ;
	private TextView mRepertoryReceive ;
	private TextView mRepertoryPost ;
	ViewPager pager ;
	/**
	 * Page views in index order; its size is the divisor for the cursor width.
	 */
	List<View> mPagerView;
	//设置不同页面对应的页码
	private final int PAGER_ALL = 0 ;
	private final int PAGER_RECEIVER = 1 ;
	private final int PAGER_POST = 2 ;
	/**
	 * Backing lists for the three adapters; the item-click handlers index into them by list
	 * position.
	 */
	private List<Repertory> mAllList;
	private List<Repertory> mReceieveList;
	private List<Repertory> mSendList;
	private RequestQueue mQueue;
	MyBaseAdapter mBaseAdapterAllPackage ;
	MyBaseAdapter mBaseAdapterReceivedPackage ;
	MyBaseAdapter mBaseAdapterSendedPackage ;
	private MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.addActivity(this);
		setContentView(R.layout.activity_repertory);
		//存储从服务端返回拿到的即件信息数据
		mAllList = new ArrayList<Repertory>();
		mReceieveList = new ArrayList<Repertory>();
		mSendList = new ArrayList<Repertory>();
		mQueue = Volley.newRequestQueue(this);
		myApplication = (MyApplication) getApplication();
		
		// Must run last in onCreate, since it starts requests that read myApplication, mQueue and
		// the lists.
		initView();
	}
	/**
	 * 获取所有已经接收的快件信息
	 */
	private void getAllReceiveExpressList(){

		String account = myApplication.getAccount();

		// The account is appended to the endpoint as the only query parameter.
		String url = RequestUrl.URL+RequestUrl.QueryReceiveExpress+"?account="+account;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					// Only resultCode "00000" counts as success; any other code shows
					// resultMessage and leaves the list and adapter as they were.
					if (jsonObject.getString("resultCode").equals("00000")) {
						Log.d("获取全部快件", "获取收到快件信息列表成功");

						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Cleared before refilling so a repeated response replaces the entries
						// rather than appending to them.
						mReceieveList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Every element must be an object holding all five keys, or getString
							// throws JSONException, which ends the loop and shows the failure
							// toast; entries added before the bad one stay in the list.
							JSONObject obj = (JSONObject) jsonArray.get(i);
							String waybillNo = obj.getString("waybillNo");
							String address = obj.getString("address");
							String state = obj.getString("state");
							String stateName = obj.getString("stateName");
							String updateTime = obj.getString("updateTime");
							// Received entries carry no seCode; that key is never read from this
							// response.
							String seCode = null;

							Repertory repertory = new Repertory(waybillNo,seCode,address,state,stateName,updateTime);
							mReceieveList.add(repertory);
						}

						// A new adapter over the same list is built on every successful response,
						// using the received-package item type.
						mBaseAdapterReceivedPackage = new MyBaseAdapter(RepertoryActivity.this,MyBaseAdapter.Type_ReceievedPackage,mReceieveList);
						mReceive.setAdapter(mBaseAdapterReceivedPackage);
						mBaseAdapterReceivedPackage.notifyDataSetChanged();
					}else{

						Toast.makeText(RepertoryActivity.this,jsonObject.getString("resultMessage"),Toast.LENGTH_LONG).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RepertoryActivity.this,"获取全部接收快件失败",Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network and HTTP failures land here and leave the list untouched.
				Toast.makeText(RepertoryActivity.this,"网络异常,获取全部接收快件失败",Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(jsonObjectRequest);
	}
	/**
	 * 获取全部
	 */
	private void getAllExpressList(){
		String account = myApplication.getAccount();
		String url = RequestUrl.URL+RequestUrl.QueryAllExpress+"?account="+account;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if (jsonObject.getString("resultCode").equals("00000")) {
						Log.d("获取全部快件", "获取全部快件信息列表成功");
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						mAllList.clear();

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = (JSONObject) jsonArray.get(i);
							String waybillNo = obj.getString("waybillNo");
							String address = obj.getString("address");
							String state = obj.getString("state");
							String stateName = obj.getString("stateName");
							String updateTime = obj.getString("updateTime");
							// Unlike the received list, seCode is required here, so an entry
							// without it fails the whole parse.
							String seCode = obj.getString("seCode");
							Repertory repertory = new Repertory(waybillNo,seCode,address,state,stateName,updateTime);
							mAllList.add(repertory);
						}

						mBaseAdapterAllPackage = new MyBaseAdapter(RepertoryActivity.this,MyBaseAdapter.Type_Repertory,mAllList);
						mAllPackage.setAdapter(mBaseAdapterAllPackage);
						mBaseAdapterAllPackage.notifyDataSetChanged();
					}else{
						Toast.makeText(RepertoryActivity.this,jsonObject.getString("resultMessage"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RepertoryActivity.this, "获取全部快件信息列表失败", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(RepertoryActivity.this, "网络异常，获取全部快件信息列表失败", Toast.LENGTH_LONG).show();
			}
		});
		mQueue.add(jsonObjectRequest);

	}

	/**
	 * 获取所有寄出快件信息
	 */
	public void getAllSendExpressList(){
		String account = myApplication.getAccount();
		String url = RequestUrl.URL+RequestUrl.QuerySendExpress+"?account="+account;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if (jsonObject.getString("resultCode").equals("00000")) {
						Log.d("获取全部快件", "获取全部寄出快件信息列表成功");
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						mSendList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = (JSONObject) jsonArray.get(i);
							String waybillNo = obj.getString("waybillNo");
							String address = obj.getString("address");
							String state = obj.getString("state");
							String stateName = obj.getString("stateName");
							String updateTime = obj.getString("updateTime");
							String seCode = obj.getString("seCode");
							Repertory repertory = new Repertory(waybillNo,seCode,address,state,stateName,updateTime);
							mSendList.add(repertory);
						}

						// The sent list uses the same item type as the all list, not the received
						// one.
						mBaseAdapterSendedPackage = new MyBaseAdapter(RepertoryActivity.this,MyBaseAdapter.Type_Repertory,mSendList);
						mPost.setAdapter(mBaseAdapterSendedPackage);
						mBaseAdapterSendedPackage.notifyDataSetChanged();
					}else{
						Toast.makeText(RepertoryActivity.this,jsonObject.getString("resultMessage"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RepertoryActivity.this,"获取全部寄出快件失败",Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(RepertoryActivity.this,"网络异常,获取全部寄出快件失败",Toast.LENGTH_SHORT).show();
			}
		});
			mQueue.add(jsonObjectRequest);
	}

	/**
	 * 对顶部列表数据进行视图初始化
	 */
	private void initView(){
		pager = (ViewPager) findViewById(R.id.vp_repertory_repertory);
		mPagerView = new ArrayList<View>();

		//顶部结构分组布局对象
		layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent, so each page owns its own ListView even though all three share
		// one id, looked up inside each page's own root.
		LinearLayout allPagerView = (LinearLayout) layoutInflater.inflate(R.layout.pager_context, null);
		mAllPackage = (ListView) allPagerView.findViewById(R.id.lv_packageInfoId_pagercontext);
		mAllPackage.setDividerHeight(0);
		// Started only after the ListView exists, since the callback sets its adapter on it.
		getAllExpressList();

		LinearLayout receivePagerView = (LinearLayout) layoutInflater.inflate(R.layout.pager_context, null);
		mReceive = (ListView) receivePagerView.findViewById(R.id.lv_packageInfoId_pagercontext);
		mReceive.setDividerHeight(0);
		getAllReceiveExpressList();

		LinearLayout postPagerView = (LinearLayout) layoutInflater.inflate(R.layout.pager_context, null);
		mPost = (ListView) postPagerView.findViewById(R.id.lv_packageInfoId_pagercontext);
		mPost.setDividerHeight(0);
		getAllSendExpressList();

		//全部对应全部快件信息
		mPagerView.add(allPagerView) ;
		//已接收对应已接收快件信息
		mPagerView.add(receivePagerView) ;
		//已寄出对应已寄出快递信息
		mPagerView.add(postPagerView) ;

		//为游标设置大小的宽度
		initCursorPos();

		MyPagerAdapter  pagerAdapter = new MyPagerAdapter(mPagerView, null);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// One builder shared by the three click listeners; each handler empties it before building
		// the logged position text.
		final StringBuilder stringBuilder = new StringBuilder();
		//对列表的item进行监听事件
		mAllPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				stringBuilder.delete(0,stringBuilder.length());
				Log.i("RepertoryActivity(ALL)",stringBuilder.append(position).toString());

				//点击item上携带的数据（此处为单号和状态,然后跳转到订单详情,根据此单号获取服务端的详情）
				String waybillNo = mAllList.get(position).getmWaybillNo();
				String state = mAllList.get(position).getmStateName();
				orderDetail(waybillNo,state);
			}
		});

		mReceive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				stringBuilder.delete(0,stringBuilder.length());
				Log.i("RepertoryActivity(REC)",stringBuilder.append(position).toString());
				String waybillNo = mReceieveList.get(position).getmWaybillNo();
				String state = mReceieveList.get(position).getmStateName();
				orderDetail(waybillNo,state);
			}
		});

		mPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				stringBuilder.delete(0,stringBuilder.length());
				Log.i("RepertoryActivity(POST)",stringBuilder.append(position).toString());
				// Sent items pass seCode as the parcel's identifier, while the other two pages
				// pass waybillNo.
				String seCode = mSendList.get(position).getmSeCode();
				String state = mSendList.get(position).getmStateName();
				orderDetail(seCode,state);
			}
		});

		// Looked up last, so setPagerTitle can only be used once initView has returned.
		mRepertoryAll = (TextView) findViewById(R.id.tv_allPackageId_repertory);
		mRepertoryReceive = (TextView) findViewById(R.id.tv_ReceivePackageId_repertory);
		mRepertoryPost = (TextView) findViewById(R.id.tv_postPackageId_repertory);

	}

	/**
	 * Cursor state shared by initCursorPos and onPageScrolled; currIndex starts at 0, the first
	 * page.
	 */
	private ImageView cursor ;		//游标
	private int bmpw ;				//游标的宽度
	private int offset  ;			//游标移动的偏移量
	private int currIndex ;			//当前页码
	// 动画
	Animation animation ;
	/**
	 *设置游标的宽度
	 */
	public void initCursorPos(){
		cursor = (ImageView) findViewById(R.id.cursor);
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm) ;
		int screenW = dm.widthPixels ;
		//游标的宽度为屏幕宽度/页面分组数
		bmpw = screenW / mPagerView.size() ;
		//设置游标的偏移量
		offset = (screenW / mPagerView.size() - bmpw) / 2 ;

		Matrix matrix = new Matrix() ;
		// Shifts the cursor image inside its ImageView by the offset.
		matrix.postTranslate(offset, 0) ;
		cursor.setImageMatrix(matrix) ;
	}

	/**
	 * 对顶部快件信息列表进行详情查看
	 * @param waybillNo 运单号
	 */
	private void orderDetail(String waybillNo,String state){
		// Sends the identifier and state name to the detail screen as one Parcelable stored under
		// the key "parcel".
		Intent intent = new Intent(this, OrderDetailActivity.class);
		OrderParcel orderParcel = new OrderParcel(waybillNo,state);
		Bundle bundle = new Bundle();
		bundle.putParcelable("parcel",orderParcel);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int
			positionOffsetPixels) {
		// Scroll callbacks fire many times during a swipe; returning unless the offset is exactly
		// 0 updates titles and cursor only once a page sits fully in place.
		if (positionOffset != 0) {	//只在页面停稳（选定）时更新标题和游标
			return;
		}
		setPagerTitle(position);
		// With offset 0 and bmpw 360, fcurrIndex is 360 (the x of page 1) and scurrIndex is 720
		// (the x of page 2).
		int fcurrIndex = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
		int scurrIndex = fcurrIndex * 2;
		animation = null ;
		Log.i("CursorPosition",String.valueOf(position));
		// The animation runs from the previous page's x to the new one; when position equals
		// currIndex it stays null, so repeated settle callbacks on one page do not animate again.
		switch (position) {
			case PAGER_ALL:
				if(currIndex == PAGER_RECEIVER){
					animation = new TranslateAnimation(fcurrIndex, 0, 0, 0);
				}else if(currIndex == PAGER_POST){
					animation = new TranslateAnimation(scurrIndex, 0, 0, 0);
				}
				break;
			case PAGER_RECEIVER:
				if(currIndex == PAGER_ALL){
					// Leaving page 0 starts from offset, which is page 0's x.
					animation = new TranslateAnimation(offset, fcurrIndex, 0, 0);
				}else if(currIndex == PAGER_POST){
					animation = new TranslateAnimation(scurrIndex, fcurrIndex, 0, 0);
				}
				break;
			case PAGER_POST:
				if(currIndex == PAGER_ALL){
					animation = new TranslateAnimation(offset, scurrIndex, 0, 0);
				}else if(currIndex == PAGER_RECEIVER){
					animation = new TranslateAnimation(fcurrIndex, scurrIndex, 0, 0);
				}
				break;
		}
		// Updated even when nothing animates, so the next move starts from this page's x.
		currIndex = position ;	//获取当前的所在页
		if(animation != null ){
			// The translate animation does not move the view itself; fillAfter keeps the cursor
			// drawn at its end x, which is also the start x of the next animation.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 设置文字的颜色
	 * @param pos
	 */
	private void setPagerTitle(int pos){
		int font_black = getResources().getColor(R.color.font_black);
		int font_green = getResources().getColor(R.color.font_green);

		// All titles are reset to black before one is turned green; a pos outside 0 to 2 leaves
		// all three black.
		mRepertoryAll.setTextColor(font_black);
		mRepertoryReceive.setTextColor(font_black);
		mRepertoryPost.setTextColor(font_black);

		switch (pos) {
			case PAGER_ALL:
				mRepertoryAll.setTextColor(font_green);
				break;
			case PAGER_RECEIVER:
				mRepertoryReceive.setTextColor(font_green);
				break;
			case PAGER_POST:
				mRepertoryPost.setTextColor(font_green);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int pagerPosition) {
		Log.d("PagerPos", String.valueOf(pagerPosition));
	}

	/**
	 * 对文字标题点击事件
	 * @param v
	 */
	public void click(View v){
		// A title tap colors its title at once and switches the page; the cursor then moves
		// through onPageScrolled when the pager settles.
		switch (v.getId()) {
			case R.id.tv_allPackageId_repertory:
				setPagerTitle (PAGER_ALL) ;			//设置点击标签为绿色，其他标签为黑色
				pager.setCurrentItem (PAGER_ALL) ;	//页卡相应变化
				break;
			case R.id.tv_ReceivePackageId_repertory:
				setPagerTitle (PAGER_RECEIVER) ;
				pager.setCurrentItem (PAGER_RECEIVER) ;
				break;
			case R.id.tv_postPackageId_repertory:
				setPagerTitle (PAGER_POST) ;
				pager.setCurrentItem (PAGER_POST) ;
				break;
			case  R.id.iv_backId_repertory:
				finish();
				break;

			default:
				// Any view routed here without a matching case shows this toast.
				Toast.makeText(RepertoryActivity.this, "Undefined click event...", Toast.LENGTH_LONG).show();
		}
	}

	//back键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back event finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Every back event, repeats included, is reported as handled, so the default back handling
		// never runs; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * 传给订单详情页的快件参数
	 */
	public static class OrderParcel implements Parcelable{

		/**
		 * Holds a waybillNo or a seCode, depending on which page was tapped.
		 */
		String mSecode;	//物流信息订单号
		String mStateName;	//物流信息状态

		public String getmSecode() {
			return mSecode;
		}

		public void setmSecode(String mSecode) {
			this.mSecode = mSecode;
		}

		public String getmStateName() {
			return mStateName;
		}

		public void setmStateName(String mState) {
			this.mStateName = mState;
		}
		@Override
		public int describeContents() {
			return 0;
		}

		public OrderParcel(String secode,String state){
			mSecode = secode;
			mStateName = state;
		}

		public OrderParcel(Parcel in){
			// Reads in the order writeToParcel writes.
			mSecode = in.readString();
			mStateName = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mSecode);
			dest.writeString(mStateName);
		}

		public static final  Creator<OrderParcel> CREATOR = new Creator<OrderParcel>() {
			@Override
			public OrderParcel createFromParcel(Parcel source) {
				// Java evaluates arguments left to right, so the first readString is the
				// identifier and the second the state, matching writeToParcel.
				OrderParcel orderParcel = new OrderParcel(source.readString(),source.readString());
				return orderParcel;
			}
			@Override
			public OrderParcel[] newArray(int size) {
				return new OrderParcel[size];
			}
		};

	}

}
