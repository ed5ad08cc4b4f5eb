/*
 * Drives an expandable list of monthly ECG records: each group is one month summary and its
 * children are the single recordings within it. groups and children are parallel lists, so the
 * children at index i must belong to the group at index i. A group row shows the month, the test
 * count, an expand indicator and a status button whose listener is chosen by process status. A
 * child row shows a two-digit index, a date, a time and a heart rate, and opens the recording when
 * tapped. The listener classes of this package read context and hasQuota.
 */
package com.welsaro.user.adapter.ecg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.ECGMonthListVo;
import com.welsaro.user.vo.ECGMonthVo;

import java.text.DecimalFormat;
import java.util.List;

public class ECGMonthExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	List<ECGMonthListVo> groups;
	/**
	 * Holds one inner list per group, in the same order as groups. getChildrenCount and getChild
	 * index it by group position.
	 */
	List<List<ECGMonthVo>> children;

	/**
	 * Decides, in ECGMonthDetailClickListener, whether submitting goes straight to the condition
	 * input screen or first offers a recharge.
	 */
	boolean hasQuota = false;

	public ECGMonthExpandableAdapter(Context context, List<ECGMonthListVo> groups,
			List<List<ECGMonthVo>> children, boolean hasQuota) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		this.hasQuota = hasQuota;
	}

	// 获取给定组中的指定子项数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	// 用于获取给定组中的给定子组件的ID. 该组ID必须是唯一的，在当前组的子项中
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 返回将显示给定组中的给定子元素的视图
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean b,
			View contertView, ViewGroup viewGroup) {
		if (contertView == null) {
			// Only the layout is reused: every bind looks up each child view again, because no
			// holder is cached.
			contertView = LayoutInflater.from(context).inflate(
					R.layout.item_detection_ecg_month_record, null);
		}

		LinearLayout recordLayout = (LinearLayout) contertView
				.findViewById(R.id.ll_idemrItem);

		final TextView numberView = (TextView) contertView
				.findViewById(R.id.tv_idemrNo);
		TextView dateView = (TextView) contertView.findViewById(R.id.tv_idemrDate);
		TextView timeView = (TextView) contertView.findViewById(R.id.tv_idemrTime);

		TextView heartView = (TextView) contertView.findViewById(R.id.tv_decgorHeart);

		final ECGMonthVo recoder = children.get(groupPosition).get(childPosition);

		// Positions start at zero, so the first child shows 01 and the tenth shows 10.
		// DecimalFormat pads to at least two digits, so 100 or more shows in full.
		numberView.setText("" + new DecimalFormat("00").format(childPosition + 1));
		// The start time (milliseconds) is shown split into a MM/dd date and an HH:mm time.
		dateView.setText(CommonUtil.formatDateWithPattern(
				CommonUtil.toDate(recoder.getStartTime(),
						"yyyy-MM-dd HH:mm:ss"), "MM/dd"));
		timeView.setText(CommonUtil.formatDateWithPattern(
				CommonUtil.toDate(recoder.getStartTime(),
						"yyyy-MM-dd HH:mm:ss"), "HH:mm"));
		heartView.setText("" + recoder.getHeartRate());
		// The click is set on the inner item layout, and a fresh listener on each bind keeps it
		// tied to this child's record.
		recordLayout.setOnClickListener(new ECGRecordClickListener(this,recoder));
		return contertView;
	}

	// 获取指定组中的子组件数量
	@Override
	public int getChildrenCount(int groupPosition) {
		// children must hold a list for every group index, or this fails with an index error.
		return children.get(groupPosition).size();
	}

	// 用于获取指定的组数据
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	// 获取组的大小
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	// 用于获取给定组的ID.这组ID必须是唯一的
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			// Gets the inflater from the system service, which gives the same result as
			// LayoutInflater.from used for the children.
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.item_detection_ecg_month_record_head, null);
		}

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.ll_idemrhYearTag);

		TextView yearView = (TextView) convertView.findViewById(R.id.tv_idemrhYear);
		TextView monthView = (TextView) convertView.findViewById(R.id.tv_idemrhDate);
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_idemrhCount);
		TextView submintView = (TextView) convertView
				.findViewById(R.id.tv_idemrhSubmint);

		View v = convertView.findViewById(R.id.v_idemrhView);

		final ECGMonthListVo recoder = (ECGMonthListVo) getGroup(groupPosition);
		// Uses the same status mapping as the sticky diagnosis list, but status 1 goes through the
		// quota check, and the listeners are this list's own classes.
		if (recoder.getProcessStatus() == 1) {
			submintView.setText("提交给医生");
			submintView.setTextColor(Color.parseColor("#ffffff"));
			submintView.setBackgroundResource(R.drawable.btn_all_bule);

			submintView.setOnClickListener(new ECGMonthDetailClickListener(this,recoder));

		} else if (recoder.getProcessStatus() == 2) {
			// 待诊断
			submintView.setText("待诊断");
			submintView.setTextColor(Color.parseColor("#cccccc"));
			submintView.setBackgroundResource(R.drawable.dialog_gay_normal);

			submintView.setOnClickListener(new ECGPendingClickListener(this));

		} else if (recoder.getProcessStatus() == 3) {
			// 已诊断
			submintView.setText(" 已诊断");
			submintView.setTextColor(Color.parseColor("#ffffff"));
			submintView.setBackgroundResource(R.drawable.btn_all_bule);

			submintView.setOnClickListener(new ECGClinicResultClickListener(this,recoder));
		} else if (recoder.getProcessStatus() == 0) {
			// 次数不足
			submintView.setText("暂时不能提交");
			submintView.setTextColor(Color.parseColor("#cccccc"));
			submintView.setBackgroundResource(R.drawable.dialog_gay_normal);

			submintView.setOnClickListener(new ECGInsufficientClickListener(this));
		}
		monthView
				.setText(""
						+ CommonUtil.formatDateWithPattern(
								CommonUtil.toDate(recoder.getCreateTime(),
										"yyyy-MM-dd HH:mm:ss"),
								"MM/dd"));
		// The count sits between the two fixed words, so a test number of 3 gives 已检测3次.
		timeView.setText("已检测" + recoder.getTestNumber() + "次");
		ImageView status = (ImageView) convertView.findViewById(R.id.iv_idemrhState);
		// An expanded group shows the pack-up icon and the view v. A collapsed group shows the
		// stretch icon and hides v. Both branches run because group views are recycled.
		if (isExpanded) {
			status.setImageResource(R.drawable.pack_up);
			v.setVisibility(View.VISIBLE);
		} else {
			status.setImageResource(R.drawable.stretch);
			v.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 是否指定位置的孩子是可选择的
	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

}
