/*
 * Builds and shows the app's dialogs and keeps static handles so they can be closed later from
 * anywhere. Most show methods first close the dialog held in currentDialog and store the new one
 * there, so the small listener classes can close it through dismissDialog; the head-photo and
 * device-list dialogs stay local and close themselves. The loading dialog and the download
 * progress dialog have their own slots and their own dismiss methods. All state is static, so it
 * outlives any one Activity and is shared by every caller.
 */
package com.welsaro.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter.BluetoothDeviceAdapter;
import com.welsaro.user.callback.ActionCallback;
import com.welsaro.user.vo.UpdateVo;

import java.util.ArrayList;

public class DialogUtil {

	/**
	 * The single dialog the shared listeners close; null when none is tracked.
	 */
	private static Dialog currentDialog = null;
	/**
	 * Slot for the loading dialog, separate from currentDialog, replaced by showLoadingDialog and
	 * cleared by dismissLoadingDialog.
	 */
	public static LoadingDialog loadingDialog = null;

	/**
	 * Closes and forgets the tracked dialog, and does nothing when none is tracked.
	 */
	public static void dismissDialog() {
		// Exceptions from dismiss are printed and swallowed; if dismiss throws, currentDialog
		// keeps its old value.
		try {
			if (currentDialog != null) {
				currentDialog.dismiss();
				currentDialog = null;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slot for the download progress dialog; setDownloadProgress and setProgressMax do nothing
	 * while it is null.
	 */
	public static ProgressDialog progressDialog = null;

	/**
	 * 显示选择头像dialog
	 *
	 * @param context
	 * @param callback
	 */
	public static void showHeadSelectDialog(Activity context,
			final ActionCallback callback) {

		// Closes the tracked dialog, but this dialog is never stored in currentDialog, so
		// dismissDialog cannot close it later.
		DialogUtil.dismissDialog();

		View contentView = context.getLayoutInflater().inflate(R.layout.dialog_select_user_head, null);
		// 全屏显示
		final Dialog dlgBottom = new Dialog(context,
				R.style.transparentFrameWindowStyle);
		// The sheet spans the full width with wrap-content height and closes on an outside touch.
		dlgBottom.setContentView(contentView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window w = dlgBottom.getWindow();
		w.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lpBottom = w.getAttributes();
		lpBottom.x = 0;

		lpBottom.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		lpBottom.width = LayoutParams.FILL_PARENT; // 宽度
		lpBottom.height = LayoutParams.WRAP_CONTENT; // 高度
		// Pushes the edited attributes to the window through the dialog's attribute-change
		// callback.
		dlgBottom.onWindowAttributesChanged(lpBottom);

		dlgBottom.setCanceledOnTouchOutside(true);
		Button btuPictuer = (Button) contentView
				.findViewById(R.id.bt_dshPictuer);
		Button btuPhoto = (Button) contentView.findViewById(R.id.bt_dshPhoto);
		Button btuCancel = (Button) contentView.findViewById(R.id.bt_dshCancel);

		// Both option listeners close dlgBottom itself after reporting the choice; the cancel
		// button only closes it.
		btuPictuer.setOnClickListener(new PictureClickListener(callback, dlgBottom));

		btuPhoto.setOnClickListener(new PhotoClickListener(callback, dlgBottom));

		btuCancel.setOnClickListener(new DialogDismissListener(dlgBottom));
		dlgBottom.show();

	}

	/**
	 * 显示支付方式
	 *
	 * @param context
	 * @param callback
	 * @param alpha
	 */
	public static void showPayTypeDialog(Activity context,
			final ActionCallback callback, boolean alpha) {
		DialogUtil.dismissDialog();
		Window window = null;

		// Replaces the tracked dialog, so the balance and code listeners can close it through
		// dismissDialog.
		currentDialog = new Dialog(context, R.style.draw_dialog);
		currentDialog.setContentView(R.layout.dialog_text_clinic_pay_type);

		LinearLayout balanceView = (LinearLayout) currentDialog
				.findViewById(R.id.ll_payBalance);
		LinearLayout codeView = (LinearLayout) currentDialog
				.findViewById(R.id.ll_payCode);

		window = currentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		Display d = context.getWindowManager().getDefaultDisplay();

		// lp is the same attributes object whose gravity was set to CENTER above, so the BOTTOM
		// assignment below is the one that applies.
		WindowManager.LayoutParams lp = currentDialog.getWindow()
				.getAttributes();
		currentDialog.getWindow().setWindowAnimations(
				R.style.dialogWindowAnim); // 添加动画
		lp.x = 50; // 新位置X坐标
		lp.y = 80; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		// Width and height take the full display size in pixels.
		lp.width = d.getWidth(); // 宽度
		lp.height = d.getHeight(); // 高度

		currentDialog.setCanceledOnTouchOutside(true);
		currentDialog.getWindow().setAttributes(lp);
		// alpha is passed to setCancelable, deciding whether the user can cancel without choosing
		// an option.
		currentDialog.setCancelable(alpha);
		currentDialog.show();

		// Each option closes the dialog first, then reports its fixed key through onSelect.
		balanceView.setOnClickListener(new BalanceClickListener(callback));
		codeView.setOnClickListener(new CodeClickListener(callback));

	}

	/**
	 * 显示版本信息
	 *
	 * @param mContext
	 * @param updateVo
	 * @param callback
	 */
	public static void showUpdateDialog(Activity mContext, UpdateVo updateVo,
			ActionCallback callback) {
		DialogUtil.dismissDialog();
		Window window = null;

		currentDialog = new Dialog(mContext, R.style.selectorDialog);
		currentDialog.setContentView(R.layout.dialog_version_update);

		ImageView cancelImg = (ImageView) currentDialog
				.findViewById(R.id.iv_dialogTopCancel);
		TextView contentView = (TextView) currentDialog
				.findViewById(R.id.tv_updateContent);
		TextView timeView = (TextView) currentDialog
				.findViewById(R.id.tv_VserionsTime);
		// updateVo must be non-null; its content and time text fill the two labels.
		contentView.setText(updateVo.getUpdateContent());
		timeView.setText(updateVo.getVersionTime());
		TextView cancalView = (TextView) currentDialog
				.findViewById(R.id.tv_dialogCancal);
		TextView updateView = (TextView) currentDialog
				.findViewById(R.id.tv_dialogUpdate);

		window = currentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lpParamsSource = window.getAttributes();

		// Light dimming behind the dialog: 0.2 on the 0 to 1 scale.
		lpParamsSource.dimAmount = 0.2f;
		// Not cancelable, so only the three listeners below close it.
		currentDialog.setCancelable(false);
		currentDialog.getWindow().setAttributes(lpParamsSource);
		currentDialog.show();

		// The top close icon and the cancel text both report onCancel before closing; the update
		// text reports onConfirm before closing.
		cancelImg.setOnClickListener(new ConfirmCancelListener(callback));

		cancalView.setOnClickListener(new UpdateCancelListener(callback));

		updateView.setOnClickListener(new UpdateSureListener(callback));

	}

	/**
	 * 显示提示信息
	 *
	 * @param mContext
	 * @param hint
	 * @param text
	 */
	public static void showHintDialog(Activity mContext, String hint,
			String text) {
		DialogUtil.dismissDialog();
		Window window = null;

		currentDialog = new Dialog(mContext, R.style.draw_dialog);
		currentDialog.setContentView(R.layout.dialog_yes_hint);

		TextView hintView = (TextView) currentDialog
				.findViewById(R.id.tv_hintTitle);
		TextView contentView = (TextView) currentDialog
				.findViewById(R.id.tv_hintContent);
		TextView sureView = (TextView) currentDialog
				.findViewById(R.id.tv_hintSure);
		hintView.setText(hint);
		contentView.setText(text);

		window = currentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		Display d = mContext.getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = currentDialog.getWindow()
				.getAttributes();
		currentDialog.getWindow().setWindowAnimations(
				R.style.dialogWindowAnim); // 添加动画
		lp.x = 50; // 新位置X坐标
		lp.y = 80; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		lp.width = d.getWidth(); // 宽度
		lp.height = d.getHeight(); // 高度

		currentDialog.getWindow().setAttributes(lp);
		// Not cancelable, so the sure text is the only way out, and it reports nothing back.
		currentDialog.setCancelable(false);
		currentDialog.show();

		sureView.setOnClickListener(new HintSureListener());
	}

	/**
	 * 显示对话框带回调监听
	 *
	 * @param mContext
	 * @param hint
	 * @param text
	 * @param listener
	 */
	public static void showHintDialogWithListener(Activity mContext,
			String hint, String text, final View.OnClickListener listener) {
		DialogUtil.dismissDialog();
		Window window = null;

		currentDialog = new Dialog(mContext, R.style.draw_dialog);
		currentDialog.setContentView(R.layout.dialog_yes_hint);

		TextView hintView = (TextView) currentDialog
				.findViewById(R.id.tv_hintTitle);
		TextView contentView = (TextView) currentDialog
				.findViewById(R.id.tv_hintContent);
		TextView sureView = (TextView) currentDialog
				.findViewById(R.id.tv_hintSure);
		hintView.setText(hint);
		contentView.setText(text);

		window = currentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		Display d = mContext.getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = currentDialog.getWindow()
				.getAttributes();
		currentDialog.getWindow().setWindowAnimations(
				R.style.dialogWindowAnim); // 添加动画
		lp.x = 50; // 新位置X坐标
		lp.y = 80; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		lp.width = d.getWidth(); // 宽度
		lp.height = d.getHeight(); // 高度

		currentDialog.getWindow().setAttributes(lp);
		currentDialog.setCancelable(false);
		currentDialog.show();

		// The caller's listener runs first, then the tracked dialog closes; a null listener fails
		// only when the text is tapped.
		sureView.setOnClickListener(new DelegatingClickListener(listener));

	}

	/**
	 * 显示yesNo
	 *
	 * @param mContext
	 * @param hint
	 * @param text
	 * @param sureText
	 * @param cancelText
	 * @param b
	 * @param callback
	 */
	public static void showYesNoDialog(Activity mContext, String hint,
			String text, String sureText, String cancelText, boolean b,
			final ActionCallback callback) {
		DialogUtil.dismissDialog();
		Window window = null;

		currentDialog = new Dialog(mContext, R.style.draw_dialog);
		currentDialog.setContentView(R.layout.dialog_yes_no_hint);
		ImageView cancelView = (ImageView) currentDialog
				.findViewById(R.id.iv_YNTopCancal);

		// b shows or removes the top close icon; GONE also frees its layout space.
		if (b) {
			cancelView.setVisibility(View.VISIBLE);
		} else {
			cancelView.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) currentDialog
				.findViewById(R.id.tv_YNHintTitle);
		TextView contentView = (TextView) currentDialog
				.findViewById(R.id.tv_YNContent);
		titleView.setText(hint);
		contentView.setText(text);

		TextView cancelTextView = (TextView) currentDialog
				.findViewById(R.id.tv_YNCancel);
		// Only an exact empty string selects the default label; null is passed to setText
		// unchanged.
		if ("".equals(cancelText)) {
			cancelTextView.setText("取消");
		} else {
			cancelTextView.setText(cancelText);
		}
		TextView sureView = (TextView) currentDialog
				.findViewById(R.id.tv_YNSure);
		if ("".equals(sureText)) {
			sureView.setText("确定");
		} else {
			sureView.setText(sureText);
		}

		window = currentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		Display d = mContext.getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = currentDialog.getWindow()
				.getAttributes();
		currentDialog.getWindow().setWindowAnimations(
				R.style.dialogWindowAnim); // 添加动画
		lp.x = 50; // 新位置X坐标
		lp.y = 80; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		lp.width = d.getWidth(); // 宽度
		lp.height = d.getHeight(); // 高度

		currentDialog.setCancelable(false);
		currentDialog.getWindow().setAttributes(lp);
		currentDialog.show();

		// Cancel closes first and then calls onCancel; the icon only closes; sure calls onConfirm
		// first, so a dialog shown through this class from inside onConfirm would be the one
		// closed right after.
		cancelTextView.setOnClickListener(new YesNoCancelListener(callback));

		cancelView.setOnClickListener(new ImageCancelListener());

		sureView.setOnClickListener(new YesNoSureListener(callback));

	}

	/**
	 * 显示设备列表dialog
	 *
	 * @param mContext
	 * @param hint
	 * @param deviceList
	 * @param nameList
	 * @param callback
	 */

	public static void showDeviceListDialog(Activity mContext, String hint,
			ArrayList<BluetoothDevice> deviceList, ArrayList<String> nameList,
			ActionCallback callback) {

		// The device dialog stays local, so dismissDialog never closes it; it ends on an outside
		// touch or when a device is picked.
		DialogUtil.dismissDialog();

		View view = mContext.getLayoutInflater().inflate(
				R.layout.dialog_list_select_device, null);

		// 全屏显示
		final Dialog dialog = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window w = dialog.getWindow();
		w.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lpBottom = w.getAttributes();
		lpBottom.x = 0;
		lpBottom.y = mContext.getWindowManager().getDefaultDisplay()
				.getHeight(); // 新位置Y坐标
		lpBottom.width = LayoutParams.FILL_PARENT; // 宽度
		lpBottom.height = LayoutParams.WRAP_CONTENT; // 高度
		dialog.onWindowAttributesChanged(lpBottom);
		dialog.setCanceledOnTouchOutside(true);

		TextView hintView = (TextView) view.findViewById(R.id.tv_dlsHintTitle);
		ListView listView = (ListView) view.findViewById(R.id.lv_dlsListView);
		// Rows come from deviceList and nameList; tapping one hands the adapter's item to onSelect
		// and dismisses this dialog.
		BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(mContext,
				deviceList, nameList);
		listView.setAdapter(adapter);

		hintView.setText(hint);

		listView.setOnItemClickListener(new DeviceItemClickListener(adapter, callback, dialog));

		dialog.show();

	}

	/**
	 * 显示加载中
	 *
	 * @param context
	 * @param message
	 * @param cancelable
	 */
	public static void showLoadingDialog(Activity context, String message,
			boolean cancelable) {

		// Only one loading dialog at a time: any previous one is closed first.
		DialogUtil.dismissLoadingDialog();
		loadingDialog = LoadingDialog.create(context);
		// An empty message falls back to a fixed default text; null is passed to setMessage as is.
		if ("".equals(message)) {
			loadingDialog.setMessage("正在加载中...");
		} else {
			loadingDialog.setMessage(message);
		}

		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	/**
	 * 显示进度提示框dialog
	 *
	 * @param context
	 * @param cancelable
	 */
	public static void showDownloadDialog(Activity context, boolean cancelable) {

		// Drops any earlier progress dialog so the static slot refers to this one.
		DialogUtil.dismissDownloadDialog();

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("下载提示");
		progressDialog.setMessage("请稍后,正在下载新版本...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置ProgressDialog
		// 样式为长进度条
		progressDialog.setCancelable(cancelable);
		// Call setProgressMax and setDownloadProgress afterwards to drive the bar; both are
		// ignored once the dialog is dismissed.
		progressDialog.show();

	}

	/**
	 * 关闭dialog
	 */
	public static void dismissDownloadDialog() {
		// Repeated calls do nothing after the first, since the slot is nulled.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 设置进度条位置
	 *
	 * @param pg
	 */
	public static void setDownloadProgress(int pg) {
		// Progress is in the same units as the max set through setProgressMax.
		if (progressDialog != null) {
			progressDialog.setProgress(pg);
		}
	}

	/**
	 * 设置进度最大值
	 *
	 * @param max
	 */
	public static void setProgressMax(int max) {
		if (progressDialog != null) {
			progressDialog.setMax(max);
		}
	}

	/**
	 * 显示YNAlert
	 *
	 * @param mContext
	 * @param hint
	 * @param text
	 * @param sureText
	 * @param cancelText
	 * @param b
	 * @param callback
	 */
	public static void showYesNoAlertDialog(Activity mContext, String hint,
			String text, String sureText, String cancelText, boolean b,
			final ActionCallback callback) {

		DialogUtil.dismissDialog();

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.dialog_yes_no_hint2, null);

		// An AlertDialog is created and shown before its layout is set; the window content is then
		// replaced with the inflated layout, which the lookups below need.
		currentDialog = new AlertDialog.Builder(mContext).create();
		// Not cancelable, so only the three listeners below close it.
		currentDialog.setCancelable(false);
		currentDialog.show();

		Window window = currentDialog.getWindow();
		window.setContentView(layout);

		ImageView cancelView = (ImageView) currentDialog
				.findViewById(R.id.iv_YNTopCancal);
		// b controls the top close icon the same way as in showYesNoDialog.
		if (b) {
			cancelView.setVisibility(View.VISIBLE);
		} else {
			cancelView.setVisibility(View.GONE);
		}
		TextView titleView = (TextView) currentDialog
				.findViewById(R.id.tv_YNHintTitle);
		TextView contentView = (TextView) currentDialog
				.findViewById(R.id.tv_YNContent);
		titleView.setText(hint);
		contentView.setText(text);

		TextView cancelTextView = (TextView) currentDialog
				.findViewById(R.id.tv_YNCancel);
		if ("".equals(cancelText)) {
			cancelTextView.setText("取消");
		} else {
			cancelTextView.setText(cancelText);
		}
		TextView sureView = (TextView) currentDialog
				.findViewById(R.id.tv_YNSure);
		if ("".equals(sureText)) {
			sureView.setText("确定");
		} else {
			sureView.setText(sureText);
		}

		window = currentDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;

		// Cancel text closes then reports onCancel, the icon only closes, and the sure text
		// reports onConfirm then closes.
		cancelTextView.setOnClickListener(new YesNoAlertCancelListener(callback));

		cancelView.setOnClickListener(new DismissOnlyListener());

		sureView.setOnClickListener(new ActionDismissListener(callback));

	}

	/**
	 * 关闭dialog
	 */
	public static void dismissLoadingDialog() {
		// The slot is cleared even when the dialog is no longer showing, so a later show starts
		// fresh.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

}
