/*
 * Lists customer service records, and each row shows a title, the name of the service user and a
 * formatted creation time. The list passed to the constructor is shown in reverse order, while a
 * list given later to setRecords is shown in the order it comes. Row views are recycled, with
 * their three text views cached in a holder set as the view's tag.
 */
package com.welsaro.user.adapter.customerservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.CustomerServiceRecoderVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerServiceRecordAdapter extends BaseAdapter {

	private List<CustomerServiceRecoderVo> records;
	private Context context;

	public CustomerServiceRecordAdapter(Context context,
			List<CustomerServiceRecoderVo> records) {
		super();
		this.context = context;
		// Reverses the caller's own list in place, so the caller sees the new order too. A null
		// list is kept and counts as empty.
		if (records != null) {
			Collections.reverse(records);
		}
		this.records = records;
	}

	public void setRecords(ArrayList<CustomerServiceRecoderVo> records) {
		// A null list becomes an empty one, so the list clears instead of keeping old rows.
		if (records == null) {
			records = new ArrayList<CustomerServiceRecoderVo>();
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

		CustomerServiceRecoderVo customer = records.get(position);
		CustomerServiceViewHolder holder;
		if (convertView == null) {
			holder = new CustomerServiceViewHolder();
			// Inflated without a parent, so layout attributes on the root of the row layout are
			// not applied.
			convertView = View.inflate(this.context,
					R.layout.customer_service_recoder_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.serviceNameView = (TextView) convertView
					.findViewById(R.id.tv_customer_service);
			holder.createdTimeView = (TextView) convertView
					.findViewById(R.id.tv_created_time);
			convertView.setTag(holder);
		} else {
			holder = (CustomerServiceViewHolder) convertView.getTag();
		}
		holder.titleView.setText(customer.getTitle());
		holder.serviceNameView.setText(customer.getCustomerServicesUserName());
		holder.createdTimeView.setText(CommonUtil.formatMinuteMillis(customer.getCreateTime()));

		return convertView;
	}

	class CustomerServiceViewHolder {
		TextView titleView;
		TextView serviceNameView;
		TextView createdTimeView;
	}
}
