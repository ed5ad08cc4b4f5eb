/*
 * Feeds an expandable list in which each group is a service package and each child is one item of
 * that package. Group rows show the name, the cost with two decimals, an icon chosen by keywords
 * in the name, a buy button and an expand indicator. Child rows show the type, the name and an
 * optional count with its unit. Groups and children are two parallel lists, indexed by the same
 * group position. Both kinds of row reuse recycled views through tag-stored holders.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.ProductComboListVo;
import com.welsaro.user.vo.ProductComboVo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 服务包的列表数据适配器
 * 
 */
public class ComboListAdapter extends BaseExpandableListAdapter {
	
	List<ProductComboListVo> groups; // 父列表数据
	/**
	 * The entry at index i holds the children of group i, so this list needs at least as many
	 * entries as groups, or getChildrenCount and getChild throw.
	 */
	List<List<ProductComboVo>> children; // 子列表数据
	Context context; // 上下文对象

	public ComboListAdapter(
		Context context,
		List<ProductComboListVo> groups ,
		List<List<ProductComboVo>> children
	){
		this.groups = groups;
		this.children = children;
		this.context = context;
	}
	
	// 设置数据
	public void setData(List<ProductComboListVo> groups, List<List<ProductComboVo>> children) {
		// A null groups list is ignored as a whole. The children are not replaced either, and no
		// refresh happens. A non-null groups list replaces both lists together.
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

		ComboChildViewHolder holder; // 服务包子列表项目用户界面
		// 初始化页面
		if (convertView == null) {
			holder = new ComboChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myfujia_service_buy_combo, null);
			holder.typeNameView = (TextView) convertView
					.findViewById(R.id.tv_imfsbcbTypeName);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_imfsbcbName);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_imfsbcbCount);

			convertView.setTag(holder);
		} else {
			holder = (ComboChildViewHolder) convertView.getTag();
		}

		ProductComboVo productCombo = children.get(groupPosition).get(
				childPosition); // 服务包对象

		holder.typeNameView.setText(productCombo.getTypeName());
		holder.nameView.setText(productCombo.getName());
		// Fixes the name view at 60 pixels on every bind.
		holder.nameView.setHeight(60);
		// A count of zero or less clears the text. The count must be cleared because a recycled
		// child view may still show the previous item's count.
		if (productCombo.getCount() > 0) {
			// The unit is left off when it is empty, the literal text "null", or null. The equals
			// calls on the literals are safe with null, so the order of these checks does not
			// matter. For a count of 3 with unit "次", the text is "X 3 次"; with no unit it is "X
			// 3".
			if ("".equals(productCombo.getUnit())
					|| "null".equals(productCombo.getUnit())
					|| productCombo.getUnit() == null) {

				String count = "X " + productCombo.getCount();
				holder.countView.setText(count);
			} else {

				String count = "X " + productCombo.getCount() + " "
						+ productCombo.getUnit();
				holder.countView.setText(count);
			}

		} else {
			holder.countView.setText("");
		}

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
		ComboGroupViewHolder holder; // 服务包父列表项目用户界面
		// 初始化用户界面
		if (convertView == null) {
			holder = new ComboGroupViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_myfujia_service_buy_combo_head, null);
			holder.tagView = (ImageView) convertView
					.findViewById(R.id.iv_imfsbcbhTag);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_imfsbcbhName);
			holder.costView = (TextView) convertView
					.findViewById(R.id.tv_imfsbcbhCost);
			holder.buyView = (TextView) convertView
					.findViewById(R.id.tv_imfsbcbhBuy);

			convertView.setTag(holder);
		} else {
			holder = (ComboGroupViewHolder) convertView.getTag();
		}
	
		ProductComboListVo product = (ProductComboListVo) getGroup(groupPosition); // 服务包对象
		holder.nameView.setText(product.getProductName());
		DecimalFormat df = new DecimalFormat("0.00");
		// For a cost of 99.5, the text is ¥99.50元.
		holder.costView.setText("¥" + df.format(product.getCost()) + "元");

		// The four flags record which keywords appear in the product name. Blood pressure, ECG,
		// text and video.
		boolean bp = product.getProductName().contains("血压");
		boolean ecg = product.getProductName().contains("心电");
		boolean word = product.getProductName().contains("文字");
		boolean video = product.getProductName().contains("视频");

		// Any two or more keywords give the multi-service icon. Exactly one keyword gives its own
		// icon. No keyword gives the multi-service icon as well. For example, a name with both the
		// blood-pressure and ECG words gets the multi-service icon.
		if (bp && ecg || bp && word || bp && video || ecg && word || ecg
				&& video || word && video) { // 包含多种元素
			holder.tagView.setBackgroundResource(R.drawable.combo_more);
		} else if (bp) { // 血压服务
			holder.tagView.setBackgroundResource(R.drawable.combo_bp);
		} else if (ecg) { // 心电服务
			holder.tagView.setBackgroundResource(R.drawable.combo_ecg);
		} else if (word) { // 文字服务
			holder.tagView.setBackgroundResource(R.drawable.combo_text);
		} else if (video) { // 视频服务
			holder.tagView.setBackgroundResource(R.drawable.combo_video);
		} else { // 其他服务
			holder.tagView.setBackgroundResource(R.drawable.combo_more);
		}

		// A new listener is bound on each bind, because a recycled group view may now show a
		// different package.
		holder.buyView.setOnClickListener(new ComboClickListener(this, product));

		// The indicator is looked up on every bind instead of being cached in the holder. Both
		// states set an image, so a recycled row always shows the right one.
		ImageView state = (ImageView) convertView
				.findViewById(R.id.iv_imfsbcbhState);
		if (isExpanded) {
			state.setImageResource(R.drawable.pack_up);
		} else {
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

	
	// 服务包子列表项目用户界面
	static class ComboChildViewHolder {
		TextView typeNameView; // 类型名称
		TextView nameView; // 名称
		TextView countView; // 数目
	}
	
	// 服务包父列表项目用户界面
	static class ComboGroupViewHolder {
		ImageView tagView; // 标签图
		TextView nameView; // 名称
		TextView costView; // 花费
		TextView buyView; // 购买
	}
	
}
