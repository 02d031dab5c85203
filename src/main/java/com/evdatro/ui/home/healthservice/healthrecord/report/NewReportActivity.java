/*
 * Collects a checkup report's details and saves it to the server, uploading a chosen photo first.
 * Tapping the photo opens the system picker, and onActivityResult keeps the returned Uri and
 * previews it. The save button checks institution, name and time, then either calls save at once
 * or runs uploadPhoto. uploadPhoto copies the picture to a cache file and uploads it on a
 * background thread, then posts back to the main thread to store photoURL and call save. save
 * starts request 0, prepareURL builds its URL from the form and photoURL, and a true reply returns
 * RESULT_OK.
 */
package com.evdatro.ui.home.healthservice.healthrecord.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.common.wheelview.WheelMain;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：新增体检报告：体检机构、报告名称、体检时间、类别、备注和照片。
 * 选了照片时先上传照片，再保存报告；保存成功后返回 RESULT_OK。
 */
public class NewReportActivity extends TemplateActivity implements View.OnClickListener {

	/**上下文*/
	private Context context;
	/**请求参数*/
	private MessageParameter mp;
	/**体检机构*/
	private EditText etHospital;
	/**报告名称*/
	private EditText etName;
	/**体检时间*/
	private TextView txTime;
	/**类别*/
	private RadioGroup radioGroup;
	/**备注*/
	private EditText etMemo;
	/**照片*/
	private ImageView ivPhoto;
	/**选择时间控件*/
	private WheelMain wheelMain;
	/**选中的照片*/
	private Uri photo;
	/**上传后的照片地址*/
	private String photoURL = "";
	/**上传照片时的等待框*/
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_healthservice_healthrecord_report_newreport);
		context = this;
		initView();
	}

	/**
	 * 功能描述：初始化控件
	 */
	private void initView() {
		setTranslucentStatus();
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		gone((RelativeLayout) findViewById(R.id.rlSearch));
		setText((TextView) findViewById(R.id.tvTitle), R.string.home_healthrecord_report_newreport_title);
		etHospital = (EditText) findViewById(R.id.etHospital);
		etName = (EditText) findViewById(R.id.etName);
		txTime = (TextView) findViewById(R.id.txTime);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		etMemo = (EditText) findViewById(R.id.etMemo);
		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		txTime.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		findViewById(R.id.txCancel).setOnClickListener(this);
		findViewById(R.id.txMake).setOnClickListener(this);
		findViewById(R.id.btnHold).setOnClickListener(this);
		wheelMain = new WheelMain(findViewById(R.id.timePicker));
		wheelMain.initDateTimePicker();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txTime:
			// The wheel panel llTime is shown only here. txMake copies the wheel's time into
			// txTime and hides the panel; txCancel hides it without changes.
			visibility(findViewById(R.id.llTime));
			break;
		case R.id.txCancel:
			gone(findViewById(R.id.llTime));
			break;
		case R.id.txMake:
			txTime.setText(wheelMain.getTime());
			gone(findViewById(R.id.llTime));
			break;
		// Request code 1 is the one onActivityResult checks for.
		case R.id.ivPhoto:
			// 从相册选一张照片
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		case R.id.btnHold:
			if (getEditText(etHospital).equals("")) {
				ToastSingle.showToast(context, "请输入体检机构");
				break;
			}
			if (getEditText(etName).equals("")) {
				ToastSingle.showToast(context, "请输入报告名称");
				break;
			}
			if (getTextView(txTime).equals("")) {
				ToastSingle.showToast(context, "请选择体检时间");
				break;
			}
			// With a photo picked, the report is not saved here; uploadPhoto calls save only after
			// the upload returns an address.
			if (photo == null) {
				save();
			} else {
				uploadPhoto();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：保存报告
	 */
	private void save() {
		mp = new MessageParameter();
		mp.activityType = 0;
		processThread(mp, new BooleanParser());
	}

	/**
	 * 功能描述：把选中的照片复制成文件上传，得到地址后保存报告
	 */
	private void uploadPhoto() {
		// The wait dialog is shown before the worker starts and is dismissed only in the Runnable
		// posted back to the main thread.
		pd = ProgressDialog.show(this, null, getString(R.string.wait));
		// Bound to the main looper, so the result step, which touches the dialog and views and
		// starts the request, runs on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String url = null;
				try {
					// One fixed cache file name, so each upload overwrites the previous copy.
					File file = new File(getCacheDir(), "report_photo.jpg");
					InputStream in = getContentResolver().openInputStream(photo);
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at the end of the stream, and each pass writes only the n
					// bytes just read.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					out.close();
					// The reply is read as JSON with a boolean "success" and, when true, a "url".
					// Any other reply, a missing key or an I/O error leaves url null.
					JSONObject result = new JSONObject(uploadFile(file,
							"http://www.server.example/upload.do?app=Android"));
					if (result.getBoolean("success")) {
						url = result.getString("url");
					}
				} catch (Exception e) {
					// 读不到照片或上传失败（应答为 "0"）
				}
				// Copied into a final local so the posted Runnable can read it.
				final String uploaded = url;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The upload can finish after the screen is gone, and returning here keeps
						// the Runnable from touching its dialog or starting a save.
						if (isDestroyed()) {
							return;
						}
						pd.dismiss();
						if (uploaded == null) {
							ToastSingle.showToast(context, "照片上传失败");
						} else {
							photoURL = uploaded;
							save();
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker result for request 1 that carries a Uri replaces the photo; a cancel keeps
		// the earlier choice.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			photo = data.getData();
			// Cleared so an address uploaded for an earlier picture is not sent with the new one.
			photoURL = "";
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(photo.toString(), ivPhoto);
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// A false reply leaves the screen open with no message.
			if ((Boolean) mp.messageInfo) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected void parseNullData(MessageParameter mp) {
		super.parseNullData(mp);
		ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if (mp.activityType == 0) {
			// The category is sent as the checked button's text, not as an index or id.
			String type = ((RadioButton) findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
			// The text fields and the photo address are URL-encoded as UTF-8, and the time goes in
			// as the picker wrote it. With no photo, photoURL is still empty and is sent as an
			// empty parameter.
			url = "addTjBg.do?" +
				  "userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&" +
				  "mechanism=" + URLEncoder.encode(getEditText(etHospital), "UTF-8") + "&" +
				  "name=" + URLEncoder.encode(getEditText(etName), "UTF-8") + "&" +
				  "time=" + getTextView(txTime) + "&" +
				  "type=" + URLEncoder.encode(type, "UTF-8") + "&" +
				  "remarks=" + URLEncoder.encode(getEditText(etMemo), "UTF-8") + "&" +
				  "photo=" + URLEncoder.encode(photoURL, "UTF-8");
		}
		return url;
	}
}
