/*
 * Shows a dialog for a long-pressed image that offers to save it and, when the image holds a QR
 * code, to open what the code contains. The outer class only forwards its constructors to
 * VSelectDialog; Builder does the work and shows its own VAlertDialog. The Builder's constructor
 * inflates the layout and wires both rows, and show displays the dialog before decoding the
 * bitmap, revealing the QR row only when decoding succeeds. Saving writes the given bitmap
 * directly; without one it asks for storage permissions, downloads the image from the URL and then
 * writes it under a name taken from the URL.
 */
package com.zallevan.virsical.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.qrlogin.QRLoginActivity;
import com.zallevan.virsical.activity.scanner.QrDecoder;
import com.zallevan.virsical.activity.scanner.view.CaptureTextResultActivity;
import com.zallevan.virsical.activity.scanner.view.CaptureWebActivity;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.List;

/**
 * 长按图片弹出框.
 */
public class BigImageLongPressDialog extends VSelectDialog {
	/**
	 * Instantiates a new dialog.
	 *
	 * @param context the context
	 */
	public BigImageLongPressDialog(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new dialog.
	 *
	 * @param context  the context
	 * @param themeResId the theme res id
	 */
	public BigImageLongPressDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Instantiates a new dialog.
	 *
	 * @param context           the context
	 * @param cancelable        the cancelable
	 * @param cancelListener the cancel listener
	 */
	public BigImageLongPressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The dialog builder.
	 */
	public static class Builder {

		protected Context mContext;

		/**
		 * The dialog shown is this VAlertDialog; Builder never creates a BigImageLongPressDialog.
		 */
		protected VAlertDialog dialog;

		/**
		 * May be null; it decides whether saving writes this bitmap directly or downloads the
		 * image from mUrl.
		 */
		private Bitmap mBitmap;

		private String mUrl;

		/**
		 * The content view.
		 */
		protected RelativeLayout layout = null;

		/**
		 * Set only by a successful decode, which is also the only path that makes qrCodeLy
		 * visible.
		 */
		private String qrCodeResultStr;

		private LinearLayout qrCodeLy;

		/**
		 * Instantiates a new custom dialog builder.
		 *
		 * @param context the context
		 * @param url 下载url
		 * @param bitmap 获取到的bitmap，可能为空
		 */
		public Builder(Context context, Bitmap bitmap, String url) {
			this.mContext = context;
			this.mBitmap = bitmap;
			this.mUrl = url;
			dialog = new VAlertDialog(context);
			init();
		}

		private void checkQrCode(){
			// Decoding reports back through a callback; on failure nothing changes and the QR row
			// stays as the layout left it.
			QrDecoder.INSTANC.check(mBitmap, mContext, new QrDecoder.OnResult() {
				@Override
				public void onSuccess(String result) {
					qrCodeResultStr = result;
					showQrCodeItem();
				}

				@Override
				public void onFailed() {

				}
			});
		}

		private void showQrCodeItem(){
			qrCodeLy.setVisibility(View.VISIBLE);
		}

		/**
		 * Chooses a destination in a fixed order: an http URL opens the web capture screen, a
		 * login code opens QR login, and anything else shows as plain text. The last two cast
		 * mContext to Activity, so the Builder needs an Activity context.
		 */
		private View.OnClickListener onClickScanQRCode = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用户点击后，执行跳转
				if (StringUtil.isHttpUrl(qrCodeResultStr)) {
					CaptureWebActivity.start(mContext, qrCodeResultStr);
				} else if (QRLoginActivity.isLogin(qrCodeResultStr)) {
					QRLoginActivity.start((Activity)mContext, qrCodeResultStr);
				} else {
					CaptureTextResultActivity.start((Activity) mContext, qrCodeResultStr);
				}
			}
		};

