/*
 * Sticky-header list adapter. Rows show each product's name and remaining uses, and headers show
 * the service type description. StickyListHeaders uses getHeaderId to decide which adjacent rows
 * share one header.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.stickylistheaders.StickyListHeadersAdapter;
import com.welsaro.user.R;
import com.welsaro.user.vo.UserProductVo;

import java.util.List;

/**
 * 服务余额列表: 按服务类型分组(组头为类型说明), 每行为产品名称和剩余次数
 */
public class ProductBalanceAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context context;
	private List<UserProductVo> items;

	public ProductBalanceAdapter(Context context, List<UserProductVo> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps in the given list reference and redraws the list. null empties the list.
	 */
	public void setItems(List<UserProductVo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			// Inflated against the parent without attaching, so the row keeps the layout
			// parameters from its XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myfujia_service_balance, parent, false);
		}
		UserProductVo product = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_imfsbName)).setText(product.getProductName());
		((TextView) convertView.findViewById(R.id.tv_imfsbNumber)).setText(product.getProductNumber() + "次");
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myfujia_service_balance_head, parent,
					false);
		}
		((TextView) convertView.findViewById(R.id.tv_imfsbhName)).setText(items.get(position).getServiceTypeDesc());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The int service type, widened to long, is the grouping key. A type split across
		// non-adjacent rows gets its header more than once.
		return items.get(position).getServiceType();
	}
}
