/*
 * Builds an AlertDialog with a title, a message and positive and negative buttons, shows it at
 * once and returns it so the caller can dismiss it later.
 */
package com.evdatro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class Dialog {

	/** 确认对话框：标题、内容，确定与取消两个按钮 */
	public static AlertDialog Confirm(Context context, String title, String message,
			String okText, DialogInterface.OnClickListener okListener,
			String cancelText, DialogInterface.OnClickListener cancelListener) {
		// The platform closes the dialog when either button is pressed, so a null listener simply
		// closes it.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).show();
	}
}
