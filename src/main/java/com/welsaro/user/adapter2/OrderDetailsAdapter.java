/*
 * ListView adapter for the items of an order. Each row shows the type name, the item name and a
 * quantity line, and recycled row views are reused.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.OrderDetailsItemVo;

import java.util.List;

/**
 * 订单详情中服务包内容列表: 类型, 名称, "X 数量 单位"
 */
public class OrderDetailsAdapter extends BaseAdapter {

	private final List<OrderDetailsItemVo> items;
	private final Context context;

	public OrderDetailsAdapter(List<OrderDetailsItemVo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows and is never indexed.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row root's layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myfujia_service_buy_combo, null);
		}
		OrderDetailsItemVo item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_imfsbcbTypeName)).setText(item.getTypeName());
		((TextView) convertView.findViewById(R.id.tv_imfsbcbName)).setText(item.getName());
		// A unit that is null or the text "null" is left out. Count 3 with unit "盒" gives "X 3 盒",
		// and with no unit "X 3".
		String unit = item.getUnit() == null || "null".equals(item.getUnit()) ? "" : " " + item.getUnit();
		((TextView) convertView.findViewById(R.id.tv_imfsbcbCount)).setText("X " + item.getCount() + unit);
		return convertView;
	}
}
