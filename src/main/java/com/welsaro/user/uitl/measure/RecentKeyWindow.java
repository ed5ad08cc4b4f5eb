/*
 * Keeps the last ten pressure values as strings and reports when all ten are equal. The window is
 * emptied after a hit, so ten new values are needed before it can report again.
 */
package com.welsaro.user.uitl.measure;

import java.util.LinkedList;

/**
 * 一个有序的队列
 * 存放最近的10个key值，如果最近的10个key值都一样，就停止测量
 */
public class RecentKeyWindow {

	private LinkedList<String> keys = new LinkedList<String>();
	
	/**
	 * Returns true for an empty list, but it is only called when the list holds exactly ten
	 * entries.
	 */
	private boolean allSame() {
		for (int i = 0; i < keys.size(); i ++) {
			if (!keys.get(0).equals(keys.get(i))) {
				return false;
			}
		}
		for (int i = 0; i < keys.size(); i ++) {
			System.out.print("i-->" + keys.get(i));
		}
		return true;
	}
	/**
	 * 输入一个key
	 * @param key
	 * @return true-- 最近10个一样
	 */
	public boolean pushKey(int key) {
		boolean pwroff = false;
		keys.add("key"+ key);
		if (keys.size() > 10) {
			keys.removeFirst();
		}
		// For example, 80 pushed ten times returns true on the tenth push; nine 80s and one 81
		// return false.
		if (keys.size() == 10) {
			pwroff = allSame();
		}
		if (pwroff) {
			keys.clear();
		}
		return pwroff;
	}
}
