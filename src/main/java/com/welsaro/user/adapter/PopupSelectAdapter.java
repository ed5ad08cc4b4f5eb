/*
 * Adapter that shows a list of strings, one text row each, reusing rows through a view holder.
 */
package com.welsaro.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.user.R;

import java.util.ArrayList;
import java.util.List;

public class PopupSelectAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this with the given list, which may be null; getCount then
     * reports zero rows.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    private ListView listView;
    public PopupSelectAdapter(List<String> items, Context context, ListView l) {
        this.context = context;
        this.listView = l;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its holder in its tag, so the text view lookup runs only
        // on first inflation.
        if (view == null){
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.popupwindow_select_item, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_ppwText);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Position i must lie within items, as bounded by getCount.
        String s = items.get(i);
        viewHolder.textView.setText(s);
        return view;
    }

    static class ViewHolder{
        TextView textView;
    }
}
