package server;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/** Test help: holds the stand-in's answers back (it serves one call at a time: the others wait behind gate.do). */
public final class ServerGate {
	private static volatile CountDownLatch entered;
	private static volatile CountDownLatch opened;

	/** Closes the gate: returns once the stand-in is held. */
	public static void close(BackendServer server) throws Exception {
		try {
			server.on("gate.do", r -> {
				entered.countDown();
				opened.await();
				return BackendServer.ok(true);
			});
		} catch (IllegalStateException registeredBefore) {
			// the class's server already has it
		}
		entered = new CountDownLatch(1);
		opened = new CountDownLatch(1);
		new Thread(() -> {
			try {
				HttpURLConnection call = (HttpURLConnection) new URL(server.url() + "gate.do").openConnection();
				call.getResponseCode();
				call.disconnect();
			} catch (Exception ignored) {
			}
		}).start();
		entered.await();
	}

	public static void open() {
		opened.countDown();
	}
}
