/*
 * Shows short toasts through one cached Toast, so a new message replaces the text of the toast on
 * screen instead of queuing another one.
 */
package com.icbc.ndf.jft.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐丝工具
 */

public class ToastUtils {

	private static Toast mToast = null; // 吐司

	/**
	 * 显示吐司
	 */
	public static void showToast(Context mContext, String showmsg) {
		if (mToast == null) {
			// The toast is built once from the first caller's context; later calls reuse it and
			// ignore their own context.
			mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
			mToast.setText(showmsg);
			mToast.show();
		} else {
			mToast.setText(showmsg);
			mToast.show();
		}
	}
}