		private View.OnClickListener onClickSaveImage = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用户点击后，执行保存图片
				dialog.dismiss();
				// A blank URL fails even when a bitmap is present, because the saved file's name
				// comes from the URL.
				if (StringUtil.isNotBlank(mUrl)) {
					if (mBitmap != null) {
						saveBitmap2File(mBitmap, mUrl);
					} else {
						saveImage(mUrl);
					}
				} else {
					ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
				}
			}
		};

		/**
		 * Initializes the dialog views.
		 */
		protected void init() {
			// This local variable shadows the layout field, but both point to the view that
			// createContentView inflated.
			RelativeLayout layout = createContentView();
			RelativeLayout saveLayout = layout.findViewById(R.id.saveLy);
			qrCodeLy = layout.findViewById(R.id.qrCodeLy);
			// 注册点击事件
			qrCodeLy.setOnClickListener(onClickScanQRCode);
			saveLayout.setOnClickListener(onClickSaveImage);
			// The window feature has to be requested before setContentView, because Android
			// rejects feature requests once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.getWindow()
					.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tras_parent_sharp));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}

		/**
		 * Show.
		 */
		public void show() {
			// The dialog appears first; the QR row shows up later, only if decoding succeeds.
			dialog.show();
			checkQrCode();
		}

		/**
		 * Creates the content view.
		 *
		 * @return the relative layout
		 */
		protected RelativeLayout createContentView() {
			// Inflating with a null parent means the root's layout_ attributes are not applied.
			layout = (RelativeLayout) ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.big_iamge_long_press_alert_dialog, null);
			return layout;
		}

		protected void saveImage(final String url) {
			// Requests storage write and read access, casting mContext to Activity. Only when
			// every permission is granted does the download start; a rationale request simply
			// continues the request, and refusal is only logged.
			VPermissionDialog.withActivity((Activity) mContext)
					.withMessage(R.string.permission_reqeust_save_image)
					.withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE)
					.withListener(new VPermissionDialog.Builder.DialogPermissionsListener(){
						@Override
						public void onUserRefused() {
							Util.print("用户已取消获取权限");
						}

						@Override
						public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
							if (multiplePermissionsReport.areAllPermissionsGranted()) {
								loadBigImageAndSave(url);
							} else {
								Util.print("缺少权限，用户未允许");
								ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
							}
						}
						@Override
						public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
							permissionToken.continuePermissionRequest();
						}
					}).getPermission();
		}

		private void loadBigImageAndSave(final String url) {
			// The same url is passed on for saving, so the downloaded image gets the same file
			// name as a directly saved bitmap.
			PicassoUtil.loadBitmap(url, new PicassoUtil.OnGetBitmap() {
				@Override
				public void onGet(Bitmap bitmap) {
					saveBitmap2File(bitmap, url);
				}

				@Override
				public void onFail() {
					ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
				}
			});
		}

		private void saveBitmap2File(final Bitmap bitmap, String url) {
			// A null file comes only from a blank URL; otherwise the file is written and
			// refreshed, and then the success toast is shown.
			File imgFile = buildImageFile(url);
			if (imgFile != null) {
				FileUtil.saveBitmap(bitmap, imgFile);
				FileUtil.refreshImageFile(mContext, imgFile);
				ToastUtils.sendSuccessVToast(R.string.message_session_save_pic_success);
			} else {
				ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
			}
		}

		protected File buildImageFile(String url) {
			if (StringUtil.isBlank(url)) {
				return null;
			}
			String name = url.substring(url.lastIndexOf("/") + 1, url.length());
			// 去掉图片后缀后面带的url参数
			if (name.contains(".")) {
				String imgNameEx = name.substring(name.lastIndexOf("."));
				if (imgNameEx.contains("?")) {
					name = name.substring(0, name.lastIndexOf(".") + imgNameEx.indexOf("?"));
				} else if (imgNameEx.contains("&")) {
					name = name.substring(0, name.lastIndexOf(".") + imgNameEx.indexOf("&"));
				}
			}
			return new File(FileUtil.getPicSaveDir(), name);
		}
	}


	
}
