/*
 * Feeds a sticky-header list of blood pressure records: each row shows one record's time, high and
 * low pressure and heart rate, and each header shows a date. Rows are grouped by the header id
 * each record carries, so records with equal ids sit under one header. The record list is held by
 * reference and swapped through setRecords, which triggers a redraw. Row and header views are both
 * recycled, and their child views are cached in small holder objects stored as the view's tag.
 */
package com.welsaro.user.adapter.bloodpressure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.vo.BloodPressureVo;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class BloodPressureRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Held as given, not copied. getCount treats a null list as empty, so no row or header is
	 * asked for while it is null.
	 */
	private List<BloodPressureVo> records;
	private Context context;
	private LayoutInflater inflater;

	public BloodPressureRecordAdapter(Context context, List<BloodPressureVo> records) {
		super();
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public long getHeaderId(int position) {
		// 为position设置位标，即在列表头位置对应标记索引
		LogUtil.logInfo("Tag", "headerId: " + position + "\n");
		// The grouping comes entirely from the record: neighbouring positions whose records return
		// the same id share a single header.
		return records.get(position).getHeaderId();

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		BloodPressureHeaderViewHolder holder;
		if (convertView == null) {
			holder = new BloodPressureHeaderViewHolder();
			// Passing the parent with attachToRoot false applies the parent's layout parameters
			// without adding the view, since the list adds it itself.
			convertView = inflater.inflate(
					R.layout.item_detection_blood_pressure_detection_record_head, parent,
					false);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_idbpdrhDate);
			convertView.setTag(holder);
		} else {
			holder = (BloodPressureHeaderViewHolder) convertView.getTag();
		}
		BloodPressureVo blood = records.get(position);
		// Appending an empty string turns the date into text whatever its type, so setText is
		// never handed a number it would read as a resource id.
		holder.dateView.setText(blood.getDate()+"");
		return convertView;
	}

	public void setRecords(List<BloodPressureVo> records) {
		// A null list is ignored, so the current records and display stay unchanged.
		if (records == null) {
			return;
		}
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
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

		BloodPressureVo customer = records.get(position);
		BloodPressureViewHolder holder;
		if (convertView == null) {
			holder = new BloodPressureViewHolder();
			convertView = inflater.inflate(
					R.layout.item_detection_blood_pressure_detection_record, parent,
					false);

			holder.startDateView = (TextView) convertView
					.findViewById(R.id.tv_idbpdrTime);
			holder.heightView = (TextView) convertView
					.findViewById(R.id.tv_idbpdrHeight);
			holder.lowView = (TextView) convertView.findViewById(R.id.tv_idbpdrLow);
			holder.heartView = (TextView) convertView.findViewById(R.id.tv_idbpdrHeart);

			// The holder stored as the tag lets a recycled view skip these four lookups on later
			// binds.
			convertView.setTag(holder);
		} else {
			holder = (BloodPressureViewHolder) convertView.getTag();
		}
		holder.startDateView.setText(customer.getTime());
		// The three numeric values are made into text by concatenation, for the same reason as in
		// the header.
		holder.heightView.setText(customer.getHighPressure()+"");
		holder.lowView.setText(customer.getLowPressure()+"");
		holder.heartView.setText(customer.getHeartRate()+"");

		return convertView;
	}

	class BloodPressureViewHolder {
		TextView startDateView;
		TextView heightView;
		TextView lowView;
		TextView heartView;
	}

	class BloodPressureHeaderViewHolder {
		TextView dateView;
	}
}
