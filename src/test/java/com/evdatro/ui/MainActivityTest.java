package com.evdatro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.TestSupport;
import com.evdatro.ui.home.HomeActivity;
import com.evdatro.ui.home.NewDoctorActivity;
import com.evdatro.ui.home.ServiceActivity;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.ui.order.OrderActivity;
import com.evdatro.ui.shoppingcar.ShoppingcarActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealActivityGroup.class, TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class,
		TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class })
public class MainActivityTest {
	private static final int[] BUTTONS = { R.id.lilyFir, R.id.lilySec, R.id.lilyThi, R.id.lilyFou, R.id.lilyFive };
	private static final int[] ICONS = { R.id.ivFir, R.id.ivSec, R.id.ivThi, R.id.ivFou, R.id.ivFive };
	private static final int[] LABELS = { R.id.txFir, R.id.txSec, R.id.txThi, R.id.txFou, R.id.txFive };
	private static final int[] GREY = { R.drawable.house, R.drawable.service_28, R.drawable.doctor_28, R.drawable.shangcheng_28, R.drawable.userh };
	private static final int[] RED = { R.drawable.houser, R.drawable.service_28_red, R.drawable.doctor_28_red, R.drawable.shangcheng_28_red, R.drawable.userhred };
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The tab's screen shown now, and the bottom bar shows tab {@code selected} red, the others grey. */
	private static void assertTab(MainActivity main, int selected, Class<? extends Activity> screen) {
		// The LocalActivityManager's current activity is the screen of the tab shown now.
		assertEquals(screen, main.getLocalActivityManager().getCurrentActivity().getClass());
		for (int i = 0; i < 5; i++) {
			ImageView icon = main.findViewById(ICONS[i]);
			// getCreatedFromResId gives the drawable resource the icon was made from, so the red
			// and grey pictures can be told apart.
			assertEquals(i == selected ? RED[i] : GREY[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			int color = main.getResources().getColor(i == selected ? R.color.red : R.color.gray_tv);
			assertEquals(color, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
		}
	}

	@Test
	public void eachButtonShowsItsTabRedAndCartAndOrdersAskForLoginFirst() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTab(main, 0, HomeActivity.class);
		// With no user stored yet, the cart and order buttons start LoginActivity, and the bar
		// stays on the home tab.
		for (int button : new int[] { R.id.lilyFou, R.id.lilyFive }) {
			main.findViewById(button).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
			assertTab(main, 0, HomeActivity.class);
		}
		TestSupport.storeUser(main, "1", "张三");
		Class<?>[] screens = { HomeActivity.class, ServiceActivity.class, NewDoctorActivity.class, ShoppingcarActivity.class, OrderActivity.class };
		// Visits tabs 1 to 4 and then returns to 0, so each tab is checked once selected while all
		// the others are grey.
		for (int i : new int[] { 1, 2, 3, 4, 0 }) {
			main.findViewById(BUTTONS[i]).performClick();
			assertTab(main, i, screens[i].asSubclass(Activity.class));
		}
		main.findViewById(R.id.lilyFou).performClick();
		// The cart tab's screen was started with the int extra "type" set to 1; 0 is the value
		// used when the extra is absent.
		assertEquals(1, main.getLocalActivityManager().getCurrentActivity().getIntent().getIntExtra("type", 0));
	}
}
