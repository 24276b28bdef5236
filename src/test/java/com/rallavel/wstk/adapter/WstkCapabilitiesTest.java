/*
 * Drives a WSTK adapter through its listed capabilities and checks connection state, messages on
 * STDINOUT, AEM events and locking. Before each test, board 440033333 is made the only device, the
 * listener is attached to its STDINOUT connection and CONNECT is run. After each test, DISCONNECT
 * runs if the adapter is still ready and the listener is removed. received gathers every message
 * of a test, and connected keeps the last reported state.
 */
package com.rallavel.wstk.adapter;

import static com.rallavel.TestHost.NEVER_CANCEL;
import static com.rallavel.TestHost.await;
import static com.rallavel.TestHost.capability;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavel.TestHost;
import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.ConnectionId;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capture.CaptureModel;
import com.rallavel.workbench.capture.connection.IConnection;
import com.rallavel.workbench.capture.connection.IConnectionListener;
import com.rallavel.workbench.capture.event.IEvent;
import com.rallavel.workbench.capture.type.EventKey;
import com.rallavel.workbench.capture.type.EventType;
import com.rallavel.workbench.core.IStream;
import com.rallavel.workbench.core.LiveDataSource;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Connect, capture and reset through the capabilities that a WSTK adapter lists. */
class WstkCapabilitiesTest {

	private WstkAdapter adapter;
	private final StringBuffer received = new StringBuffer();
	/**
	 * Null until the connection first reports a state.
	 */
	private Boolean connected;
	private final IConnectionListener listener = new IConnectionListener() {
		@Override
		public void connectionState(boolean isConnected) {
			connected = isConnected;
		}

		@Override
		public void messageReceived(byte[] message, long pcTime) {
			received.append(new String(message));
		}
	};

	@BeforeEach
	void connect() throws Exception {
		adapter = TestHost.board(440033333);
		adapter.getConnection(ConnectionId.STDINOUT).addListener(listener);
		run(CapabilityId.CONNECT, null);
	}

	@AfterEach
	void disconnect() throws Exception {
		if (adapter.isReady())
			run(CapabilityId.DISCONNECT, null);
		adapter.getConnection(ConnectionId.STDINOUT).removeListener(listener);
	}

	private void run(CapabilityId id, Object parameter) throws Exception {
		capability(adapter, id).activate(adapter, parameter, NEVER_CANCEL);
	}

	/** The current and voltage of sample events, or the mean current and power of counters. */
	private static List<Float> values(IEvent e) {
		// Samples skip their first 8 bytes and counters their first 4, so each list holds the two
		// floats that follow.
		ByteBuffer b = ByteBuffer.wrap((byte[]) e.data().get(EventKey.PAYLOAD));
		if (e.type() == EventType.SIMULATED_AEM_SAMPLE)
			return List.of(b.getFloat(8), b.getFloat(12));
		return List.of(b.getFloat(4), b.getFloat(8));
	}

	@Test
	void connectSendAndDisconnect() throws Exception {
		ICapability connect = capability(adapter, CapabilityId.CONNECT);
		ICapability disconnect = capability(adapter, CapabilityId.DISCONNECT);
		assertTrue(adapter.isReady());
		assertEquals(true, connected);
		assertFalse(connect.enabled(adapter));
		assertTrue(disconnect.enabled(adapter));
		adapter.getConnection(ConnectionId.STDINOUT).send("hello");
		assertEquals("hello", received.toString());
		run(CapabilityId.DISCONNECT, null);
		assertFalse(adapter.isReady());
		assertEquals(false, connected);
		assertTrue(connect.enabled(adapter));
	}

