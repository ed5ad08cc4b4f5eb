/*
 * When a song row is tapped, marks that row as selected in the list adapter, sends the chosen song
 * to AddReminderUI in a Bundle tagged with action "setSong", and plays it.
 */
package com.welsaro.user.ui.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AlertMusicItemClickListener implements AdapterView.OnItemClickListener {

	final AlertMusicListUI alertMusicListUI;

	AlertMusicItemClickListener(AlertMusicListUI alertMusicListUI) {

		this.alertMusicListUI = alertMusicListUI;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 标识选中的歌曲位置
		alertMusicListUI.adapter.setSelectedPosition(position);
		Bundle bundle = new Bundle();
		// position indexes songs directly, so the adapter rows must stay in the same order as
		// alertMusicListUI.songs.
		bundle.putSerializable("song", alertMusicListUI.songs.get(position));
		bundle.putString("action", "setSong");
		alertMusicListUI.dispatchBundle(AddReminderUI.class, bundle);
		alertMusicListUI.playSong(alertMusicListUI.songs.get(position));
	}
}
