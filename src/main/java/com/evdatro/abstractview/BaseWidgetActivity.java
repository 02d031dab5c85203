/*
 * Base activity that subclasses extend to get shared screen helpers: click handlers that close the
 * page or open the search screen, text and visibility shortcuts, navigation methods that build
 * explicit intents, a helper that sizes a ListView to its rows, a tinted translucent status bar
 * and a two-press exit check. onCreate stores the activity as context and casts the application to
 * ZijirenApplication. Subclasses must call super.onCreate before using the navigation helpers or
 * mApplication. A different application class makes the cast throw ClassCastException.
 */
package com.evdatro.abstractview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.ui.ZijirenApplication;
import com.evdatro.ui.search.SearchActivity;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.SystemBarTintManager;

public abstract class BaseWidgetActivity extends Activity {
	/**
	 * Set in onCreate; every startIntent helper builds its Intent with it, so those helpers only
	 * work after onCreate has run.
	 */
	private Context context;
	protected ZijirenApplication mApplication;
	/**
	 * Time in milliseconds of the last first press in exitApp; it starts at 0, so the first call
	 * takes the toast branch.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mApplication = (ZijirenApplication) this.getApplication();

	}

	// 设置资源文本
	protected void setText(TextView view, int id) {
		String name = this.getResources().getString(id);
		view.setText(name);

	}

	// 设置标题
	protected void setText(TextView view, String string) {
		view.setText(string);
	}

	// 设置左搜索图标
	protected void searchActivity(View Region, final String type) {
		// The type is passed on as the intent action through startIntentActionClass, so
		// SearchActivity can read it with getIntent().getAction().
		Region.setVisibility(View.VISIBLE);
		Region.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntentActionClass(type, SearchActivity.class);
			}
		});
	}

	// 设置左返回图标
	protected void backActivity(View Region) {
		Region.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 隐藏控件
	protected void gone(View view) {
		view.setVisibility(View.GONE);

	}

	// 显示控件
	protected void visibility(View view) {
		view.setVisibility(View.VISIBLE);

	}

	// 显示控件，点击后关闭当前页面
	protected void getActivity(View Region) {
		// Unlike backActivity, this also makes the view visible before wiring it to finish().
		Region.setVisibility(View.VISIBLE);
		Region.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 输出textview的字符串
	protected String getTextView(View txNickname) {
		TextView tvNickname = (TextView) txNickname;
		return tvNickname.getText().toString().trim();

	}

	// 输出editview的字符串
	protected String getEditText(View view) {
		EditText edNickname = (EditText) view;
		return edNickname.getText().toString().trim();

	}

	// 跳转新的intent
	protected void startIntentClass(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);

	}

	// 跳转新的intent
	protected void startIntentActionClass(final String type, Class<?> cls) {
		// The target is fixed by cls, so the action string is not used to resolve the activity; it
		// only carries the type to the target.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setAction(type);
		startActivity(intent);

	}

	// 跳转新的intent
	protected void startIntentBundleClass(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	// 跳转新的intent
	protected void startIntentActionBundleClass(final String type,
			Bundle bundle, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		intent.setAction(type);
		startActivity(intent);

	}

	// 跳转新的intent
	protected void startIntentBundleForResult(Bundle bundle, Class<?> cls,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		// The requestCode comes back in the caller's onActivityResult, so a subclass can tell
		// which of these launches returned.
		startActivityForResult(intent, requestCode);

	}

	// 跳转新的intent
	protected void startIntentActionBundleForResult(final String type,
			Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		intent.setAction(type);
		startActivityForResult(intent, requestCode);

	}

	// 跳转新的intent
	protected void startIntentActionForResult(final String type, Class<?> cls,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setAction(type);
		startActivityForResult(intent, requestCode);

	}

	// 跳转新的intent
	protected void startIntentForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivityForResult(intent, requestCode);

	}

	/**
	 * 根据ListView的所有子项的高度设置其高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Passing no recycled view asks the adapter for a separate row view that is used only
			// for measuring.
			View listItem = listAdapter.getView(i, null, listView);
			// Width is capped at the ListView's current width with AT_MOST. A height spec of 0 is
			// MeasureSpec UNSPECIFIED, so each row reports its natural height.
			listItem.measure(View.MeasureSpec.makeMeasureSpec(
					listView.getWidth(), View.MeasureSpec.AT_MOST), 0);// 计算子项View
																		// 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. An empty adapter
		// gives 0, because Math.max keeps the divider count from reaching -1.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 透明状态栏
	 */
	@TargetApi(19)
	public void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Both bars become translucent, but only the status bar gets the red tint below; the
			// navigation bar tint is left off.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(false);
			tintManager.setTintColor(getResources().getColor(R.color.red));
		}
	}
	
	@Override
	 protected void onResume() {
	  super.onResume();
	  
	  
	 }
	 
	 @Override
	 protected void onPause() {
	  super.onPause();
	  
	  
	 }

	 protected Boolean exitApp() {
		    // 判断2次点击事件时间
		    if ((System.currentTimeMillis() - exitTime) > 2000) {
		    	ToastSingle.showToast(context, R.string.exit_software);
		        exitTime = System.currentTimeMillis();
		        return false;
		    } else {
		        return true;
		    }
		}
}
