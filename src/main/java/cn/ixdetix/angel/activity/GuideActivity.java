/*
 * Decides at launch whether to show a three-page introduction; otherwise it goes straight to
 * SplashScreen. bNeedGuide checks for a marker in shared preferences and writes it at once, so the
 * guide appears only until that first check has stored the marker. When the guide is shown,
 * initView inflates the three pages, loads their images at reduced size and puts them in a
 * ViewPager. The start button then leads to SplashScreen and closes this activity.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.adapter.ActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {


    private int mCurrentPage = 0;
    List<View> mGuideView;
    /**
     * Used as both the preference key and its expected value. Changing this string makes every
     * existing install show the guide once more.
     */
    private String mPackageName = "cn.ixdetix.activity.GuideAcitivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        if (bNeedGuide()){
            setContentView(R.layout.activity_guide);
            initView();
        }else {
            Intent intent=new Intent(this,SplashScreen.class);
            startActivity(intent);
            // finish keeps this activity off the back stack, so pressing back in SplashScreen does
            // not return here.
            finish();
        }

    }
    // Shows the guide only on first launch; the marker is stored in preferences.
    private boolean bNeedGuide(){
        boolean bNeedGuide = false;
        String strGuideInfo=this.getResources().getString(R.string.str_guideInfo);

        SharedPreferences sharedPreferences=this.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        // Treats a missing key or any other stored value as a first run. The marker is written
        // before the guide is shown, so quitting in the middle of the guide still skips it next
        // time.
        if ((!sharedPreferences.contains(mPackageName))||(!sharedPreferences.getString(mPackageName,"").equals(mPackageName))) {
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString(mPackageName,mPackageName);
            // commit writes synchronously, so the marker is saved before this method returns.
            editor.commit();
            bNeedGuide=true;
        }
        return bNeedGuide;
    }
    private LayoutInflater layoutInflater;
    private void initView() {
        ViewPager vp_guideView = (ViewPager) findViewById(R.id.vp_guideView_guide);
        mGuideView = new ArrayList<View>();
        layoutInflater = LayoutInflater.from(this);
        LinearLayout guidePage1 = (LinearLayout) layoutInflater.inflate(R.layout.guide_page1, null);
        LinearLayout guidePage2 = (LinearLayout) layoutInflater.inflate(R.layout.guide_page2, null);
        FrameLayout guidePage3 = (FrameLayout) layoutInflater.inflate(R.layout.guide_page3, null);

        ImageView mImgGuide1 = (ImageView)guidePage1.findViewById(R.id.iv_Img1Id_guide);
        ImageView mImgGuide2 = (ImageView)guidePage2.findViewById(R.id.iv_Img2Id_guide);
        ImageView mImgGuide3 = (ImageView)guidePage3.findViewById(R.id.iv_Img3Id_guide);
        BitmapFactory.Options opts=new BitmapFactory.Options();
        opts.inPreferredConfig=Bitmap.Config.RGB_565;
        opts.inDither=true;
        // Each of the three images decodes at half width and height in RGB_565: a quarter of the
        // full pixel count, at half the bytes per pixel.
        opts.inSampleSize=2;
        Bitmap mImg1 =BitmapFactory.decodeResource(this.getResources(),R.drawable.guidepage1,opts);
        Bitmap mImg2 =BitmapFactory.decodeResource(this.getResources(),R.drawable.guidepage2,opts);
        Bitmap mImg3 =BitmapFactory.decodeResource(this.getResources(),R.drawable.guidepage3,opts);

        mImgGuide1.setImageBitmap(mImg1);
        mImgGuide2.setImageBitmap(mImg2);
        mImgGuide3.setImageBitmap(mImg3);

        mGuideView.add(guidePage1);
        mGuideView.add(guidePage2);
        mGuideView.add(guidePage3);

        ActivityAdapter pagerAdapter = new ActivityAdapter(GuideActivity.this,mGuideView);
        vp_guideView.setAdapter(pagerAdapter);
        vp_guideView.setOnPageChangeListener(this);

    }

    public void click(View v){
        switch (v.getId()){
            // Only the start-now button is handled. It goes to SplashScreen and finishes, the same
            // as the no-guide path in onCreate.
            case R.id.bt_startNowId_guide:{
                Intent intent = new Intent(GuideActivity.this, SplashScreen.class);
                startActivity(intent);
                finish();
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Tracks the page currently shown, 0 to 2 for the three pages.
        mCurrentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
