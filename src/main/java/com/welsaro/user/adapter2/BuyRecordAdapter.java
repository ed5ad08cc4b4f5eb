/*
 * Binds purchase records to list rows, and reuses recycled rows through a tag-stored view holder.
 * Each row shows the reformatted creation time, the order number and the first product's name and
 * price. It also shows the count, the total, and a payment-state badge chosen by the record's
 * state text. The pay and delete targets get new listeners on each bind. Those listeners receive
 * this adapter and the row position instead of the record.
 */
package com.welsaro.user.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.BuyProductVo;
import com.welsaro.user.vo.BuyRecordVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * Description:购买记录列表数据适配器
 */
public class BuyRecordAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by setRecords. getCount treats null as zero rows.
	 */
	List<BuyRecordVo> records = new ArrayList<BuyRecordVo>(); // 记录列表
	Context context; // 上下文对象
	private LayoutInflater inflater; // 布局渲染器
	/**
	 * Stored from the constructor and package-visible, so classes in this package, such as the row
	 * listeners, can reach it.
	 */
	Handler handler; // 任务处理器

	public BuyRecordAdapter(List<BuyRecordVo> records, Context context,
			Handler handler) {
		this.context = context;
		this.records = records;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}

	// 设置数据
	public void setRecords(List<BuyRecordVo> records) {
		this.records = records;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 处理数组内存为空时
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position); // 获取列表数据项的数据
	}

	@Override
	public long getItemId(int position) {
		return position; // 获取列表数据项的ID
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		BuyRecordVo record = records.get(position); // 购买记录
		// Only the first product of the record is shown, so each record must have at least one
		// product, or get(0) throws.
		BuyProductVo product = (BuyProductVo) record.getProductList().get(0); // 购买产品
		BuyRecordViewHolder holder; // 购买记录界面部分控件

		// 初始化页面
		if (convertView == null) {
			holder = new BuyRecordViewHolder();
			convertView = inflater.inflate(
					R.layout.item_myfujia_serivice_buy_record, null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_imfsbrDate);
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.tv_imfsbrOrderNo);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.iv_imfsbrDelete);
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.tv_imfsbrProductName);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_imfsbrCount);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_imfbrPrice);
			holder.totalView = (TextView) convertView
					.findViewById(R.id.tv_imfsbrTotalMoney);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_imfsbrState);

			convertView.setTag(holder); // 设置属性

		} else {
			holder = (BuyRecordViewHolder) convertView.getTag(); // 读取属性
		}

		// 渲染页面

		Date date = CommonUtil.parseDate(record.getCreateTime(),
				"yyyy-MM-dd HH:mm:ss");
		holder.dateView.setText(CommonUtil.formatDateWithPattern(date,
				"yyyy/MM/dd HH:mm"));
		holder.orderNoView.setText(record.getOrderNo());
		holder.productNameView.setText(product.getProductName());
		// Concatenating with an empty string turns the count into text, so the CharSequence
		// overload of setText is used and not the int overload that takes a resource id.
		holder.countView.setText("" + record.getCount());
		// The pattern always shows two decimals, so 9.9 is shown as 9.90 and 12 as 12.00.
		DecimalFormat df = new DecimalFormat("0.00");
		holder.priceView.setText(df.format(Double.valueOf(product.getPrice())) + "元");
		holder.totalView.setText(df.format(record.getTotalMoney()) + "元");

		// Only the exact state text for unpaid gets the unpaid badge. Any other value, null
		// included, is shown as paid. Both branches set the text, color and background so recycled
		// rows are fully reset.
		if ("未付款".equals(record.getState())) {
			holder.stateView.setText("未付款");
			holder.stateView.setTextColor(Color.parseColor("#ffffff"));
			holder.stateView.setBackground(context.getResources().getDrawable(
					R.drawable.btn_not_pay));
		} else {
			holder.stateView.setText("已付款");
			holder.stateView.setTextColor(Color.parseColor("#90a3cd"));
			holder.stateView.setBackground(context.getResources().getDrawable(
					R.drawable.remoteclinic_record_over));
		}

		// The listeners get the position and not the record, so they work with whatever the list
		// holds at that index when tapped.
		holder.stateView.setOnClickListener(new BuyRecordPayListener(this,
				position));
		holder.deleteView.setOnClickListener(new BuyRecordDeleteListener(this,
				position));

		return convertView;
	}

	// 购买记录界面部分控件
	static class BuyRecordViewHolder {
		TextView dateView; // 购买日期
		TextView orderNoView; // 订单号
		ImageView deleteView; // 删除记录
		TextView productNameView; // 产品名称
		TextView countView; // 产品数目
		TextView priceView; // 产品价格
		TextView totalView; // 总金额
		TextView stateView; // 付款状态
	}
}
