/*
 * Collects a new password twice, compares the two entries, and closes the screen with a success
 * toast when they match; a separate step opens SecurityActivity instead. onCreate registers the
 * activity with AppManager and wires focus listeners so each new-password field shows its clear
 * icon only while it has focus. Taps are routed through click by view id. The back button and the
 * back key both go through isGiveupModify, whose confirmation dialog is the only way out besides a
 * matching entry or the security step. The two new-password fields must be looked up by
 * setFocusChangeListen before click or confirmDialog reads them.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

/********************************************
 * class for setting new password needed by modifying password
 *
 ********************************************/

public class SettingPassActivity extends Activity implements View.OnFocusChangeListener {

    private EditText m_formerPass;
    private EditText m_newPass;
    private EditText m_newPassAgn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_settingpass);

        // Must run after setContentView, because it looks up the fields in the inflated layout.
        setFocusChangeListen();
    }

    // back to the previous activity
    public void getBack(View v){
        isGiveupModify();
    }

    /**
     * Dispatches by view id: the clear icons empty their field, the next-step view leaves for the
     * security screen, and the confirm button validates the entries.
     */
    public void click(View v){
        switch (v.getId()) {
            case R.id.iv_modifyFormerId_modifyPass:
                m_formerPass.setText(null);
                break;
            case R.id.iv_modifyNewPassId_modifyPass:
                m_newPass.setText(null);
                break;
            case R.id.iv_modifyNewPassAgnId_modifyPass:
                m_newPassAgn.setText(null);
                break;
            case R.id.iv_nextStepId_settingpass:
                settingSecurity();
                break;
            case R.id.bt_confirmModifyId_modifyPass:
                confirmDialog();
                break;
        }
    }

    /**
     * Finishing here means pressing back on SecurityActivity does not return to this screen.
     */
    private void settingSecurity(){
        Intent intent = new Intent(this, SecurityActivity.class);
        startActivity(intent);

        finish();
    }

    // confirm by press one button
    private void confirmDialog(){
        // Rejects the input only when both fields are empty; one empty and one filled falls
        // through to the equality check, so "" against "abc" shows the mismatch toast instead.
        if(m_newPass.getText().toString().length() == 0 && m_newPassAgn.getText().toString().length() == 0){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else if(m_newPass.getText().toString().equals(m_newPassAgn.getText().toString()) == false){
            Toast.makeText(this, "您两次输入的密码不一致，请重新输入", Toast.LENGTH_LONG).show();
        } else {
            // On the success path the shown code only shows a toast and closes the screen; the
            // entered text is not used further here.
            String str = getResources().getString(R.string.modify_passOk);
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();

            finish();
        }
    }

    private void setFocusChangeListen(){
        m_newPass = (EditText)findViewById(R.id.et_newPassId_modifyPass);
        m_newPassAgn = (EditText)findViewById(R.id.et_newPassAgnId_modifyPass);

        m_newPass.setOnFocusChangeListener(this);
        m_newPassAgn.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's clear icon is visible only while that field holds focus. Moving from the
        // new field to the repeat field gives one lose-focus and one gain-focus callback, so one
        // icon hides and the other shows.
        ImageView m_imagFormer = (ImageView)findViewById(R.id.iv_modifyFormerId_modifyPass),
                  m_imagNew = (ImageView)findViewById(R.id.iv_modifyNewPassId_modifyPass),
                  m_imagNewAgn = (ImageView)findViewById(R.id.iv_modifyNewPassAgnId_modifyPass);
        switch (v.getId()){
            case R.id.et_newPassId_modifyPass:
                if(hasFocus){
                    m_imagNew.setVisibility(View.VISIBLE);
                } else {
                    m_imagNew.setVisibility(View.GONE);
                }
                break;
            case R.id.et_newPassAgnId_modifyPass:
                if(hasFocus){
                    m_imagNewAgn.setVisibility(View.VISIBLE);
                } else {
                    m_imagNewAgn.setVisibility(View.GONE);
                }
                break;
            // Only the two new-password fields register this listener in setFocusChangeListen, so
            // other views reach this branch only if wired elsewhere.
            default:
                Log.i("TAG", "undefined focus change event on ModifyPassAcitivity");
                break;
        }
    }

    // ask whether to give up the modification
    private void isGiveupModify(){
        LayoutInflater inflater = getLayoutInflater();

        // 通过LayoutInflater对象的inflate()方法，可以将指定的布局文件加载到View对象中
        // 最终返回的弹出层布局对象
        View dialogView = inflater.inflate(R.layout.dialog_midifypass, null);
        // The buttons are looked up in dialogView rather than the activity, because they belong to
        // the inflated dialog layout and not to the activity's own content.
        final Dialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        dialog.show();


        Button bt_Ok = (Button) dialogView.findViewById(R.id.bt_okId_dialog);
        Button bt_Cancel = (Button) dialogView
                .findViewById(R.id.bt_cancelId_dialog);
        // 为按钮绑定点击事件监听器
        bt_Ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确定：放弃修改并关闭页面
                dialog.dismiss();
                // Dismissing before finish keeps the dialog's window from outliving the activity
                // that owns it.
                finish();
            }
        });
        bt_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消：关闭对话框
                dialog.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // A repeat count of zero means only the first event of a held back key opens the
                // dialog, so holding the key does not stack several dialogs.
                if(event.getRepeatCount() == 0){
                    isGiveupModify();
                }
                break;
        }

        // Back is consumed, so the system never closes the screen itself: leaving goes only through
        // the dialog's OK button. Other keys get their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
