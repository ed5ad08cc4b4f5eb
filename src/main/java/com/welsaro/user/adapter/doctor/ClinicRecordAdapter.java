/*
 * Lists ClinicRecordVo records, one recycled row each. A row shows date and weekday, time, a
 * status badge, the doctor's photo, name, department and level, the last message and an unread
 * dot. getView maps each known status code to a label, a text color and a background drawable. Any
 * other code gets a fallback label styled like codes 5 and 6. setRecords swaps the list and
 * redraws.
 */
package com.welsaro.user.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.vo.ClinicRecordVo;

import java.util.ArrayList;
import java.util.List;

/**  
 * 用户就诊记录表适配器
 */
@SuppressLint("NewApi")
public class ClinicRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The initial empty list is replaced by the constructor's argument, which may be null;
	 * getCount then reports zero rows.
	 */
	private List<ClinicRecordVo> records = new ArrayList<ClinicRecordVo>();

	public ClinicRecordAdapter(List<ClinicRecordVo> records, Context context) {
		this.context = context;
		this.records = records;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setRecords(List<ClinicRecordVo> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		ClinicRecordVo record = records.get(position);
		if (convertView == null) {
			holder = new RecordViewHolder();
			convertView = inflater.inflate(
					R.layout.item_remoteclinic_video_record, null);
			holder.date = (TextView) convertView.findViewById(R.id.tv_itcvrDate);
			holder.time = (TextView) convertView.findViewById(R.id.tv_itcvrTime);
			holder.state = (TextView) convertView.findViewById(R.id.tv_itcvrState);
			holder.head = (RoundImageView) convertView
					.findViewById(R.id.iv_itcvrHead);
			holder.name = (TextView) convertView.findViewById(R.id.tv_itcvrName);
			holder.department = (TextView) convertView
					.findViewById(R.id.tv_itcvrDepartment);
			holder.level = (TextView) convertView
					.findViewById(R.id.tv_itcvrDoctorLevel);
			holder.lastTalk = (TextView) convertView
					.findViewById(R.id.tv_itcvrLastTalk);
			holder.redDot = (ImageView) convertView.findViewById(R.id.irtr_red);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		// Date and weekday are joined with no separator into one string.
		holder.date.setText(record.getDate() + record.getWeekday());
		holder.time.setText(record.getTime());
		// Codes -1 and 0 share one color and background, and code 1 has its own. Codes 2 to 4
		// share another, and 5, 6 and any other code share the last; only the label differs within
		// a group. Every branch sets text, color and background, so a recycled row never keeps
		// another record's badge.
		if(record.getStatus()==-1){
			holder.state.setText("未填写病情");
			holder.state.setTextColor(Color.parseColor("#ffad78"));
			// View.setBackground requires API level 16; the class-level NewApi suppression keeps
			// lint from flagging these calls.
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_not_pay));
		}else if (record.getStatus()==0) {
			holder.state.setText("未付款");
			holder.state.setTextColor(Color.parseColor("#ffad78"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_not_pay));
		}else if (record.getStatus()==1) {
			holder.state.setText("资料审核中");
			holder.state.setTextColor(Color.parseColor("#ffffff"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_ing));
		}else if (record.getStatus()==2) {
			holder.state.setText("需补充资料");
			holder.state.setTextColor(Color.parseColor("#11a0ee"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_wait));
		}else if (record.getStatus()==3) {
			holder.state.setText("请再补充资料");
			holder.state.setTextColor(Color.parseColor("#11a0ee"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_wait));
		}else if (record.getStatus()==4) {
			holder.state.setText("等待开始");
			holder.state.setTextColor(Color.parseColor("#11a0ee"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_wait));
		}else if (record.getStatus()==5) {
			holder.state.setText("已结束");
			holder.state.setTextColor(Color.parseColor("#90a3cd"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
		}else if (record.getStatus()==6) {
			holder.state.setText("门诊已失效");
			holder.state.setTextColor(Color.parseColor("#90a3cd"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
		}else {
			holder.state.setText("未处理状态");
			holder.state.setTextColor(Color.parseColor("#90a3cd"));
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
		}
		String headUrl = record.getDoctorPicUrl();
		// The photo load starts on every bind so a recycled row switches to this record's doctor
		// picture.
		MyApplication.displayImageWithPlaceholder(holder.head, headUrl);
		holder.name.setText(record.getDoctorName());
		holder.department.setText(record.getDepartmentName());
		holder.level.setText(record.getDoctorLevelName() + "");
		holder.lastTalk.setText(record.getLastTalk());
		// The dot is shown only for unread records and hidden otherwise, so recycled rows are
		// reset either way.
		holder.redDot.setVisibility(record.isUnread() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Widgets found once per inflated row and kept in that row's tag.
	 */
	static class RecordViewHolder {
		TextView date;
		TextView time;
		TextView state;
		RoundImageView head;
		TextView name;
		TextView department;
		TextView level;
		TextView lastTalk;
		ImageView redDot;
	}
}
