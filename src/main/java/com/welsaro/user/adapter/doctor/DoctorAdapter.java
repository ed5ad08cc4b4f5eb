/*
 * Fills a doctor list from DoctorVo items. Each row shows a photo loaded through
 * MyApplication.displayImageWithPlaceholder, then name, department, level, hospital, summary and
 * cost as text. Views are inflated once and reused through a DoctorViewHolder stored in the row
 * tag. setDoctors replaces the list and triggers a redraw.
 */
package com.welsaro.user.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.vo.DoctorVo;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty but is overwritten by the constructor; getCount treats a null list as no rows.
	 */
	private List<DoctorVo>doctors=new ArrayList<DoctorVo>();
	
	public  DoctorAdapter(List<DoctorVo> doctors,Context context) {
		this.context=context;
		this.doctors=doctors;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setDoctors(List<DoctorVo> doctors) {
		this.doctors = doctors;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return doctors==null?0:doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a doctor when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorViewHolder holder =null;
		DoctorVo doctor = doctors.get(position);
		// Widgets are looked up only when a row is first inflated; recycled rows read the holder
		// back from the tag, so every field below is set again for each doctor.
		if(convertView==null){
			holder = new DoctorViewHolder();
			convertView = inflater.inflate(R.layout.item_remoteclinic_order_video_doctor, null);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_ircovdUserHead);
			holder.name = (TextView) convertView.findViewById(R.id.tv_ircovdName);
			holder.department  = (TextView) convertView.findViewById(R.id.tv_ircovdDepartment);
			holder.level  = (TextView) convertView.findViewById(R.id.tv_ircovdDoctorLevel);
			holder.hospital  = (TextView) convertView.findViewById(R.id.tv_ircovdHospital);
			holder.speech  = (TextView) convertView.findViewById(R.id.tv_ircovdDoctorSpeark);
			holder.price  = (TextView) convertView.findViewById(R.id.tv_ircovdPrice);
			convertView.setTag(holder);
		}else {
			holder=(DoctorViewHolder) convertView.getTag();
		}
		String picUrl = doctor.getDoctorPicUrl();
		// The photo load is started on every bind so a recycled row switches to this doctor's
		// picture.
		MyApplication.displayImageWithPlaceholder(holder.avatar,picUrl);
		holder.name.setText(doctor.getDoctorName());
		holder.department.setText(doctor.getHospitalDepartmentsName());
		holder.level.setText(doctor.getDoctorLevelName());
		holder.hospital.setText(doctor.getHospitalName());
		holder.speech.setText(doctor.getDoctorSummary());
		holder.price.setText(doctor.getCost());
		return convertView;
	}
	static class DoctorViewHolder{
		RoundImageView avatar;
		TextView name;
		TextView department;
		TextView level;
		TextView hospital;
		TextView speech;
		TextView price;
	}
}
