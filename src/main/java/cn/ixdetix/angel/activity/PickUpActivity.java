/*
 * Lets the user confirm pickup of one received package. onCreate takes the ReceivePackage from the
 * intent, closes at once if it is absent, and shows its order number. Tapping the OK image sends a
 * Volley GET to the pickup endpoint with the account, cabinet code and order number. A success
 * result opens a dialog whose close button also finishes the activity, while other results and
 * network errors show toasts.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.Object.ReceivePackage;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.debug.MLog;
import cn.ixdetix.angel.debug.MToast;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class PickUpActivity extends Activity {
    private ReceivePackage mReceivedPackage;
    private TextView mReceivePackageNo;
    private MyApplication myApplication;
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        //解析intent
        Intent intent = getIntent();
        // The caller must pass a ReceivePackage under the key "receivePackage".
        mReceivedPackage = intent.getParcelableExtra("receivePackage");
        setContentView(R.layout.activity_pickup);
        // Without the package, the activity logs, finishes and returns, leaving myApplication,
        // mQueue and the text view unset.
        if(mReceivedPackage == null) {
            Log.i("PickUp","未能正确获取收件订单信息");
            finish();
            return;
        }

        /*
         *以上代码放在onCreate回调方法中对应的Activity实例来处理其数据
         */

        //获取myApplication；
        myApplication = (MyApplication) getApplication();
        //初始化请求Queue；
        mQueue = Volley.newRequestQueue(this);
        //初始化textview
        mReceivePackageNo = (TextView) findViewById(R.id.tv_packageNo_pickup);
        // Shows the package's order number after a fixed prefix; the same number is later sent as
        // waybillNo.
        mReceivePackageNo.setText("订单号：" + mReceivedPackage.getmOrderNo());
    }

    //监听
    public void click(View view) {
        // Public with a View argument, as an android:onClick handler must be. Only the OK image id
        // triggers an action.
        switch (view.getId()) {
            case R.id.iv_pickupOkId_pickup:
                pickUpPackage();
                break;
            default:
                break;
        }
    }

    //点击OK取件
    private void pickUpPackage() {
        //获取账号
        String account = myApplication.getAccount();
        // An empty account stops here with a toast, so no request is sent.
        if (account.equals("")) {
            MLog.log("HomeActivity", "请重新登陆");
            Toast.makeText(this, "请重新登陆", Toast.LENGTH_LONG).show();
            return;
        }

        // For account "a1", cabinet "C3" and order "N7", the query part is
        // "?account=a1&cabinetCode=C3&waybillNo=N7".
        String url = RequestUrl.URL
                + RequestUrl.PickUpPackage
                + "?account=" + account
                + "&cabinetCode=" + mReceivedPackage.getmCabinetCode()
                + "&waybillNo=" + mReceivedPackage.getmOrderNo();

        // A null body makes this a GET. Volley runs both listeners on the main thread, so they can
        // show toasts and dialogs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only a resultCode of "00000" leads to the dialog; other codes show
                            // the server's resultMessage.
                            if (jsonObject.getString("resultCode").equals("00000")) {
                                Log.i("取件", jsonObject.getString("resultMessage"));
                                showDialog();

                            } else {
                                Toast.makeText(PickUpActivity.this,
                                        jsonObject.getString("resultMessage"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MToast.Toast(PickUpActivity.this, "数据段错误，取件失败");
                            // Logs the request URL along with the failure to trace which call
                            // returned the bad body.
                            MLog.log("TAG数据段错误", url);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PickUpActivity.this, "网络异常，开箱失败", Toast.LENGTH_LONG).show();

            }
        });
        mQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {   // null when the screen closed for want of a parcel
            mQueue.stop();
        }
        super.onDestroy();
    }

    //不限定confirm
    private void showDialog() {

        // Inflated with no parent, so no parent layout params are applied before the view becomes
        // the dialog's content.
        View v = getLayoutInflater().inflate(R.layout.pickup_dialog, null);
        final Dialog  dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(v);
        dialog.show();

        ImageView ivOff = (ImageView) v.findViewById(R.id.iv_off_dialog);
        ivOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so it is not left attached
                // to a closing window.
                dialog.dismiss();
                PickUpActivity.this.finish();
            }
        });
    }
}
