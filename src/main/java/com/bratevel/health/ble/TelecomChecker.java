/*
 * Reads the SIM subscriber ID on each call and reports whether it begins with a fixed operator
 * prefix; an empty or null ID gives false.
 */
package com.bratevel.health.ble;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class TelecomChecker 
{
    /* ==================== 成员属性 ==================== */
	private String subscriberId;
	private TelephonyManager telephonyManager;
	
    /**
     * 构造函数
     * @param context
     */
	public TelecomChecker(Context context) 
	{
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
    /**
     * 是否是电信卡
     */
	public final boolean isChinaTelecom() 
	{
		// getSubscriberId needs the READ_PHONE_STATE permission and throws SecurityException
		// without it.
		subscriberId = telephonyManager.getSubscriberId();
		return TextUtils.isEmpty(subscriberId) ? false : subscriberId.startsWith("46003");
	}
}
