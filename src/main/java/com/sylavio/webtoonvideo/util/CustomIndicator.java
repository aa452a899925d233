/*
 * Keeps one loading dialog in a static field so that all callers share it. showStart reuses a
 * dialog that is already showing or builds a new CustomLoadingDialog. showStop and showStopForce
 * dismiss it and clear the field, so the next showStart builds a fresh one.
 */
package com.sylavio.webtoonvideo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class CustomIndicator {
	private static volatile CustomLoadingDialog mDialog = null;

	public static boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
	
	public static CustomLoadingDialog showStart(Context context) {
		return showStart(context, false);
	}

	/**
	 * Synchronized so that concurrent calls cannot both create a dialog. If building or showing
	 * throws, the exception is printed and whatever mDialog then holds is returned.
	 */
	public static synchronized CustomLoadingDialog showStart(Context context, boolean cancelable) {
		if (mDialog != null && mDialog.isShowing()) {
			return mDialog;
		}
		
		try {
			mDialog = new CustomLoadingDialog(context);
			mDialog.setCancelable(cancelable);
			mDialog.show();

			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back dismisses the dialog and consumes the key, and other keys fall through.
					if (KeyEvent.KEYCODE_BACK == keyCode) {								
						try {
							mDialog.dismiss();
							return true;
						}
						catch(Exception e) {
							e.getStackTrace();
						}
					}
					return false;
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}

		return mDialog;
	}

	public static void showStop() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void showStopForce() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
