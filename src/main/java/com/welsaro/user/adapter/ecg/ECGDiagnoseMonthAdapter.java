/*
 * Drives a sticky-header list of monthly ECG interpretation records, grouped by the year of each
 * record's creation time. Each row shows the creation date and the submit-to-doctor date as
 * month/day, a fixed title, and a button whose text, colour, background and click listener depend
 * on the record's process status. The listeners are separate package classes that hold this
 * adapter so they can use its context for toasts and for starting screens. Headers show the year,
 * and a header for the first record's year is hidden.
 */
package com.welsaro.user.adapter.ecg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.ECGMonthListVo;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ECGDiagnoseMonthAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private List<ECGMonthListVo> records;
	private LayoutInflater inflater;

	/**
	 * Package-visible so the click listeners in this package can show toasts and start screens.
	 * The submit listener casts it to Activity.
	 */
	Context context;
	public ECGDiagnoseMonthAdapter(Context context, List<ECGMonthListVo> records) {
		super();
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public long getHeaderId(int position) {
		LogUtil.logInfo("Tag", "headerId: " + position + "\n");

		// Parses the creation time with the full date-time pattern, keeps only the four-digit
		// year, then turns that year string back into milliseconds. Every record created in the
		// same year therefore gets the same id and falls under one header, whatever its month or
		// time.
		return CommonUtil.parseDateToMillis(CommonUtil.formatDateWithPattern(CommonUtil.toDate(
				records.get(position).getCreateTime(),"yyyy-MM-dd HH:mm:ss"), "yyyy"),"yyyy");
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ECGDiagnoseHeaderViewHolder holder;
		if (convertView == null) {
			holder = new ECGDiagnoseHeaderViewHolder();
			convertView = inflater.inflate(
					R.layout.item_diagnose_ecg_month_record_head, parent,
					false);
			holder.yearView = (TextView) convertView
					.findViewById(R.id.tv_idemrhYear);
			holder.yearTagLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_idecgorhYearTag);
			convertView.setTag(holder);
		} else {
			holder = (ECGDiagnoseHeaderViewHolder) convertView.getTag();
		}
		ECGMonthListVo ecgMonth = records.get(position);
		// Compares the year with the first record's year. A header for that year is hidden along
		// with its year tag, so only later years show a visible header. Both branches set
		// visibility because header views are recycled and may have been hidden before.
		if (getHeaderId(position) == getHeaderId(0)) {
			holder.yearTagLayout.setVisibility(View.GONE);
			convertView.setVisibility(View.GONE);
		} else {
			holder.yearTagLayout.setVisibility(View.VISIBLE);
			convertView.setVisibility(View.VISIBLE);
		}
		// The header text is the same four-digit year string used to build the id.
		String s= CommonUtil.formatDateWithPattern(CommonUtil.toDate(
				ecgMonth.getCreateTime(),"yyyy-MM-dd HH:mm:ss"), "yyyy");
		CommonUtil.parseDateToMillis(s,"yyyy");
		
		holder.yearView.setText(s + "");
		return convertView;
	}

	public void setRecords(List<ECGMonthListVo> records) {
		// A null list is ignored and the current rows stay.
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

		final ECGMonthListVo recoder = records.get(position);
		ECGDiagnoseViewHolder holder;
		if (convertView == null) {
			holder = new ECGDiagnoseViewHolder();
			convertView = inflater.inflate(
					R.layout.item_diagnose_ecg_month_record, parent,
					false);
			holder.startDateView = (TextView) convertView
					.findViewById(R.id.tv_idemrStartDate);
			holder.endDateView = (TextView) convertView
					.findViewById(R.id.tv_idemrEndDate);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_idemrTitle);
			holder.submitView = (TextView) convertView
					.findViewById(R.id.tv_idemrSubmint);
			convertView.setTag(holder);
		} else {
			holder = (ECGDiagnoseViewHolder) convertView.getTag();
		}

		// Both times are milliseconds. Start is the creation time and end is the
		// time the record was submitted to the doctor.
		String startTime=CommonUtil.formatDateWithPattern(CommonUtil.toDate(
				recoder.getCreateTime(),
				"yyyy-MM-dd HH:mm:ss"), "MM/dd");
		// Formatted with the same pattern pair as the start time. Both dates show month and day
		// only, and the header supplies the year.
		String endTime=CommonUtil.formatDateWithPattern(CommonUtil.toDate(
				recoder.getSubDoctorTime(),
				"yyyy-MM-dd HH:mm:ss"), "MM/dd");
		holder.startDateView.setText(startTime);
		holder.endDateView.setText(endTime);
		holder.titleView.setText("月度心电图解");

		// The process status picks the button: 1 makes it a submit action, 2 a pending notice, 3 a
		// link to the result and 0 a not-enough-uses notice. A new listener is made on every bind,
		// so it holds the record at the current position and not one left from a recycled view.
		if (recoder.getProcessStatus() == 1) {
			holder.submitView.setText("提交给医生");
			holder.submitView.setTextColor(Color.parseColor("#ffffff"));
			holder.submitView.setBackgroundResource(R.drawable.btn_all_bule);

			// Submitting opens the condition input screen for this record, and nothing is sent
			// from the adapter itself.
			holder.submitView.setOnClickListener(new ECGDiagnoseSubmitClickListener(this,recoder));

		} else if (recoder.getProcessStatus() == 2) {
			// 待诊断
			holder.submitView.setText("待诊断");
			holder.submitView.setTextColor(Color.parseColor("#cccccc"));
			holder.submitView.setBackgroundResource(R.drawable.dialog_gay_normal);

			holder.submitView.setOnClickListener(new ECGDiagnosePendingClickListener(this));

		} else if (recoder.getProcessStatus() == 3) {
			// 已诊断
			holder.submitView.setText(" 已诊断");
			holder.submitView.setTextColor(Color.parseColor("#ffffff"));
			holder.submitView.setBackgroundResource(R.drawable.btn_all_bule);

			holder.submitView.setOnClickListener(new ECGDiagnoseMonthResultClickListener(this,recoder));
		} else if (recoder.getProcessStatus() == 0) {
			// 次数不足
			holder.submitView.setText("暂时不能提交");
			holder.submitView.setTextColor(Color.parseColor("#cccccc"));
			holder.submitView.setBackgroundResource(R.drawable.dialog_gay_normal);

			holder.submitView.setOnClickListener(new ECGDiagnoseInsufficientClickListener(this));
		}

		return convertView;
	}

	class ECGDiagnoseViewHolder {
		TextView startDateView;
		TextView endDateView;
		TextView titleView;
		TextView submitView;
	}

	class ECGDiagnoseHeaderViewHolder {
		LinearLayout yearTagLayout;
		TextView yearView;
	}
}
