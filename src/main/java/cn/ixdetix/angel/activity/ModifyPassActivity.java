/*
 * Lets a logged-in user change the pay password using three password fields, a clear icon for
 * each, a confirm button and a back button that asks before leaving. Taps on those views reach
 * click, which clears a field, asks about giving up, or runs the checks in confirmDialog. Only
 * input that passes every check reaches updatePassWord, which sends the account with the old and
 * new password and finishes the screen when the server returns "00000". Focus changes on the three
 * fields toggle their clear icons. The Back key is captured, so leaving by Back always goes
 * through the same confirmation dialog.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.PostJsonRequest;
import cn.ixdetix.angel.util.RequestUrl;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassActivity extends Activity implements View.OnFocusChangeListener {
    /**
     * Image on the confirm button; its bitmap is decoded in onCreate at reduced size.
     */
    private ImageView mOkButtonBack;
    private EditText m_formerPass;
    private EditText m_newPass;
    private EditText m_newPassAgn;
    /**
     * Holds the bitmap decoded in onCreate; changeButtonBack recycles it.
     */
    private Bitmap bitmap;

    /**
     * Filled from each server reply in updatePassWord, together with message.
     */
    private String mResultCode;

    private String message;
    private RequestQueue queue;

    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_modifypass);
        mOkButtonBack=(ImageView)findViewById(R.id.bt_confirmModifyId_modifyPass);
        // RGB_565 uses two bytes per pixel and inSampleSize 2 halves width and height, so the
        // decode uses about an eighth of the memory of a full-size ARGB_8888 decode.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inDither = true;
        opts.inSampleSize = 2;
        bitmap=BitmapFactory.decodeResource(getResources(),
                R.drawable.queren,opts);
        mOkButtonBack.setImageBitmap(bitmap);
        application = (MyApplication) getApplication();
        queue = Volley.newRequestQueue(this);

        // The three EditText fields are looked up inside this call, so click and confirmDialog
        // rely on it having run first.
        setFocusChangeListen();
    }

    /**
     * Routes every tap by view id; the three clear icons set their field's text to null, which
     * leaves the field empty.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.iv_backId_modifyPass:
                isGiveupModify();
                break;
            case R.id.iv_modifyNewPassId_modifyPass:
                m_newPass.setText(null);
                break;
            case R.id.iv_modifyNewPassAgnId_modifyPass:
                m_newPassAgn.setText(null);
                break;
            case R.id.iv_modifyFormerId_modifyPass:
                m_formerPass.setText(null);
                break;
            case R.id.bt_confirmModifyId_modifyPass:
                confirmDialog();
                break;
            default:
                break;
        }
    }

    private void changeButtonBack(){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inDither = true;
        opts.inSampleSize = 2;
        // The isRecycled check keeps a second call from recycling the same bitmap again. The new
        // image goes into a local, so the field still points at the recycled one.
        if(!this.bitmap.isRecycled()){
            this.bitmap.recycle();
        }
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(),
                R.drawable.querendianji,opts);
        mOkButtonBack.setImageBitmap(bitmap);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: old password empty, both new
     * fields empty, the two new fields different, length under 6, then any Chinese character. Only
     * input that passes all of them is sent.
     */
    private void confirmDialog(){
        if(TextUtils.isEmpty(m_formerPass.getText().toString())){
            Toast.makeText(this, "请输入原来的密码", Toast.LENGTH_SHORT).show();
        } else if(m_newPass.getText().toString().length() == 0 && m_newPassAgn.getText().toString().length() == 0){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if(!m_newPass.getText().toString().equals(m_newPassAgn.getText().toString())){
            Toast.makeText(this, "您两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
        } else if(m_newPassAgn.getText().toString().length() < 6){
            Toast.makeText(this, "请设置一个6位数以上的交易密码", Toast.LENGTH_SHORT).show();
        } else if(bPasswordContainChinese(m_newPassAgn.getText().toString())){
            Toast.makeText(this, "密码不能包含汉字", Toast.LENGTH_SHORT).show();
        } else {
            updatePassWord(m_formerPass.getText().toString(), m_newPass.getText().toString());
        }

    }

     /**
      * Tests each character against the range U+4E00 to U+9FA5 and stops at the first hit. "ab中1"
      * returns true at the third character, and an empty string returns false because the loop
      * never runs.
      */
     boolean bPasswordContainChinese(String carryNum) {
         boolean flag = false;
         for (int i=0; i<carryNum.length(); i++) {
             Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
             String subString = carryNum.substring(i, i+1);
             Matcher m = p.matcher(subString);
             flag = m.matches();
             if (flag) {
                 break;
             }
         }
         return flag;
    }

    /**
     * Also resolves the three password EditTexts; registering this activity as their focus
     * listener is what drives onFocusChange.
     */
    private void setFocusChangeListen(){
        m_formerPass=(EditText)findViewById(R.id.et_formerPassId_modifyPass);
        m_newPass=(EditText)findViewById(R.id.et_newPassId_modifyPass);
        m_newPassAgn=(EditText)findViewById(R.id.et_newPassAgnId_modifyPass);
        m_formerPass.setOnFocusChangeListener(this);
        m_newPass.setOnFocusChangeListener(this);
        m_newPassAgn.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icons are looked up on every focus event; each field's clear icon is shown when that
        // field gains focus and set to GONE when it loses it.
        ImageView modifyFormer=(ImageView)findViewById(R.id.iv_modifyFormerId_modifyPass);
        ImageView modifyNew=(ImageView)findViewById(R.id.iv_modifyNewPassId_modifyPass);
        ImageView modifyNewAgn=(ImageView)findViewById(R.id.iv_modifyNewPassAgnId_modifyPass);
        switch(v.getId()){
            case R.id.et_formerPassId_modifyPass:
                if(hasFocus){
                    modifyFormer.setVisibility(View.VISIBLE);
                }else{
                    modifyFormer.setVisibility(View.GONE);
                }
                break;
            case R.id.et_newPassId_modifyPass:
                if(hasFocus){
                    modifyNew.setVisibility(View.VISIBLE);
                }else{
                    modifyNew.setVisibility(View.GONE);
                }
                break;
            case R.id.et_newPassAgnId_modifyPass:
                if(hasFocus){
                    modifyNewAgn.setVisibility(View.VISIBLE);
                }else{
                    modifyNewAgn.setVisibility(View.GONE);
                }
                break;
            default:
                Log.i("TAG", "undefined focus change event on ModifyPassAcitivity");
        }
    }

    /**
     * Builds a dialog from a custom layout, with the buttons found in the inflated view rather
     * than the activity. OK dismisses and finishes this activity; Cancel only dismisses and keeps
     * the entered text.
     */
    private void isGiveupModify() {
        View view = getLayoutInflater().inflate(R.layout.dialog_midifypass, null);
        final Dialog dialog = new AlertDialog.Builder(ModifyPassActivity.this)
                .setView(view).create();
        dialog.show();
        Button btOk=(Button)view.findViewById(R.id.bt_okId_dialog);
        Button btCancel=(Button)view.findViewById(R.id.bt_cancelId_dialog);
        btOk.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v){
            dialog.dismiss();
            ModifyPassActivity.this.finish();
        }
    });
        btCancel.setOnClickListener(new View.OnClickListener() {
         @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The repeat-count test shows the dialog only for the first event of a held key.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            isGiveupModify();
        }
        // Every Back event returns true, so the system's default finish never runs and leaving by
        // Back needs the dialog's OK; other keys go to the superclass.
        return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further requests from this screen are processed.
        queue.stop();
        super.onDestroy();
    }

    /**
     * 修改和保存后，重新设置交易密码
     * @param pwd                                原交易密码
     * @param newPwd                         新的交易密码
     */
    private void updatePassWord(String pwd, String newPwd) {
        Log.i("TAG", "go=====================");
        String url=RequestUrl.URL+RequestUrl.AlterPayPassword;
        // Both passwords pass through Uri.encode, so characters such as & or = cannot split the
        // form fields.
        String form="account="+application.getAccount()+
                "&originalPwd="+Uri.encode(pwd)+"&newPwd="+Uri.encode(newPwd);
        // The form string is handed to PostJsonRequest. The reply's resultMessage is shown both on
        // success, after which the screen closes, and on failure, where the user stays to retry.
        JsonObjectRequest jsonObjectRequest=new PostJsonRequest(url, form, new Response.Listener<JSONObject>() {
            // 接收服务器返回给手机的信息
            @Override
            public void onResponse(JSONObject json) {
                Log.i("TAG",json.toString());
                try {
                    /**
                     * 获取服务器返回的返回码code
                     */
                    mResultCode = json.getString("resultCode");
                    message = json.getString("resultMessage");
                    Log.i("TAG", "================+==============" + message);

                    if(mResultCode.equals("00000")){
                        /**
                         * 获取message信息
                         */
                        Toast.makeText(ModifyPassActivity.this, json.getString("resultMessage"), Toast.LENGTH_LONG).show();
                        finish();
                    } else{
                        Toast.makeText(ModifyPassActivity.this, json.getString("resultMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without resultCode or resultMessage ends here with a generic failure
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(ModifyPassActivity.this, "修改交易密码失败", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {    // 当服务器出错时获取的失败信息，比如404页面无法找到
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ModifyPassActivity.this, "网络异常，修改交易密码失败", Toast.LENGTH_LONG).show();
            }
        });
        queue.add(jsonObjectRequest);
    }

}
