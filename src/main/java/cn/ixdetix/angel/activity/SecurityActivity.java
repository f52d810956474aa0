/*
 * Collects a security question and answer, then posts them with the account and a pay password
 * taken from the intent's "password" extra to the set-pay-password endpoint as a URL-encoded form.
 * On success it records that the user now has a pay password, opens PersonActivity and finishes;
 * otherwise it shows the server message or error. The request queue made in onCreate is stopped in
 * onDestroy.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.PostJsonRequest;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityActivity extends Activity {


	private EditText mSecurityAnswer;
	private Spinner mSpinnerQuestion;
	//交易密码
	private String payPwd;
	private ImageView mOkButtonBack;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
		mOkButtonBack = (ImageView) findViewById(R.id.bt_confirmModifyId_modifyPass);
		//加载背景图片
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inDither = true;
		opts.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.queren ,opts) ;
		mOkButtonBack.setImageBitmap(bitmap);

		mQueue = Volley.newRequestQueue(this);
		mSecurityAnswer = (EditText) findViewById(R.id.ev_securityAnswerId_security);
		//密保问题
		mSpinnerQuestion = (Spinner) findViewById(R.id.spinnerQuestionId_security);
		//密保答案
		mSecurityAnswer = (EditText) findViewById(R.id.ev_securityAnswerId_security);
		//获取设置的交易密码
		payPwd = getIntent().getStringExtra("password");
	}
	/**
	 * 对点击事件进行相应的处理
	 * @param v
	 */
	public void click (View v){
		switch (v.getId()) {
			//点击确认保存密码
			case R.id.bt_confirmModifyId_modifyPass:
				setPayPass();
				break;
		}
	}

	/**
	 * 设置支付密码
	 */
	private void setPayPass(){
		String account = ((MyApplication) getApplication()).getAccount();
		// A missing or empty account stops before any request is built.
		if(account==null||account.equals("")){
			Toast.makeText(this,"请重新登陆", Toast.LENGTH_LONG).show();
			return;
		}
		//密保问题id = 所选问题序号 + 1
		String id=String.valueOf(mSpinnerQuestion.getSelectedItemId()+1);
		String answer=mSecurityAnswer.getText().toString();
		// getText().toString() yields a string, so in practice only the empty check matters.
		if(answer==null||answer.equals("")){
			Toast.makeText(this,"请输入密保问题答案",Toast.LENGTH_LONG).show();
			return;
		}
		Log.i("Id","==========="+"密保id:"+id);
		String url = RequestUrl.URL+RequestUrl.SetPayPass;
		// Answer and pay password are URL-encoded; account and id are concatenated as they are.
		String form = "account="+account+"&id="+id+"&answer="+encode(answer)+"&payPwd="+encode(payPwd);
		JsonObjectRequest jsonObjectRequest = new PostJsonRequest(url, form, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if(jsonObject.getString("resultCode").equals("00000")){
						Toast.makeText(SecurityActivity.this,"设置交易密码成功",Toast.LENGTH_LONG).show();
						((MyApplication)getApplication()).setHavePaypassword(1);
						startActivity(new Intent(SecurityActivity.this,PersonActivity.class));
						finish();
					}else{
						Toast.makeText(SecurityActivity.this, jsonObject.getString("resultMessage"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SecurityActivity.this,e.toString(),Toast.LENGTH_LONG).show();

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(SecurityActivity.this,volleyError.toString(),Toast.LENGTH_LONG).show();

			}
		});
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 对请求参数进行编码，null按"null"处理
	 */
	private static String encode(String value){
		// String.valueOf turns null into "null"; encoding then turns "a b" into "a+b". Java
		// platforms must support UTF-8, so the catch branch returning raw text is only a fallback.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * 点击返回，结束当前页面
	 * @param v
	 */
	public void getBack(View  v){
		finish();
	}
}
