/*
 * Shows a list of doctors, one row per DoctorVo, with photo, name, department, title, hospital,
 * summary and price. setDoctors swaps the backing list and redraws. getView inflates the row
 * layout only when no recycled view is offered and keeps its children in DoctorHolder.
 */
package com.welsaro.user.adapter.remoteclinic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.vo.DoctorVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表适配器
 */
public class DoctorListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null.
     */
    private List<DoctorVo> mList = new ArrayList<>();
    private LayoutInflater inflater;

    public DoctorListAdapter(List<DoctorVo> list, Context context) {
        this.context = context;
        this.mList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the list as given, without copying, and redraws at once.
     */
    public void setDoctors(List<DoctorVo> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DoctorHolder holder;
        DoctorVo vo = mList.get(position);
        // The seven child views are looked up only for a freshly inflated row; recycled rows reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            holder = new DoctorHolder();
            view = inflater.inflate(R.layout.item_remoteclinic_order_video_doctor, null);
            holder.avatar = (RoundImageView) view.findViewById(R.id.iv_ircovdUserHead);
            holder.name = (TextView) view.findViewById(R.id.tv_ircovdName);
            holder.department = (TextView) view.findViewById(R.id.tv_ircovdDepartment);
            holder.level = (TextView) view.findViewById(R.id.tv_ircovdDoctorLevel);
            holder.hospital = (TextView) view.findViewById(R.id.tv_ircovdHospital);
            holder.speech = (TextView) view.findViewById(R.id.tv_ircovdDoctorSpeark);
            holder.price = (TextView) view.findViewById(R.id.tv_ircovdPrice);
            view.setTag(holder);
        } else {
            holder = (DoctorHolder) view.getTag();
        }

        // The photo is loaded through the application's image helper from the doctor's picture
        // URL, and every text field is set again on each bind so that recycled rows show current
        // data.
        String str = vo.getDoctorPicUrl();
        MyApplication.displayImageWithPlaceholder(holder.avatar, str);
        holder.name.setText(vo.getDoctorName());
        holder.department.setText(vo.getHospitalDepartmentsName());
        holder.level.setText(vo.getDoctorLevelName());
        holder.hospital.setText(vo.getHospitalName());
        holder.speech.setText(vo.getDoctorSummary());
        holder.price.setText(vo.getCost());

        return view;
    }

    /**
     * One holder exists per inflated row and is stored as that row's tag.
     */
    static class DoctorHolder {
        RoundImageView avatar;          // 头像，ID: iv_ircovdUserHead
        TextView name;                  // 医生名字，ID: tv_ircovdName
        TextView department;            // 科室，ID: tv_ircovdDepartment
        TextView level;                 // 职称，ID: tv_ircovdDoctorLevel
        TextView hospital;              // 医院，ID: tv_ircovdHospital
        TextView speech;                // 医生简介，ID: tv_ircovdDoctorSpeark
        TextView price;                 // 价格，ID: tv_ircovdPrice
    }
}
