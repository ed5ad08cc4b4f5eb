/*
 * Feeds an expandable list in which each group is a service type and each child is a product
 * bought one use at a time. Group rows show the type description, an icon chosen by keywords in
 * it, and an expand indicator. Child rows show the name and the price per use, and open the
 * purchase screen when tapped. Groups and children are parallel lists indexed by the same group
 * position. Recycled views are reused, but their child views are looked up again on each bind.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.ProductListVo;
import com.welsaro.user.vo.ProductVo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 服务/检测数据列表适配器
 * 
 */
public class ProductListAdapter extends BaseExpandableListAdapter {

	List<ProductListVo> groups; // 父列表数据
	/**
	 * The entry at index i holds the children of group i, so this list needs at least as many
	 * entries as groups.
	 */
	List<List<ProductVo>> children; // 子列表数据
	Context context; // 上下文对象

	public ProductListAdapter(Context context, List<ProductListVo> groups,
			List<List<ProductVo>> children) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	// 设置数据
	public void setData(List<ProductListVo> groups,
			List<List<ProductVo>> children) {
		// A null groups list leaves both lists as they were and skips the refresh.
		if (groups != null) {
			this.groups = groups;
			this.children = children;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition); // 获取子列表数据项的数据
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition; // 获取子列表数据项的ID
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// 子列表数据项目部分控件
		LinearLayout itemLayout;
		TextView nameView;
		TextView priceView;
		
		// 初始化页面
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myfujia_service_buy_once, null);
		}

		itemLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_imfsboItem);
		nameView = (TextView) convertView.findViewById(R.id.tv_imfsboName);
		priceView = (TextView) convertView.findViewById(R.id.tv_imfsboPrice);

		ProductVo productVo = children.get(groupPosition).get(childPosition); // 服务/检测对象
		nameView.setText(productVo.getName());
		DecimalFormat df = new DecimalFormat("0.00");
		// For a price of 30, the text is ¥30.00元/次.
		String price = "¥" + df.format(productVo.getPrice()) + "元/次";
		priceView.setText(price);
		// Fixes the name view at 60 pixels on every bind.
		nameView.setHeight(60);
		// A new listener is bound on each bind so the item tap acts on the product now shown in
		// this row.
		itemLayout
				.setOnClickListener(new ProductClickListener(this, productVo));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size(); // 获取子列表大小

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition); // 获取父列表数据项的数据
	}

	@Override
	public int getGroupCount() {
		return groups.size(); // 获取父列表大小
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition; // 获取父列表数据项的ID
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// 服务/检测父列表数据项目部分控件
		ImageView tagView;
		TextView nameView;
		
		// 初始化用户界面
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_myfujia_service_buy_once_head, null);

		}

		tagView = (ImageView) convertView.findViewById(R.id.iv_imfsbohTag);
		nameView = (TextView) convertView.findViewById(R.id.tv_imfsbohName);

		ProductListVo product = (ProductListVo) getGroup(groupPosition); // 服务/检测大对象
		nameView.setText(product.getServiceTypeDesc());
		// 设置不同的标识图
		if (product.getServiceTypeDesc().contains("检测")) {
			tagView.setBackgroundResource(R.drawable.once_detection);
		} else if (product.getServiceTypeDesc().contains("文字")) {
			tagView.setBackgroundResource(R.drawable.once_text);
		} else if (product.getServiceTypeDesc().contains("视频")) {
			tagView.setBackgroundResource(R.drawable.once_video);
		} else if (product.getServiceTypeDesc().contains("健康")) {
			tagView.setBackgroundResource(R.drawable.once_health);
		} else {
			tagView.setBackgroundResource(R.drawable.once_health);
		}

		ImageView state = (ImageView) convertView
				.findViewById(R.id.iv_imfsbohState);
		// Both states set an image, so a recycled group view never keeps the other state's
		// indicator.
		if (isExpanded) {
			// 收起折叠状态
			state.setImageResource(R.drawable.pack_up);
		} else {
			// 展开折叠状态
			state.setImageResource(R.drawable.stretch);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true; // 是否确保ID稳定
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true; // 子列表是否可以选择
	}

}
