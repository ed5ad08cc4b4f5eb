/*
 * Binds a list of AddressVo records to rows of an address list, and reuses recycled row views
 * through a view holder stored in each row's tag. Each row shows the consignee, the phone and a
 * joined address line, and marks the default address by its status. Each row also gets three click
 * targets whose listeners receive this adapter and that row's address. The set-default and delete
 * listeners post messages to the shared handler, and the edit listener opens the edit screen
 * through the stored context.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.AddressVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理列表数据适配器
 * 
 */
public class AddressAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by setAddresses and may become null there, which getCount reports as
	 * zero rows.
	 */
	private List<AddressVo> addresses = new ArrayList<AddressVo>(); // 地址列表
	private LayoutInflater inflater; // 布局渲染对象
	/**
	 * Package-visible so the edit listener can start a screen from it. That listener casts it to
	 * Activity.
	 */
	Context context; // 上下文对象
	/**
	 * Package-visible so the set-default and delete listeners can post to it, with what set to 1
	 * and 2.
	 */
	Handler handler; // 任务处理器

	public AddressAdapter(List<AddressVo> addresses, Context context,
			Handler handler) {
		this.context = context;
		this.addresses = addresses;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}

	// 设置数据
	public void setAddresses(List<AddressVo> addresses) {
		// The caller's list reference is kept as is, so later changes to that list appear after
		// the next refresh.
		this.addresses = addresses;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 处理数组内存为空时
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position); // 获取列表数据项的数据
	}

	@Override
	public long getItemId(int position) {
		return position; // 获取列表数据项的ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressVo address = addresses.get(position); // 获取地址对象
		AddressViewHolder addressViewHolder; // 地址项目用户界面
		// Without a recycled row, a new one is inflated and its child views are looked up once
		// into the holder. A recycled row returns its holder through getTag.
		if (convertView == null) {

			// 初始化页面
			addressViewHolder = new AddressViewHolder();
			convertView = inflater.inflate(
					R.layout.item_myfujia_address_manage, null);
			addressViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_imamName);
			addressViewHolder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_imamPhoneNo);
			addressViewHolder.addressView = (TextView) convertView
					.findViewById(R.id.tv_imamAddress);

			addressViewHolder.setAddressLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_imamSetAddress);
			addressViewHolder.setAddressImage = (ImageView) convertView
					.findViewById(R.id.tv_imamSetImage);
			addressViewHolder.setAddressText = (TextView) convertView
					.findViewById(R.id.tv_imamSetText);

			addressViewHolder.editLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_imamEdit);
			addressViewHolder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_imamDelete);
			convertView.setTag(addressViewHolder); // 设置属性

		} else {
			addressViewHolder = (AddressViewHolder) convertView.getTag(); // 读取属性
		}

		// 渲染页面
		addressViewHolder.nameView.setText(address.getConsigneeName());
		addressViewHolder.phoneView.setText(address.getConsigneeMobile());
		// The four parts are joined with two spaces between province, city and county, and three
		// spaces before the detail.
		addressViewHolder.addressView.setText(address.getProvince() + "  "
				+ address.getCity() + "  " + address.getCounty() + "   "
				+ address.getDetail());

		// Only the exact status "Y" counts as default. Null or any other value gets the unselected
		// look. Both branches set the image and the color, so a recycled row never keeps the
		// previous row's look.
		if ("Y".equals(address.getStatus())) {
			// 设为默认效果
			addressViewHolder.setAddressImage
					.setBackgroundResource(R.drawable.buy_address_select);
			addressViewHolder.setAddressText.setTextColor(Color
					.parseColor("#11a0ee"));
		} else {
			// 未设置默认效果
			addressViewHolder.setAddressImage
					.setBackgroundResource(R.drawable.buy_address_unselect);
			addressViewHolder.setAddressText.setTextColor(Color
					.parseColor("#333333"));
		}

		// 绑定事件
		addressViewHolder.setAddressLayout.setOnClickListener(new AddressSetDefaultListener(this, address));
		addressViewHolder.editLayout.setOnClickListener(new AddressEditListener(this, address));
		addressViewHolder.deleteLayout.setOnClickListener(new AddressDeleteListener(this, address));

		return convertView;
	}

	// 项目用户界面
	static class AddressViewHolder {
		TextView nameView; // 姓名
		TextView phoneView; // 电话
		TextView addressView; // 地址
		LinearLayout setAddressLayout; // 设为默认布局
		ImageView setAddressImage; // 设为默认图
		TextView setAddressText; // 设为默认文字
		LinearLayout editLayout; // 编辑布局
		LinearLayout deleteLayout; // 删除布局
	}
}
