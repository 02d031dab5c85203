/*
 * Robolectric tests of the address list, the add and edit form and the region picker, against a
 * local BackendServer whose address list for user 1 the tests rebuild before each test and read
 * afterwards. Screens are opened with a prepared intent and one reply is awaited; results between
 * screens are checked through Robolectric's record of started activities and set results, or fed
 * back with receiveResult. The tests follow the screens' own order: list, then form, then picker.
 */
package com.evdatro.ui.mall.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.entity.Address;
import com.evdatro.util.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
	private static BackendServer server;
	/**
	 * The server's own list, not a copy, so saves and deletes by the screens show up here.
	 */
	private List<JsonObject> addresses;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** User 1 has a default home address (id 1) and an office (id 100). */
	@Before
	public void twoAddresses() {
		// Cleared and refilled each time, so every test starts with exactly ids 1 (default) and
		// 100.
		addresses = server.shop.addresses("1");
		addresses.clear();
		addresses.add(address("1", "张三", "北京市北京市东城区东直门南大街1号", "1"));
		addresses.add(address("100", "张三", "上海市上海市黄浦区南京东路100号", "0"));
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
	}

	/**
	 * The keys, spelling included, are the ones the server and screens read; tbmaDefault "1" marks
	 * the default.
	 */
	private static JsonObject address(String id, String name, String detail, String isDefault) {
		JsonObject a = new JsonObject();
		a.addProperty("tbmaId", id);
		a.addProperty("tbmaMember", "1");
		a.addProperty("tbmaName", name);
		a.addProperty("tbmaMobile", "13800000001");
		a.addProperty("tbmaAddessDetail", detail);
		a.addProperty("tbmaZip", "");
		a.addProperty("tbmaDefault", isDefault);
		return a;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass replaces any component in the intent, so a test can pass a bare intent with
		// extras only.
		T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		TestSupport.waitForReply();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void listsTheAddressesPicksOneAndOpensOneForEditing() {
		AddressActivity activity = open(AddressActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.lvAddress);
		assertEquals(2, list.getAdapter().getCount());
		// Only the default row gets the [默认] prefix.
		assertEquals("[默认]收货地址:北京市北京市东城区东直门南大街1号",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvAddress)).getText().toString());

		// tvStatu switches the list between picking and editing; in edit mode a row tap opens the
		// form for a result instead of returning.
		activity.findViewById(R.id.tvStatu).performClick();// 编辑
		list.performItemClick(null, 1, 1);
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("change", edit.getStringExtra("type"));
		assertEquals("100", edit.getStringExtra("id"));
		assertEquals("上海市上海市黄浦区南京东路100号", edit.getStringExtra("mStreet"));

		// A second tap switches back, and a row tap now finishes the list with RESULT_OK and the
		// chosen Address.
		activity.findViewById(R.id.tvStatu).performClick();// 保存: back to picking
		list.performItemClick(null, 1, 1);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("100", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getTbmaId());
	}

	@Test
	public void addingChecksEachFieldInTurnThenSaves() {
		// the province of the user's profile is no picked region
		SharedPreferenceUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "user", "privince", "广东省");
		AddressHandleActivity activity = open(AddressHandleActivity.class, new Intent().putExtra("type", "add"));
		activity.findViewById(R.id.btnHold).performClick();
		// Nothing is picked yet: the profile's province does not count as a choice, which is also
		// why the picker below gets an empty provice.
		assertEquals("请选择您所在的省市区位置", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.rlAddress).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddressSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("", pick.intent.getStringExtra("provice"));
		// Hands back the picker's reply as if AddressSelectActivity had finished; the form joins
		// the three parts into one label.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("Provice", "广东省").putExtra("City", "广州市").putExtra("District", "天河区"));
		assertEquals("广东省广州市天河区", text(activity, R.id.tvAddress));

		activity.findViewById(R.id.btnHold).performClick();
		// The form checks one field per tap, in the order region, street, name, phone, and toasts
		// only the first one missing.
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.etStreet, "体育西路1号");
		activity.findViewById(R.id.btnHold).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.etName, "李四");
		activity.findViewById(R.id.btnHold).performClick();
		assertEquals("请输入收货人手机号码", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.etPhone, "1380000");
		activity.findViewById(R.id.btnHold).performClick();
		// Seven digits fail the length check, and the server still holds two addresses.
		assertEquals("收货人手机号码长度错误", ShadowToast.getTextOfLatestToast());
		assertEquals(2, addresses.size());

		type(activity, R.id.etPhone, "13900000002");
		activity.findViewById(R.id.btnHold).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The new address is appended at index 2 with the region joined before the street and is
		// not the default.
		JsonObject added = addresses.get(2);
		assertEquals("广东省广州市天河区体育西路1号", added.get("tbmaAddessDetail").getAsString());
		assertEquals("李四", added.get("tbmaName").getAsString());
		assertEquals("0", added.get("tbmaDefault").getAsString());
	}

	@Test
	public void editingMakesTheOfficeTheOnlyDefaultAndDeleteRemovesIt() {
		// The extras mirror what the list passes for the office (id 100), since the form fills
		// itself from them.
		Intent change = new Intent().putExtra("type", "change").putExtra("id", "100").putExtra("default", "0")
				.putExtra("mStreet", "上海市上海市黄浦区南京东路100号").putExtra("mName", "张三")
				.putExtra("mPhone", "13800000001").putExtra("maZip", "");
		AddressHandleActivity activity = open(AddressHandleActivity.class, change);
		assertEquals("张三", text(activity, R.id.etName));
		type(activity, R.id.etName, "张三丰");
		// Makes the office the default; after saving, the server clears the flag on the home
		// address.
		activity.findViewById(R.id.is_default).performClick();
		activity.findViewById(R.id.btnHold).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("张三丰", addresses.get(1).get("tbmaName").getAsString());
		assertEquals("1", addresses.get(1).get("tbmaDefault").getAsString());
		assertEquals("0", addresses.get(0).get("tbmaDefault").getAsString());

		// The same intent reopens the form for id 100, and delete removes only that address.
		activity = open(AddressHandleActivity.class, change);
		activity.findViewById(R.id.btnDelete).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals(1, addresses.size());
		assertEquals("1", addresses.get(0).get("tbmaId").getAsString());
	}

	private static void choose(int position) {
		// Place choices appear in a pop-up list; it must be showing before a row can be clicked.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView places = (ListView) popup.getContentView().findViewById(R.id.lvPlace);
		places.performItemClick(null, position, position);
	}

	@Test
	public void regionPickerReturnsTheChosenProvinceCityAndDistrict() {
		AddressSelectActivity activity = open(AddressSelectActivity.class,
				new Intent().putExtra("provice", "").putExtra("city", "").putExtra("district", ""));
		activity.findViewById(R.id.btnSure).performClick();
		assertEquals("请选择省、市、区", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.llProvince).performClick();
		// Province row 2 is 广东省; each later choice lists only the places under the one before,
		// giving 深圳市 and then 南山区.
		choose(2);
		assertEquals("广东省", text(activity, R.id.tvProvince));
		activity.findViewById(R.id.llCity).performClick();
		choose(1);
		activity.findViewById(R.id.llDistrict).performClick();
		choose(1);
		assertEquals("南山区", text(activity, R.id.tvDistrict));

		activity.findViewById(R.id.btnSure).performClick();
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("广东省", result.getStringExtra("Provice"));
		assertEquals("深圳市", result.getStringExtra("City"));
		assertEquals("南山区", result.getStringExtra("District"));
	}
}
