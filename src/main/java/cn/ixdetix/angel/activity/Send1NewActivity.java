/*
 * Builds the first order screen with six autocomplete address fields, three for the sender and
 * three for the receiver, each split into a left, middle and right part. initView fills three
 * fixed suggestion lists and hands each one to setAutoComplete, so the sender and receiver fields
 * in the same position share one list object. The next button opens Send2Activity and finishes
 * this screen, so going back from there does not return here.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.SearchCityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单界面1
 */
public class Send1NewActivity extends Activity {
    //智能提示框
    private AutoCompleteTextView mAutoSendLeft, mAutoSendMiddle, mAutoSendRight,
            mAutoRecLeft, mAutoRecMiddle, mAutoRecRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_send1_new);
        initView();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        // Suggestions come only from these fixed entries, five per list, and nothing in this class
        // reads the typed address back out.
        List<String> mListLeft = new ArrayList<>();
        List<String> mListMiddle = new ArrayList<>();
        List<String> mListRight = new ArrayList<>();

        mListLeft.add("河北省");
        mListLeft.add("河南省");
        mListLeft.add("北京");
        mListLeft.add("湖南省");
        mListLeft.add("黑龙江省");

        mListMiddle.add("保定市");
        mListMiddle.add("朝阳区");
        mListMiddle.add("海淀区");
        mListMiddle.add("通州区");
        mListMiddle.add("大兴区");

        mListRight.add("酒仙桥东路");
        mListRight.add("朝阳北大街");
        mListRight.add("王府井大街");
        mListRight.add("什刹海");
        mListRight.add("惠新西街");

        //发货人地址信息
        mAutoSendLeft = (AutoCompleteTextView) findViewById(R.id.auto_leftSend_send1new);
        mAutoSendMiddle = (AutoCompleteTextView) findViewById(R.id.auto_middleSend_send1new);
        mAutoSendRight = (AutoCompleteTextView) findViewById(R.id.auto_rightSend_send1new);
        setAutoComplete(mAutoSendLeft, mListLeft);
        setAutoComplete(mAutoSendMiddle, mListMiddle);
        setAutoComplete(mAutoSendRight, mListRight);

        //收货人地址信息
        mAutoRecLeft = (AutoCompleteTextView) findViewById(R.id.auto_leftRec_send1new);
        mAutoRecMiddle = (AutoCompleteTextView) findViewById(R.id.auto_middleRec_send1new);
        mAutoRecRight = (AutoCompleteTextView) findViewById(R.id.auto_rightRec_send1new);
        setAutoComplete(mAutoRecLeft, mListLeft);
        setAutoComplete(mAutoRecMiddle, mListMiddle);
        setAutoComplete(mAutoRecRight, mListRight);
    }

    /**
     * button点击事件
     */
    public void click(View v) {
        // Only the next button is handled; with no default branch, any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_nextId_send1:
                startActivity(new Intent(this, Send2Activity.class));
                finish();
                break;
        }
    }

    /**
     * 设置智能提示框
     *
     * @param autoCompleteView 智能提示框
     * @param textSource       提示内容
     */
    public void setAutoComplete(AutoCompleteTextView autoCompleteView, List<String> textSource) {
        // A new adapter is made for each field from the given list and the item row layout, on the
        // application context; a threshold of 1 lets the suggestion drop-down open once a single
        // character has been typed.
        autoCompleteView.setAdapter(new SearchCityAdapter<String>(getApplicationContext(), R.layout.item, textSource));
        autoCompleteView.setThreshold(1);
    }
}
