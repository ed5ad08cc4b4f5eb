/*
 * Binds guardian records to rows of a list that uses the project's swipe-menu adapter as its base.
 * Each row shows a name and a phone number, and reuses recycled rows through a tag-stored holder.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.GuardianManVo;
import com.welsaro.user.view.swipemenulistview.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 监护人数据列表适配器
 * 
 */
public class GuardianAdapter extends SwipeMenuAdapter {

	private List<GuardianManVo> guardians = new ArrayList<GuardianManVo>(); // 监护人列表
	private LayoutInflater inflater; // 布局渲染器
	private Context context; // 上下文对象
	
	public GuardianAdapter(List<GuardianManVo> guardians, Context context) {
		this.context = context;
		this.guardians = guardians;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setGuardians(List<GuardianManVo> guardians) {
		// Replaces the list and asks for a refresh. Passing null leaves zero rows.
		this.guardians = guardians;
		this.notifyDataSetChanged();
	}
			
	@Override
	public int getCount() {	
		return guardians == null ? 0 : guardians.size(); // 处理数组内存为空时
	}

	@Override
	public Object getItem(int position) {
		
		return guardians.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuardianManVo guardian= guardians.get(position); // 监护人对象	
		GuardianViewHolder guardianViewHolder; // 监护人界面部分控件
		
		// 初始化页面
		if (convertView == null) {
			guardianViewHolder = new GuardianViewHolder();
			convertView = inflater.inflate(R.layout.item_myfujia_guardian,
					null);
			guardianViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_imgGuardianName);
			guardianViewHolder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_imgGuardianPhone);
			
			convertView.setTag(guardianViewHolder); // 设置属性
		} else {
			guardianViewHolder = (GuardianViewHolder) convertView.getTag(); // 读取属性
		}
		
		// 渲染页面	
		guardianViewHolder.nameView.setText(""+guardian.getName());
		guardianViewHolder.phoneView.setText(""+guardian.getPhone());
		return convertView;
	}
	
	// 监护人界面部分控件
	static class GuardianViewHolder {
		TextView nameView; // 监护人名称
		TextView phoneView; // 监护人电话     
	}

}
