/*
 * Adapts one of several data lists to list rows, with the row layout and binding fixed at
 * construction by a type constant. The constructor stores the list in the field for that type and
 * fixes the row count. getView switches on the same type, reusing recycled rows through holder
 * objects stored as view tags. Untreated-express rows get a click listener that opens
 * UnTreatedActivity with the whole list. The adapter also acts as a panel listener, swapping the
 * pull-up arrow image in the panel's root view when the panel opens or closes.
 */
package cn.ixdetix.angel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.Object.NearbyBox;
import cn.ixdetix.angel.Object.Repertory;
import cn.ixdetix.angel.Object.UntreatedExpress;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.UnTreatedActivity;
import cn.ixdetix.angel.debug.MLog;
import cn.ixdetix.angel.widget.GifView;
import cn.ixdetix.angel.widget.Panel;

import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter extends BaseAdapter implements Panel.OnPanelListener {
	private LayoutInflater mInflater;
	private List<UntreatedExpress> mList;
	private List<Repertory> mRepertoryList;
	private List<NearbyBox> mNearbyBoxList;
	private ImageView mImgPullUp;
	private ListView mListView;
	private Panel bottomPanel;
	/**
	 * Adapter kinds passed to the constructor; each selects a list field, a row layout and a
	 * binding branch in getView.
	 */
	public static final int Type_Repertory = 1;
	public static final int Type_Untreat = 2;
	public static final int Type_HomeRefresh =3;
	public static final int Type_NearbyBox = 4;
	public static final int Type_ReceievedPackage = 5;
	public static final int Type_SendPackage = 6;
	private Context mContext;
	private int mType;// Adapter类型
	private GifView mGifView;
	/**
	 * Row count reported to the list. It is captured once in the constructor, so items added to or
	 * removed from the list afterwards are not counted until a new adapter is built.
	 */
	private int mContentNum = 0;

	public MyBaseAdapter(Context context, int Type, List<?> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mType = Type;
		// The home-refresh kind shows a single animation row and never reads the list, so a null
		// list is accepted only there; every other kind, unknown ones included, calls size() on
		// it.
		if (Type == Type_HomeRefresh) {
			mContentNum = 1;
		} else {
			mContentNum = list.size();
		}
		// The casts are unchecked, so the caller must pass elements of the type that matches the
		// kind, or a ClassCastException appears later when getView reads an element. Received and
		// sent packages share the repertory field with Type_Repertory.
		switch (Type) {
		case Type_HomeRefresh:
			break;
		case Type_Repertory:
			mRepertoryList = (List<Repertory>) list;
			break;
		case Type_Untreat:
			mList = (List<UntreatedExpress>) list;
			break;
		case Type_NearbyBox:
			mNearbyBoxList = (List<NearbyBox>) list;
			break;
		case Type_ReceievedPackage:
		case Type_SendPackage:
			mRepertoryList = (List<Repertory>) list;
			break;
		default:
			break;
		}
	}

	public int getType() {
		return mType;
	}

	@Override
	public int getCount() {
		return mContentNum;
	}

	/**
	 * No item objects or stable ids are exposed; rows are bound straight from the typed lists by
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or rebinds the row at position for this adapter's kind. A null convertView inflates a
	 * fresh layout and caches its TextViews in a holder set as the tag; otherwise the tag holder
	 * is reused, which works because every row of one adapter carries the same holder class.
	 * position must be below the count fixed at construction.
	 */
	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		ViewHolderRepertory viewHolderRepertory;
		ViewHolderUntreat viewHolderUntreat;
		ViewHolderNearByBox viewHolderNearByBox;
		View view = convertView;
		switch (mType) {
		case Type_HomeRefresh:

			if (convertView == null) {
				view = mInflater.inflate(R.layout.home_refresh, null);
			}
			// The GifView is looked up and given its movie resource on every bind, whether the row
			// is recycled or not.
			mGifView = (GifView) view.findViewById(R.id.gif);
			mGifView.setMovieResource(R.raw.refresh);
			break;
		case Type_Repertory:
			// 查找控件
			if (convertView == null) {
				viewHolderRepertory = new ViewHolderRepertory();
				view = mInflater.inflate(R.layout.pager_item_all, null);
				viewHolderRepertory.mAddress = (TextView) view.findViewById(R.id.tv_regAddr_pagerItem);
				viewHolderRepertory.mWaybillNo = (TextView) view.findViewById(R.id.tv_postNum_pagerItem);
				viewHolderRepertory.mSeCode = (TextView) view.findViewById(R.id.tv_orderNum_pagerItem);
				viewHolderRepertory.mState = (TextView) view.findViewById(R.id.tv_status_pagerItem);
				viewHolderRepertory.mUpdateTime = (TextView) view.findViewById(R.id.tv_data_pagerItem);
				view.setTag(viewHolderRepertory);
			} else {
				viewHolderRepertory = (ViewHolderRepertory) view.getTag();
			}
			Repertory repertory = mRepertoryList.get(position);
			// 状态
			String stateName = repertory.getmStateName();
			// A field holding the literal text "null" is shown as empty. The getters must return
			// non-null strings, since equals is called on the result.
			viewHolderRepertory.mState.setText(stateName.equals("null") ? "" : stateName);
			// 更新时间
			String updateTime = repertory.getmUpdateTime();
			viewHolderRepertory.mUpdateTime.setText(updateTime.equals("null") ? "" : updateTime);
			// 快递地址
			String address = repertory.getmAddress();
			viewHolderRepertory.mAddress.setText(address.equals("null") ? "" : address);
			// 取件码
			String seCode = repertory.getmSeCode();
			viewHolderRepertory.mSeCode.setText(seCode.equals("null") ? "" : seCode);
			// 运单号
			String waybillNo = repertory.getmWaybillNo();
			viewHolderRepertory.mWaybillNo.setText(waybillNo.equals("null") ? "" : waybillNo);
			break;
		case Type_Untreat:
			// A new listener is made on each bind and set on the row below, replacing any listener
			// a recycled row still held, so a click reports this bind's position.
			MyListener myListener = new MyListener(position);
			if (convertView == null) {
				viewHolderUntreat = new ViewHolderUntreat();
				view = mInflater.inflate(R.layout.items_listview_home, null);
				viewHolderUntreat.mAddr = (TextView) view.findViewById(R.id.tv_lvItem_home);
				viewHolderUntreat.mOrderNumLabel=(TextView) view.findViewById(R.id.tv_orderNumLabel_home);
				viewHolderUntreat.mOrderNum=(TextView) view.findViewById(R.id.tv_orderNumId_home);
				viewHolderUntreat.mStatus = (TextView) view.findViewById(R.id.tv_statusId_home);
				viewHolderUntreat.mBlanceStatus = (TextView) view.findViewById(R.id.tv_balanceStatusId_home);
				viewHolderUntreat.mTime = (TextView) view.findViewById(R.id.tv_timeId_home);
				view.setTag(viewHolderUntreat);

			} else {
				viewHolderUntreat = (ViewHolderUntreat) view.getTag();
			}
			UntreatedExpress untreatedExpress = mList.get(position);
			// 设置地址
			String addr = untreatedExpress.getmAddress();
			viewHolderUntreat.mAddr.setText(addr.equals("null") ? "" : addr);
			//设置运单号
			String orderNum=untreatedExpress.getmWaybillNo();
			viewHolderUntreat.mOrderNum.setText(orderNum.equals("null")?"":orderNum);
			// 设置状态和余额状态
			int statusNum = untreatedExpress.getmStatus();
			// Status 6 and status 7 get fixed delivered and failed texts with an
			// insufficient-balance note; any other code falls back to the record's own status name
			// with an unknown-status note. Only status 6 makes the balance label visible; the
			// other branches leave its visibility as the layout or an earlier bind set it.
			switch (statusNum) {
			case 6:
				viewHolderUntreat.mStatus.setText("已投递");
				viewHolderUntreat.mBlanceStatus.setText("余额不足");
				viewHolderUntreat.mBlanceStatus.setVisibility(View.VISIBLE);
				break;
			case 7:
				viewHolderUntreat.mStatus.setText("投递失败");
				viewHolderUntreat.mBlanceStatus.setText("余额不足");
				break;
			default:
				viewHolderUntreat.mStatus.setText(untreatedExpress.getmStatusName());
				viewHolderUntreat.mBlanceStatus.setText("状态不明");
				break;
			}
			// 设置投递时间
			String updateTime2 = untreatedExpress.getmUpdateTime();
			viewHolderUntreat.mTime.setText(updateTime2.equals("null") ? "" : updateTime2);
			view.setOnClickListener(myListener);
			break;
		case Type_NearbyBox:
			// 查找控件
			if (convertView == null) {
				viewHolderNearByBox = new ViewHolderNearByBox();
				view = mInflater.inflate(R.layout.box_address_item, null);
				viewHolderNearByBox.mBoxDistance = (TextView) view.findViewById(R.id.tv_boxDistanceId_myaddress);
				viewHolderNearByBox.mBoxName = (TextView) view.findViewById(R.id.tv_boxNameId_myaddress);
				viewHolderNearByBox.mBoxNum = (TextView) view.findViewById(R.id.tv_boxNumberId_myaddress);
				view.setTag(viewHolderNearByBox);
			} else {
				viewHolderNearByBox = (ViewHolderNearByBox) view.getTag();
			}
			NearbyBox nearbyBox = mNearbyBoxList.get(position);
			// The meter unit is appended, so a distance of 120 reads as 120米.
			viewHolderNearByBox.mBoxDistance.setText(nearbyBox.getmBoxDistance() + "米");
			viewHolderNearByBox.mBoxName.setText(nearbyBox.getmBoxName());
			viewHolderNearByBox.mBoxNum.setText(nearbyBox.getmBoxNumber());
			break;
		case Type_ReceievedPackage:
			// 查找控件
			if (convertView == null) {
				viewHolderRepertory = new ViewHolderRepertory();
				// Received and sent rows use the pager_item layout with no pickup-code view, so
				// mSeCode stays unset in these holders, and fields are shown as returned, without
				// the "null" text check.
				view = mInflater.inflate(R.layout.pager_item, null);
				viewHolderRepertory.mAddress = (TextView) view.findViewById(R.id.tv_regAddr_pagerItem);
				viewHolderRepertory.mWaybillNo = (TextView) view.findViewById(R.id.tv_postNum_pagerItem);
				viewHolderRepertory.mState = (TextView) view.findViewById(R.id.tv_status_pagerItem);
				viewHolderRepertory.mUpdateTime = (TextView) view.findViewById(R.id.tv_data_pagerItem);
				view.setTag(viewHolderRepertory);
			} else {
				viewHolderRepertory = (ViewHolderRepertory) view.getTag();
			}
			Repertory repertory2 = mRepertoryList.get(position);
			// 状态
			viewHolderRepertory.mState.setText(repertory2.getmStateName());
			// 更新时间
			viewHolderRepertory.mUpdateTime.setText(repertory2.getmUpdateTime());
			// 快递地址
			viewHolderRepertory.mAddress.setText(repertory2.getmAddress());

			// 运单号
			viewHolderRepertory.mWaybillNo.setText(repertory2.getmWaybillNo());
			break;
		case Type_SendPackage:
			// 查找控件
			if (convertView == null) {
				viewHolderRepertory = new ViewHolderRepertory();
				view = mInflater.inflate(R.layout.pager_item, null);
				viewHolderRepertory.mAddress = (TextView) view.findViewById(R.id.tv_regAddr_pagerItem);
				viewHolderRepertory.mWaybillNo = (TextView) view.findViewById(R.id.tv_postNum_pagerItem);
				viewHolderRepertory.mState = (TextView) view.findViewById(R.id.tv_status_pagerItem);
				viewHolderRepertory.mUpdateTime = (TextView) view.findViewById(R.id.tv_data_pagerItem);
				view.setTag(viewHolderRepertory);
			} else {
				viewHolderRepertory = (ViewHolderRepertory) view.getTag();
			}
			Repertory repertory3 = mRepertoryList.get(position);
			// 状态
			viewHolderRepertory.mState.setText(repertory3.getmStateName());
			// 更新时间
			viewHolderRepertory.mUpdateTime.setText(repertory3.getmUpdateTime());
			// 快递地址
			viewHolderRepertory.mAddress.setText(repertory3.getmAddress());

			// 运单号
			viewHolderRepertory.mWaybillNo.setText(repertory3.getmWaybillNo());
			break;
		default:
			// An unrecognised kind prints a message and returns convertView unchanged, which may
			// be null.
			System.out.print("MyBaseAdapter view type error");
			break;
		}
		return view;
	}

	/**
	 * Holders cache a row's TextViews so that rebinding a recycled row skips findViewById.
	 */
	public final class ViewHolderRepertory {
		public TextView mAddress;
		public TextView mSeCode;
		public TextView mState;
		public TextView mWaybillNo;
		public TextView mUpdateTime;
	}

	public final class ViewHolderUntreat {
		public TextView mAddr;
		public TextView mOrderNumLabel;
		public TextView mOrderNum;
		public TextView mStatus;
		public TextView mBlanceStatus;
		public TextView mTime;
	}
	public final class ViewHolderNearByBox {
		public TextView mBoxDistance;
		public TextView mBoxName;
		public TextView mBoxNum;

	}

	/**
	 * Click handler bound to one row position. Only the untreated kind acts on it; home-refresh
	 * and repertory do nothing, and other kinds log an undefined-click message.
	 */
	private class MyListener implements View.OnClickListener {
		int mPostition;

		public MyListener(int postition) {
			mPostition = postition;
		}

		@Override
		public void onClick(View v) {
			Log.i("MyBaseAdapter(Image)", "" + mPostition);
			switch (mType) {
			case Type_HomeRefresh:
				break;
			case Type_Repertory:
				break;
			case Type_Untreat:
				Toast.makeText(mContext, String.valueOf(mPostition), Toast.LENGTH_LONG).show();
				Bundle bundle = new Bundle();
				// The whole list is sent, not just the clicked record. The cast requires mList to
				// be an ArrayList at runtime.
				bundle.putParcelableArrayList("UntreatExpress", (ArrayList<UntreatedExpress>) mList);
				Intent intent = new Intent(mContext, UnTreatedActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				break;
			default:
				MLog.log("MyBaseAdapter", "未定义的Adapter单击事件");
				break;
			}

		}
	}

	/**
	 * Resolves the panel's id to its resource entry name for the log line, so the panel needs an
	 * id defined in resources. It then finds the pull-up arrow in the panel's root view and shows
	 * the closed-state image.
	 */
	@Override
	public void onPanelClosed(Panel panel) {
		Context context = this.mContext;
		Resources rc = context.getResources();
		String str = rc.getResourceEntryName(panel.getId());
		Log.d("TestPanels", "Panel [" + str + "] closed");
		mImgPullUp = (ImageView) panel.getRootView().findViewById(R.id.iv_pullup_home);
		mImgPullUp.setImageResource(R.drawable.shangla1);

	}

	/**
	 * Works like onPanelClosed but sets the open-state arrow image; the ImageView is looked up
	 * again on each call.
	 */
	@Override
	public void onPanelOpened(Panel panel) {
		Context context = this.mContext;
		Resources rc = context.getResources();
		String str = rc.getResourceEntryName(panel.getId());
		Log.d("TestPanels", "Panel [" + str + "] opened");
		mImgPullUp = (ImageView) panel.getRootView().findViewById(R.id.iv_pullup_home);
		mImgPullUp.setImageResource(R.drawable.shangla);

	}
}
