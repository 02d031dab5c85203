package com.evdatro.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import server.BackendServer;
import server.RecordApi;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
	/**
	 * A 16-bit id put into the Bluetooth base UUID: uuid("fff0") gives
	 * 0000fff0-0000-1000-8000-00805f9b34fb.
	 */
	private static final String BLUETOOTH_BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb";
	private static BackendServer server;
	/** The seed user's uploads made before this test. */
	private int before;
	/** The screen last opened by check(). */
	private static ActivityController<CheckActivity> screen;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void seedUser() {
		TestSupport.storeUser(RuntimeEnvironment.getApplication(), "1", "张三");
		before = server.record.items("1", RecordApi.READING).size();
	}

	private static ShadowBluetoothAdapter bluetooth() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter());
	}

	/** The screen on a phone with Bluetooth LE on or off. */
	private static CheckActivity check(boolean bluetoothOn) {
		// The phone is always declared to have Bluetooth LE; only whether the adapter is on
		// changes between tests.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		bluetooth().setEnabled(bluetoothOn);
		// The controller is kept in screen so a test can later pause, stop and restart the same
		// screen.
		screen = Robolectric.buildActivity(CheckActivity.class).setup();
		return screen.get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int level(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Fills the fields (id, text...), taps the button and waits for the test's count-th upload. */
	private void enter(Activity activity, int button, int count, Object... fields) {
		// fields come in pairs, a view id and then the text to type into it.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		activity.findViewById(button).performClick();
		waitForUploads(count);
	}

	private void waitForUploads(int count) {
		// With count 0 no upload is expected, so this condition holds at once and only the wait
		// for the dialog is left.
		TestSupport.waitFor(() -> count == 0 || server.record.items("1", RecordApi.READING).size() == before + count);
		TestSupport.waitForReply();
	}

	/** This test's uploads as the stand-in keeps them, "sort key=value...;", each with its time. */
	private String uploads() {
		StringBuilder s = new StringBuilder();
		List<JsonObject> readings = server.record.items("1", RecordApi.READING);
		// Starting at before skips readings uploaded by earlier tests in this class.
		for (JsonObject reading : readings.subList(before, readings.size())) {
			// Each reading's takeTime must have the form yyyy-MM-dd HH:mm:ss.
			assertTrue(reading.get("takeTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			s.append(reading.get("sort").getAsString());
			for (String key : new String[] { "value", "dbp", "sbp", "pulse" }) {
				if (reading.has(key)) {
					s.append(' ').append(key).append('=').append(reading.get(key).getAsString());
				}
			}
			s.append(';');
		}
		return s.toString();
	}

	@Test
	public void readingsTypedInAreUploadedAndShown() {
		CheckActivity activity = check(true);
		activity.findViewById(R.id.llBody).performClick();
		enter(activity, R.id.tvTemperature, 1, R.id.etTemperature, "37.4");
		assertEquals("体温上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.m_litter_high, level(activity, R.id.ivTempereture));
		// Filling both glucose fields makes two uploads, so the total goes from 1 to 3; the
		// pressure reading then brings it to 4.
		enter(activity, R.id.tvBloodsugar, 3, R.id.etEmpty, "5.6", R.id.etMeal, "9.0");
		assertEquals("血糖上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.m_normal, level(activity, R.id.ivBloodsugar));
		enter(activity, R.id.tvBloodpress, 4, R.id.etHeight, "120", R.id.etLow, "80", R.id.etHeartpermin, "72");
		assertEquals(R.drawable.m_normal, level(activity, R.id.ivBloodpressure));
		// as the screen sends them: dbp carries the first field (收缩压), sbp the second; the two
		// glucose uploads go out at once and may reach the server in either order
		assertEquals("temperature value=37.4;empty value=5.6;meal value=9.0;pressure dbp=120 sbp=80 pulse=72;",
				uploads().replace("meal value=9.0;empty value=5.6;", "empty value=5.6;meal value=9.0;"));
		// steps stay on the phone: the ring shows the share of the target
		enter(activity, R.id.sports, 0, R.id.step_numbers, "4500", R.id.target, "6000");
		// 4500 of a 6000 target is 75%.
		assertEquals("75%", text(activity, R.id.time));
		// leaving for another screen (login) stops the search; coming back starts it again
		screen.pause().stop();
		// A pause and stop remove the LE scan callback, and the restart below registers exactly
		// one again.
		assertTrue(bluetooth().getLeScanCallbacks().isEmpty());
		screen.restart().start().resume();
		assertEquals(1, bluetooth().getLeScanCallbacks().size());
		// the screen opened anew shows the last readings
		CheckActivity shown = check(true);
		assertEquals("37.4 5.6 9.0 120 80 4500 6000", String.join(" ", text(shown, R.id.txTemperature), text(shown, R.id.txEmpty2),
				text(shown, R.id.txMeal2), text(shown, R.id.txSBP), text(shown, R.id.txDBP), text(shown, R.id.textView2), text(shown, R.id.TextView01)));
	}

	@Test
	public void emptyReadingsToastAndWithoutAUserLoginOpens() {
		// Bluetooth is off here; none of the checks below need a device.
		CheckActivity activity = check(false);
		int[] buttons = { R.id.tvTemperature, R.id.tvBloodsugar, R.id.sports };
		String[] toasts = { "请输入体温", "空腹血糖或饭后血糖至少输入一个", "请输入步数" };
		for (int i = 0; i < buttons.length; i++) {
			// Each of the three buttons, pressed with empty fields, shows its own prompt and
			// uploads nothing.
			enter(activity, buttons[i], 0);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Pressure with only the first field filled is still refused, and the prompt asks for the
		// second field.
		enter(activity, R.id.tvBloodpress, 0, R.id.etHeight, "120");
		assertEquals("请输入舒张压", ShadowToast.getTextOfLatestToast());
		assertEquals("", uploads());
		// An empty id counts as no user, so tapping the body panel starts LoginActivity.
		TestSupport.storeUser(activity, "", "");
		activity.findViewById(R.id.llBody).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The scan finds the device by name and the screen connects. Robolectric's connect() reports
	 * "connected" at once, before the screen notes the device type (a device reports it later), so
	 * the service (fff0 notifying fff4, writable fff3; the glucose meter's ffe0 has ffe1 for both) is
	 * found when the device then reports it.
	 */
	private static BluetoothGatt connect(String name, String address, String... uuids) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		// Once the named device is found, the screen stops scanning and calls connectGatt; the
		// GATT it got is the device's first.
		bluetooth().getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
		assertTrue(bluetooth().getLeScanCallbacks().isEmpty());
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		// The notifying characteristic is added first, because notify reads it as the first
		// characteristic of the first service; for the glucose meter both ids are ffe1.
		BluetoothGattService service = new BluetoothGattService(uuid(uuids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid(uuids[1]),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
		// The 0x2902 descriptor is where the screen writes to switch notifications on.
		notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(new BluetoothGattCharacteristic(uuid(uuids[2]), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(notify);
		// Reporting the connection lets the screen find the service; its last write must be
		// ENABLE_NOTIFICATION_VALUE, which shows notifications were switched on.
		shadowOf(gatt).notifyConnection(address);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		return gatt;
	}

	private static UUID uuid(String id) {
		return UUID.fromString(String.format(BLUETOOTH_BASE_UUID, id));
	}

	/** The device notifies a value of its notifying characteristic. */
	private static void notify(BluetoothGatt gatt, int... value) {
		BluetoothGattCharacteristic notifying = gatt.getServices().get(0).getCharacteristics().get(0);
		byte[] bytes = new byte[value.length];
		for (int i = 0; i < value.length; i++) {
			// The cast keeps the low 8 bits, so 0xFF becomes -1 and 150 becomes -106 as a signed
			// byte.
			bytes[i] = (byte) value[i];
		}
		notifying.setValue(bytes);
		// Calls the screen's callback directly, in place of a notification from the device.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifying);
	}

	@Test
	public void aThermometerFoundByNameIsConnectedAndItsReadingShownAndUploaded() {
		CheckActivity activity = check(true);
		assertEquals("正在搜索设备，请稍候", ShadowToast.getTextOfLatestToast());
		// A device without a name is not matched: the screen shows its "not found" toast and keeps
		// scanning.
		bluetooth().getSingleLeScanCallback().onLeScan(ShadowBluetoothDevice.newInstance("00:11:22:33:44:00"), -70, new byte[0]);
		assertEquals("未搜索到设备", ShadowToast.getTextOfLatestToast());
		BluetoothGatt gatt = connect("e-Thermometer", "00:11:22:33:44:55", "fff0", "fff4", "fff3");
		assertEquals("正在使用耳温枪", text(activity, R.id.tvTitle));
		// FF .. 100 10: 10 + 1 + 25.5 = 36.5 ℃; the screen acknowledges it (FD 30), uploads it and scans again
		notify(gatt, 0xFF, 0, 100, 10);
		waitForUploads(1);
		assertEquals("体温上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("36.5", text(activity, R.id.txTemperature));
		assertEquals(R.drawable.m_normal, level(activity, R.id.ivTempereture));
		assertArrayEquals(new byte[] { (byte) 0xFD, 0x30 }, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals("temperature value=36.5;", uploads());
		// After the upload the screen scans again with exactly one callback.
		assertEquals(1, bluetooth().getLeScanCallbacks().size());
		screen.pause().stop();// 连着设备离开：断开、关闭，不再扫描
		// Runs what the stop posted to the main looper before checking that the GATT is closed and
		// the scan has stopped.
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(gatt).isClosed() && bluetooth().getLeScanCallbacks().isEmpty());
	}

	@Test
	public void aGlucoseReadingIsUploadedAsTheTypePicked() {
		CheckActivity activity = check(true);
		BluetoothGatt gatt = connect("Sinocare", "00:11:22:33:44:66", "ffe0", "ffe1", "ffe1");
		assertEquals("正在使用血糖仪", text(activity, R.id.tvTitle));
		notify(gatt, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 56, 0, 0);// b[12] = 56: 5.6 mmol/L
		// Running the looper shows the dialog that asks which type of reading this is; item 0 is
		// picked.
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 空腹血糖
		waitForUploads(1);
		assertEquals("血糖上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("empty value=5.6;", uploads());
		assertEquals("5.6", text(activity, R.id.txEmpty2));
		// a diabetic's 15.0 mmol/L (b[12] = 150) stays positive
		notify(gatt, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 150, 0, 0);
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForUploads(2);
		// The second reading is appended after the first, in order, and the field shows the newest
		// value.
		assertEquals("empty value=5.6;empty value=15.0;", uploads());
		assertEquals("15.0", text(activity, R.id.txEmpty2));
	}
}
