/*
 * Hospital pick list whose row text is getHospitalName, using NameListAdapter's rows.
 */
package com.welsaro.user.adapter3;

import android.content.Context;

import com.welsaro.user.vo.HospitalVo;

import java.util.List;

/**
 * 医院选择列表
 */
public class HospitalAdapter extends NameListAdapter<HospitalVo> {

	public HospitalAdapter(List<HospitalVo> hospitals, Context context) {
		super(hospitals, context);
	}

	/**
	 * Forwards to setItems, which replaces the list and redraws.
	 */
	public void setHospitals(List<HospitalVo> hospitals) {
		setItems(hospitals);
	}

	@Override
	String nameOf(HospitalVo hospital) {
		return hospital.getHospitalName();
	}
}
