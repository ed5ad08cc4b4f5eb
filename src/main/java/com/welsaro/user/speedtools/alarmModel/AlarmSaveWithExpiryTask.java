/*
 * Saves one alarm row like the plain save task, inserting or updating through the content resolver
 * in the background, and also carries an expiry time that is checked after the write. When the
 * write finishes, an expiry already in the past shows a toast instead of rescheduling; otherwise
 * every alarm is rescheduled.
 */
package com.welsaro.user.speedtools.alarmModel;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.welsaro.user.view.ToastUtil;

final class AlarmSaveWithExpiryTask extends AsyncTask<Void, Void, Void> {

    final boolean isInsert;
    final ContentResolver resolver;
    final ContentValues values;
    final int alarmId;
    final long expiryTime;
    final Context context;

    AlarmSaveWithExpiryTask(boolean isInsert, ContentResolver resolver, ContentValues values, int alarmId, long expiryTime, Context context) {
        this.isInsert = isInsert;
        this.resolver = resolver;
        this.values = values;
        this.alarmId = alarmId;
        this.expiryTime = expiryTime;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (isInsert) {
            // 新建一个闹钟
            resolver.insert(AlarmsContentProvider.contentUri, values);
        } else {
            // 更新数据
            Uri uri = ContentUris.withAppendedId(AlarmsContentProvider.contentUri, alarmId);
            resolver.update(uri, values, null, null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // expiryTime is in epoch milliseconds and is compared with the clock at completion, not at
        // creation. The row is written either way; only the reschedule is skipped once it has
        // expired.
        if (expiryTime < System.currentTimeMillis()) {
            ToastUtil.show(context, "您设定的门诊提醒已过期");
        } else {
            // 重新设置所有闹钟
            AlarmRepository.rescheduleAll(context);
        }
    }

}
