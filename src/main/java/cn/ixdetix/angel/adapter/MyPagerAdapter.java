/*
 * Same pager adapter as ActivityAdapter, except that the constructor takes the views first and the
 * context second.
 */
package cn.ixdetix.angel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * ViewPager的适配器，与ActivityAdapter相同
 */
public class MyPagerAdapter extends ActivityAdapter {

    public MyPagerAdapter(List<View> views, Context context) {
        super(context, views);
    }
}