	@Test
	void captureRecordsAemEventsUntilStopped() throws Exception {
		// These set the current and voltage that the emulated board reports, and the asserts below
		// expect them back.
		System.setProperty("proxem.current", "0.02");
		System.setProperty("proxem.voltage", "3.0");
		LiveDataSource source = new LiveDataSource();
		run(CapabilityId.CAPTURE_START, (IStream) () -> source);
		assertEquals("capture", AdapterModel.lockReason(adapter));
		// With 0.02 A at 3.0 V the mean power is 0.02 × 3.0 = 0.06 W, so a counter carries 0.02
		// and 0.06.
		List<Float> counters = List.of(0.02f, 0.06f);
		await(() -> source.events().stream().anyMatch(e -> e.type() == EventType.SIMULATED_AEM_COUNTER
			&& values(e).equals(counters)));
		IEvent sample = source.events().stream()
			.filter(e -> e.type() == EventType.SIMULATED_AEM_SAMPLE).findFirst().orElseThrow();
		assertEquals(List.of(0.02f, 3.0f), values(sample));
		assertEquals(AdapterModel.originatorId(adapter), sample.data().get(EventKey.ORIGINATOR_ID));

		List<Float> marker = List.of(0.5f, 2.0f);
		// Of the three markers only the last has a number in every field; the first has x for the
		// current and the second lacks the voltage.
		adapter.getConnection(ConnectionId.STDINOUT).send("[t/I/V: 1/x/2][t/I/V: 1/0.5][t/I/V: 1/0.5/2]");
		await(() -> source.events().stream().anyMatch(e -> values(e).equals(marker)));
		// Once the steady 0.02 A readings and the zeros are left out, exactly one event may
		// remain, so the two bad markers must yield nothing.
		assertEquals(List.of(marker), source.events().stream().map(WstkCapabilitiesTest::values)
			.filter(v -> v.get(0) != 0.02f && v.get(0) != 0f).toList());

		run(CapabilityId.CAPTURE_STOP, null);
		assertFalse(AdapterModel.isLocked(adapter));
		assertNull(CaptureModel.instance().getDataSource(adapter));
		// No event may arrive in the 300 ms after the stop.
		int count = source.events().size();
		Thread.sleep(300);
		assertEquals(count, source.events().size());
	}

	@Test
	void captureStartsAgainAfterTheConnectionWasLost() throws Exception {
		// Here startCapture gets started data sources directly, not through CAPTURE_START.
		LiveDataSource first = new LiveDataSource();
		first.start();
		adapter.startCapture(first);
		await(() -> !first.events().isEmpty());
		run(CapabilityId.DISCONNECT, null);
		// Waits until the first capture's thread has ended, so the second capture starts only
		// after it.
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(CaptureThread.class::isInstance));
		run(CapabilityId.CONNECT, null);
		LiveDataSource second = new LiveDataSource();
		second.start();
		adapter.startCapture(second);
		try {
			await(() -> !second.events().isEmpty());
		} finally {
			adapter.stopCapture();
		}
	}

	@Test
	void disconnectWhileCapturingDoesNotHang() throws Exception {
		// A second board, whose connection is opened directly instead of through CONNECT.
		WstkAdapter other = TestHost.board(440066666);
		IConnection con = other.getConnection(ConnectionId.STDINOUT);
		con.connect();
		// Holds the connection's listener lock past the next poll, in which the capture thread delivers.
		con.addListener(new IConnectionListener() {
			@Override
			public void connectionState(boolean isConnected) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					// the close goes on
				}
			}

			@Override
			public void messageReceived(byte[] message, long pcTime) {
			}
		});
		LiveDataSource source = new LiveDataSource();
		source.start();
		other.startCapture(source);
		await(() -> !source.events().isEmpty());
		// The close runs on a daemon thread. If it hangs, the assert fails after five seconds and
		// the thread does not keep the JVM alive.
		Thread close = new Thread(con::close);
		close.setDaemon(true);
		close.start();
		close.join(5000);
		assertFalse(close.isAlive());
	}

	@Test
	void captureStartOnLockedAdapterThrows() throws Exception {
		// While locked under another reason, the adapter must refuse CAPTURE_START and get no data
		// source; the unlock in finally frees it for later tests.
		AdapterModel.lock(adapter, "Uploading");
		try {
			assertThrows(Exception.class, () -> run(CapabilityId.CAPTURE_START, (IStream) LiveDataSource::new));
			assertNull(CaptureModel.instance().getDataSource(adapter));
		} finally {
			AdapterModel.unlock(adapter);
		}
	}

	@Test
	void resetStartsTheCountersAgain() throws Exception {
		// Sampling first builds up counters that RESET_SOC is expected to clear.
		adapter.proxemProcess().samplingStart();
		adapter.proxemProcess().sampleGet();
		run(CapabilityId.RESET_SOC, null);
		adapter.proxemProcess().sampleCounters();
		// The reset's text and the zeroed counters arrive on STDINOUT, where the listener appends
		// them to received.
		assertTrue(received.toString().endsWith("Board reset\n[E_tot/I_avg/P_avg: 0.0/0.0/0.0]"), received.toString());
	}
}
