/*
 * Shows the installed version name and lets the user start an update check by hand. initView reads
 * the version from the PackageManager and writes it to txVersion. Tapping tvTesting configures the
 * update agent and starts the check, and updateListener turns the returned status into a dialog or
 * a toast. onDestroy detaches the listener, because it is registered through a static call and
 * holds this activity's context.
 */
package com.evdatro.ui.person;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.util.ToastSingle;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseWidgetActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_about);

		context = this;

		initView();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so a check still running cannot report to a destroyed
		// activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setText((TextView) findViewById(R.id.tvTitle),
				R.string.person_about_title);

		PackageInfo pkg = null;
		try {
			pkg = getPackageManager().getPackageInfo(
					getApplication().getPackageName(), 0);
			// The label reads as the version name followed by the 版本 suffix.
			setText((TextView) findViewById(R.id.txVersion), pkg.versionName
					+ " 版本");
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version label keeps its layout text.
			e.printStackTrace();
		}

		findViewById(R.id.tvTesting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Auto popup and delta updates are turned off, so the result goes only to
						// updateListener, which decides whether to show the dialog.
						UmengUpdateAgent.setUpdateAutoPopup(false);
						UmengUpdateAgent.setUpdateListener(updateListener);
						UmengUpdateAgent.setDeltaUpdate(false);
						UmengUpdateAgent.update(context);
					}
				});
	}

	UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			switch (updateStatus) {
			// Each of the four status codes gets its own dialog or toast; any other value gives no
			// feedback.
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(
						context, updateInfo);
				break;
			case 1: // has no update
				ToastSingle.showToast(
						context, R.string.no_update);
				break;
			case 2: // none wifi
				ToastSingle.showToast(
						context, R.string.check_update_condition);
				break;
			case 3:// time out
				ToastSingle.showToast(
						context, R.string.overtime);
				break;
			}
		}

	};
}
