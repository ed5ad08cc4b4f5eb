/*
 * Bottom popup listing hospitals, departments or doctor levels: the title tag picks which
 * value-object type the list holds and which name to show per row. It builds the row strings in
 * list order, hands the original list and Handler to PopupItemClickListener for taps, and lets
 * PopupTouchListener close it on taps above the list panel.
 */
package com.welsaro.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.PopupSelectAdapter;
import com.welsaro.user.vo.DivisionVo;
import com.welsaro.user.vo.DoctorLevelVo;
import com.welsaro.user.vo.HospitalVo;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow{
	private ListView listView;
	private TextView titleView;
	private LinearLayout bottomLayout;
	/**
	 * Package-private so PopupTouchListener can find the panel to measure taps against.
	 */
	View contentView;

	public SelectPopupWindow(Activity context, Handler handler,
			List list, String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView=inflater.inflate(R.layout.popupwindow_select, null);

		titleView = (TextView) contentView.findViewById(R.id.tv_ppws);
		bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_ppws);
		listView = (ListView) contentView.findViewById(R.id.lv_ppws);
		// Row labels stay in the same order as list, so a tapped position indexes the original
		// item; an unknown title leaves this empty and the title text unset.
		List<String> itemStringList=new ArrayList<String>();
		if("HospitalVo".equals(title)){
			titleView.setText("选择医院");
			// Every element must be a HospitalVo here, or the cast throws.
			for(int i=0;i<list.size();i++){
				itemStringList.add(((HospitalVo)list.get(i)).getHospitalName());
			}
		}
		if("DivisionVo".equals(title)){
			titleView.setText("选择科室");
			for(int i=0;i<list.size();i++){
				itemStringList.add(((DivisionVo)list.get(i)).getHospitalDepartmentsName());
			}
		}
		if("DoctorLevelVo".equals(title)){
			titleView.setText("选择医生级别");
			for(int i=0;i<list.size();i++){
				itemStringList.add(((DoctorLevelVo)list.get(i)).getDoctorLevelName());
			}
		}

		//设置每个子布局的事件监听器
		listView.setOnItemClickListener(new PopupItemClickListener(this, title, list, handler));

		listView.setAdapter(new PopupSelectAdapter(itemStringList, context, listView));
		// 设置SelectPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new PopupTouchListener(this));
	}
}
