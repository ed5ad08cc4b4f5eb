/*
 * Shows Song titles in recycled rows and marks at most one row as selected. selectedPosition
 * starts at -1, so no row matches until setSelectedPosition is called. Each call to
 * setSelectedPosition triggers a full rebind, and getView shows the marker only on the matching
 * row. Each row's MusicItemHolder, kept in the view tag, caches its views and records the bound
 * song's id.
 */
package com.welsaro.user.speedtools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.speedtools.musicNav.Song;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private List<Song> songs;
    // 当前选中歌曲的位置
    private int selectedPosition = -1;

    public MusicListAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs=songs;
    }

    /**
     * Passing -1, or any position outside the list, hides the marker on every row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicItemHolder holder = null;
        if (convertView == null) {
            // A null root means the row gets no layout params from parent at inflation.
            convertView = View.inflate(context, R.layout.item_music_list, null);
            holder = new MusicItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_musicName);
            holder.selectorView = (ImageView) convertView.findViewById(R.id.iv_selector);
            convertView.setTag(holder);
        } else {
            holder = (MusicItemHolder) convertView.getTag();
        }
        // The song id is rewritten on every bind, so a recycled row always reflects the song now
        // at this position.
        holder.songId = songs.get(position).getId();
        holder.titleView.setText(songs.get(position).getTitle());
        // Both branches set visibility because a recycled row would otherwise keep the marker from
        // its previous position. INVISIBLE keeps the marker's space so titles stay aligned.
        if (selectedPosition == position) {
            holder.selectorView.setVisibility(View.VISIBLE);
        } else {
            holder.selectorView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class MusicItemHolder {
        TextView titleView;
        ImageView selectorView;
        long songId;
    }
}
