/*
 * Plays back a stored ECG recording on a SurfaceView. loadData reads the record's url, times and
 * heart rate from the intent, then findViews either parses a local file or starts a download
 * service and waits for a success or error broadcast. Parsing fills ecgPoints with one six-value
 * lead row per sample and sets dataLoaded. A PlaybackThread started in surfaceCreated redraws, for
 * as long as its surface is the current one, a screen-wide window of samples whose first sample is
 * the SeekBar progress. A new thread takes over on each new surface, and onDestroy stops drawing
 * by setting finished.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.ProgressDialogUtil;
import com.welsaro.user.uitl.file.FileStorage;
import com.welsaro.user.view.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ECGSurfaceActivity extends BaseActivity implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {
    SeekBar progressBar;
    TextView currentTimeView;
    TextView endTimeView;
    private TextView heartRateView;
    private TextView startTimeView;
    SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private InputStream inputStream;
    private String filePath;
    private String url;
    long startTime;
    private long endTime;
    private String readHeartNum;
    private DownloadResultReceiver downloadReceiver;
    /**
     * Each entry is one sample holding six scaled lead values, and drawWave draws them as rows I,
     * II, III, avR, avL and avF.
     */
    private List<int[]> ecgPoints;
    int pointTotalCount;
    /**
     * Holds -1 until the SeekBar reports a value, and the playback thread draws nothing while it
     * is -1. The value is used as the index of the first sample on screen.
     */
    int progress;
    /**
     * Written by parseEcgFile and read by the playback thread, which skips drawing until it is
     * true.
     */
    private boolean dataLoaded;
    private volatile boolean finished;
    // The thread drawing on the current surface; one whose surface is gone stops.
    private volatile PlaybackThread playbackThread;
    private String fromPage;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    /**
     * Vertical spacing of lead baselines, set in loadData to a tenth of the screen height.
     */
    private int rowHeight;
    int drawIndex;
    int playCount;

    public ECGSurfaceActivity() {
        this.ecgPoints = new ArrayList<int[]>();
        this.pointTotalCount = 0;
        this.progress = -1;
        this.dataLoaded = false;
        this.finished = false;
        this.fromPage = "";
        this.handler = new WaveformHandler(this);
        this.rowHeight = 0;
        this.drawIndex = 0;
        this.playCount = 0;
    }

    /**
     * Uses the cached file at filePath if it exists. Otherwise, with no url it gives up with a
     * toast and finish, and with a url it starts a download and returns; DownloadResultReceiver
     * calls it again once that same file has been fetched.
     */
    private void findViews() {
        File leadfile = null;
        try {
            leadfile = new File(this.filePath);
            if (!leadfile.exists()) {
                if (TextUtils.isEmpty(this.url)) {
                    ToastUtil.show(this, "心电图解析失败...");
                    finish();
                    return;
                }
                Bundle params = new Bundle();
                params.putString("filePath", this.filePath);
                params.putString("url", this.url);
                ProgressDialogUtil.showProgressDialog(this, "正在下载心电包,请稍后...");
                // The service gets filePath and url in its bundle, and the receiver later matches
                // its broadcasts against both values.
                CommonUtil.startLoadDataService(this, "com.welsaro.doctor.service.loaddataservice.location", params);
                return;
            }
            parseEcgFile(leadfile);
        } catch (Exception ex) {
            if (leadfile != null && leadfile.exists()) {
                leadfile.delete();
            }
            finish();
            ex.printStackTrace();
            ToastUtil.show(this, "心电包解析失败");
        }
    }

    /**
     * Draws one frame of samples starting at startPoint, one sample per horizontal pixel. Each
     * lead's trace is joined from the previous sample's height to the current one, over a grid
     * drawn first.
     */
    private void drawWave(int startPoint) {
        // The window must fit inside the data. With a surface 1080 px wide and 5000 samples, any
        // startPoint from 0 to 3920 is drawn, and 3921 or more leaves the frame unchanged.
        if (startPoint >= 0 && this.pointTotalCount - startPoint - (this.surfaceView.getWidth() / 1) >= 0) {
            this.handler.sendEmptyMessage(startPoint);
            Log.i("EcgWave", "startPoint = " + startPoint + ",ecgpointTotalCount = " + this.pointTotalCount + ",sfv.getWidth() / 2 = " + (this.surfaceView.getWidth() / 2));
            Paint paint = new Paint();
            paint.setColor(-16711936);
            paint.setStrokeWidth(1.0f);
            Paint tvPaint = new Paint();
            tvPaint.setColor(-1);
            tvPaint.setStrokeWidth(2.0f);
            tvPaint.setTextSize(16.0f * getResources().getDisplayMetrics().density);
            int rwidth = 8;
            int height = this.rowHeight;
            // lockCanvas can return null, for example while the surface is not ready, and then no
            // drawing or unlock takes place.
            Canvas canvas = this.surfaceHolder.lockCanvas(new Rect(0, 0, this.surfaceView.getWidth(), this.surfaceView.getHeight()));
            if (canvas != null) {
                canvas.drawColor(-16777216);
                Paint netPaint = new Paint();
                netPaint.setColor(-16777216);
                netPaint.setStrokeWidth(1.0f);
                canvas.drawRect(0.0f, 0.0f, 0.0f, 0.0f, netPaint);
                netPaint.setColor(getResources().getColor(R.color.ecg_check));
                // Background grid: lines every 5 cells, dots in between
                for (int z = 0; z < this.surfaceView.getHeight() / 20; z++) {
                    canvas.drawLine(0.0f, (float) (rwidth * 5 * z), (float) this.surfaceView.getWidth(), (float) (rwidth * 5 * z), netPaint);
                    canvas.drawLine((float) (rwidth * 5 * z), 0.0f, (float) (rwidth * 5 * z), (float) this.surfaceView.getHeight(), netPaint);
                    for (int k = 0; k < this.surfaceView.getWidth() / rwidth; k++) {
                        canvas.drawPoint((float) (k * rwidth), (float) ((rwidth * 5 * z) + rwidth), netPaint);
                        canvas.drawPoint((float) (k * rwidth), (float) ((rwidth * 5 * z) + (rwidth * 2)), netPaint);
                        canvas.drawPoint((float) (k * rwidth), (float) ((rwidth * 5 * z) + (rwidth * 3)), netPaint);
                        canvas.drawPoint((float) (k * rwidth), (float) ((rwidth * 5 * z) + (rwidth * 4)), netPaint);
                    }
                }
                int i = 0;
                int x = 0;
                while (i < this.surfaceView.getWidth() / 1) {
                    int nextX = (i + 1) * 1;
                    // Sample indices run from startPoint up to startPoint plus width minus 1,
                    // which the check above keeps inside ecgPoints.
                    int[] point = this.ecgPoints.get(i + startPoint);
                    // One row per lead, the lead name is drawn at x == 40
                    for (int j = 0; j < point.length; j++) {
                        // Lead j sits on baseline (j+1)*rowHeight and values are doubled upward.
                        // With rowHeight 192, lead 0 and a value of 10 give y = 192 - 20 = 172.
                        int preY = (j + 1) * height;
                        int y = preY - (point[j] * 2);
                        // Lead names are written only at x equal to 40, which means the sample at
                        // screen column 40, 20 px above each baseline.
                        if (x == 40) {
                            switch (j) {
                                case 0:
                                    canvas.drawText("I", (float) x, (float) (preY - 20), tvPaint);
                                    break;
                                case 1:
                                    canvas.drawText("II", (float) x, (float) (preY - 20), tvPaint);
                                    break;
                                case 2:
                                    canvas.drawText("III", (float) x, (float) (preY - 20), tvPaint);
                                    break;
                                case 3:
                                    canvas.drawText("avR", (float) x, (float) (preY - 20), tvPaint);
                                    break;
                                case 4:
                                    canvas.drawText("avL", (float) x, (float) (preY - 20), tvPaint);
                                    break;
                                case 5:
                                    canvas.drawText("avF", (float) x, (float) (preY - 20), tvPaint);
                                    break;
                            }
                            // The segment starts at the previous sample's height. For the first
                            // column there is no previous sample, so it starts at the baseline.
                            if (i > 0) {
                                preY -= this.ecgPoints.get((i + startPoint) - 1)[j] * 2;
                            }
                            if (canvas != null) {
                                paint.setColor(-16711936);
                                canvas.drawLine((float) x, (float) preY, (float) nextX, (float) y, paint);
                            }
                        } else {
                            if (i > 0) {
                                preY -= this.ecgPoints.get((i + startPoint) - 1)[j] * 2;
                            }
                            if (canvas != null) {
                                paint.setColor(-16711936);
                                canvas.drawLine((float) x, (float) preY, (float) nextX, (float) y, paint);
                            }
                        }
                    }
                    i++;
                    x = nextX;
                }
                // The canvas must be posted back to the holder before the next lockCanvas call can
                // succeed.
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Reads the file in 4-byte chunks. Each chunk goes through EcgUtils.decodePacket and
     * scaleSample to give one six-lead row, appended to ecgPoints.
     */
    private void parseEcgFile(File file) {
        try {
            this.inputStream = new FileInputStream(file);
            if (this.inputStream != null) {
                byte[] data = new byte[4];
                while (this.inputStream.read(data) > 0) {
                    short[] values = EcgUtils.decodePacket(data, 0, 4);
                    int[] lead = new int[]{EcgUtils.scaleSample(values[0]), EcgUtils.scaleSample(values[1]), EcgUtils.scaleSample(values[2]), EcgUtils.scaleSample(values[3]), EcgUtils.scaleSample(values[4]), EcgUtils.scaleSample(values[5])};
                    this.ecgPoints.add(lead);
                }
                this.inputStream.close();
                // The count and the flag are set only after the whole file is read, so playback
                // never sees a partly filled list as ready.
                this.pointTotalCount = this.ecgPoints.size();
                this.dataLoaded = true;
                this.handler.sendEmptyMessage(0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.layout_ecg_sfv);
    }

    public void onBundleReceived(Bundle savedInstanceState) {
    }

    @Override
    protected void bindViews() {
        this.surfaceView = (SurfaceView) findViewById(R.id.sfv);
        this.heartRateView = (TextView) findViewById(R.id.les_readheart);
        this.progressBar = (SeekBar) findViewById(R.id.les_progressbar);
        this.startTimeView = (TextView) findViewById(R.id.les_starttime);
        this.currentTimeView = (TextView) findViewById(R.id.les_currenttime);
        this.endTimeView = (TextView) findViewById(R.id.les_endtime);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
        MyApplication.networkState = -1;
        // The surface callback is registered here, so surfaceCreated and the playback thread can
        // start before parsing finishes; the dataLoaded check covers that gap.
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.progressBar.setOnSeekBarChangeListener(this);
        // For example, a screen 1920 px tall gives rows 192 px apart.
        this.rowHeight = getResources().getDisplayMetrics().heightPixels / 10;
        setTitle("查看心电图");
        this.downloadReceiver = new DownloadResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welsaro.user.action_downlaod_file_success");
        filter.addAction("com.welsaro.user.action_downlaod_file_error");
        CommonUtil.registerReceiver(this.downloadReceiver, filter);
        this.url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(this.url)) {
            this.filePath = getIntent().getStringExtra("filePath");
        } else {
            // The local name is the image directory, then the user id, then the url's last path
            // segment with its slash. For the url "a/b/rec.dat" and user id "42", this gives the
            // image path followed by "42/rec.dat".
            this.filePath = FileStorage.getImagePath() + MyApplication.currentUser.getUserId() + this.url.substring(this.url.lastIndexOf("/"), this.url.length());
        }
        this.startTime = getIntent().getLongExtra("startTime", 0);
        this.endTime = getIntent().getLongExtra("endTime", 0);
        this.readHeartNum = getIntent().getStringExtra("readHeartNum");
        this.fromPage = getIntent().getStringExtra("ECGOpeanFargment");
        if ("ECGDetectionRecordAdapter".equals(this.fromPage) || !"EcgDetectionSucceedActivity".equals(this.fromPage)) {

        }
        this.heartRateView.setText(this.readHeartNum + " bpm");
        this.startTimeView.setText(CommonUtil.formatDateTime(this.startTime));
        this.endTimeView.setText(CommonUtil.formatDateTime(this.endTime));
        // Rates outside 50 to 110 turn the text red: 45 shows the "too low" toast and 120 the "too
        // high" one, while 50 and 110 are both left unmarked.
        if (Integer.parseInt(this.readHeartNum) < 50 || Integer.parseInt(this.readHeartNum) > 110) {
            if (Integer.parseInt(this.readHeartNum) < 50) {
                ToastUtil.show(this, "心率过低，请注意！");
            } else {
                ToastUtil.show(this, "心率过高,请注意！");
            }
            this.heartRateView.setTextColor(getResources().getColor(R.color.red));
        }
        // Must run last, since it needs filePath and url set above.
        findViews();
    }

    @Override
    protected void afterRestart() {
    }

    @Override
    protected void afterStart() {
    }

    @Override
    protected void afterResume() {
    }

    @Override
    protected void afterPause() {
    }

    @Override
    protected void afterStop() {
    }

    @Override
    protected void afterDestroy() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a new thread, which loops until its surface is destroyed or
        // onDestroy sets finished.
        playbackThread = new PlaybackThread();
        playbackThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the field makes the running thread fail its identity check and exit at its next
        // pass.
        playbackThread = null;
    }

    protected void onLeftClick() {
        finish();
    }

    protected void onRightClick() {
    }

    protected void onRightTextClick() {
    }

    protected void onTitleClick() {
    }

    protected void onSubTitleClick() {
    }

    protected void onDestroy() {
        CommonUtil.unregisterReceiver(this.downloadReceiver);
        // Also ends any playback thread still looping, even one whose surface was not destroyed.
        this.finished = true;
        super.onDestroy();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The new value is picked up by the playback thread on its next pass, so no redraw is
        // posted from here.
        this.progress = progress;
        LogUtil.log("ECGSurfaceUI", "onProgressChanged progress = " + progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    class DownloadResultReceiver extends BroadcastReceiver {
        /**
         * Only broadcasts whose url and filePath both equal this screen's values are handled, so
         * downloads for other records are ignored. On success it parses the now-present file; on
         * error it closes the screen.
         */
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.welsaro.user.action_downlaod_file_success".equals(intent.getAction())) {
                    if (TextUtils.equals(intent.getStringExtra("url"), ECGSurfaceActivity.this.url) && TextUtils.equals(intent.getStringExtra("filePath"), ECGSurfaceActivity.this.filePath)) {
                        ProgressDialogUtil.dismissProgressDialog();
                        ECGSurfaceActivity.this.findViews();
                    }
                } else if ("com.welsaro.user.action_downlaod_file_error".equals(intent.getAction()) && TextUtils.equals(intent.getStringExtra("url"), ECGSurfaceActivity.this.url) && TextUtils.equals(intent.getStringExtra("filePath"), ECGSurfaceActivity.this.filePath)) {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.show(context, "下载心电包失败，请稍后再试...");
                    ECGSurfaceActivity.this.finish();
                }
            }
        }
    }

    class PlaybackThread extends Thread {
        public void run() {
            // Redraws the frame at the current progress on every pass until finished is set or
            // another thread draws on a new surface.
            while (!ECGSurfaceActivity.this.finished && ECGSurfaceActivity.this.playbackThread == this) {
                // The thread draws only once data is parsed and a progress has been set; until
                // then it keeps looping without drawing.
                if (ECGSurfaceActivity.this.dataLoaded && ECGSurfaceActivity.this.progress != -1) {
                    ECGSurfaceActivity.this.drawWave(ECGSurfaceActivity.this.progress);
                }
            }
        }
    }
}
