/*
 * Shows DoctorClinicTimeVo time slots, each row giving the slot's start and end text. Rows are
 * recycled through a TimeViewHolder kept in the view tag. The list is fixed at construction, as
 * there is no setter, so showing other slots takes a new adapter.
 */
package com.welsaro.user.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.DoctorClinicTimeVo;

import java.util.ArrayList;
import java.util.List;

/**  
 * 远程门诊视频选择时间适配器
 */
public class ClinicTimeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DoctorClinicTimeVo> clinicTimes = new ArrayList<DoctorClinicTimeVo>();

	public ClinicTimeAdapter(List<DoctorClinicTimeVo> clinicTimes,Context context) {
		this.context = context;
		this.clinicTimes = clinicTimes;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so ListView never asks getItem or getView for a position.
		return clinicTimes == null ? 0 : clinicTimes.size();
	}

	@Override
	public Object getItem(int position) {
		return clinicTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeViewHolder holder = null;
		DoctorClinicTimeVo clicinTime = clinicTimes.get(position);
		// Inflating with a null parent means the layout params on the row XML's root are not
		// applied.
		if (convertView == null) {
			holder = new TimeViewHolder();
			convertView = inflater.inflate(
					R.layout.item_remoteclinic_video_select_time, null);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.tv_ircvstStratTime);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.tv_ircvstEndTime);
			convertView.setTag(holder);
		} else {
			holder = (TimeViewHolder) convertView.getTag();
		}
		holder.startTime.setText(clicinTime.getStartTime());
		holder.endTime.setText(clicinTime.getEndTime());
		return convertView;
	}

	static class TimeViewHolder {
		TextView startTime;
		TextView endTime;
	}
}
