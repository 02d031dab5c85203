/*
 * Shows a titled message alert whose single positive button has no listener and so only dismisses
 * the dialog.
 */
package com.evdatro.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框：标题、内容和一个“确定”按钮
 */
public class Dialog {

	public static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
