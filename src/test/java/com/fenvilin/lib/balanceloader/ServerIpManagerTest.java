/*
 * Runs the ServerIpManager singleton against the backend server from TestSupport, which is reached
 * through the proxy set on the library's shared client. Before each test the manager is
 * initialized again and its balance server is pointed at the local port. The tests ask for class
 * and teacher server lists, report failures and disconnects through BalanceHttpHelper, and check
 * what the server recorded. The second test also points the manager at a closed port, then
 * restores the address and the proxy in finally, since later tests share the manager and the
 * client.
 */
package com.fenvilin.lib.balanceloader;

import static org.junit.Assert.*;

import com.evdatro.TestSupport;
import com.fenvilin.lib.LibTestSupport;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerIpManagerTest {
	private static BackendServer server;
	/**
	 * One instance serves the whole class, so state such as success counts carries over from one
	 * test to the next.
	 */
	private static final ServerIpManager manager = ServerIpManager.getInstance();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
		// Must run after startServer, because useProxy reads the JVM proxy properties that
		// startServer sets.
		LibTestSupport.useProxy();
	}

	@Before
	public void initialize() {
		manager.initialize(RuntimeEnvironment.getApplication(), LibTestSupport.class);
		manager.setBalanceServerIp("127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String addresses(List<ClassServerIp> ips) {
		List<String> list = new ArrayList<String>();
		for (ClassServerIp ip : ips) {
			// Each entry becomes ip/type/serverId and the entries are joined with commas, so an
			// empty list gives the empty string.
			list.add(ip.getIpAddr() + "/" + ip.getType() + "/" + ip.getServerId());
		}
		return String.join(",", list);
	}

	@Test
	public void choosesAClassServerAndReportsAFailedOrDroppedOne() {
		ServerIp balance = manager.getBalanceServerIp();
		int count = balance.getSuccessCount();
		List<ClassServerIp> ips = manager.getClassIpList(7, 1);
		assertEquals("10.0.0.7/CN/s7,10.1.0.1/OTHER/s7,10.1.0.2/OTHER/s7", addresses(ips));
		// A successful list query adds one to the balance server's success count.
		assertEquals(count + 1, balance.getSuccessCount());
		assertTrue(server.lib.onlineUsers(7).contains(1L));

		BalanceHttpHelper.getInstance().notifyServerConnectFailedAsync(ips.get(0), 7, 1);
		// The failure report is sent asynchronously, so the test polls the server until the
		// address is recorded. After that, the first address offered is a different one.
		TestSupport.waitFor(() -> server.lib.failedServers(7).contains("10.0.0.7"));
		assertEquals("10.0.0.8", manager.getClassIpList(7, 1).get(0).getIpAddr());

		BalanceHttpHelper.getInstance().notifyServerDisconnectAsync(7, 1);
		TestSupport.waitFor(() -> server.lib.onlineUsers(7).isEmpty());
	}

	@Test
	public void teacherUnknownClassIspAndADeadBalanceServer() throws Exception {
		List<ClassServerIp> taught = manager.getTeacherClassIpList(6);
		assertEquals("10.0.0.9/CN/s8", addresses(taught));
		// An unknown class id yields an empty list and a toast. The toast is posted to the main
		// looper, so it can only be read after idling.
		assertEquals("", addresses(manager.getClassIpList(99, 1)));
		ShadowLooper.idleMainLooper();
		assertEquals("没有这个班级", ShadowToast.getTextOfLatestToast());

		manager.updateLocalISPType();
		// mNetworkType is private, so it is read by reflection after updateLocalISPType.
		assertEquals(ServerIp.IPType.CU, ReflectionHelpers.getField(manager, "mNetworkType"));

		// Binding port 0 and then closing the socket leaves a local port with nothing listening on
		// it.
		ServerSocket socket = new ServerSocket(0);
		String dead = "127.0.0.1:" + socket.getLocalPort();
		socket.close();
		// With the proxy removed, the client connects straight to the dead address, so the query
		// fails and returns null.
		LibTestSupport.useProxy().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		manager.setBalanceServerIp(dead);
		try {
			assertNull(manager.getClassIpList(7, 2));
			// A failed query leaves the balance server's success count at -1. resetSuccessCount
			// then sets both that count and the class server's count back to 0.
			assertEquals(-1, manager.getBalanceServerIp().getSuccessCount());
			taught.get(0).onConnectSuccess();
			ServerIPPool.getInstance().resetSuccessCount();
			assertEquals(0, manager.getBalanceServerIp().getSuccessCount());
			assertEquals(0, taught.get(0).getSuccessCount());
		} finally {
			manager.setBalanceServerIp("127.0.0.1:" + server.port());
			LibTestSupport.useProxy();
		}
	}
}
