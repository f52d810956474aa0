/*
 * Logs a user in with a phone number and an SMS verification code, and shows the agreement line
 * with a tappable title. timeCodeClick checks the number, queues a code request on the Volley
 * queue and starts a once-per-second countdown that runnable drives on mHandler. While that
 * countdown runs, isCheck blocks a second request. loginOnClick checks the code and the isRidio
 * flag, then sends account and captcha. On result code "00000" it copies the returned member data
 * into MyApplication and SaveData, opens HomeActivityNormal and finishes; onDestroy cancels the
 * countdown and stops the queue.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;
import cn.ixdetix.angel.util.SaveData;
import cn.ixdetix.angel.util.Validate;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private EditText mCodeNum, mPhoneNum;   //手机号/验证码输入框
    private TextView mCodeTv, mTv;          //获取验证码/用户协议
    private ImageView mRdio;                //协议选择按钮
    private ImageView mCodeBg;
    /**
     * Set to true as soon as a code request is queued and back to false when the countdown passes
     * 0; while it is true, timeCodeClick only logs.
     */
    private boolean isCheck;                //判断计时
    /**
     * Starts false, and login is allowed only while it is false; each imgClick flips it and swaps
     * the checkbox image.
     */
    private boolean isRidio;                //复选按钮图片
    private MyApplication application;

    //设置计时器
    private Handler mHandler;
    /**
     * Delay between countdown ticks in milliseconds, so each tick is one second.
     */
    private int TIME=1000;
    /**
     * Seconds left on the resend countdown; runnable decrements it before showing it and puts it
     * back to 60 when the countdown ends.
     */
    private int time=60;

    /**
     * Each run re-posts itself first and then shows the decremented count, so from 60 the label
     * reads 59, 58 … 0. On the tick that takes time to -1 the label is reset, so a full countdown
     * lasts 61 ticks.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            try {
                // Posting before the check means a pending run already exists when the end is
                // reached; the removeCallbacks below cancels exactly that pending run.
                mHandler.postDelayed(this, TIME);
                mCodeTv.setText("(" + --time + ")重新发送");
                if (time<=(-1)){
                    mCodeTv.setTextSize(8);
                    mCodeTv.setText("获取验证码");
                    isCheck=false;
                    System.out.println("do...");
                    // Without this the runnable would keep re-posting every second and drive time
                    // further below zero.
                    mHandler.removeCallbacks(this);
                    time=60;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Created in onCreate and stopped in onDestroy; both the code request and the login request go
     * through it.
     */
    RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_login);
        mQueue = Volley.newRequestQueue(this);
        application = (MyApplication) getApplication();

        /*控件初始化*/
        mCodeTv = (TextView) findViewById(R.id.tv_codeId_login);
        mTv = (TextView) findViewById(R.id.txt_agreementid_login);
        mRdio = (ImageView) findViewById(R.id.radio_id_login);
        mCodeBg = (ImageView) findViewById(R.id.tv_code_Bg_id);
        mCodeNum = (EditText) findViewById(R.id.et_codeNumId_login);
        /*设置文字超链接*/
        mTv.setText(getClickableSpan());
        /*超链接必须要有的属性*/
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Created inside onCreate, so it is bound to the UI thread's looper and runnable can
        // update mCodeTv directly.
        mHandler = new Handler();
        mPhoneNum = (EditText) findViewById(R.id.et_phoneNumId_login);
    }

    /**
     * 登陆按钮方法
     *
     * @param view
     */
    public void loginOnClick(View view) {
            // Only the code is checked for emptiness here; the phone number is sent as typed.
            final String mPhone = mPhoneNum.getText().toString();
            String mCode = mCodeNum.getText().toString();
            if (!TextUtils.isEmpty(mCode)){
                // Login goes ahead only while isRidio is false, so an even number of imgClick taps
                // leaves it allowed.
                if (!isRidio) {
                    Log.i("TAG", mPhone + "手机号==================================");
                    // With a null body this JsonObjectRequest constructor sends a GET, so account
                    // and captcha travel in the query string.
                    String url = RequestUrl.URL+RequestUrl.Login+"?account="+mPhone+
                            "&captcha="+mCode;
                    JsonObjectRequest jsonObjectRequest
                            = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json)
                        {
                            Log.i("TAG,ToLogin", json.toString());
                            try{
                                String resultCode=json.getString("resultCode");
                                Log.d("TAG","++++++++++++++++++++++++++++++++++++++++++"+
                                        resultCode);
                                // "00000" is the success code and "000042" gets its own
                                // invalid-code toast; any other code shows the server's
                                // resultMessage.
                                if (resultCode.equals("00000")){
                                    // Every field is read before any setter runs, so a missing key
                                    // throws JSONException into the catch below and leaves
                                    // MyApplication and SaveData untouched.
                                    JSONObject dataJson=json.getJSONObject("data");
                                    //获得数据
                                    String account=dataJson.getString("account");
                                    String memberId=dataJson.getString("memberId");
                                    String balance=dataJson.getString("balance");
                                    String waybillNum=dataJson.getString("waybillNum");
                                    String sendNum=dataJson.getString("sendNum");
                                    String authState=dataJson.getString("authState");
                                    int havePaypassword=dataJson.getInt("havePaypassword");

                                    /*保存数据到Application中*/
                                    application.setAccount(account);
                                    application.setBalance(balance);
                                    application.setSendNum(sendNum);
                                    application.setMemberId(memberId);
                                    application.setWaybillNum(waybillNum);
                                    application.setAuthState(authState);
                                    application.setHavePaypassword(havePaypassword);

                                    //保存数据到本地
                                    SaveData.setLogin(LoginActivity.this,true);
                                    // The login flag and the member data are saved locally as well
                                    // as in MyApplication; only after both does login() leave this
                                    // screen.
                                    SaveData.saveData(LoginActivity.this,account,memberId,balance,waybillNum,sendNum,
                                            authState,havePaypassword);
                                    login();
                                }else if (resultCode.equals("000042")){
                                    Toast.makeText(LoginActivity.this,"无效验证码",Toast.LENGTH_SHORT).show();
                                }else {
                                    String message=json.getString("resultMessage");
                                    Toast.makeText(LoginActivity.this,"登陆失败,"+message,Toast.LENGTH_LONG).show();
                                }
                            }catch (JSONException e){
                                // A success reply with malformed data ends here, as does a reply
                                // lacking resultCode or, on the failure path, resultMessage.
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this,"数据段错误，登陆失败",Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(LoginActivity.this,"网络异常，登陆失败"+error.toString(),Toast.LENGTH_LONG).show();
                        }
                    });
                    mQueue.add(jsonObjectRequest);
                }else {
                    Toast.makeText(this,"未同意用户协议",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            }
        
    }



    @Override
    protected void onDestroy() {
        // Removing the runnable stops the per-second updates from touching views of a destroyed
        // activity; stopping the queue halts its dispatchers.
        mHandler.removeCallbacks(runnable);
        mQueue.stop();
        super.onDestroy();
    }

    //成功登陆方法
    private void login() {
        // Calling finish() after starting the home screen removes the login screen from the back
        // stack, so Back from home does not return here.
        Intent loginIntent = new Intent(this, HomeActivityNormal.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * 复选框按钮
     *
     * @param view
     */

    public void imgClick(View view) {
        // Toggles between the two checkbox images and keeps isRidio in step with the image shown.
        if (!isRidio) {
            mRdio.setImageResource(R.drawable.duihaoh);
            isRidio = true;
        } else {
            mRdio.setImageResource(R.drawable.duihao);
            isRidio = false;
        }
    }

    /**
     * 获取验证码
     * @param view
     */
    public void timeCodeClick(View view){
        // While a countdown is running, taps only log, so no second code request or second
        // runnable can start.
        if (!isCheck){
            String phoneNum=mPhoneNum.getText().toString();
            // Empty input and input that Validate.getPhoneBoolean rejects each get their own toast
            // and start no countdown.
            if (TextUtils.isEmpty(phoneNum)){
               Toast.makeText(this,"请输入手机号",Toast.LENGTH_LONG).show();
            }else if (!Validate.getPhoneBoolean(phoneNum)){
                Toast.makeText(this,"请输入有效的手机号",Toast.LENGTH_LONG).show();
            }else {
                Log.d("Login","手机号有效");
                /*数据请求*/
                final String url= RequestUrl.URL+RequestUrl.GetCode+"?mobile="+mPhoneNum.getText().toString();
                JsonObjectRequest jsonObjectRequest
                        =new JsonObjectRequest(url,null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        Log.i("TAG(Login)", json.toString());
                        try{
                            String resultCode = json.getString("resultCode");
                            // Only the success code is logged; the countdown already started no
                            // matter what the reply says.
                            if (resultCode.equals("00000")){
                                Log.i("TAG", "验证码接收成功");
                                Log.i("TAG", json.getString("resultMessage"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            Log.i("Error data column", url);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Error Interface1", url);
                        Toast.makeText(LoginActivity.this,"网络异常，获取验证码失败",Toast.LENGTH_LONG).show();
                        // Setting 0 makes the next tick decrement to -1, which resets the label
                        // and isCheck, so the user can ask again after about one second.
                        time=0;     //倒计时下一秒结束，可重新获取验证码
                    }
                });
                mQueue.add(jsonObjectRequest);
                // The flag is set and the countdown started as soon as the request is queued,
                // without waiting for the reply.
                isCheck=true;
                // The first tick comes after one TIME delay, so the label changes one second after
                // the tap.
                mHandler.postDelayed(runnable,TIME);
            }
        }else {
            Log.d("倒计时","倒计时未结束");
        }

    }



    /**
     * 设置超链接的方法
     */
    private SpannableString getClickableSpan() {
        // The span range 4 to 19 starts at the opening title bracket and ends at the string's
        // length of 19 characters. Underline, click and colour therefore cover the whole bracketed
        // title but not the first four characters; changing the text means recounting both
        // indices.
        SpannableString spanStr = new SpannableString("我已同意《恒星智能快递柜系统使用协议》");

        //设置下划线文字
        spanStr.setSpan(new UnderlineSpan(), 4, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的单击事件
        spanStr.setSpan(new ClickableSpan() {
            // Tapping the title opens MessageActivity; the LinkMovementMethod set in onCreate is
            // what lets this span receive the tap.
            @Override
            public void onClick(View widget) {
                Intent log_messageIntent = new Intent(LoginActivity.this, MessageActivity.class);
                startActivity(log_messageIntent);

            }
        }, 4, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的前景色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_agreement)), 4, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

}
