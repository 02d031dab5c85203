package com.evdatro.ui;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What MainActivity's tabs need under Robolectric 4.18.1 (SDK 35): @Config(shadows = { the five below }).
 * <ul>
 * <li>Robolectric's ShadowTabActivity, ShadowTabHost and ShadowTabSpec only keep books: getTabHost()
 * hands out a new TabHost outside the layout, addTab()/setCurrentTab() record spec and index, no tab
 * content is made, so no tab activity ever starts. These shadows implement nothing: the framework's
 * TabActivity, ActivityGroup, TabHost and TabSpec run (ShadowActivity's bookkeeping stays).</li>
 * <li>The tab content then starts its screen through LocalActivityManager → ActivityThread
 * .startActivityNow → performLaunchActivity, which on SDK 35 (flag sandboxActivitySdkBasedContext on)
 * asks SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent): under
 * Robolectric mSystemContext is null (NullPointerException; with one, its package manager throws
 * UnsupportedOperationException for getSdkSandboxPackageName). The app is no SDK sandbox: false.</li>
 * </ul>
 */
public final class TabShadows {
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
