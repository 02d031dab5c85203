/*
 * Exercises the library's dialogs and views on a Robolectric activity: DialogWindow stacking and
 * buttons, CloseableDialog, MultiSelectDialog save and cancel, ChooseAdapter single and multiple
 * choice, LoadingView drawing and OnSingleClickListener. Views are found by their shown text with
 * a depth-first search, and backgrounds are checked by the resource id Robolectric records for
 * each drawable.
 */
package com.fenvilin.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilin.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly set-up activity.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/** The view under root that shows this text. */
	private static View withText(View root, String text) {
		// Depth-first in child order, matching the whole text exactly; the first match wins and
		// null means no view under root shows it.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int resOf(Drawable drawable) {
		// The id the drawable was loaded from, which tells which selection background a row has.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void dialogWindowShowsItsPartsAndButtonsCloseTheTopDialog() {
		final boolean[] confirmed = { false };
		DialogWindow first = new DialogWindow.MyBuilder(activity).setTitle("提示").setMessage("确定删除吗？")
				.addButton("确定", new DialogWindow.onDialogButtonClick() {
					@Override
					public void onClick(View v) {
						confirmed[0] = true;
						// Calling super keeps the base handler's closing of the top dialog; the
						// test expects the first dialog to be gone after this click.
						super.onClick(v);
					}
				}).addButton(R.string.cancel, null).creat();
		first.show();
		// Buttons are searched in the first dialog's window even after the second dialog is shown
		// on top.
		View root = first.getWindow().getDecorView();
		assertTrue(withText(root, "提示") != null);
		assertTrue(withText(root, "确定删除吗？") != null);
		DialogWindow second = new DialogWindow.MyBuilder(activity)
				.setItems(new String[] { "拍照", "相册" }, new DialogWindow.onDialogItemClick()).creat();
		second.show();

		// a button of the lower dialog closes the one on top
		withText(root, "取消").performClick();
		assertFalse(second.isShowing());
		assertTrue(first.isShowing());
		// Now the first dialog is on top, so its own button closes it.
		withText(root, "确定").performClick();
		assertTrue(confirmed[0]);
		assertFalse(first.isShowing());
	}

	@Test
	public void closeableDialogClosesByItsButton() {
		CloseableDialog dialog = new CloseableDialog(activity, true);
		TextView content = new TextView(activity);
		dialog.setContentView(content);
		dialog.show();
		// The given content is placed inside dialog_content rather than becoming the window's
		// root.
		assertTrue(content.getParent() == dialog.findViewById(R.id.dialog_content));
		dialog.findViewById(R.id.btn_close_dialog).performClick();
		assertFalse(dialog.isShowing());

		// The size constructor leaves the close button GONE.
		assertEquals(View.GONE, new CloseableDialog(activity, 300, 200).findViewById(R.id.btn_close_dialog).getVisibility());
	}

	@Test
	public void multiSelectDialogSavesTheChecksAndOtherAndCancelDropsEdits() {
		final List<Object> saved = new ArrayList<Object>();
		MultiSelectDialog dialog = new MultiSelectDialog(activity, new String[] { "高血压", "糖尿病", "哮喘" }, false);
		dialog.setOnSaveButtonListener((v, text, index) -> saved.addAll(Arrays.asList(text, new ArrayList<Integer>(index))));
		dialog.show();
		// Idling lets the list lay out its rows so getChildAt has children.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) dialog.findViewById(R.id.component_list);
		EditText other = (EditText) dialog.findViewById(R.id.other_text);
		list.getChildAt(0).findViewById(R.id.checkbox).performClick();
		list.getChildAt(2).findViewById(R.id.checkbox).performClick();
		((CheckBox) dialog.findViewById(R.id.other_checkbox)).setChecked(true);
		other.setText("过敏");
		dialog.findViewById(R.id.save_btn).performClick();
		// Rows 0 and 2 plus the other text give "高血压,哮喘,过敏" and indexes [0, 2]; copying the index
		// list fixes its contents as they were at the save.
		assertEquals("[高血压,哮喘,过敏, [0, 2]]", saved.toString());
		assertFalse(dialog.isShowing());

		dialog.show();
		ShadowLooper.idleMainLooper();
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
		other.setText("咳嗽");
		// Cancel drops the unsaved "咳嗽", so the next show brings back the saved "过敏".
		dialog.findViewById(R.id.cancel_btn).performClick();
		dialog.show();
		assertEquals("过敏", other.getText().toString());

		// With no items, show refuses to open and toasts "数据错误" instead.
		MultiSelectDialog empty = new MultiSelectDialog(activity, new String[0]);
		empty.show();
		assertFalse(empty.isShowing());
		assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chooseAdapterPicksOneOrManyAndTakesOtherText() {
		// Multiple choice: clicked rows are joined in click order with no separator, and clicking
		// a row again removes it.
		ChooseAdapter many = new ChooseAdapter(activity, new ArrayList<String>(Arrays.asList("头痛", "发热", "咳嗽")), false, false);
		FrameLayout parent = new FrameLayout(activity);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < many.getCount(); i++) {
			rows.add(many.getView(i, null, parent));
		}
		rows.get(0).performClick();
		rows.get(2).performClick();
		assertEquals("头痛咳嗽", many.getSelectItemText());
		rows.get(0).performClick();
		assertEquals("[咳嗽]", many.getmItemSelectList().toString());
		assertEquals(R.drawable.bt_selected_b, resOf(rows.get(0).getBackground()));

		// With both flags true, one item is picked, and a third row past the two items asks for
		// other text in an AlertDialog.
		ChooseAdapter one = new ChooseAdapter(activity, new ArrayList<String>(Arrays.asList("早", "晚")), true, true);
		View early = one.getView(0, null, parent);
		View other = one.getView(2, null, parent);
		early.performClick();
		assertEquals("早", one.getmSingleString());
		other.performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText("中午");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's result is applied once the main looper idles; then the other row
		// carries bt_selected_a and "早" falls back to bt_selected_b, since only one pick is kept.
		ShadowLooper.idleMainLooper();
		assertEquals("中午", one.getmSingleString());
		assertEquals(R.drawable.bt_selected_a, resOf(other.getBackground()));
		assertEquals(R.drawable.bt_selected_b, resOf(early.getBackground()));
	}

	@Test
	public void loadingViewDrawsItsDotsAndSingleClickDropsAQuickSecondClick() throws Exception {
		final List<String> dots = new ArrayList<String>();
		LoadingView loading = new LoadingView(activity);
		loading.setProcessing(true);
		loading.layout(0, 0, 100, 80);
		// The canvas override records each dot's centre instead of drawing: eight dots, the first
		// at x 50, half of the 100-wide layout.
		loading.draw(new Canvas(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				dots.add(cx + "," + cy);
			}
		});
		loading.setProcessing(false);
		assertEquals(8, dots.size());
		assertEquals("50.0,4.0", dots.get(0));

		final int[] clicks = { 0 };
		View button = new View(activity);
		button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				clicks[0]++;
			}
		});
		button.performClick();
		// The immediate second click is dropped; after sleeping mDelay plus a 20 ms margin, a
		// click counts again.
		button.performClick();
		assertEquals(1, clicks[0]);
		Thread.sleep(OnSingleClickListener.mDelay + 20);
		button.performClick();
		assertEquals(2, clicks[0]);
	}
}
