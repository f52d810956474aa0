/*
 * Reuses the box-selection layout as the third order step: clicking a box resets all four
 * ImageButtons to their unselected images, then highlights only the clicked one, and the confirm
 * button only shows a toast through openBox. The four buttons are found once in onCreate and must
 * exist before any click. Back, whether from the key or from getBack, closes the screen, and no
 * selection is passed on.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

/**
 * 下单界面3
 */
public class Send3Activity extends Activity {

    /**
     * Looked up from activity_selectbox in onCreate; initBoxState and setBoxState change only
     * their images, so the chosen box is held in nothing but the displayed drawables.
     */
    private ImageButton mIb_hugeBox, mIb_bigBox, mIb_middleBox, mIb_smallBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_selectbox);
        mIb_hugeBox = (ImageButton) findViewById(R.id.iv_hugebox_sendbox);
        mIb_bigBox = (ImageButton) findViewById(R.id.iv_bigbox_sendbox);
        mIb_middleBox = (ImageButton) findViewById(R.id.iv_middlebox_sendbox);
        mIb_smallBox = (ImageButton) findViewById(R.id.iv_smallbox_sendbox);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_hugebox_sendbox:
            case R.id.iv_bigbox_sendbox:
            case R.id.iv_middlebox_sendbox:
            case R.id.iv_smallbox_sendbox:
                // The reset must come before the set: in the other order the newly chosen box
                // would be turned back to its unselected image.
                initBoxState();
                setBoxState(v.getId());
                break;
            case R.id.iv_ok_selectbox:
                openBox();
                break;
            default:
                break;
        }
    }

    /**
     * 设置箱子状态
     */
    private void setBoxState(int id) {
        switch (id) {
            case R.id.iv_hugebox_sendbox:
                mIb_hugeBox.setImageResource(R.drawable.chaoda2);
                break;
            case R.id.iv_bigbox_sendbox:
                mIb_bigBox.setImageResource(R.drawable.daxiangzi2);
                break;
            case R.id.iv_middlebox_sendbox:
                mIb_middleBox.setImageResource(R.drawable.zhongxiangzi2);
                break;
            case R.id.iv_smallbox_sendbox:
                mIb_smallBox.setImageResource(R.drawable.xiaoxiangzi2);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化箱子状态
     */
    private void initBoxState() {
        mIb_hugeBox.setImageResource(R.drawable.chaoda1);
        mIb_bigBox.setImageResource(R.drawable.daxiangzi1);
        mIb_middleBox.setImageResource(R.drawable.zhongxiangzi1);
        mIb_smallBox.setImageResource(R.drawable.xiaoxiangzi1);
    }

    /**
     * Shows a long toast and nothing else; no request is sent and the chosen box is not read.
     */
    private void openBox() {
        Toast.makeText(this, "开箱。。。", Toast.LENGTH_LONG).show();
    }

    /**
     * Back is consumed, and only the first, non-repeated back press finishes the activity. Other
     * keys get their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();

        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void getBack(View view) {
        finish();
    }
}
