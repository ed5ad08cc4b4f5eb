/*
 * Receives start commands, reads the extras of three upload actions and hands each job to a new
 * thread that posts a multipart HTTP request and reports the result by broadcast. The two ECG
 * actions share EcgUploadThread and differ only in the target URL, which also decides whether
 * productId and testType are sent. The audio action uses AudioUploadThread, which posts only the
 * file and echoes msgId, path and duration back to listeners. The threads share no state, and each
 * builds and shuts down its own HttpClient.
 */
package com.welsaro.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传文件服务 用来上传发送的语音消息 和上传心电监控的文件和心电诊所的文件公用
 */
public class UploadService extends Service
{

    /**
     * Returns null, so the service can only be started, not bound; all work arrives through
     * onStartCommand.
     */
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, or one without an action, is ignored, and unknown actions are dropped
        // with no reply.
        if (intent != null && intent.getAction() != null)
        {
            String action = intent.getAction();
            if ("com.welsaro.user.service.upload_ecg_once_file".equals(action))
            { //监测

                // Missing extras fall back to userId 0, productId 1, testType 0 and times of 0,
                // which become Date(0), the epoch; filePath and heartRate stay null if they are
                // absent.
                int userId = intent.getIntExtra("userId", 0);
                int productId = intent.getIntExtra("productId", 1);
                int testType = intent.getIntExtra("testType", 0);
                long startTime = intent.getLongExtra("startTime", 0);
                long endTime = intent.getLongExtra("endTime", 0);
                String filePath = intent.getStringExtra("filePath");
                String hr = intent.getStringExtra("heartRate");
                // The thread is started and not tracked; its outcome is seen only through the
                // upload_file_success or upload_file_error local broadcast.
                new EcgUploadThread(userId, productId, testType, new Date(startTime), new Date(endTime), filePath, hr,
                        ServerRequest.uploadEcgFileUrl).start();
            }
            else if ("com.welsaro.user.service.upload_ecg_month_file".equals(action))
            {  //家庭诊所

                int userId = intent.getIntExtra("userId", 0);
                int productId = intent.getIntExtra("productId", 1);
                int testType = intent.getIntExtra("testType", 0);
                long startTime = intent.getLongExtra("startTime", 0);
                long endTime = intent.getLongExtra("endTime", 0);
                String filePath = intent.getStringExtra("filePath");
                String hr = intent.getStringExtra("heartRate");
                // The extraction is the same as in the monitoring branch; passing
                // uploadMonthlyEcgFileUrl is what makes the thread leave out productId and
                // testType.
                new EcgUploadThread(userId, productId, testType, new Date(startTime), new Date(endTime), filePath, hr,
                        ServerRequest.uploadMonthlyEcgFileUrl).start();
            }
            else if ("com.welsaro.service.user.send_audio".equals(action))
            {
                // Unlike the ECG branches, this reads from the extras Bundle; missing keys give
                // null strings and a duration of 0.
                Bundle bundle = intent.getExtras();
                String msgId = bundle.getString("msgId");
                String filePath = bundle.getString("filePath");
                int duration = bundle.getInt("duration");
                new AudioUploadThread(msgId, filePath, duration).start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     *  心电数据上传
     */
    class EcgUploadThread extends Thread
    {
        /**
         * Every input is captured once in the constructor and not changed afterwards, so each
         * thread performs one upload with fixed data.
         */
        private int userId;
        private int productId;
        private int testType;
        private Date startDate;
        private Date endDate;
        private String filePath;
        private String heartRate;
        private String uploadUrl;

        private EcgUploadThread(int userId, int productId, int testType, Date startDate, Date endDate,
                                String filePath, String heartRate, String uploadUrl)
        {
            this.userId = userId;
            this.productId = productId;
            this.testType = testType;
            this.startDate = startDate;
            this.endDate = endDate;
            this.filePath = filePath;
            this.heartRate = heartRate;
            this.uploadUrl = uploadUrl;
        }

        public void run()
        {
            LogUtil.logInfo("upload", "upload filePath = " + filePath);
            HttpClient client = new DefaultHttpClient();
            try
            {
                HttpParams params = client.getParams();
                // Sets the client to send the request as HTTP/1.1.
                params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                HttpPost post = new HttpPost(uploadUrl);
                File file = new File(filePath);
                // The request body has two parts: "file" with the raw file and "body" with a JSON
                // string of the metadata.
                MultipartEntity mentity = new MultipartEntity();
                ContentBody cbody = new FileBody(file);
                mentity.addPart("file", cbody);

                // The metadata is gathered in a map and serialized by Gson, so userId, productId
                // and testType go out as JSON numbers while heartRate and the formatted times are
                // strings.
                Map<String, Object> params2 = new HashMap<String, Object>();
                params2.put("userId", userId);
                // productId and testType are sent only to the monitoring URL. The monthly clinic
                // upload carries only userId, heartRate, the start and end times and ecgAlarm.
                if (ServerRequest.uploadEcgFileUrl.equals(uploadUrl))
                {
                    params2.put("productId", productId);
                    params2.put("testType", testType);
                }
                params2.put("heartRate", heartRate);
                // Both times are formatted by CommonUtil.formatDateTime from epoch milliseconds.
                params2.put("startTime", CommonUtil.formatDateTime(startDate.getTime()));
                params2.put("endTime", CommonUtil.formatDateTime(endDate.getTime()));
                // ecgAlarm starts at "0", so a heart rate that cannot be parsed, including null,
                // leaves it at "0" once the catch has run.
                String ecgAlarm = "0";
                try
                {
                    int hrint = Integer.parseInt(heartRate);
                    // The bounds are strict: "72" gives "0", while "50", "110" or "130" give "1".
                    if (hrint > 50 && hrint < 110)
                    {
                        ecgAlarm = "0";
                    }
                    else
                    {
                        ecgAlarm = "1";
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                params2.put("ecgAlarm", ecgAlarm);
                Gson gson = new Gson();
                String paramStr = gson.toJson(params2);
                cbody = new StringBody(paramStr);
                mentity.addPart("body", cbody);
                post.setEntity(mentity);
                LogUtil.logInfo("wsc", "upload ecg params" + paramStr);
                // Blocks this thread until the server answers; network failures throw into the
                // outer catch.
                HttpResponse response = client.execute(post);
                HttpEntity resEntity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                LogUtil.logInfo("wsc", "upload ecg statusCode = " + statusCode);
                // Only status 200 is read; any other code sends upload_file_error without reading
                // the body.
                if (statusCode == 200)
                {
                    String resp = "";
                    int testId = 0;
                    if (resEntity != null)
                    {
                        resp = EntityUtils.toString(resEntity, "utf-8");
                        JSONObject jo = new JSONObject(resp);
                        // optInt yields 0 when testId is absent or not numeric, so a 200 response
                        // without a usable testId still counts as a failure below.
                        testId = jo.optInt("testId");
                    }
                    if (resEntity != null)
                    {
                        // Consuming the entity releases its stream before the connection manager
                        // is shut down.
                        resEntity.consumeContent();
                    }

                    // A null entity also leaves testId at 0 and ends in this branch.
                    if (testId == 0)
                    {
                        Intent intent = new Intent("com.welsaro.user.service.upload_file_error");
                        CommonUtil.sendLocalBroadcast(intent);
                    }
                    else
                    {
                        Intent intent = new Intent("com.welsaro.user.service.upload_file_success");
                        // Listeners receive the server's testId as an int extra.
                        intent.putExtra("testId", testId);
                        CommonUtil.sendLocalBroadcast(intent);
                    }
                    // 关闭连接 释放资源
                    client.getConnectionManager().shutdown();
                    LogUtil.logInfo("wsc", "receiver path = " + resp);
                }
                else
                {
                    Intent intent = new Intent("com.welsaro.user.service.upload_file_error");
                    CommonUtil.sendLocalBroadcast(intent);
                    client.getConnectionManager().shutdown();
                }
            }
            catch (Exception e)
            {
                // Any exception ends here, including a body after a 200 that is not JSON: the
                // connection manager is shut down and the same error broadcast as for a non-200
                // status is sent.
                e.printStackTrace();
                client.getConnectionManager().shutdown();
                Intent intent = new Intent("com.welsaro.user.service.upload_file_error");
                CommonUtil.sendLocalBroadcast(intent);
            }
        }
    }


    /**
     * 上传语音数据
     */
    class AudioUploadThread extends Thread
    {
        /**
         * msgId is replaced by the server's value on success; the failure broadcasts carry the
         * value passed in.
         */
        private String filePath;
        private int duration;
        private String msgId;

        private AudioUploadThread(String msgId, String filePath, int duration)
        {
            this.filePath = filePath;
            this.duration = duration;
            this.msgId = msgId;
        }

        public void run()
        {
            HttpClient client = new DefaultHttpClient();
            try
            {
                HttpParams params = client.getParams();
                params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                // Posts to ServerRequest.uploadFileUrl with only the "file" part; duration and
                // msgId are not sent.
                HttpPost post = new HttpPost(ServerRequest.uploadFileUrl);
                File file = new File(filePath);
                MultipartEntity mentity = new MultipartEntity();
                ContentBody cbody = new FileBody(file);
                mentity.addPart("file", cbody);
                Gson gson = new Gson();
                post.setEntity(mentity);
                HttpResponse response = client.execute(post);
                HttpEntity resEntity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == 200)
                {
                    String resp = "";
                    JSONObject jo = null;
                    // If the entity is null, jo stays null and the optString call below throws, so
                    // that case is reported through the catch block as send_audio_error.
                    if (resEntity != null)
                    {
                        resp = EntityUtils.toString(resEntity, "utf-8");
                        jo = new JSONObject(resp);
                    }
                    if (resEntity != null)
                    {
                        resEntity.consumeContent();
                    }
                    // optString returns an empty string when fileUrl or msgId is missing, so a 200
                    // without them still broadcasts success with empty values.
                    String audioPath = jo.optString("fileUrl");
                    msgId = jo.optString("msgId");
                    Bundle bundle = new Bundle();
                    bundle.putString("audioPath", audioPath);
                    bundle.putInt("duration", duration);
                    bundle.putString("msgId", msgId);
                    // Success goes through CommonUtil.sendBroadcastWithBundle with the application
                    // context, while both failure paths use this service's own sendBroadcast with
                    // the same three keys.
                    CommonUtil.sendBroadcastWithBundle(MyApplication.instance,
                            "com.welsaro.user.service.send_audio_success", bundle);
                    // 关闭连接 释放资源
                    client.getConnectionManager().shutdown();
                    LogUtil.logInfo("upload audio", "receiver path = " + resp);
                }
                else
                {
                    // 上传失败
                    Intent intent = new Intent("com.welsaro.user.service.send_audio_error");
                    Bundle bundle = new Bundle();
                    bundle.putString("msgId", msgId);
                    // On failure audioPath holds the local file path, not a server URL, so
                    // receivers can tell which message and file failed.
                    bundle.putString("audioPath", filePath);
                    bundle.putInt("duration", duration);
                    intent.putExtras(bundle);
                    UploadService.this.sendBroadcast(intent);
                    // 关闭连接 释放资源
                    client.getConnectionManager().shutdown();
                }
            }
            catch (Exception e)
            {
                // Only fixed text is logged here; the details come from printStackTrace.
                LogUtil.logInfo("upload audio", "catch exception");
                e.printStackTrace();
                client.getConnectionManager().shutdown();
                Intent intent = new Intent("com.welsaro.user.service.send_audio_error");
                Bundle bundle = new Bundle();
                bundle.putString("msgId", msgId);
                bundle.putString("audioPath", filePath);
                bundle.putInt("duration", duration);
                intent.putExtras(bundle);
                UploadService.this.sendBroadcast(intent);
            }
        }
    }
}
