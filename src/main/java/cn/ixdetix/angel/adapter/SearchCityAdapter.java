/*
 * Plain ArrayAdapter over the given list; nothing is overridden, so any suggestion filtering is
 * ArrayAdapter's own filter.
 */
package cn.ixdetix.angel.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 地址智能提示的适配器：提示以输入内容开头的条目
 */
public class SearchCityAdapter<T> extends ArrayAdapter<T> {

    public SearchCityAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
