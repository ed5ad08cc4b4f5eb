package com.welsaro.user.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Description:输入变化时刷新清空图标
 */
class ClearTextWatcher implements TextWatcher {

	final EditTextDel editText; // 外部输入框

	ClearTextWatcher(EditTextDel editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.updateClearIcon();
	}
}
