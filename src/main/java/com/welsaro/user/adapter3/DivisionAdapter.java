/*
 * Department pick list whose row text is each department's getHospitalDepartmentsName, using
 * NameListAdapter's one-line rows.
 */
package com.welsaro.user.adapter3;

import android.content.Context;

import com.welsaro.user.vo.DivisionVo;

import java.util.List;

/**
 * 科室选择列表
 */
public class DivisionAdapter extends NameListAdapter<DivisionVo> {

	public DivisionAdapter(List<DivisionVo> divisions, Context context) {
		super(divisions, context);
	}

	/**
	 * Replaces the list and refreshes through setItems.
	 */
	public void setDivisions(List<DivisionVo> divisions) {
		setItems(divisions);
	}

	@Override
	String nameOf(DivisionVo division) {
		return division.getHospitalDepartmentsName();
	}
}
