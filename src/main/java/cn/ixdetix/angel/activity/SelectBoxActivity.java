/*
 * Shows four box-size image buttons and marks one as selected by swapping images: every click on a
 * box first resets all four to their unselected drawables with initBoxState, then gives only the
 * clicked one its selected drawable with setBoxState. The four ImageButton fields are looked up
 * once in onCreate and must be set before any click arrives. The chosen size lives only in which
 * image is showing; no other field records it.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;

/**
 * 选择纸箱
 */
public class SelectBoxActivity extends Activity {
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

    /**
     * Views other than the four boxes fall to default and change nothing; resetting all four
     * before setting one is what keeps at most one box highlighted.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_hugebox_sendbox:
            case R.id.iv_bigbox_sendbox:
            case R.id.iv_middlebox_sendbox:
            case R.id.iv_smallbox_sendbox:
                initBoxState();
                setBoxState(v.getId());
                break;
            default:
                break;
        }
    }

    public void getBack(View view) {
        finish();
    }

    /**
     * 初始化箱子状态(未选中状态)
     */
    private void initBoxState() {
        mIb_hugeBox.setImageResource(R.drawable.chaoda1);
        mIb_bigBox.setImageResource(R.drawable.daxiangzi1);
        mIb_middleBox.setImageResource(R.drawable.zhongxiangzi1);
        mIb_smallBox.setImageResource(R.drawable.xiaoxiangzi1);
    }

    /**
     * 设置箱子选中状态
     *
     * @param id 选中箱子id
     */
    private void setBoxState(int id) {
        // An id that is not one of the four boxes leaves every box in the reset state that
        // initBoxState just applied.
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
}
