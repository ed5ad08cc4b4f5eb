/*
 * Runs one ECG recording session over a Bluetooth serial link and draws six leads live on a
 * SurfaceView. Once the bound TIOService connects, onDataAvailable steps through a fixed
 * handshake. Each reply frame is delimited by 0xFF bytes, and its closing byte sends the next
 * command through sendCommand. The battery reply starts the measurement, a PacketReaderThread and
 * a 90-second timer. handlePacket turns each 4-byte packet into a sample row and appends it to a
 * raw .BIN file, DrawThread repaints from samples, and StatusHandler and HeartRateHandler update
 * the widgets on the main thread. Back, afterPause, disconnection and a decode failure each end
 * the session and finish the activity.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.ecg.tio.de.greenrobot.event.EventBus;
import com.welsaro.user.ecg.tio.shared.STTrace;
import com.welsaro.user.ecg.tio.terminalio.TIOManager;
import com.welsaro.user.ecg.tio.terminalio.TIOPeripheral;
import com.welsaro.user.ecg.tio.terminalio.TIOService;
import com.welsaro.user.ecg.tio.terminalio.TIOServiceListener;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.ProgressDialogUtil;
import com.welsaro.user.uitl.file.FileStorage;
import com.welsaro.user.view.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ECGSurfaceCheckSingleActivity extends BaseActivity implements TIOServiceListener,ServiceConnection,SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {

	SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * One int[6] per decoded packet holding scaled leads in the order I, II, III, aVR, aVL, aVF.
	 * handlePacket adds rows and drawWaveform reads them on DrawThread.
	 */
	private List<int[]> samples = new ArrayList<int[]>();
	/**
	 * Mirrors samples.size() and is read by StatusHandler to size the progress bar.
	 */
	int pointTotalCount = 0;
	/**
	 * Index of the first sample in the drawn window. The seek bar sets it, drawWaveform adds 10
	 * per full frame, and DrawThread skips drawing while it is -1.
	 */
	int progress = 0;

	PowerManager.WakeLock wakeLock;


	private TextView batteryText;
	TextView currentTimeText,startTimeText,endTimeText;

	SeekBar progressBar;
	SeekBar elapsedBar;
	TextView heartTextView;

	/**
	 * Ends DrawThread's loop; each exit path below sets it.
	 */
	boolean stopped = false;
	/**
	 * Stays false until the first sample is stored, so DrawThread does not paint before any data
	 * exists.
	 */
	private boolean dataReady = false;

	TIOPeripheral peripheral;
	/**
	 * Makes the unstable-connection message, and so the shutdown in StatusHandler, happen at most
	 * once.
	 */
	private boolean unstableWarned = false;
	long startTime;
	long endTime;
	String address;

	/**
	 * Session length in ms, used both as the timer delay and as the maximum of the elapsed bar.
	 */
	int checkDuration = 90000;
	/**
	 * Info codes already queued. sendCommand skips any code whose info string is already here, so
	 * each command goes out at most once per activity instance.
	 */
	private Map<String,Boolean> map = new HashMap<String, Boolean>();
	String ecgType = "";

	/**
	 * Every bpm value shown, appended by HeartRateHandler.
	 */
	List<Integer> heartRates = new ArrayList<Integer>();

	/**
	 * Set to a StatusHandler in the constructor. message.what carries the window start, and arg1
	 * == 1 asks for shutdown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_uiHandler;

	@SuppressLint("HandlerLeak")
	Handler m_heartHandler = new HeartRateHandler(this);

	int sampleCnt = 0;
	EcgHeartRateDetector ecgHeartRateDetector = new EcgHeartRateDetector();
	int rateCount = 0;
	/**
	 * Spacing of lead baselines, a tenth of the screen height, set in loadData; lead j sits at
	 * (j+1)*rowHeight.
	 */
	private int rowHeight = 0;
	/**
	 * Highest window start drawn so far. drawWaveform never starts below it, so moving the seek
	 * bar back does not scroll the trace back.
	 */
	private int maxSent = 0;

	/**
	 * Unescaped payload bytes of closed measurement frames, appended in onDataAvailable.
	 */
	List<Byte> recvList = new ArrayList<Byte>();
	/**
	 * Bytes of the measurement frame currently being received.
	 */
	private List<Byte> pList = new ArrayList<Byte>();
	/**
	 * True while waiting for an opening 0xFF and false inside a frame. sendCommand resets it to
	 * true so each reply is parsed from its start.
	 */
	private boolean isFrag = true;
	int frameCount = 0;
	/**
	 * Bytes still to drop after an opening 0xFF in a measurement frame.
	 */
	int skipFrame = 0;

	/**
	 * onDataAvailable picks its parsing branch from this value.
	 */
	EcgUtils.ECGOperationCode currentCode;

	Timer currTimer;
	TimerTask currTimerTask;

	TIOService service;

	/**
	 * The status handler is built on the thread that constructs the activity, so its messages run
	 * on that thread's looper.
	 */
	public ECGSurfaceCheckSingleActivity() {
		m_uiHandler = new StatusHandler(this);
	}

	/**
	 * Starts a PacketReaderThread bound to this activity; called when the battery reply closes,
	 * just before the start command.
	 */
	private void findViews() {
		new PacketReaderThread(this).start();
	}

	/**
	 * Paints one frame: the background, the grid, then up to one screen width of samples per lead
	 * from max(progress, maxSent). It also posts that start index to StatusHandler, and returns
	 * early on negative progress or when no canvas can be locked.
	 */
	private void drawWaveform(final int progress) {
		if (progress < 0) {
			return;
		}
		int start = 0;
		// Example: maxSent 500 and progress 300 give start 500; progress 600 gives start 600 and
		// raises maxSent to 600.
		if(this.maxSent>progress){
			start = this.maxSent;
		}else{
			start = progress;
			this.maxSent = progress;
		}
		this.m_uiHandler.sendEmptyMessage(start);
		Paint mpaint = new Paint();
		mpaint.setColor(Color.GREEN); //画笔颜色
		mpaint.setStrokeWidth(1);//画笔粗细

		Paint mpaint1 = new Paint();
		mpaint1.setColor(Color.WHITE);
		mpaint1.setStrokeWidth(2);
		mpaint1.setTextSize(16*getResources().getDisplayMetrics().density);
		int h = rowHeight;
		int startx = 0;

		Canvas canvas = surfaceHolder.lockCanvas(new Rect(0,0,surfaceView.getWidth(),surfaceView.getHeight()));

		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.BLACK); //背景颜色

		Paint bitmappaint = new Paint();
		bitmappaint.setColor(Color.BLACK); //画笔颜色
		bitmappaint.setStrokeWidth(1);//画笔粗细
		canvas.drawRect(0,0,0,0, bitmappaint);
		bitmappaint.setColor(getResources().getColor(R.color.ecg_check));

		// Grid lines every 40 px, with dots every 8 px along x at 8, 16, 24 and 32 px inside each
		// 40 px band.
		for(int i=0;i<(surfaceView.getHeight()/20);i++){//画网格线
			canvas.drawLine(0, 40*i, surfaceView.getWidth(), 40*i, bitmappaint);
			canvas.drawLine(40*i, 0, 40*i, surfaceView.getHeight(), bitmappaint);
			for(int j=0;j<(surfaceView.getWidth()/8);j++){
				// 画小方格
				canvas.drawPoint(j*8, 40*i+8, bitmappaint);
				canvas.drawPoint(j*8, 40*i+16, bitmappaint);
				canvas.drawPoint(j*8, 40*i+24, bitmappaint);
				canvas.drawPoint(j*8, 40*i+32, bitmappaint);
			}
		}
		
		// One pixel column per sample: column i shows sample start+i, so a frame holds getWidth()
		// samples and stops early when samples run out.
		for (int i = 0; i < surfaceView.getWidth(); i++) {
			int stop = startx + 1;
			int index = i + start;
			if (index > (samples.size() - 1)) {
				break;
			}

			// On the last column the window start moves on 10 samples, so each full frame scrolls
			// the trace by 10; the thread then sleeps 1 ms.
			if (i == surfaceView.getWidth() - 1) {
				this.progress+=10;
				SystemClock.sleep(1);
			}

			int[] sample = samples.get(index);
			for (int j = 0; j < sample.length; j++) {
				// Lead j's baseline is (j+1)*h, and each scaled unit moves the trace 2 px up.
				// Example: h 192, lead II (j 1) and sample 20 give endY 384 - 40 = 344.
				int stopy =(j+1)*h;
				int endY = stopy-sample[j]*2;

				// Lead names are drawn once per frame, when the column reaches x 40.
				if(startx==40){
					switch (j){
						case 0:

							canvas.drawText("I",startx,stopy-20,mpaint1);
							break;
						case 1:

							canvas.drawText("II",startx,stopy-20,mpaint1);
							break;
						case 2:

							canvas.drawText("III",startx,stopy-20,mpaint1);
							break;
						case 3:

							canvas.drawText("avR",startx,stopy-20,mpaint1);
							break;
						case 4:
							canvas.drawText("avL",startx,stopy-20,mpaint1);
							break;
						case 5:
							canvas.drawText("avF",startx,stopy-20,mpaint1);
							break;
					}

				}

				// From the second column on, each segment starts at the previous sample's height;
				// the first column starts at the baseline.
				if(i>0){
					stopy=stopy-samples.get(i-1+start)[j]*2;
				}
				if (canvas != null) {
				canvas.drawLine(startx, stopy, stop, endY, mpaint);
					}

			}

			startx = stop;
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Posts a CommandSender for operationCode 100 ms later on a new Handler, unless its info code
	 * is already in map. new Handler() needs a Looper on the calling thread; without one it
	 * throws, and the catch only prints the trace.
	 */
	void sendCommand(EcgUtils.ECGOperationCode operationCode) {
		isFrag = true;

		try {
			if(!this.map.containsKey(operationCode.getInfoCode())){
				this.map.put(operationCode.getInfoCode(),true);
				Handler handler = new Handler();
				handler.postDelayed(new CommandSender(ECGSurfaceCheckSingleActivity.this,operationCode), 100);
			}else{
				LogUtil.logInfo(className,"重复发送代码 code = "+operationCode.getInfoCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts exactly one 4-byte packet and ignores null or other lengths. On a decode failure it
	 * asks StatusHandler once, via arg1 1, to end the session and logs the bytes. On success it
	 * feeds lead II plus 2048, back in the raw 0..4095 range, to the heart-rate detector and
	 * stores the six scaled leads.
	 */
	void handlePacket(byte[] buffer) {
		if (buffer != null && buffer.length == 4) {
			short[] leads = EcgUtils.decodePacket(buffer, 0, 4);
			if (leads == null) {
				// 数据解析失败时只提示一次
				if (!unstableWarned) {
					unstableWarned = true;
					Message message = Message.obtain();
					message.arg1 = 1;
					m_uiHandler.sendMessage(message);
				}
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < buffer.length; i++) {
					sb.append(buffer[i]).append(" ");
				}
				LogUtil.logError(className, "error" + sb.toString());
			} else {
				int[] sample = new int[6];
				int heartRate = ecgHeartRateDetector.process(leads[1] + 2048);
				// message.what carries the bpm to HeartRateHandler.
				m_heartHandler.sendEmptyMessage(heartRate);
				sample[0] = EcgUtils.scaleSample(leads[0]);
				sample[1] = EcgUtils.scaleSample(leads[1]);
				sample[2] = EcgUtils.scaleSample(leads[2]);
				sample[3] = EcgUtils.scaleSample(leads[3]);
				sample[4] = EcgUtils.scaleSample(leads[4]);
				sample[5] = EcgUtils.scaleSample(leads[5]);
				samples.add(sample);
				pointTotalCount = samples.size();
				dataReady = true;
				m_uiHandler.sendEmptyMessage(progress);
				// 原始数据追加写入以开始时间命名的文件
				File file = new File(FileStorage.getEcgPath() + startTimeText.getText().toString().trim().replace(':', '-') + ".BIN");
				// The name above is built from startTimeText with ':' swapped for '-', so every
				// packet of one session lands in one file; a failed create is only printed.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					// The stream is opened in append mode and closed for each packet, so each call
					// adds exactly these 4 bytes.
					FileOutputStream stream = new FileOutputStream(file, true);
					stream.write(buffer);
					stream.flush();
					stream.close();
				} catch (Exception e) {
					LogUtil.logError(className, "写入心电数据文件失败 " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Spins until stopped, repainting whenever data has arrived and progress is not -1; a failing
	 * frame is printed and the loop goes on. surfaceCreated starts it.
	 */
	class DrawThread extends Thread {
		@Override
		public void run() {
			while (!stopped) {
				if (dataReady) {
					if(progress!=-1){
						try {
							drawWaveform(progress);
						} catch (Exception e) {
							e.printStackTrace();
						}catch (Error e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onConnected() {
		LogUtil.logInfo(className,"onConnected");
		// The handshake begins once the link is up.
		this.sendCommand(EcgUtils.ECGOperationCode.connectCheckCode);
	}

	/**
	 * Synchronized, so chunks are parsed one at a time. A -1 (0xFF) byte opens a frame when isFrag
	 * is true and closes it otherwise. In the handshake branches the byte after an opening 0xFF is
	 * skipped, and a closing one sends the next command: connect check, then time, then battery,
	 * then start.
	 */
	@Override
	public synchronized void onDataAvailable(byte[] buffer) {
		StringBuilder fuckLog = new StringBuilder();
		for (int i = 0; i < buffer.length; i++) {
			fuckLog.append(buffer[i]).append(" ");
		}

			if(EcgUtils.ECGOperationCode.connectCheckCode.equals(this.currentCode)){
				for (int i = 0; i < buffer.length; i++) {
					if(-1==buffer[i]){
						if(isFrag){
							isFrag = false;
							i++;
						}else{
							isFrag = true;

							// This dialog stays up through the time and battery steps and is
							// dismissed when the battery reply closes.
							ProgressDialogUtil.showProgressDialog(this, "正在初始化心电设备...");
							this.sendCommand(EcgUtils.ECGOperationCode.timeCode);
						}
					}
				}

			}else if(EcgUtils.ECGOperationCode.timeCode.equals(this.currentCode)){

				for (int i = 0; i < buffer.length; i++) {
					if(-1==buffer[i]){
						if(isFrag){
							isFrag = false;
							i++;
						}else{
							isFrag = true;

							this.sendCommand(EcgUtils.ECGOperationCode.batteryCode);
						}
					}
				}

			}else if(EcgUtils.ECGOperationCode.batteryCode.equals(this.currentCode)){

				for (int i = 0; i < buffer.length; i++) {
					if(-1==buffer[i]){
						if(isFrag){
							isFrag = false;
							i++;
						}else{
							isFrag = true;
							ProgressDialogUtil.dismissProgressDialog();
							ToastUtil.show(this,"开始检测...");
							this.findViews();
							// Replaces the intent's startTime; it feeds the file name through
							// startTimeText, the elapsed bar and the end time.
							this.startTime = System.currentTimeMillis();
							this.startTimeText.setText(CommonUtil.formatDateTime(this.startTime));
							this.sendCommand(EcgUtils.ECGOperationCode.startCheckMin);
							this.startTimer();

						}
					}else{

						// Within the battery reply, byte index 3 of this chunk is shown as a
						// percentage; below 20 the text turns red and a long toast warns.
						if(i==3){
							this.batteryText.setText(buffer[i]+"%");
							if (buffer[i] < 20) {
								this.batteryText.setTextColor(getResources().getColor(R.color.red));
								Toast.makeText(this, "心电仪电量过低，请及时更换电池", Toast.LENGTH_LONG).show();
							}
						}

					}
				}

			}else if(EcgUtils.ECGOperationCode.startCheckMin.equals(this.currentCode)){
				ProgressDialogUtil.dismissProgressDialog();
				// A chunk beginning FF 04 is skipped whole.
				if(buffer.length>1&&buffer[0]==-1&&buffer[1]==4){
					return;
				}

				for (int i = 0; i < buffer.length; i++) {

					// The 5 bytes after an opening 0xFF are dropped and never reach pList.
					if(skipFrame>0){
						skipFrame--;
						continue;
					}

					if(-1==buffer[i]){

						if(isFrag){
							isFrag = false;
							skipFrame=5;
							continue;
						}else{
							isFrag = true;
							// The byte just before the closing 0xFF is dropped; an empty frame is
							// ignored.
							if(!pList.isEmpty()){
								pList.remove(pList.size()-1);
							}else{
								continue;
							}
							// 还原转义字节
							if(pList.contains((byte)-3)){
								// FD 5F collapses to FF and FD 5D to FD, the inverse of
								// buildCommand. Example: 10 FD 5F 20 becomes 10 FF 20.
								for (int j = 0; j < pList.size(); j++) {
									if(pList.get(j)==-3&&(pList.size()-1)>j){
										if(pList.get(j+1)==0x5F){
											pList.remove(j);
											pList.remove(j);
											pList.add(j,(byte)0xFF);
										}else if(pList.get(j+1)==0x5D){
											pList.remove(j+1);
										}
									}
								}
							}

							recvList.addAll(pList);
							pList.clear();
							isFrag = true;
						}

					}else{
						pList.add(buffer[i]);
					}
					continue;
				}


			}else if(EcgUtils.ECGOperationCode.stopCheck.equals(this.currentCode)){
				// Only the framing state is tracked here; the reply's content is not read.
				ToastUtil.show(this,"正在停止检测...");
				for (int i = 0; i < buffer.length; i++) {
					if(-1==buffer[i]){
						if(isFrag){
							i++;
							isFrag = false;
						}else{
							isFrag = true;
						}
					}
				}

			}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		STTrace.method("onCreate");
		setContentView(R.layout.layout_ecg_sfv_check);

	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {

	}

	@Override
	protected void bindViews() {
		surfaceView = (SurfaceView) findViewById(R.id.sfv);
		progressBar = (SeekBar)findViewById(R.id.les_progressbar);
		elapsedBar = (SeekBar)findViewById(R.id.les_progressbar1);
		heartTextView = (TextView)findViewById(R.id.les_readheart);
		startTimeText = (TextView)findViewById(R.id.les_starttime);
		currentTimeText = (TextView)findViewById(R.id.les_currenttime);
		endTimeText = (TextView)findViewById(R.id.les_endtime);
		batteryText = (TextView)findViewById(R.id.tv_bdiBattery);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void loadData() {
		PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");

		TIOManager.distory();
		TIOManager.initialize(this);
		MyApplication.networkState = -1;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		progressBar.setOnSeekBarChangeListener(this);

		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		rowHeight = screenHeight / 10;

		setTitle("心电检测中...");
		this.startTime = getIntent().getLongExtra("startTime",0L);
		this.endTime = getIntent().getLongExtra("endTime", 0L);
		address = getIntent().getStringExtra("address");
		BluetoothDevice device = (BluetoothDevice) getIntent().getParcelableExtra("device");
		// The device extra is required: its address replaces the address extra, and a missing
		// device throws a NullPointerException here.
		address = device.getAddress();
		ecgType = getIntent().getStringExtra("ecgType");

		ProgressDialogUtil.showProgressDialog(this, "正在连接心电设备...");
		this.peripheral = TIOPeripheral.createFromBluetoothDevice(device);
		peripheral.setListener(this.service);
		startService(new Intent(this, TIOService.class));

		EventBus.getDefault().register(this);


	}

	@Override
	protected void afterRestart() {

	}

	@Override
	protected void afterStart() {
		hideHomeButton();
		bindService(new Intent(this, TIOService.class), this, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void afterResume() {
		// The wake lock is held only between afterResume and afterPause.
		this.wakeLock.acquire();
	}

	@Override
	protected void afterPause() {
		// Pausing ends the session: drawing stops, the link drops, the service stops and the
		// activity finishes.
		this.wakeLock.release();
		stopped = true;
		peripheral.setListener(null);
		this.service.disconnect();
		stopService(new Intent(this, TIOService.class));
		finish();
	}

	@Override
	protected void afterStop() {
		try{
			// Failures from unbinding are printed and swallowed.
			unbindService(this);

		}catch (Exception e){
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void afterDestroy() {
		// Pending handler messages are dropped first. EventBus unregistration and TIOManager
		// teardown run in finally, even if the cleanup throws.
		m_uiHandler.removeCallbacksAndMessages(null);
		m_heartHandler.removeCallbacksAndMessages(null);
		try{
			cancelTimer();
			stopped = true;
			peripheral.setListener(null);
			stopService(new Intent(this, TIOService.class));

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			EventBus.getDefault().unregister(this);
			TIOManager.distory();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.iv_back:{
				stopped = true;
				peripheral.setListener(null);
				this.service.disconnect();
				stopService(new Intent(this, TIOService.class));
				finish();
				break;
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the session the same way as the back icon; the method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			stopped = true;
			peripheral.setListener(null);
			this.service.disconnect();
			stopService(new Intent(this, TIOService.class));
			finish();
		}
		return false;
	}

	@Override
	public void onDisconnected() {
		// Losing the link stops drawing and the timer, then finishes the activity.
		stopped = true;
		cancelTimer();
		LogUtil.logInfo(className,"心电设备蓝牙已断开");
		ToastUtil.show(this,"已断开心电设备连接...");
		peripheral.setListener(null);
		this.peripheral.disconnect();
		stopService(new Intent(this, TIOService.class));
		finish();
	}

	@Override
	public void onLocalUARTCreditsCountUpdate(int count) {

	}

	@Override
	public void onRemoteUARTCreditsCountUpdate(int count) {

	}

	@Override
	public void onServiceDiscovered() {

	}

	private void cancelTimer(){
		if (this.currTimer != null) {
			this.currTimer.cancel();
			this.currTimer = null;
		}
		if (this.currTimerTask != null) {
			this.currTimerTask.cancel();
			this.currTimerTask = null;
		}
	}

	private void startTimer(){
		// Cancelling first keeps a single CheckFinishTask pending, which fires once after
		// checkDuration ms.
		cancelTimer();

		this.currTimerTask = new CheckFinishTask(this);
		this.currTimer = new Timer();
		this.currTimer.schedule(this.currTimerTask, this.checkDuration);
	}

	/**
	 * Follows greenrobot EventBus's onEvent naming, so it receives posted Event objects while
	 * registered between loadData and afterDestroy; it only logs.
	 */
	public void onEvent(Event event) {
		LogUtil.logInfo(className,"onEvent");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// StatusHandler's setProgress also reaches this callback, so progress follows the drawn
		// start. drawWaveform still never starts below maxSent.
		this.progress = progress;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each surface creation starts a new DrawThread.
		new DrawThread().start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Registers for callbacks and hands over the peripheral before connecting, so onConnected
		// reaches this activity.
		this.service = ((TIOService.LocalBinder) service).getService();
		this.service.setServiceListener(this);

		this.service.setPeripheral(peripheral);
		this.service.connetct();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

}
