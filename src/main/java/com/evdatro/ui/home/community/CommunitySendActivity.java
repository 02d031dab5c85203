/*
 * Lets the user write a titled topic with an optional picture and post it. Tapping the image
 * offers the gallery (request 1) or the camera (request 2). onActivityResult gets a file, and a
 * background thread uploads it and posts the outcome to mHandler. mHandler stores the returned URL
 * in imgURL and asks the server to delete the picture uploaded before it. Tapping send checks the
 * fields and starts request type 0, whose URL carries imgURL; the activityType on MessageParameter
 * picks both the URL in prepareURL and the branch in parseResponseData.
 */
package com.evdatro.ui.home.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：CommunitysendActivity有关页面的管理
 */
public class CommunitySendActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	private EditText etHeading, etContent;
	private ImageView ivAdd; // 图片
	private ImageLoader imageLoader;
	private MessageParameter mp;
	/**
	 * Written by onActivityResult and read by the upload thread, so it must be set before that
	 * thread starts.
	 */
	private File myCaptureFile;//拍照保存路径
	private String name;
	/**
	 * URL from the latest successful upload. It stays empty until then, so a topic can be sent
	 * with an empty image parameter and the first upload deletes nothing.
	 */
	private String imgURL = "";
	/**
	 * Address of the replaced picture, filled in by mHandler just before it sends a type 1 delete
	 * request.
	 */
	private String DeleteimgURL = "";
	/**
	 * Created anew for each upload and dismissed by mHandler when the upload thread reports back.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_community_communsend);
		context = this;
		initView();
		// onActivityResult needs the loader to preview a gallery picture, so it is configured here
		// during creation.
		initImageLoader();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backActivity((RelativeLayout) findViewById(R.id.llBack));
		setText(((TextView) findViewById(R.id.tvTitle)), R.string.home_community_send_title);
		gone(((RelativeLayout) findViewById(R.id.rlSearch)));
		setTranslucentStatus();// 设置透明通知栏
		findViewById(R.id.tvSend).setOnClickListener(this);
		etHeading = (EditText) findViewById(R.id.etHeading);
		etContent = (EditText) findViewById(R.id.etContent);
		ivAdd = (ImageView) findViewById(R.id.ivAdd);
		ivAdd.setOnClickListener(this);
	}

	/** 初始化ImageLoader */
	private void initImageLoader() {
		// Images are cached on disk and stretched exactly to the view. They are decoded as
		// RGB_565, two bytes per pixel instead of four, and the weak memory cache lets bitmaps be
		// reclaimed.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAdd:
			// Dialog item 0 becomes request code 1 and item 1 becomes request code 2, the codes
			// that onActivityResult checks.
			String[] TypeItems = { "相册", "拍照" };
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("路径选择");
			builder.setItems(TypeItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// The picker answering this action must return the chosen file path in the
						// "single_path" extra.
						Intent intent = new Intent("evdatro.OMHSC.ACTION_PICK");
						startActivityForResult(intent, 1);
						break;
					case 1:
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(captureIntent, 2);
						break;
					}
				}
			}).show();
			break;
		case R.id.tvSend:
			// The checks run in order and only the first failure is shown. For example, a titled
			// post with a 901-character body gets the 900-limit toast, while 900 characters pass.
			if (getEditText(etHeading).equals("")) {
				ToastSingle.showToast(context, "标题不能为空");
			} else if (getEditText(etContent).equals("")) {
				ToastSingle.showToast(context, "内容不能为空");
			} else if (getEditText(etContent).length() > 900) {
				ToastSingle.showToast(context, "内容字数不能超过900字");
			} else {
				mp = new MessageParameter();
				// Type 0 means publish the topic, both in prepareURL and in parseResponseData.
				mp.activityType = 0;
				processThread(mp, new BooleanParser());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// On a false result nothing happens here, so the screen stays open for another try.
			if ((Boolean) mp.messageInfo) {
				ToastSingle.showToast(context, "上传成功");
				// RESULT_OK tells the caller that a topic was posted.
				setResult(Activity.RESULT_OK);
				finish();
			}
		} else if (mp.activityType == 1) {
			if ((Boolean) mp.messageInfo) {
				ToastSingle.showToast(context, "已删除旧照片");
			}
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		ToastSingle.showToast(context, (String) mp.messageInfo);
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			return "AppSaveTopic.do" + "?title=" + URLEncoder.encode(getEditText(etHeading), "UTF-8") + "&content="
					+ URLEncoder.encode(getEditText(etContent), "UTF-8") + "&image=" + imgURL + "&video=&userId="
					+ SharedPreferenceUtil.getSharedPreferences(context, "user", "id");
		} else if (mp.activityType == 1) {
			// Reached only from mHandler, after DeleteimgURL has been set.
			return "delphoto.do" + "?photo=" + DeleteimgURL;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera returns no data and is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				String single_path = data.getStringExtra("single_path");
				imageLoader.displayImage("file://" + single_path, ivAdd);
				myCaptureFile = new File(single_path);

				pd = ProgressDialog.show(this, null, getString(R.string.wait));
				new Thread() {
					public void run() {
						Message msg = new Message();
						// The upload runs off the main thread. A result of "0" is reported as what
						// 2 (failure); anything else is reported as what 1, carrying the raw
						// response for mHandler to parse.
						String result = uploadFile(myCaptureFile, "http://www.server.example/upload.do?app=Android");
						if (result.equals("0")) {
							msg.what = 2;
						} else {
							msg.what = 1;
							msg.obj = result;
						}
						mHandler.sendMessage(msg);
					}
				}.start();

			} else if (requestCode == 2) {
				Bundle extras = data.getExtras();
				// No output file is given to the capture intent, so the camera returns only a
				// small bitmap in the "data" extra.
				Bitmap b = (Bitmap) extras.get("data");
				ivAdd.setImageBitmap(b);

				// The file is named from the current time, so each capture gets its own JPEG under
				// evdatro/image on external storage.
				name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
				String picPath = Environment.getExternalStorageDirectory().toString() + File.separator + "evdatro/image/"
						+ name + ".jpg";
				myCaptureFile = new File(picPath);
				BufferedOutputStream bos = null;
				try {
					// Nothing is written or uploaded unless external storage is mounted; otherwise
					// a centred toast reports the failure.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						if (!myCaptureFile.getParentFile().exists()) {
							myCaptureFile.getParentFile().mkdirs();
						}
						bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
						// The picture is saved as JPEG at quality 80, and the file is flushed and
						// closed before the upload thread reads it.
						b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();

						pd = ProgressDialog.show(this, null, getString(R.string.wait));
						new Thread() {
							public void run() {
								Message msg = new Message();
								String result = uploadFile(myCaptureFile,
										"http://www.server.example/upload.do?app=Android");
								if (result.equals("0")) {
									msg.what = 2;
								} else {
									msg.what = 1;
									msg.obj = result;
								}
								mHandler.sendMessage(msg);
							}
						}.start();
					} else {
						Toast toast = Toast.makeText(context, "保存失败，SD卡无效", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastSingle.showToast(context, "图片保存失败");
				} catch (IOException e) {
					e.printStackTrace();
					ToastSingle.showToast(context, "图片保存失败");
				} finally {
					// Closes the stream if an exception left it open.
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity may already be destroyed when the upload finishes, so it returns before
			// touching the dialog or the views.
			if (isDestroyed()) {
				return;
			}
			pd.dismiss();
			switch (msg.what) {
			case 1:
				System.out.println("msg.obj=" + msg.obj);
				if (!imgURL.equals("")) {
					// The previous picture is deleted before the new URL replaces imgURL: its URL
					// without the first 34 characters becomes DeleteimgURL, and a type 1 request
					// is sent.
					DeleteimgURL = imgURL.substring(34);
					mp = new MessageParameter();
					mp.activityType = 1;
					processThread(mp, new BooleanParser());
				}
				try {
					// The success response is JSON whose "url" field becomes imgURL for the next
					// send. If parsing fails, imgURL keeps its old value.
					JSONObject jsObObject = new JSONObject(msg.obj.toString());
					imgURL = jsObObject.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 2:
				ToastSingle.showToast(context, "图片上传失败");
				break;
			default:
				break;
			}
		}
	};
}
