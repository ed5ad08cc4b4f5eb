/*
 * Writes one alarm row through the content resolver off the main thread, either inserting a new
 * row or updating the row with the given id. It then reschedules every alarm in onPostExecute,
 * which runs on the main thread only after doInBackground returns, so the reschedule follows the
 * write.
 */
package com.welsaro.user.speedtools.alarmModel;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

final class AlarmSaveTask extends AsyncTask<Void, Void, Void> {

    final boolean isInsert;
    final ContentResolver resolver;
    final ContentValues values;
    final int alarmId;
    final Context context;

    AlarmSaveTask(boolean isInsert, ContentResolver resolver, ContentValues values, int alarmId, Context context) {
        this.isInsert = isInsert;
        this.resolver = resolver;
        this.values = values;
        this.alarmId = alarmId;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // isInsert picks the path. An insert ignores alarmId. An update appends the id to the base
        // uri, so id 5 addresses the base uri plus "/5".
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
        // 重新设置所有闹钟
        AlarmRepository.rescheduleAll(context);
    }

}
