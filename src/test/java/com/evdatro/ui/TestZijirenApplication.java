package com.evdatro.ui;

/**
 * The app's ZijirenApplication as the tests run it. Robolectric calls onTerminate after every test,
 * which a device never does; ZijirenApplication.onTerminate ends the process (System.exit), which
 * here would end the test JVM, so only that last step is left out.
 */
public class TestZijirenApplication extends ZijirenApplication {
	@Override
	public void onTerminate() {
		clearActivityList();
	}
}
