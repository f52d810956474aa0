/*
 * Collects a new transaction password twice, checks it and, if it passes, hands it to
 * SecurityActivity in the "password" extra. setPayPass runs the checks in order: both fields
 * filled, both equal, at least six characters, no Chinese characters. The first check that fails
 * shows a toast and stops. onCreate also decodes the next-step button image at reduced size.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixdetix.angel.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreatePass extends Activity {
    private ImageView mNextStep;
    private Bitmap mNextSetpBack;
    private TextView mPayPass;
    private TextView mPayPassAgin;

    RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpass);
        mNextStep=(ImageView)findViewById(R.id.iv_nextStepId_settingpass);
        BitmapFactory.Options opts=new BitmapFactory.Options();
        opts.inPreferredConfig= Bitmap.Config.RGB_565;
        opts.inDither=true;
        // inSampleSize 2 halves width and height, so a 200x100 image decodes to 100x50, a quarter
        // of the pixels. RGB_565 uses 2 bytes per pixel instead of 4.
        opts.inSampleSize=2;
        mNextSetpBack=BitmapFactory.decodeResource(getResources(),R.drawable.next_normal,opts);
        mNextStep.setImageBitmap(mNextSetpBack);
        mPayPass=(TextView)findViewById(R.id.et_newPassId_modifyPass);
        mPayPassAgin=(TextView)findViewById(R.id.et_newPassAgnId_modifyPass);
        mQueue= Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * Dispatches on the clicked view's id: the back button closes the screen, the next-step image
     * runs setPayPass, and other ids do nothing.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.iv_backId_modifyPass:{
                finish();
                break;
            }
            case R.id.iv_nextStepId_settingpass:{
                setPayPass();
                break;
            }
            default:
                break;
        }
    }
    /**
     * Tests one character at a time against the CJK range in the pattern and stops at the first
     * match. For "ab中1" it returns true at index 2; for an empty string the loop never runs and it
     * returns false.
     */
    boolean bPasswordContainChinese(String carryNum){
        boolean bContainChinese = false;
        for (int i = 0; i < carryNum.length(); i++) {
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            String subString = carryNum.substring(i, i + 1);
            Matcher m = p.matcher(subString);
            if (m.matches()) {
                bContainChinese = true;
                break;
            }
        }
        return bContainChinese;
    }
    private void setPayPass(){
        String mPayPassStr=mPayPass.getText().toString();
        String mPayPassAgainStr=mPayPassAgin.getText().toString();
        if (TextUtils.isEmpty(mPayPassStr)||TextUtils.isEmpty(mPayPassAgainStr)){
            Toast.makeText(this,"请输入要设置的交易密码",Toast.LENGTH_LONG).show();
        }else {
            if (!mPayPassStr.equals(mPayPassAgainStr)){
                Toast.makeText(this,"两次交易密码不一致",Toast.LENGTH_LONG).show();
            }else {
                // Length counts chars, so "123456" just passes and "12345" is rejected.
                if (mPayPassStr.length()<6){
                    Toast.makeText(this,"请设置一个6位数以上的交易密码",Toast.LENGTH_LONG).show();
                }else {
                    boolean bIsPasswordContainChinese = bPasswordContainChinese(mPayPassStr);
                    if (bIsPasswordContainChinese){
                        Toast.makeText(CreatePass.this,"密码不能包含汉字",Toast.LENGTH_LONG).show();
                    }else{
                        Intent intent=new Intent(this,SecurityActivity.class);
                        intent.putExtra("password",mPayPassStr);
                        startActivity(intent);
                        // finish removes this screen, so going back from SecurityActivity does not
                        // return to the entry form.
                        finish();
                    }
                }
            }
        }
    }
}
