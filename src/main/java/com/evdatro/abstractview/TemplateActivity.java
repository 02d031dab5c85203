/*
 * Runs each processThread request on a new background thread and hands the result back on the main
 * thread. The request address is URLFactory.PRE_URL plus the subclass's prepareURL.
 * BaseHttpClient.callYlService sets mp.message.what, and dispatch sends that code to
 * parseResponseData, parseErrorData or parseNullData. A counter lets overlapping requests share
 * one progress dialog. onCreate must run before processThread, because the main-thread Handler is
 * created there.
 */
package com.evdatro.abstractview;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evdatro.OMHSC.R;
import com.evdatro.connection.BaseHttpClient;
import com.evdatro.connection.Connection;
import com.evdatro.connection.URLFactory;
import com.evdatro.messages.MessageParameter;
import com.evdatro.messages.MessageType;

import org.json.JSONException;

import java.io.File;

/**
 * 网络请求页面模板：processThread 在后台线程访问 URLFactory.PRE_URL + prepareURL(mp)，
 * 结果回到主线程，按 BaseHttpClient 的消息码交给 parseResponseData / parseErrorData / parseNullData。
 */
public abstract class TemplateActivity extends BaseWidgetActivity {

	/**
	 * Bound to the main looper, so results posted from background threads run the parse callbacks
	 * on the UI thread.
	 */
	private Handler handler;
	private ProgressDialog loading;
	/**
	 * Number of unfinished requests that asked for the dialog. Only the main thread reads and
	 * writes it.
	 */
	private int loadingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
	}

	/** 请求数据，显示加载框 */
	protected void processThread(MessageParameter mp, JsonObjectParser parser) {
		processThread(mp, parser, true);
	}

	/** 请求数据，showLoading 为 false 时不显示加载框 */
	protected void processThread(final MessageParameter mp, final JsonObjectParser parser, boolean showLoading) {
		final String url;
		try {
			// If prepareURL throws, nothing is sent. The code is set to MESSAGE_FAIL, the
			// exception message goes to messageInfo, and parseErrorData runs at once on the
			// calling thread with no dialog.
			url = URLFactory.PRE_URL + prepareURL(mp);
		} catch (Exception e) {
			mp.message.what = MessageType.MESSAGE_FAIL;
			mp.messageInfo = e.getMessage();
			parseErrorData(mp);
			return;
		}
		// Captured so the callback decrements the counter only for a request that incremented it.
		// A finishing activity gets no dialog.
		final boolean withLoading = showLoading && !isFinishing();
		if (withLoading) {
			showLoading();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					BaseHttpClient.callYlService(mp, url, parser);
				} catch (JSONException e) {
					mp.message.what = MessageType.MESSAGE_NOT_JSON_OBJECT;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skipped once the activity is destroyed. The dialog is closed before
						// dispatch, so the result callbacks run with it already gone.
						if (withLoading && !isDestroyed()) {
							dismissLoading();
						}
						if (!isDestroyed()) {
							dispatch(mp);
						}
					}
				});
			}
		}.start();
	}

	private void dispatch(MessageParameter mp) {
		switch (mp.message.what) {
		case MessageType.MESSAGE_OK:
			try {
				parseResponseData(mp);
			} catch (JSONException e) {
				parseErrorData(mp);
			}
			break;
		case MessageType.MESSAGE_ERROR:
		case MessageType.MESSAGE_FAIL:
		case MessageType.MESSAGE_NOT_JSON_OBJECT:
			parseErrorData(mp);
			break;
		default:// MESSAGE_NO_DATA, MESSAGE_NETWORK_FAIL, MESSAGE_SERVICE_STOP
			parseNullData(mp);
			break;
		}
	}

	private void showLoading() {
		// Example: two overlapping requests move the count 0→1 (dialog shown) and then 1→2 (no
		// second dialog). It closes only when the later completion moves it 1→0.
		if (loadingCount++ == 0) {
			loading = ProgressDialog.show(this, null, getString(R.string.wait));
		}
	}

	private void dismissLoading() {
		if (--loadingCount == 0 && loading != null) {
			loading.dismiss();
			loading = null;
		}
	}

	/** 上传文件，返回服务器的应答，失败时返回 "0" */
	protected String uploadFile(File file, String url) {
		// Blocks the calling thread until Connection.upload returns. It uses neither the handler
		// nor the loading dialog.
		String result = Connection.upload(url, file);
		return result == null ? "0" : result;
	}

	/** 请求地址（PRE_URL 之后的部分） */
	protected abstract String prepareURL(MessageParameter mp) throws Exception;

	/** 请求成功 */
	protected abstract void parseResponseData(MessageParameter mp) throws JSONException;

	/** 服务器返回错误信息，或数据无法解析 */
	protected void parseErrorData(MessageParameter mp) {
	}

	/** 服务器无返回或连接失败 */
	protected void parseNullData(MessageParameter mp) {
	}
}
