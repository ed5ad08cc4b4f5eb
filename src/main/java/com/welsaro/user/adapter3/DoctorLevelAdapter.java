/*
 * Doctor-level pick list whose row text is getDoctorLevelName, using the one-line rows of
 * NameListAdapter.
 */
package com.welsaro.user.adapter3;

import android.content.Context;

import com.welsaro.user.vo.DoctorLevelVo;

import java.util.List;

/**
 * 医生级别选择列表
 */
public class DoctorLevelAdapter extends NameListAdapter<DoctorLevelVo> {

	public DoctorLevelAdapter(List<DoctorLevelVo> doctorLevels, Context context) {
		super(doctorLevels, context);
	}

	/**
	 * Delegates to setItems, which swaps the list and redraws.
	 */
	public void setDoctorLevels(List<DoctorLevelVo> doctorLevels) {
		setItems(doctorLevels);
	}

	@Override
	String nameOf(DoctorLevelVo doctorLevel) {
		return doctorLevel.getDoctorLevelName();
	}
}
