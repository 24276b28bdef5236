/*
 * Checks which device-list entries a scan turns into adapters and when they go away. It uses
 * TestHost's single workbench and devices file, which carry over between tests, so each test
 * writes its whole list before scanning.
 */
package com.rallavel.jlink;

import static com.rallavel.TestHost.await;
import static com.rallavel.TestHost.devices;
import static com.rallavel.TestHost.names;
import static com.rallavel.TestHost.scan;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rallavel.TestHost;
import com.rallavel.workbench.emdll.proxy.ProxemModel;
import com.rallavel.workbench.emdll.proxy.ProxemProcess;
import com.silabs.foundation.device.locator.DeviceLocatorManager;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JlinkDiscoveryTest {

	@BeforeAll
	static void start() throws Exception {
		TestHost.workbench();
	}

	@Test
	void onlyWstkBoardsGetAnAdapter() throws Exception {
		// Only the first entry has the WSTK product, so it alone gets an adapter.
		devices("440011111;WSTK;1", "449000001;Other kit;2", "-1;On USB;7", "123456;J-Link;3");
		scan();
		assertEquals(List.of("WSTK (440011111)"), names());
	}

	@Test
	void zeroSerialLeavesTheListAsItWas() throws Exception {
		devices("440011111;WSTK;1");
		scan();
		// A lone entry with serial 0 is expected to leave the earlier board listed.
		devices("0;Unreadable;4");
		scan();
		assertEquals(List.of("WSTK (440011111)"), names());
	}

	@Test
	void goneBoardIsRemovedUnlessItsProxemRuns() throws Exception {
		devices("440011111;WSTK;1", "440022222;WSTK;2");
		scan();
		// Taking the board's proxem process keeps the board listed once it is gone from the file;
		// after the process shuts down, the next scan removes it.
		ProxemProcess process = ProxemModel.instance().process(440022222);
		devices();
		scan();
		assertEquals(List.of("WSTK (440022222)"), names());
		process.shutdown();
		scan();
		assertEquals(List.of(), names());
	}

	@Test
	void disabledDiscoveryChangesNothing() throws Exception {
		devices("440011111;WSTK;1");
		scan();
		JlinkPreference.ENABLE_DISCOVERY.set(false);
		try {
			devices("440022222;WSTK;2");
			scan();
			assertEquals(List.of("WSTK (440011111)"), names());
		} finally {
			JlinkPreference.ENABLE_DISCOVERY.set(true);
		}
	}

	@Test
	void startupScansAtOnceThenRescansUntilShutdown() throws Exception {
		devices("440011111;WSTK;1");
		// No scan() follows: earlyStartup must scan before it returns, then rescan on its own
		// thread.
		new JlinkScanStartup().earlyStartup();
		assertEquals(List.of("WSTK (440011111)"), names());
		devices("440022222;WSTK;2");
		await(() -> names().equals(List.of("WSTK (440022222)")));
		DeviceLocatorManager.instance().shutdown();
		devices("440011111;WSTK;1");
		// After the shutdown, the changed file must go unseen.
		Thread.sleep(3000);
		assertEquals(List.of("WSTK (440022222)"), names());
	}
}
