/*
 * Tests ImageCache and its loader against the local backend server. Each test gets a fresh temp
 * directory for the image cache and temp files. Loads go through loadImage with a DisplayOption
 * and a Shown listener, which records the bitmap and puts it in the view. Most loads finish
 * asynchronously, so checks first poll the listener's called flag. The tests cover network,
 * memory, reload, file and asset sources, the drawables shown for a failed load and its
 * click-to-retry, and rendering a PDF's first page.
 */
package com.fenvilin.lib.image.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evdatro.TestSupport;
import com.fenvilin.lib.LibTestSupport;
import com.fenvilin.lib.R;
import com.fenvilin.lib.util.ContextUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private static BackendServer server;
	private File dir;
	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
		LibTestSupport.useProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void initialize() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dir = Files.createTempDirectory("img").toFile();
		// Both singletons are set up again for each test, so each test's files land in its own
		// temp folders.
		ContextUtil.initialzie(app);
		ImageCache.getInstance().initialize(app, dir + "/image", dir + "/temp");
	}

	/** Shows what it gets in the view, as a caller's listener does. */
	static class Shown implements ImageLoader.OnLoadListener {
		Bitmap bitmap;
		boolean called;

		@Override
		public void onLoad(Bitmap bitmap, View view) {
			this.bitmap = bitmap;
			called = true;
			// A failed load passes null, and the view is then left to the library's failed
			// drawable.
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			}
		}
	}

	private Shown load(String url, ImageView view) {
		Shown shown = new Shown();
		ImageCache.getInstance().loadImage(new DisplayOption.DisplayOptionBuilder(url).build(), view, shown);
		return shown;
	}

	@Test
	public void loadsFromTheServerThenFromMemoryAFileAndAssets() throws Exception {
		ImageView view = new ImageView(app);
		Shown shown = load("http://img.example/pic/sample.png", view);
		TestSupport.waitFor(() -> shown.called);
		assertEquals(40, shown.bitmap.getWidth());
		assertEquals(30, shown.bitmap.getHeight());
		// The downloaded image is saved under the image folder, and the test checks only that the
		// file exists.
		File file = new File(dir, "image/56a0b88068e0d87f9b9a46000344a56e");
		assertTrue(file.exists());

		// the same url again: from the memory cache, at once
		Shown cached = load("http://img.example/pic/sample.png", new ImageView(app));
		// The same Bitmap object comes back without any waiting, so a memory hit calls the
		// listener synchronously.
		assertTrue(cached.bitmap == shown.bitmap);

		// with reload: fetched and decoded again, though memory and the file hold it
		Files.write(file.toPath(), new byte[] { 0 });
		// The cache file was just cut to one byte. A reload that still yields a 40-pixel-wide
		// bitmap was therefore fetched from the server, not decoded from that file.
		DisplayOption.DisplayOptionBuilder builder = new DisplayOption.DisplayOptionBuilder("http://img.example/pic/sample.png");
		builder.setReload(true);
		Shown reloaded = new Shown();
		ImageCache.getInstance().loadImage(builder.build(), new ImageView(app), reloaded);
		TestSupport.waitFor(() -> reloaded.called);
		assertTrue(reloaded.bitmap != shown.bitmap);
		assertEquals(40, reloaded.bitmap.getWidth());
		Files.write(file.toPath(), new byte[] { 0 });
		// loadImageBlocked returns the bitmap on this thread. It fetches again rather than reading
		// the spoiled file.
		Bitmap blocked = ImageCache.getInstance().loader.loadImageBlocked(builder.build());
		assertTrue(blocked != reloaded.bitmap);
		assertEquals(40, blocked.getWidth());

		// The blocking reload wrote the file again, so loading it by its path decodes a
		// 40-pixel-wide image.
		Shown local = load(file.getPath(), view);
		TestSupport.waitFor(() -> local.called);
		assertEquals(40, local.bitmap.getWidth());

		Shown asset = new Shown();
		// Loads lib_sample.png from the app's assets, an image 24 pixels wide.
		ImageCache.getInstance().loader.loadFromAssert("lib_sample.png", view, asset);
		TestSupport.waitFor(() -> asset.called);
		assertEquals(24, asset.bitmap.getWidth());
	}

	@Test
	public void aFailedLoadShowsTheFailedImageAndAClickLoadsAgain() {
		ImageView view = new ImageView(app);
		Shown shown = load("http://img.example/pic/missing.png", view);
		TestSupport.waitFor(() -> shown.called);
		assertNull(shown.bitmap);
		// A plain failed load leaves img_receive_failed in the view.
		assertEquals(R.drawable.img_receive_failed, shadowOf(view.getDrawable()).getCreatedFromResId());

		Shown again = new Shown();
		// On failure, loadImageWithReload shows image_load_failed instead. A click on the view
		// then shows image_loading at once and tries the load again.
		ImageCache.getInstance().loadImageWithReload(
				new DisplayOption.DisplayOptionBuilder("http://img.example/pic/missing.png").build(), view, again);
		TestSupport.waitFor(() -> again.called);
		assertEquals(R.drawable.image_load_failed, shadowOf(view.getDrawable()).getCreatedFromResId());
		// Cleared so that the wait below is for the retry, not the first failure.
		again.called = false;
		view.performClick();
		assertEquals(R.drawable.image_loading, shadowOf(view.getDrawable()).getCreatedFromResId());
		TestSupport.waitFor(() -> again.called);
		assertEquals(R.drawable.image_load_failed, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aPdfShowsItsFirstPageRenderedAtTheAskedWidth() {
		PDFResolver resolver = new PDFResolver();
		resolver.initialize(app, dir + "/image", dir + "/temp");
		ResolverOption option = new ResolverOption();
		option.setUrl("http://files.example/doc/sample.pdf");
		option.setSuffix(ResolverOption.FILE_PDF);
		option.setmPDFFolder(dir + "/pdf");
		option.setmImageFolder(dir + "/png");
		option.setmTempFolder(dir + "/temp");
		option.setWidth(200);
		option.setDecodeConfig(Bitmap.Config.ARGB_8888);
		Shown shown = new Shown();
		option.setOnLoadListener(shown);
		resolver.loadPDF(option, new ImageView(app));
		TestSupport.waitFor(() -> shown.called);
		// The first page is rendered at the asked width of 200, and the height of 258 follows from
		// the page's proportions.
		assertEquals(200, shown.bitmap.getWidth());
		assertEquals(258, shown.bitmap.getHeight());
		// The rendered page is also saved as a PNG at the option's png path.
		assertTrue(new File(option.getPngPath()).exists());
		assertTrue(option.isPDF());
		assertFalse(option.isPNG());
	}
}
