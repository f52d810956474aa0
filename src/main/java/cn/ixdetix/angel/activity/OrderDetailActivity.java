/*
 * Shows the details of one parcel order. onCreate reads a parcel from the intent and stores its
 * state name in mState, which picks one of five layouts. getExpressDetailInfo then sends a Volley
 * request to a send-side or receive-side detail query. On a success code, UpdateUIView dispatches
 * on the same mState to a method that copies JSON fields into that layout's TextViews. Because
 * mState alone ties the layout, URL and updater together, all three must agree on the five state
 * labels. Server, parsing and network failures each end in a toast, and Back or getBack closes the
 * screen.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看订单详情，根据订单状态进行不用的操作和布局
 */
public class OrderDetailActivity extends Activity
{
    /**
     * Created in onCreate before the detail request is queued, and stopped in onDestroy.
     */
    private RequestQueue mQueue;
    private Handler mHandler;
    /**
     * State name of the parcel from the intent. It must equal one of the STATE_ labels below,
     * because it picks the layout, the query URL and the updater method.
     */
    private String mState;
    /**
     * Application object, read only for the logged-in account sent with the query.
     */
    private MyApplication myApplication;
    /**
     * Code taken from the parcel and sent as the waybillNo query parameter.
     */
    private String mSeCode;

