/*
 * Edits one food entry of a meal: the intent supplies the food, date, weight, picture and per-100
 * calorie value, a seek bar lets the user change the weight, the header button saves, and an
 * optional delete row removes the entry. Both actions set mp.activityType (0 save, 1 delete) and
 * call processThread. prepareURL and parseResponseData branch on that same flag, first to build
 * the server request and then, after the reply, to mirror the change in the local DataBase and
 * return RESULT_OK. The weight shown in txWeight, not the original extra, is what gets sent and
 * stored.
 */
package com.evdatro.ui.home.healthservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.db.DataBase;
import com.evdatro.entity.Food;
import com.evdatro.impl.BooleanParser;
import com.evdatro.impl.ManageParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLEncoder;

import org.json.JSONException;

public class FoodChoiceActivity extends TemplateActivity implements
		View.OnClickListener {
	private TextView txWeight;
	private SeekBar mySeekBar;
	private Context context;
	private RelativeLayout rlDelete;
	/**
	 * Filled from intent extras in onCreate; type is the meal code used by setTitle and mealFlag,
	 * and foodItemId is part of the key of the local record row.
	 */
	private String type, isDelete, foodName, date, weight, pic, calorie,
			foodItemId, foodtype;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView ivIcon;
	private MessageParameter mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_foodchoice);
		context = this;
		isDelete = getIntent().getStringExtra("isDelete");
		type = getIntent().getStringExtra("type");
		foodName = getIntent().getStringExtra("foodName");
		foodtype = getIntent().getStringExtra("foodtype");
		pic = getIntent().getStringExtra("pic");
		date = getIntent().getStringExtra("date");
		weight = getIntent().getStringExtra("weight");
		calorie = getIntent().getStringExtra("calorie");
		foodItemId = getIntent().getStringExtra("foodItemId");
		initView();
	}

	private void initView() {
		setTranslucentStatus();
		backActivity(findViewById(R.id.ivBack));
		((TextView) findViewById(R.id.tvTitle)).setText(setTitle(type));
		((TextView) findViewById(R.id.txSure)).setText("存储");
		visibility(findViewById(R.id.txSure));
		findViewById(R.id.txSure).setOnClickListener(this);
		txWeight = (TextView) findViewById(R.id.txWeight);
		mySeekBar = (SeekBar) findViewById(R.id.mySeekBar);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
		rlDelete.setOnClickListener(this);

		// weight must be an integer string, since Integer.parseInt throws on values such as "12.5"
		// or null; the same text seeds txWeight so the label matches the bar before any drag.
		mySeekBar.setProgress(Integer.parseInt(weight));
		mySeekBar.setOnSeekBarChangeListener(seekListener);
		txWeight.setText(weight);
		setText((TextView) findViewById(R.id.txFoodname), foodName);
		setText((TextView) findViewById(R.id.txDate), date);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(pic, ivIcon, options);
		// The delete row stays hidden unless the caller passed isDelete "Y"; a missing extra is
		// handled by the null check.
		if (isDelete != null && isDelete.equals("Y")) {
			visibility(rlDelete);
		}

	}

	private void initUpdata() {
		mp = new MessageParameter();
		// activityType 0 selects the upload branch in prepareURL and the add branch in
		// parseResponseData; 1 selects the delete branches.
		mp.activityType = 0;
		processThread(mp, new ManageParser());
	}

	private void initDelete() {
		mp = new MessageParameter();
		mp.activityType = 1;
		processThread(mp, new BooleanParser());
	}

	@Override
	public void onClick(View v) {
		new DataBase(context);
		DataBase.getDbHelper(context);
		switch (v.getId()) {
		case R.id.txSure:
			initUpdata();
			break;
		case R.id.rlDelete:
			initDelete();
			break;
		default:
			break;
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Keeps txWeight in step with the bar, which matters because saving reads the amount
			// from txWeight's text rather than from the bar.
			txWeight.setText(progress + "");
		}
	};

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		DataBase database = new DataBase(context);
		DataBase.getDbHelper(context);

		if (mp.activityType == 0) {
			// For a save, the reply's messageInfo is taken as the server record id; storing it
			// under (date, "3", foodItemId) is what lets prepareURL's delete branch find it again
			// with searchRecord.
			String id = (String) mp.messageInfo;
			Food food = new Food(date, type, foodName, pic,
					getTextView(txWeight), calorie, foodItemId, foodtype);
			database.addFood(food);
			database.addRecord(date, "3", foodItemId, id);
			this.setResult(RESULT_OK);
			finish();
		} else if (mp.activityType == 1) {
			// Local rows are removed only after the reply has been parsed, using the same date,
			// type and foodName that identified the food when it was added.
			database.deleteFood(date, type, foodName);
			database.deleteRecord(date, "3", foodItemId);
			this.setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		String recordid = null;
		// Amount and calorie are truncated to int; for calorie "250" and weight "40" the request
		// carries foodAmount=40 and tbdrCalorie=250*40/100=100.
		if (mp.activityType == 0) {
			// calorie is per 100 units of weight
			url = "uploadMealResult.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user",
							"id") + "&mealFlag=" + type + "&tbdrName="
					+ URLEncoder.encode(foodName, "UTF-8") + "&foodAmount="
					+ (int) Double.parseDouble(getTextView(txWeight))
					+ "&tbdrAddTime=" + date + "&tbdrCalorie="
					+ (int) (Double.parseDouble(calorie) * Double.parseDouble(getTextView(txWeight)) / 100)
					+ "&foodtype=" + foodItemId + "&foodId=" + foodItemId;
		} else if (mp.activityType == 1) {
			DataBase database = new DataBase(context);
			DataBase.getDbHelper(context);
			// Looks up the server id that parseResponseData stored under these same three keys
			// when the food was saved.
			recordid = database.searchRecord(date, "3", foodItemId);
			url = "deleteRecords.do?userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user",
							"id") + "&id=" + recordid + "&flag=" + "10";
		}
		return url;
	}

	/**
	 * Maps codes 1 to 3 to the three main meals and 4 to 6 to the snack after each; any other code
	 * gives an empty title, and a null type throws.
	 */
	private String setTitle(String type) {
		return type.equals("1") ? "早餐" : type.equals("4") ? "上午加餐"
				: type.equals("2") ? "午餐" : type.equals("5") ? "下午加餐"
						: type.equals("3") ? "晚餐" : type.equals("6") ? "晚上加餐"
								: "";
	}
}
