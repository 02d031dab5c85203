/*
 * Hosts five tab screens in a TabHost and switches them from a custom bar of five clickable
 * layouts, each with an icon and a label. onCreate keeps the screen on and tints the status bar
 * red on API 19 and up. It then calls initTab before initView, so tabHost exists before any click
 * can reach onClick. Each handled click repaints all five icons and labels, highlighting the
 * chosen one in red and graying the rest, then selects the tab by its tag. The fourth and fifth
 * tabs need a stored user id. Without one the click opens LoginActivity and leaves the current tab
 * and highlight as they were.
 */
package com.evdatro.ui;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.ui.home.HomeActivity;
import com.evdatro.ui.home.NewDoctorActivity;
import com.evdatro.ui.home.ServiceActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.order.OrderActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.view.SystemBarTintManager;

public class MainActivity extends TabActivity implements OnClickListener{
	/**
	 * Set to this activity in onCreate. onClick uses it for the preference check and for the login
	 * intent.
	 */
	private Context context;
	/**
	 * Public and static, so other code reaches it through the class. It holds the TabHost of the
	 * latest MainActivity whose initTab ran.
	 */
	public static  TabHost tabHost;
	/**
	 * Assigned in initView. onClick depends on initView having run first.
	 */
	public  ImageView ivFir,ivSec,ivThi,ivFou,ivFive;
	public  TextView txFir,txSec,txThi,txFou,txFive;
	private long exitTime=0;
	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Keeps the display awake while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// SDK_INT > JELLY_BEAN_MR2 (18) means API 19 and up, which the translucent bar flags need; this matches
		// @TargetApi(19).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// Only the status bar gets the red tint. The navigation bar is made translucent but
			// left untinted.
			tintManager.setNavigationBarTintEnabled(false);
			tintManager.setTintColor(getResources().getColor(R.color.red));
		}
		
		context = this;
		
		initTab();
		initView();
	}
	
	public void initView(){
		findViewById(R.id.lilyFir).setOnClickListener(this);
		findViewById(R.id.lilySec).setOnClickListener(this);
		findViewById(R.id.lilyThi).setOnClickListener(this);
		findViewById(R.id.lilyFou).setOnClickListener(this);
		findViewById(R.id.lilyFive).setOnClickListener(this);
		ivFir = (ImageView) findViewById(R.id.ivFir);
		ivSec = (ImageView) findViewById(R.id.ivSec);
		ivThi = (ImageView) findViewById(R.id.ivThi);
		ivFou = (ImageView) findViewById(R.id.ivFou);
		ivFive = (ImageView) findViewById(R.id.ivFive);
		
		txFir = (TextView) findViewById(R.id.txFir);
		txSec = (TextView) findViewById(R.id.txSec);
		txThi = (TextView) findViewById(R.id.txThi);
		txFou = (TextView) findViewById(R.id.txFou);
		txFive = (TextView) findViewById(R.id.txFive);
	}

	@Override
	public void onClick(View v) {
		// In every case the chosen tab gets its red variant (houser, service_28_red,
		// doctor_28_red, shangcheng_28_red, userhred) and the others get their plain drawables.
		// The chosen label turns red and the others turn gray_tv.
		switch (v.getId()) {
		case R.id.lilyFir:
			ivFir.setImageResource(R.drawable.houser);
			ivSec.setImageResource(R.drawable.service_28);
			ivThi.setImageResource(R.drawable.doctor_28);
			ivFou.setImageResource(R.drawable.shangcheng_28);
			ivFive.setImageResource(R.drawable.userh);
			
			txFir.setTextColor(getResources().getColor(R.color.red));
			txSec.setTextColor(getResources().getColor(R.color.gray_tv));
			txThi.setTextColor(getResources().getColor(R.color.gray_tv));
			txFou.setTextColor(getResources().getColor(R.color.gray_tv));	
			txFive.setTextColor(getResources().getColor(R.color.gray_tv));	
			// Same static field as the bare tabHost used in the other cases.
			MainActivity.tabHost.setCurrentTabByTag("Fir");
			break;
		case R.id.lilySec:
			ivFir.setImageResource(R.drawable.house);
			ivSec.setImageResource(R.drawable.service_28_red);
			ivThi.setImageResource(R.drawable.doctor_28);
			ivFou.setImageResource(R.drawable.shangcheng_28);
			ivFive.setImageResource(R.drawable.userh);
			
			txFir.setTextColor(getResources().getColor(R.color.gray_tv));
			txSec.setTextColor(getResources().getColor(R.color.red));
			txThi.setTextColor(getResources().getColor(R.color.gray_tv));
			txFou.setTextColor(getResources().getColor(R.color.gray_tv));
			txFive.setTextColor(getResources().getColor(R.color.gray_tv));
			tabHost.setCurrentTabByTag("Sec");
			break;
		case R.id.lilyThi:
			ivFir.setImageResource(R.drawable.house);
			ivSec.setImageResource(R.drawable.service_28);
			ivThi.setImageResource(R.drawable.doctor_28_red);
			ivFou.setImageResource(R.drawable.shangcheng_28);
			ivFive.setImageResource(R.drawable.userh);
			
			txFir.setTextColor(getResources().getColor(R.color.gray_tv));
			txSec.setTextColor(getResources().getColor(R.color.gray_tv));
			txThi.setTextColor(getResources().getColor(R.color.red));
			txFou.setTextColor(getResources().getColor(R.color.gray_tv));
			txFive.setTextColor(getResources().getColor(R.color.gray_tv));
			tabHost.setCurrentTabByTag("Thi");
			break;
		case R.id.lilyFou:
			// The check runs before any repaint, so a click sent to LoginActivity changes nothing
			// on this screen.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
			ivFir.setImageResource(R.drawable.house);
			ivSec.setImageResource(R.drawable.service_28);
			ivThi.setImageResource(R.drawable.doctor_28);
			ivFou.setImageResource(R.drawable.shangcheng_28_red);
			ivFive.setImageResource(R.drawable.userh);
			
			txFir.setTextColor(getResources().getColor(R.color.gray_tv));
			txSec.setTextColor(getResources().getColor(R.color.gray_tv));
			txThi.setTextColor(getResources().getColor(R.color.gray_tv));
			txFou.setTextColor(getResources().getColor(R.color.red));
			txFive.setTextColor(getResources().getColor(R.color.gray_tv));
			tabHost.setCurrentTabByTag("Fou");
			break;
		case R.id.lilyFive:
			// Same login gate as the fourth tab, using the "user" preferences and the "id" key.
			if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
				startActivity(new Intent(context, LoginActivity.class));
				break;
			}
			ivFir.setImageResource(R.drawable.house);
			ivSec.setImageResource(R.drawable.service_28);
			ivThi.setImageResource(R.drawable.doctor_28);
			ivFou.setImageResource(R.drawable.shangcheng_28);
			ivFive.setImageResource(R.drawable.userhred);
			txFir.setTextColor(getResources().getColor(R.color.gray_tv));
			txSec.setTextColor(getResources().getColor(R.color.gray_tv));
			txThi.setTextColor(getResources().getColor(R.color.gray_tv));
			txFou.setTextColor(getResources().getColor(R.color.gray_tv));
			txFive.setTextColor(getResources().getColor(R.color.red));
			tabHost.setCurrentTabByTag("Five");
			break;

		}
	}
	
	
	

	/**
	 * Tags "Fir" through "Five" must match the strings onClick passes to setCurrentTabByTag. Each
	 * tab's content is an Intent, so its activity runs embedded inside the tab.
	 */
	public void initTab() {
		tabHost = getTabHost();
		TabHost.TabSpec tabSpecFir = tabHost.newTabSpec("Fir")
				.setIndicator("Fir").setContent(new Intent(this, HomeActivity.class));
		tabHost.addTab(tabSpecFir);

		TabHost.TabSpec tabSpecSec = tabHost.newTabSpec("Sec")
				.setIndicator("Sec").setContent(new Intent(this, ServiceActivity.class));
		tabHost.addTab(tabSpecSec);

		TabHost.TabSpec tabSpecThi = tabHost.newTabSpec("Thi")
				.setIndicator("Thi")
				.setContent(new Intent(this, NewDoctorActivity.class));
		tabHost.addTab(tabSpecThi);

		TabHost.TabSpec tabSpecFou = tabHost.newTabSpec("Fou")
				.setIndicator("Fou")
				.setContent(new Intent(this, ShoppingcarActivity.class).putExtra("type", 1));
		tabHost.addTab(tabSpecFou);
		
		TabHost.TabSpec tabSpecFive = tabHost.newTabSpec("Five")
				.setIndicator("Five")
				.setContent(new Intent(this, OrderActivity.class));
		tabHost.addTab(tabSpecFive);
	}
}