    /**
     * These labels must match the parcel's state names exactly. mySetContView,
     * getExpressDetailInfo and UpdateUIView compare against them.
     */
    private final String STATE_SENDED = "已投递";
    /**
     * Like the field above, these are final fields with literal initializers, which makes them
     * constant expressions. The switch statements use them as case labels, and that only compiles
     * while they stay constant.
     */
    private final String STATE_UNSEND = "未投递";
    private final String STATE_SIGNED = "已签收";
    private final String STATE_UNSIGN = "未签收";
    private final String STATE_SEND_FAIL = "投递失败";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The starting activity must put an OrderParcel under the key "parcel". If the extra is
        // absent, this is null and the next line throws NullPointerException.
        RepertoryActivity.OrderParcel orderparcel = getIntent().getParcelableExtra("parcel");
        mState = orderparcel.getmStateName();
        AppManager.addActivity(this);
        // The layout is set before the request goes out, so the views the updaters look up already
        // exist when the response arrives.
        setContentView(mySetContView(mState));
        mQueue = Volley.newRequestQueue(this);
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {

                }
            }
        };
        // myApplication and mSeCode must be assigned before getExpressDetailInfo, which reads
        // both. mQueue above must also exist before that call queues the request.
        myApplication = (MyApplication) getApplication();
        mSeCode = orderparcel.getmSecode();
        getExpressDetailInfo();
    }

    /**
     * Maps a state label to its layout resource and returns -1 when the label matches none. A
     * switch on a String calls its hashCode first, so a null state throws NullPointerException.
     */
    private int mySetContView(String state)
    {
        int contentViewId = -1;
        switch (state)
        {
            case STATE_SENDED:
                contentViewId = R.layout.activity_order_sended;
                break;
            case STATE_SEND_FAIL:
                contentViewId = R.layout.activity_order_send_fail;
                break;
            case STATE_SIGNED:
                contentViewId = R.layout.activity_order_signed;
                break;
            case STATE_UNSEND:
                contentViewId = R.layout.activity_order_unsend;
                break;
            case STATE_UNSIGN:
                contentViewId = R.layout.activity_order_unsigned;
                break;
            default:
                assert false;
                break;
        }
        return contentViewId;
    }

    public void getExpressDetailInfo()
    {
        String account = myApplication.getAccount();

        String url = null;
        // STATE_SEND_FAIL, STATE_SENDED and STATE_UNSEND use the send query, while the two signing
        // labels use the receive query. For account "a1" and code "W9" in a send state, the URL is
        // RequestUrl.URL + QuerySendExpressDetail + "?account=a1&waybillNo=W9".
        if (mState.equals(STATE_SEND_FAIL) || mState.equals(STATE_SENDED) || mState.equals(STATE_UNSEND))
        {
            url = RequestUrl.URL
                    + RequestUrl.QuerySendExpressDetail
                    + "?" + "account=" + account
                    + "&waybillNo=" + mSeCode;
        }
        else if (mState.equals(STATE_SIGNED) || mState.equals(STATE_UNSIGN))
        {
            url = RequestUrl.URL
                    + RequestUrl.QueryReceiveExpressDetail
                    + "?" + "account=" + account
                    + "&waybillNo=" + mSeCode;
        }

        // With a null request body, this Volley constructor issues a GET. The listener and error
        // listener run on the main thread, so they may touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject jsonObject)
                    {
                        try
                        {
                            // Only a resultCode of "00000" counts as success; any other code shows
                            // the server's resultMessage. A response lacking either key makes
                            // getString throw, which lands in the catch below.
                            if (jsonObject.getString("resultCode").equals("00000"))
                            {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // UpdateUIView throws JSONException when the data object lacks a
                                // field its updater reads, and that also falls to the catch below.
                                UpdateUIView(data);
                            }
                            else
                            {
                                Toast.makeText(OrderDetailActivity.this, jsonObject.getString("resultMessage"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(OrderDetailActivity.this, "获取订单详情失败", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        // Called when the request fails or its body cannot be parsed as JSON,
                        // before onResponse would run.
                        Toast.makeText(OrderDetailActivity.this, "网络异常，获取订单详情失败", Toast.LENGTH_LONG).show();
                    }
                }
        );
        // Queues the request and returns at once; the result comes back later through the
        // listeners above.
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 根据订单状态来更新UI
     *
     * @param jsonObject
     */
    private void UpdateUIView(JSONObject jsonObject) throws JSONException
    {
        // Dispatches on the same state that picked the layout in onCreate, so each method finds
        // its own ids.
        switch (mState)
        {
            case STATE_SEND_FAIL:
                UpdateSendFailView(jsonObject);
                break;
            case STATE_SENDED:
                UpdateSendedView(jsonObject);
                break;
            case STATE_UNSEND:
                UpdateUnsendView(jsonObject);
                break;
            case STATE_SIGNED:
                UpdateSignedView(jsonObject);
                break;
            case STATE_UNSIGN:
                UpdateUnsignView(jsonObject);
                break;
            default:
                assert false;
                break;
        }
    }

    /**
     * Reads every key before touching any view, so a missing key throws before any text changes
     * and the screen is either fully filled or left as inflated. Every id looked up here must
     * exist in the layout chosen for the same state. Otherwise findViewById returns null, and the
     * NullPointerException from setText is not a JSONException, so the onResponse catch does not
     * handle it.
     */
    private void UpdateSendedView(JSONObject jsonObject) throws JSONException
    {
        String seCode = jsonObject.getString("seCode");
        String waybillNo = jsonObject.getString("waybillNo");
        String stateName = jsonObject.getString("stateName");
        String expressCompany = jsonObject.getString("expressCompany");
        String createTime = jsonObject.getString("createTime");
        // The value is not kept, but getString still throws if receiveTime is absent, so the
        // response must carry it.
        jsonObject.getString("receiveTime");
        String expressName = jsonObject.getString("expressName");
        String expressPhone = jsonObject.getString("expressPhone");
        String expressAddress = jsonObject.getString("expressAddress");
        String receiveName = jsonObject.getString("receiveName");
        String receivePhone = jsonObject.getString("receivePhone");
        String receiveAddress = jsonObject.getString("receiveAddress");
        String expressType = jsonObject.getString("expressType");
        String weight = jsonObject.getString("weight");
        String cost = jsonObject.getString("cost");

        TextView mTvSeCode;
        TextView mTvWaybillNo;
        TextView mTvStateName;
        TextView mTvExpressCompany;
        TextView mTvCreateTime;
        TextView mTvExpressName;
        TextView mTvExpressPhone;
        TextView mTvExpressAddress;
        TextView mTvReceiveName;
        TextView mTvReceivePhone;
        TextView mTvReceiveAddress;
        TextView mTvExpressType;
        TextView mTvWeight;
        TextView mTvCost;

        mTvSeCode = (TextView) findViewById(R.id.tv_seCodeId_order_sended_1);
        mTvWaybillNo = (TextView) findViewById(R.id.tv_waybillNoId_order_sended_1);
        mTvStateName = (TextView) findViewById(R.id.tv_stateNameId_order_sended_1);
        mTvExpressCompany = (TextView) findViewById(R.id.tv_expressCompanyId_order_sended_1);
        mTvCreateTime = (TextView) findViewById(R.id.tv_createTimeId_order_sended_1);
        // The _order_2 and _order_3 ids below are looked up by UpdateUnsendView and
        // UpdateSendFailView as well, so each of those layouts has to keep them.
        mTvExpressName = (TextView) findViewById(R.id.tv_expressNameId_order_2);
        mTvExpressPhone = (TextView) findViewById(R.id.tv_expressPhoneId_order_2);
        mTvExpressAddress = (TextView) findViewById(R.id.tv_expressAddressId_order_2);
        mTvReceiveName = (TextView) findViewById(R.id.tv_receiveNameId_order_3);
        mTvReceivePhone = (TextView) findViewById(R.id.tv_receivePhoneId_order_3);
        mTvReceiveAddress = (TextView) findViewById(R.id.tv_receiveAddressId_order_3);
        mTvExpressType = (TextView) findViewById(R.id.tv_expressTypeId_order_sended_4);
        mTvWeight = (TextView) findViewById(R.id.tv_weightId_order_sended_4);
        mTvCost = (TextView) findViewById(R.id.tv_costId_order_sended_4);

        mTvSeCode.setText(seCode);
        mTvWaybillNo.setText(waybillNo);
        mTvStateName.setText(stateName);
        mTvExpressCompany.setText(expressCompany);
        mTvCreateTime.setText(createTime);
        mTvExpressName.setText(expressName);
        mTvExpressPhone.setText(expressPhone);
        mTvExpressAddress.setText(expressAddress);
        mTvReceiveName.setText(receiveName);
        mTvReceivePhone.setText(receivePhone);
        mTvReceiveAddress.setText(receiveAddress);
        mTvExpressType.setText(expressType);
        mTvWeight.setText(weight);
        mTvCost.setText(cost);
    }

    /**
     * Reads eleven keys, with no waybillNo, expressCompany or cost, unlike the sent view. Its
     * first and fourth groups of ids carry the _unsend_ suffix.
     */
    private void UpdateUnsendView(JSONObject jsonObject) throws JSONException
    {
        String seCode = jsonObject.getString("seCode");
        String stateName = jsonObject.getString("stateName");
        String createTime = jsonObject.getString("createTime");
        String expressName = jsonObject.getString("expressName");
        String expressPhone = jsonObject.getString("expressPhone");
        String expressAddress = jsonObject.getString("expressAddress");
        String receiveName = jsonObject.getString("receiveName");
        String receivePhone = jsonObject.getString("receivePhone");
        String receiveAddress = jsonObject.getString("receiveAddress");
        String expressType = jsonObject.getString("expressType");
        String weight = jsonObject.getString("weight");


        TextView mTvSeCode;
        TextView mTvStateName;
        TextView mTvCreateTime;
        TextView mTvExpressName;
        TextView mTvExpressPhone;
        TextView mTvExpressAddress;
        TextView mTvReceiveName;
        TextView mTvReceivePhone;
        TextView mTvReceiveAddress;
        TextView mTvExpressType;
        TextView mTvWeight;

        mTvSeCode = (TextView) findViewById(R.id.tv_seCodeId_order_unsend_1);
        mTvStateName = (TextView) findViewById(R.id.tv_stateNameId_order_unsend_1);
        mTvCreateTime = (TextView) findViewById(R.id.tv_createTimeId_order_unsend_1);

        mTvExpressName = (TextView) findViewById(R.id.tv_expressNameId_order_2);
        mTvExpressPhone = (TextView) findViewById(R.id.tv_expressPhoneId_order_2);
        mTvExpressAddress = (TextView) findViewById(R.id.tv_expressAddressId_order_2);

        mTvReceiveName = (TextView) findViewById(R.id.tv_receiveNameId_order_3);
        mTvReceivePhone = (TextView) findViewById(R.id.tv_receivePhoneId_order_3);
        mTvReceiveAddress = (TextView) findViewById(R.id.tv_receiveAddressId_order_3);

        mTvExpressType = (TextView) findViewById(R.id.tv_expressTypeId_order_unsend_4);
        mTvWeight = (TextView) findViewById(R.id.tv_weightId_order_unsend_4);

        mTvSeCode.setText(seCode);
        mTvStateName.setText(stateName);
        mTvCreateTime.setText(createTime);
        mTvExpressName.setText(expressName);
        mTvExpressPhone.setText(expressPhone);
        mTvExpressAddress.setText(expressAddress);
        mTvReceiveName.setText(receiveName);
        mTvReceivePhone.setText(receivePhone);
        mTvReceiveAddress.setText(receiveAddress);
        mTvExpressType.setText(expressType);
        mTvWeight.setText(weight);
    }

    /**
     * Fills the four fields of the unsigned layout: waybillNo, address, stateName and sendTime. As
     * in the other updaters, all keys are read before any view is set.
     */
    private void UpdateUnsignView(JSONObject jsonObject) throws JSONException
    {
        String waybillNo = jsonObject.getString("waybillNo");
        String address = jsonObject.getString("address");
        String stateName = jsonObject.getString("stateName");
        String sendTime = jsonObject.getString("sendTime");

        TextView tvWaybillNo;
        TextView tvAddress;
        TextView tvStateName;
        TextView tvSendTime;

        tvWaybillNo = (TextView) findViewById(R.id.tv_waybillNoId_order_unsigned);
        tvAddress = (TextView) findViewById(R.id.tv_addressId_order_unsigned);
        tvStateName = (TextView) findViewById(R.id.tv_stateNameId_order_unsigned);
        tvSendTime = (TextView) findViewById(R.id.tv_sendTimeId_order_unsigned);

        tvWaybillNo.setText(waybillNo);
        tvAddress.setText(address);
        tvStateName.setText(stateName);
        tvSendTime.setText(sendTime);
    }

    /**
     * Reads the four unsigned keys plus expressCompany and receiveTime, six in all, and puts each
     * into the signed layout's matching TextView.
     */
    private void UpdateSignedView(JSONObject jsonObject) throws JSONException
    {
        String waybillNo = jsonObject.getString("waybillNo");
        String address = jsonObject.getString("address");
        String stateName = jsonObject.getString("stateName");
        String expressCompany = jsonObject.getString("expressCompany");
        String sendTime = jsonObject.getString("sendTime");
        String receiveTime = jsonObject.getString("receiveTime");

        TextView tvWaybillNo;
        TextView tvAddress;
        TextView tvStateName;
        TextView tvExpressCompany;
        TextView tvSendTime;
        TextView tvReceiveTime;

        tvWaybillNo = (TextView) findViewById(R.id.tv_waybillNoId_order_signed);
        tvAddress = (TextView) findViewById(R.id.tv_addressId_order_signed);
        tvStateName = (TextView) findViewById(R.id.tv_stateNameId_order_signed);
        tvExpressCompany = (TextView) findViewById(R.id.tv_expressCompany_order_signed);
        tvSendTime = (TextView) findViewById(R.id.tv_sendTimeId_order_signed);
        tvReceiveTime = (TextView) findViewById(R.id.tv_receieveTimeId_order_signed);

        tvWaybillNo.setText(waybillNo);
        tvAddress.setText(address);
        tvStateName.setText(stateName);
        tvSendTime.setText(sendTime);
        tvReceiveTime.setText(receiveTime);
        tvExpressCompany.setText(expressCompany);
    }

    /**
     * Reads the same fourteen keys as UpdateSendedView, without receiveTime, and looks up the same
     * _sended_ ids, so the send-fail layout has to define those ids.
     */
    private void UpdateSendFailView(JSONObject jsonObject) throws JSONException
    {
        String seCode = jsonObject.getString("seCode");
        String waybillNo = jsonObject.getString("waybillNo");
        String stateName = jsonObject.getString("stateName");
        String expressCompany = jsonObject.getString("expressCompany");
        String createTime = jsonObject.getString("createTime");
        String expressName = jsonObject.getString("expressName");
        String expressPhone = jsonObject.getString("expressPhone");
        String expressAddress = jsonObject.getString("expressAddress");
        String receiveName = jsonObject.getString("receiveName");
        String receivePhone = jsonObject.getString("receivePhone");
        String receiveAddress = jsonObject.getString("receiveAddress");
        String expressType = jsonObject.getString("expressType");
        String weight = jsonObject.getString("weight");
        String cost = jsonObject.getString("cost");

        TextView mTvSeCode;
        TextView mTvWaybillNo;
        TextView mTvStateName;
        TextView mTvExpressCompany;
        TextView mTvCreateTime;
        TextView mTvExpressName;
        TextView mTvExpressPhone;
        TextView mTvExpressAddress;
        TextView mTvReceiveName;
        TextView mTvReceivePhone;
        TextView mTvReceiveAddress;
        TextView mTvExpressType;
        TextView mTvWeight;
        TextView mTvCost;

        mTvSeCode = (TextView) findViewById(R.id.tv_seCodeId_order_sended_1);
        mTvWaybillNo = (TextView) findViewById(R.id.tv_waybillNoId_order_sended_1);
        mTvStateName = (TextView) findViewById(R.id.tv_stateNameId_order_sended_1);
        mTvExpressCompany = (TextView) findViewById(R.id.tv_expressCompanyId_order_sended_1);
        mTvCreateTime = (TextView) findViewById(R.id.tv_createTimeId_order_sended_1);
        mTvExpressName = (TextView) findViewById(R.id.tv_expressNameId_order_2);
        mTvExpressPhone = (TextView) findViewById(R.id.tv_expressPhoneId_order_2);
        mTvExpressAddress = (TextView) findViewById(R.id.tv_expressAddressId_order_2);
        mTvReceiveName = (TextView) findViewById(R.id.tv_receiveNameId_order_3);
        mTvReceivePhone = (TextView) findViewById(R.id.tv_receivePhoneId_order_3);
        mTvReceiveAddress = (TextView) findViewById(R.id.tv_receiveAddressId_order_3);
        mTvExpressType = (TextView) findViewById(R.id.tv_expressTypeId_order_sended_4);
        mTvWeight = (TextView) findViewById(R.id.tv_weightId_order_sended_4);
        mTvCost = (TextView) findViewById(R.id.tv_costId_order_sended_4);

        mTvSeCode.setText(seCode);
        mTvWaybillNo.setText(waybillNo);
        mTvStateName.setText(stateName);
        mTvExpressCompany.setText(expressCompany);
        mTvCreateTime.setText(createTime);
        mTvExpressName.setText(expressName);
        mTvExpressPhone.setText(expressPhone);
        mTvExpressAddress.setText(expressAddress);
        mTvReceiveName.setText(receiveName);
        mTvReceivePhone.setText(receivePhone);
        mTvReceiveAddress.setText(receiveAddress);
        mTvExpressType.setText(expressType);
        mTvWeight.setText(weight);
        mTvCost.setText(cost);
    }

    /**
     * Public and taking a View, which is the signature an android:onClick attribute in a layout
     * needs. It ignores the view and just finishes.
     */
    public void getBack(View view)
    {
        finish();
    }

    /**
     * Returns true for Back, which finishes only on the first press, not on auto-repeat while
     * held. Other keys get their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
        }
        // For Back the || short-circuits, so the default handling in super never runs and the
        // repeats of a held key are swallowed.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Stops the dispatcher threads that Volley.newRequestQueue started in onCreate.
        mQueue.stop();
        super.onDestroy();
    }
}
