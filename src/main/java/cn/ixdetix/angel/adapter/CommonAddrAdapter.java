/*
 * Feeds a ListView of saved addresses from a JSONArray, one row per object, showing its name,
 * phone and address. setAddresses replaces the array and tells the list to redraw. getView reuses
 * rows through a ViewHolder stored as the view's tag and attaches a new MyListener, which holds
 * the row position, to the modify and delete buttons. The modify button starts an activity by
 * action string, and both buttons log a message built from the address type and the position.
 */
package cn.ixdetix.angel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixdetix.angel.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonAddrAdapter extends BaseAdapter{

    public LayoutInflater mInflater;
    public ViewHolder holder = null;
    private String strAddrType;
    private Context mContext;
    /**
     * Starts as an empty array, so getCount returns 0 until setAddresses is called.
     */
    private JSONArray mAddresses = new JSONArray();

    public CommonAddrAdapter(Context context, String addrType){
        mInflater =LayoutInflater.from(context);
        strAddrType = addrType;
        mContext = context;
    }

    /**
     * 地址列表，每项为{name, phone, address}
     */
    public void setAddresses(JSONArray addresses) {
        // addresses must not be null, because getCount calls length() on it.
        mAddresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAddresses.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new listener is made on every call, so a recycled row's buttons always carry this
        // call's position rather than the position of the row first bound to that view.
        MyListener myListener = new MyListener(position);

        if(convertView==null){
            holder = new ViewHolder();

            // A newly inflated row gets a new holder; the shared holder field then points at the
            // row that was bound most recently.
            convertView = mInflater.inflate(R.layout.items_common_address, null);

            holder.mName = (TextView)convertView.findViewById(R.id.tv_nameId_commonAddr);
            holder.mPhone = (TextView)convertView.findViewById(R.id.tv_phoneNumId_commonAddr);
            holder.mAddr = (TextView)convertView.findViewById(R.id.tv_addrId_commonAddr);
            holder.mStatusSetting = (LinearLayout)convertView.findViewById(R.id.layout_statusSetting_commonAddr);

            holder.mModify = (LinearLayout)convertView.findViewById(R.id.layout_modify_commonAddr);
            holder.mDelete = (LinearLayout)convertView.findViewById(R.id.layout_deleteId_commonAddr);

            convertView.setTag(holder);
        }
        else
        {
            // 利用Tag，大大缩短了绘制界面的时间
            holder = (ViewHolder)convertView.getTag();
        }

        // Each entry must be a JSONObject, or optJSONObject returns null and the next line throws.
        // A missing key gives an empty string from optString.
        JSONObject address = mAddresses.optJSONObject(position);
        holder.mName.setText(address.optString("name"));
        holder.mPhone.setText(address.optString("phone"));
        holder.mAddr.setText(address.optString("address"));
        holder.mModify.setOnClickListener(myListener);
        holder.mDelete.setOnClickListener(myListener);

        return convertView;
    }

    // 列表项视图的缓存
    public final class ViewHolder{
        public TextView mName;
        public TextView mPhone;
        public TextView mAddr;
        public LinearLayout mStatusSetting;

        public LinearLayout mModify;
        public LinearLayout mDelete;

    }

    private class MyListener implements View.OnClickListener{
        /**
         * One Intent per listener, reused on every click. Only the action is set, so the system
         * resolves the target activity through intent filters.
         */
        Intent intent = new Intent();
        int mPostition;
        String strMessage;
        public MyListener(int postition){
            mPostition = postition;
        }
        @Override
        public void onClick(View v) {
            switch (strAddrType){
                case "SenderAddress":

                    break;
                case "RepimentAddress":

                    break;
                default:

                    break;
            }
            switch (v.getId()){
                case R.id.layout_modify_commonAddr:
                    // For type "SenderAddress" at position 2, this gives "SenderAddress modify 2
                    // message".
                    strMessage = strAddrType + " modify " + mPostition + " message";
                    intent.setAction("cn.ixdetix.ActivityUpdateMessage.MODIFY");
                    mContext.startActivity(intent);
                    break;
                case R.id.layout_deleteId_commonAddr:
                    strMessage = strAddrType + " delete " + mPostition + " message";
                    break;
            }
            // strMessage is set only by the modify and delete cases, the only two views this
            // listener is attached to.
            Log.i("CommonAddrAdapter", strMessage);

        }
    }
}
