/*
 * Turns a tap in SelectPopupWindow's list into a Handler message: the title tag picks the item
 * type and what code, the tapped item becomes obj, then the popup closes.
 */
package com.welsaro.user.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.vo.DivisionVo;
import com.welsaro.user.vo.DoctorLevelVo;
import com.welsaro.user.vo.HospitalVo;

import java.util.List;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
  final SelectPopupWindow popupWindow;
  final String title;
  final List list;
  final Handler handler;

  PopupItemClickListener(SelectPopupWindow popupWindow, String title, List list, Handler handler) {
    this.popupWindow = popupWindow;
    this.title = title;
    this.list = list;
    this.handler = handler;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Message msg = Message.obtain();
    // Tags must match those SelectPopupWindow used to build the rows, so position indexes the same
    // list; an unknown tag still sends the message, with no obj set.
    if ("HospitalVo".equals(title)) {
      HospitalVo hospital = (HospitalVo) list.get(position);
      // 11, 12 and 13 tell the receiving Handler which item type obj holds.
      msg.what = 11;
      msg.obj = hospital;
    }
    if ("DivisionVo".equals(title)) {
      DivisionVo division = (DivisionVo) list.get(position);
      msg.what = 12;
      msg.obj = division;
    }
    if ("DoctorLevelVo".equals(title)) {
      DoctorLevelVo doctorLevelVo = (DoctorLevelVo) list.get(position);
      msg.what = 13;
      msg.obj = doctorLevelVo;
    }
    handler.sendMessage(msg);
    popupWindow.dismiss();
  }
}
