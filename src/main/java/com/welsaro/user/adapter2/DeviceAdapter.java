/*
 * Binds device records to list rows, and reuses recycled rows through a tag-stored view holder.
 * Each row shows the device name, an image loaded from the device's path, and a state label. The
 * state code also sets the colors of both the name and the label.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.vo.DeviceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表数据适配器
 * 
 */
public class DeviceAdapter extends BaseAdapter {

	private List<DeviceVo> devices = new ArrayList<DeviceVo>(); // 设备列表
	private Context context; // 上下文
	private LayoutInflater inflater; // 布局渲染器

	public DeviceAdapter(List<DeviceVo> devices, Context context) {
		this.context = context;
		this.devices = devices;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 设置数据
	public void setDevices(List<DeviceVo> devices) {
		// Replaced as a whole. A null list makes getCount report zero rows.
		this.devices = devices;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 处理数组内存为空时
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position); // 获取列表数据项的数据
	}

	@Override
	public long getItemId(int position) {
		return position; // 获取列表数据项的ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DeviceVo deviceVo = devices.get(position); // 数据项数据实体
		DeviceViewHolder deviceViewHolder; // 设备界面部分控件
		// 初始化页面
		if (convertView == null) {
			deviceViewHolder = new DeviceViewHolder();
			convertView = inflater.inflate(R.layout.item_myfujia_device_manage,
					null);
			deviceViewHolder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_mdmDevice);
			deviceViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_deviceImage);
			deviceViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_mdmName);
			deviceViewHolder.stateView = (TextView) convertView
					.findViewById(R.id.tv_mdmState);
			convertView.setTag(deviceViewHolder); // 设置属性
		} else {
			deviceViewHolder = (DeviceViewHolder) convertView.getTag(); // 读取属性
		}

		// 渲染页面
		deviceViewHolder.nameView.setText(deviceVo.getDeviceName());
		String imgPath = deviceVo.getImagePath();

		// 显示图片
		MyApplication.displayImageWithPlaceholder(deviceViewHolder.imageView,imgPath);
		
		// The codes "1" to "4" each choose a label. Only "2" uses its own name and state colors.
		// The other codes use the same shared color for both views. Every branch sets both colors,
		// so a recycled row never keeps the previous device's colors.
		if("1".equals(deviceVo.getDeviceState())){
			//未绑定状态
			deviceViewHolder.stateView.setText("未绑定");
			deviceViewHolder.nameView.setTextColor(Color.parseColor("#90a3cd"));
			deviceViewHolder.stateView.setTextColor(Color.parseColor("#90a3cd"));
		}else if("2".equals(deviceVo.getDeviceState())){
			//已绑定状态
			deviceViewHolder.stateView.setText("已绑定");
			deviceViewHolder.nameView.setTextColor(Color.parseColor("#333333"));
			deviceViewHolder.stateView.setTextColor(Color.parseColor("#39d167"));
		}else if("3".equals(deviceVo.getDeviceState())){
			//未冻结状态
			deviceViewHolder.stateView.setText("未冻结");
			deviceViewHolder.nameView.setTextColor(Color.parseColor("#90a3cd"));
			deviceViewHolder.stateView.setTextColor(Color.parseColor("#90a3cd"));
		}else if("4".equals(deviceVo.getDeviceState())){
			//已冻结状态
			deviceViewHolder.stateView.setText("已冻结");
			deviceViewHolder.nameView.setTextColor(Color.parseColor("#90a3cd"));
			deviceViewHolder.stateView.setTextColor(Color.parseColor("#90a3cd"));
		}else{
			//待处理状态
			deviceViewHolder.stateView.setText("待处理");
			deviceViewHolder.nameView.setTextColor(Color.parseColor("#90a3cd"));
			deviceViewHolder.stateView.setTextColor(Color.parseColor("#90a3cd"));
		}
		
		return convertView;
	}

	// 设备界面部分控件
	static class DeviceViewHolder {
		RelativeLayout itemLayout; // 设备信息布局
		ImageView imageView; // 设备图片
		TextView nameView; // 设备名称
		TextView stateView; // 绑定状态
	}

}
