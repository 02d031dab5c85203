/*
 * Hosts the find-a-doctor web page in a WebView and answers the page's JavaScript requests with
 * the logged-in user's id. The page calls getUserID on the "OMHSC" object with "id,type"; the
 * handler checks on the main thread that the WebView is still on a URL under URLFactory.PRE_URL,
 * then either opens login or calls the page's jsFunc with a JSON object of userid, ID and TYPE. A
 * load error swaps the WebView for a fallback image, and onResume swaps it back and reloads.
 */
package com.evdatro.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.connection.URLFactory;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;

import org.json.JSONObject;

/**
 * 找好医生html页面以及传值
 */
public class NewDoctorActivity extends BaseWidgetActivity {

	private WebView wvDetail;
	private Context context;
	Handler handler = new Handler();
	/**
	 * Rebuilt before each jsFunc call from the stored user id and the id/type last received from
	 * the page.
	 */
	private String argument = "{\"userid\":\"\",\"ID\":\"\",\"TYPE\":\"\"}";
	private String id = "";
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_home_doctor);
		context = this;
		initView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		wvDetail = (WebView) findViewById(R.id.wvDetail);
		wvDetail.setVisibility(View.VISIBLE);
		findViewById(R.id.image).setVisibility(View.GONE);
		WebSettings settings = wvDetail.getSettings();
		settings.setJavaScriptEnabled(true);
		wvDetail.setWebChromeClient(m_chromeClient);
		settings.setPluginState(WebSettings.PluginState.ON);// 设置视频播放
		settings.setUseWideViewPort(true);
		// 添加js调用的接口：在载入页面之前添加，首个页面即可调用
		wvDetail.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void getUserID(String userid) {
				// The page must send at least two comma-separated parts: "12,3" gives id "12" and
				// type "3"; without a comma, param[1] throws ArrayIndexOutOfBoundsException.
				String[] param = userid.split(",");
				NewDoctorActivity.this.id = param[0];
				NewDoctorActivity.this.type = param[1];
				Log.d("text", "Android调用了js方法");
				// JavaScript interface calls arrive off the main thread; posting to the handler,
				// created with the activity, runs the WebView calls on the main thread.
				handler.post(new Runnable() {
					public void run() {
						String currentUrl = wvDetail.getUrl();
						// The user id is sent only while the WebView shows a page whose URL starts
						// with PRE_URL; any other page, or no URL yet, gets nothing.
						if (currentUrl == null
								|| !currentUrl.startsWith(String.valueOf(URLFactory.PRE_URL))) {
							return;
						}
						// 如果用户没有登陆，跳转到登陆界面
							if (SharedPreferenceUtil.judgeEmptySharedPreferences(
									context, "user", "id")) {
								startIntentClass(LoginActivity.class);
							} else {
								// 参数ID和TYPE从js方法中获得
								argument = "{\"userid\":"
										+ jsString(String.valueOf(SharedPreferenceUtil
												.getSharedPreferences(context,
														"user", "id")))
										+ ",\"ID\":" + jsString(NewDoctorActivity.this.id) + ",\"TYPE\":" + jsString(NewDoctorActivity.this.type) + "}";
								// Each value goes through jsString, so quotes in the ids cannot
								// end the string literal early.
								wvDetail.loadUrl("javascript:jsFunc("
										+ argument + ")");

							}
						} 
				});
			}
			// 将对象名字设为OMHSC
		}, "OMHSC");
		wvDetail.loadUrl(URLFactory.PRE_URL + "xhys/AppFindGoodDoctor_home.do");
		// Every link is loaded in this same WebView, because shouldOverrideUrlLoading loads it and
		// returns true.
		wvDetail.setWebViewClient(new HarlanWebViewClient());

	}

	private static String jsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Both overrides have empty bodies, so a page's request to show or hide a custom view, such as
	 * a full-screen video, gets no response here.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}

		@Override
		public void onHideCustomView() {
		}
	};

	/**
	 * 重写返回键
	 */
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history; only when exitApp() returns true is the keyboard
		// hidden and the default back run.
		if (wvDetail.canGoBack()) {
			wvDetail.goBack();
		} else {
			if (exitApp()) {
				//关闭虚拟键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onResume() {   
		super.onResume();
		wvDetail.setVisibility(View.VISIBLE);
		findViewById(R.id.image).setVisibility(View.GONE);
		// The page is reloaded on every resume, and the visibility swap above undoes the error
		// state set in onReceivedError.
		wvDetail.loadUrl(URLFactory.PRE_URL + "xhys/AppFindGoodDoctor_home.do");
	}

	private class HarlanWebViewClient extends WebViewClient {
		// 覆盖重定向
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			view.loadUrl(url);
			return true;
		}

		// 网页开始加载
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// 网页加载完成
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		// 加载资源文件
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		// 错误显示
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error hides the WebView and shows the fallback image until the next
			// onResume.
			wvDetail.setVisibility(View.GONE);
			findViewById(R.id.image).setVisibility(View.VISIBLE);
		}
	}

}
