/*
 * Lets the user pick one image from the device's public Pictures folder and returns its file path.
 * onCreate binds the grid to the pictures list, then either loads at once or first asks for read
 * permission. Both paths end in loadPictures, which fills that list in place and then tells the
 * adapter to redraw. A tap takes the path at the tapped position from the same list and finishes.
 */
package com.evdatro.ui.home.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.BaseWidgetActivity;
import com.evdatro.adapter.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册：应答 Action.ACTION_PICK，列出设备图片文件夹（Pictures）里的图片，
 * 点一张以 RESULT_OK 和 "single_path"（图片路径）返回；返回键为 RESULT_CANCELED。
 */
public class AlbumActivity extends BaseWidgetActivity implements AdapterView.OnItemClickListener {
	/**
	 * Filled only by loadPictures; grid positions index straight into it, so its order is the
	 * order shown.
	 */
	private List<String> pictures = new ArrayList<String>();
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_community_album);
		setTranslucentStatus();
		backActivity(findViewById(R.id.llBack));
		setText((TextView) findViewById(R.id.tvTitle), R.string.home_healthrecord_report_customgallery_title);
		adapter = new AlbumAdapter(this, pictures);
		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(this);
		// 读取图片需用户允许（Android 6.0 起运行时申请）
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		// API 33 and up ask for READ_MEDIA_IMAGES and older versions ask for
		// READ_EXTERNAL_STORAGE. Below API 23 there is no runtime check and loading starts at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, 1);
		} else {
			loadPictures();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Loads whatever the user answered and whatever the requestCode is. If access was refused,
		// the listing can come back null and the grid stays empty.
		loadPictures();
	}

	/** 按文件名列出图片文件夹里的图片 */
	private void loadPictures() {
		// listFiles returns null when the folder is missing or cannot be read, and the null check
		// below turns that into an empty grid.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			// Files sort by path name, so on a case-sensitive file system "B.png" comes before
			// "a.png".
			Arrays.sort(files);
			for (File file : files) {
				// The name is lowercased first, so "IMG.JPG" is kept. The ".+" needs a character
				// before the dot, so a file named only ".png" is skipped, and isFile skips
				// subfolders.
				if (file.isFile() && file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|bmp|webp)")) {
					pictures.add(file.getPath());
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(Activity.RESULT_OK, new Intent().putExtra("single_path", pictures.get(position)));
		finish();
	}
}
