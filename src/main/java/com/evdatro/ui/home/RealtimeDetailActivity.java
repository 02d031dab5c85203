/*
 * Shows one detail page in a WebView. It reads the title, id and type extras from the launching
 * Intent and puts the title in the header. It then picks a server path by type and loads it under
 * URLFactory.PRE_URL, with the id as a query parameter. Links tapped inside the page load in the
 * same WebView.
 */
package com.evdatro.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.connection.URLFactory;

/**
 * 活动资讯，系统消息，健康服务详情界面
 */
public class RealtimeDetailActivity extends BaseWidgetActivity {
	private String title;//标题
	private String id;//id
	private String type;//类型
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_realtimedetail);
		
		context = this;
		
		//获取参数
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		
		//设置标题
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		
		//搜索图标隐藏
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		
		//设置透明
		setTranslucentStatus();
		
		//加载URL
		WebView wvDetail = (WebView) findViewById(R.id.wvDetail);
		// Loading the URL here and returning true keeps link navigation inside this WebView
		// instead of handing it to another app.
		wvDetail.setWebViewClient(new WebViewClient() {
			/**
			 * 重写改方法才能在WebView中执行跳转动作
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// JavaScript is switched on so that scripts in the server-rendered detail pages can run.
		wvDetail.getSettings().setJavaScriptEnabled(true);
		
		// For example, type "news" with id "7" loads PRE_URL + "queryNewsDetail.do?id=7". A type
		// that matches none of the four branches loads nothing, so the page stays blank.
		if(type.equals("service")) {
			//获取健康服务URL
			wvDetail.loadUrl(URLFactory.PRE_URL + "queryServiceDetail.do?id=" + id);
		}else if(type.equals("activity")) {
			//活动咨询详情URL
			wvDetail.loadUrl(URLFactory.PRE_URL + "queryActivityDetail.do?id=" + id);
		} else if(type.equals("news")) {
			//系统消息详情URL
			wvDetail.loadUrl(URLFactory.PRE_URL + "queryNewsDetail.do?id=" + id);
		}else if(type.equals("companyProfile")) {
			// The company profile page takes no id, so any id extra is ignored here.
			wvDetail.loadUrl(URLFactory.PRE_URL + "jianjie.do?");
		}
	}
}
