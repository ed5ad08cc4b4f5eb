/*
 * Static helpers used across the app: unit conversion, date formatting and parsing with
 * SimpleDateFormat in the default locale and time zone, device and package info, keyboard hiding,
 * and starting services or sending broadcasts with extras. The local-broadcast helpers all go
 * through LocalBroadcastManager bound to MyApplication.instance, so they rely on that field being
 * set. The plain sendBroadcast helpers use the global system broadcast instead, and receivers
 * registered here do not see those intents. Each formatting helper builds its own SimpleDateFormat
 * per call, so no formatter state is shared between threads.
 */
package com.welsaro.user.uitl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.service.LoadDataService;
import com.welsaro.user.service.UploadService;
import com.welsaro.user.service.VideoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CommonUtil
{
    
    /**
     * dp转px
     * 
     * @param context
     * @param dpVal
     *            单位:dp
     * @return 像素
     */
    public static int dpToPx(Context context, float dpVal)
    {
        // Multiplies by screen density and adds 0.5 before the int cast truncates, which rounds to
        // nearest for positive values: density 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, cast to 21.
        return (int)(context.getResources().getDisplayMetrics().density * dpVal + 0.5F);
    }
    
    /**
     * 格式化为时分格式：如15:50
     * 
     * @param milliseconds
     *            毫秒数
     * @return
     * @see
     */
    public static String formatHourMinute(long milliseconds)
    {
        SimpleDateFormat d = new SimpleDateFormat("HH:mm");
        // Formats in the default time zone on a 24-hour clock, so five minutes after midnight
        // shows "00:05".
        return d.format(milliseconds);
    }
    
    /**
     * 获取本机MAC地址
     * 
     * @return
     */
    public static String getMacAddress(Context context)
    {
        // Reads the address from the Wi-Fi service's current connection info and returns the value
        // exactly as WifiManager reports it.
        return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
            .getMacAddress();
    }
    
    /**
     * 每个字符按 (c - 1) / 2 还原后再做Base64解码
     * 
     * @param s
     * @return 解码后的字符串，s为空时返回""
     */
    public static String decodeString(String s)
    {
        String param = "";
        // Null and empty input both return "" without reaching Base64.
        if (TextUtils.isEmpty(s))
        {
            return param;
        }
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.toString().length(); i++)
        {
            int c = s.toString().charAt(i);
            // Each char is reduced by integer division, so codes 131 and 132 both map to 65 ('A').
            // The reduced string must be valid Base64, or Base64.decode throws
            // IllegalArgumentException.
            sb.append((char)((c - 1) / 2));
        }
        // The decoded bytes become a String in the platform default charset.
        param = new String(Base64.decode(sb.toString(), Base64.DEFAULT));
        return param;
    }
    
    /**
     * 以"yyyy/MM/dd"输出Date
     * 
     * @param date
     * @see
     */
    public static String formatDate(Date date)
    {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /**
     * 以指定格式输出Date
     *
     * @param pattern 日期格式，如 "yyyy/MM/dd"
     * @see
     */
    public static String formatDateWithPattern(Date date, String pattern)
    {
        // The pattern follows SimpleDateFormat syntax, and an invalid pattern throws
        // IllegalArgumentException from the constructor.
        return new SimpleDateFormat(pattern).format(date);
    }
    
    /**
     * 将long型毫秒数转成日期
     * 
     * @param milliseconds
     * @return
     * @see
     */
    public static Date toDate(long milliseconds, String pattern)
    {
        SimpleDateFormat d = new SimpleDateFormat(pattern);
        Date s = new Date(milliseconds);
        d.format(s);
        return s;
    }
    
    /**
     * 把字符串转为日期
     * 
     * @param strDate
     * @return
     */
    public static Date parseDate(String strDate, String pattern)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date strtodate = null;
        try
        {
            // On a ParseException the stack trace is printed and null is returned, so callers must
            // check for null; parseDateToMillis does this and turns null into 0.
            strtodate = formatter.parse(strDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return strtodate;
    }
    
    /**
     * 隐藏加载键盘
     * 
     * @param activity
     */
    public static void hideKeyboard(Activity activity)
    {
        // A null activity is ignored.
        if (null != activity)
        {
            try
            {
                // Any exception is caught and only printed, including the NullPointerException
                // when no view in the activity has focus, so with no focused view the call does
                // nothing.
                InputMethodManager imm =
                    (InputMethodManager)activity.getBaseContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The hide request is made only while an input method is active.
                if (imm.isActive())
                {
                    // 强制隐藏键盘
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 取消本地广播
     * 
     * @param receiver
     */
    public static void unregisterReceiver(BroadcastReceiver receiver)
    {
        if (null != receiver)
        {
            // LocalBroadcastManager ignores a receiver that was never registered with it, so a
            // repeated unregister has no effect.
            LocalBroadcastManager.getInstance(MyApplication.instance).unregisterReceiver(receiver);
        }
    }
    
    /**
     * 注册本地广播
     * 
     * @param receiver
     * @param intentFilter
     */
    public static void registerReceiver(BroadcastReceiver receiver,
        IntentFilter intentFilter)
    {
        if (null != receiver)
        {
            // The receiver is registered locally, so it hears only intents sent through
            // sendLocalBroadcast, never those from sendBroadcast or sendBroadcastWithBundle; a
            // null receiver is skipped.
            LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(receiver, intentFilter);
        }
    }
    
    /**
     * 根据Action开启Service,传递Bundle
     * 
     * @param context
     *            上下文
     * @param serveiceClass
     *            Service的Class
     * @param action
     *            Action字符串
     * @param args
     *            需要传递的参数的键
     * @param bundle
     *            需要传递的参数
     */
    public static void startServiceWithExtras(Context context,
        Class serveiceClass, String action, String args, Bundle bundle)
    {
        Intent it = new Intent(action);
        // Setting the component makes the intent explicit, so the given service class is started
        // directly and the action only travels inside the intent for the service to read.
        it.setComponent(new ComponentName(context, serveiceClass));
        if(!TextUtils.isEmpty(args) && null != bundle)
        {
            // The bundle is nested under the key named by args rather than merged, so the service
            // must read it with getBundleExtra(args). If either args or the bundle is missing, the
            // service starts with no extras.
            it.putExtra(args, bundle);
        }
        context.startService(it);
    }
    
    /**
     * 发送广播
     * 
     * @param context
     * @param action
     */
    public static void sendBroadcast(Context context, String action)
    {
        if (null != context)
        {
            // Sends a global system broadcast carrying only the action; a null context is skipped.
            context.sendBroadcast(new Intent(action));
        }
    }
    
    /**
     * 发送广播并传递Bundle参数
     * 
     * @param context
     * @param action
     * @param bundle
     */
    public static void sendBroadcastWithBundle(Context context, String action,
        Bundle bundle)
    {
        if (null != context && !TextUtils.isEmpty(action))
        {
            Intent intent = new Intent(action);
            if(null != bundle)
            {
                // The bundle is stored under the action string itself, so receivers read it with
                // getBundleExtra(intent.getAction()). An empty action sends nothing at all.
                intent.putExtra(action,bundle);
            }
            context.sendBroadcast(intent);
        }
    }
    
    /**
     * 发送本地广播
     * 
     * @param intent
     * @see
     */
    public static void sendLocalBroadcast(Intent intent)
    {
        if (null != intent)
        {
            // Delivered only within this process, to receivers registered through registerReceiver
            // above.
            LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(intent);
        }
    }
    
    /**
     * 显示日程相对时间
     * 
     * @param tv
     * @param timeMilliSeconds
     * @return
     * @see
     */
    public static void showRelativeTime(TextView tv, long timeMilliSeconds)
    {
        // A future timestamp gives a negative difference and so falls into the first branch.
        long subtract = System.currentTimeMillis() - timeMilliSeconds;
        // Three tiers: under 24 hours shows "HH:mm", under 14 days shows the weekday and time, and
        // anything older shows the full date and minute. For example, 3 days ago is 259,200,000
        // ms, above DAY_IN_MILLIS (86,400,000) but below 2 × WEEK_IN_MILLIS (1,209,600,000), so
        // the weekday form is used.
        if (subtract < DateUtils.DAY_IN_MILLIS)
        {
            // 一天内
            tv.setText(formatHourMinute(timeMilliSeconds));
        }
        else if (subtract < DateUtils.WEEK_IN_MILLIS * 2)
        {
            // 两周内
            tv.setText(CommonUtil.formatWeekdayTime(timeMilliSeconds));
        }
        else
        {
            tv.setText(formatMinuteMillis(timeMilliSeconds));
        }
    }
    
    /**
     * 判断是否高于等于Android 4.4
     * 
     * @return
     * @see
     */
    public static boolean isKitKatOrLater()
    {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }
    
    /**
     * 返回Date对应的毫秒数
     * 
     * @param date
     * @return
     * @see
     */
    public static long toMillis(Date date)
    {
        // Throws NullPointerException on a null date; parseDateToMillis checks for null before
        // calling it.
        long millis = date.getTime();
        return millis;
    }
    
    /**
     * 根据自定义格式解析日期格式并转成时间戳
     * 
     * @param dateStr
     * @param pattern
     * @return
     * @see
     */
    public static long parseDateToMillis(String dateStr, String pattern)
    {
        // 0 is returned when parsing fails, the same value the epoch itself would give.
        long millis = 0;
        Date date = parseDate(dateStr, pattern);
        if (null != date)
        {
            millis = toMillis(date);
        }
        return millis;
    }
    
    /**
     * 格式化为日期和时间：如2010-10-23 15:20:20
     * 
     * @param milliseconds
     * @return
     * @see
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long milliseconds)
    {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return d.format(milliseconds);
    }
    
    /**
     * 获取手机唯一标识符
     * 
     * @param context
     * @return
     * @see
     */
    public static String getAndroidId(Context context)
    {
        // Returns the Settings.Secure.ANDROID_ID string read through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    }
    
    /**
     * 格式化为"yyyy/MM/dd EE" 如 2014/04/18 周五
     * 
     * @param date
     * @return
     * @see
     */
    public static String formatWeekday(Date date)
    {
        // EE gives the short weekday name in the default locale, so the text after the date
        // changes with the device language.
        return new SimpleDateFormat("yyyy/MM/dd EE").format(date);
    }
    
    /**
     * 开启上传Service
     * 
     * @param context
     * @param action
     * @param extras
     * @see
     */
    public static void startUploadService(Context context, String action,
        Bundle extras)
    {
        Intent it = new Intent(action);
        it.setComponent(new ComponentName(context, UploadService.class));
        if (null != extras)
        {
            // Unlike startServiceWithExtras, the extras are merged into the intent's top level
            // with putExtras, so UploadService reads each key directly.
            it.putExtras(extras);
        }
        context.startService(it);
    }
    
    /**
     * 判断是否是有效的手机号码
     * @param phoneNumber 手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
    	// Only the empty string is rejected here; all other input goes to the regex.
    	if ("".equals(phoneNumber)) {
    	
    		return false;
    	}
    	
    	// Matches exactly 11 digits: 13, 17 or 18 followed by any digit, or 15 followed by any
    	// digit but 4, then 8 more digits. "15512345678" matches, while "15412345678" and any
    	// 10-digit number do not.
    	String checkPattern = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";  
        // The pattern is compiled again on every call.
        java.util.regex.Pattern p = Pattern.compile(checkPattern);  
        java.util.regex.Matcher m = p.matcher(phoneNumber);  
    	
    	return m.matches();  
    }
    
    /**
     * 获取应用程序版本号
     * @param context
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        // 1000 is returned if the package lookup fails.
        int versionCode = 1000;
        try {
            // Flag 0 requests only the basic PackageInfo, which is enough for versionCode.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * 以"yyyy-MM-dd HH:mm"输出 : 2014-06-01 13:55
     * 
     * @param milliseconds
     * @see
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMinuteMillis(long milliseconds)
    {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return d.format(milliseconds);
    }
    
    /**
     * 以"yyyy/MM/dd HH:mm"输出Date : 2014/06/01 13:55
     * 
     * @param date
     * @see
     */
    public static String formatMinute(Date date)
    {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
    }
    
    /**
     * 开启下载Service
     * 
     * @param action
     * @param extras
     * @see
     */
    public static void startLoadDataService(Context context, String action,
        Bundle extras)
    {
        Intent it = new Intent(action);
        it.setComponent(new ComponentName(context, LoadDataService.class));
        // The bundle is nested under the action string, so LoadDataService reads it with
        // getBundleExtra(action). With an empty action or null extras, the service starts with no
        // extras.
        if (!TextUtils.isEmpty(action) && null != extras)
        {
            it.putExtra(action, extras);
        }
        context.startService(it);
    }
    
    /**
     * 格式化为"EEEE HH:mm" 如 星期五 15:30
     * 
     * @param milliseconds
     * @return
     * @see
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatWeekdayTime(long milliseconds)
    {
        SimpleDateFormat d = new SimpleDateFormat("EEEE HH:mm");
        // EEEE yields the full weekday name in the default locale.
        return d.format(milliseconds);
    }
    
    /**
     * 获取应用程序版本名称
     * 
     * @param context
     * @return 版本名称
     */
    public static String getVersionName(Context context)
    {
        // "" is returned if the lookup fails.
        String versionName = "";
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                0);
            versionName = info.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * 开启视频Service
     * @param context
     * @param action
     * @param extras
     * @see
     */
    public static void startVideoService(Context context, String action,
        Bundle extras)
    {
        Intent it = new Intent(action);
        it.setComponent(new ComponentName(context, VideoService.class));
        if (null != extras)
        {
            // The extras are merged flat, as in startUploadService.
            it.putExtras(extras);
        }
        context.startService(it);
    }
    
    /**
     * 将时间戳格式化为16进制的 yy MM dd HH mm ss
     * 
     * @param milliseconds
     * @see
     */
    @SuppressLint("SimpleDateFormat")
    public static String toHexTimestamp(long milliseconds)
    {
        SimpleDateFormat d = new SimpleDateFormat("yy MM dd HH mm ss");
        // The pattern yields six two-digit decimal fields separated by single spaces, which is
        // what the split below relies on.
        String timeStr = d.format(milliseconds);
        System.out.println(timeStr);
        String[] times = timeStr.split(" ");
        StringBuilder hexBuilder = new StringBuilder();
        for (int i = 0; i < times.length; i++)
        {
            int value = Integer.parseInt(times[i]);
            // Each field is converted from decimal to lowercase hex without zero padding, so
            // minute 59 becomes "3b" and second 5 becomes "5".
            hexBuilder.append(Integer.toHexString(value)).append(" ");
        }
        // Removes the trailing space left after the last field; six fields always leave at least
        // one space for lastIndexOf to find.
        hexBuilder.delete(hexBuilder.lastIndexOf(" "),
            hexBuilder.toString().length());
        return hexBuilder.toString();
    }

    /**
     * 是否支持BLE(Android 4.3及以上)
     */
    public static boolean isSystemVersionSupported()
    {
        // API level 18 is where BLE support begins on Android.
        return Build.VERSION.SDK_INT >= 18;
    }
}
