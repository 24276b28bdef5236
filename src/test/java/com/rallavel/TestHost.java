package com.rallavel;

import com.rallavel.workbench.Workbench;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.wstk.adapter.WstkAdapter;
import com.silabs.foundation.device.locator.DeviceLocatorManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

/** The plug-in started once, as the stand-in host starts it, over the tests' own devices file. */
public final class TestHost {

	public static final ICapabilityFeedback NEVER_CANCEL = () -> false;
	private static Workbench workbench;

	public static synchronized Workbench workbench() throws Exception {
		if (workbench == null) {
			devices();
			workbench = new Workbench(new File("target/classes"));
			// The tests scan by themselves; the rescan test starts its own thread.
			DeviceLocatorManager.instance().shutdown();
		}
		return workbench;
	}

	/** Writes the emulators that the driver lists, each "serial;product;usbAddress". */
	public static void devices(String... lines) throws IOException {
		Path file = Path.of(System.getProperty("jlink.devices"));
		Path next = Files.write(Path.of(file + ".next"), List.of(lines));
		Files.move(next, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	public static void scan() {
		DeviceLocatorManager.instance().scan();
	}

	public static List<String> names() throws Exception {
		return workbench().adapters().stream().map(IAdapter::name).toList();
	}

	/** The adapter of a board that is the only one attached. */
	public static WstkAdapter board(int serial) throws Exception {
		workbench();
		devices(serial + ";WSTK;1");
		scan();
		return (WstkAdapter) workbench.adapters().stream()
			.filter(a -> a.name().equals("WSTK (" + serial + ")")).findFirst().orElseThrow();
	}

	public static ICapability capability(IAdapter adapter, CapabilityId id) {
		for (ICapability c : adapter.capabilities()) {
			if (c.id().equals(id.id()))
				return c;
		}
		throw new AssertionError(id + " is not listed");
	}

	/** Waits up to ten seconds for the condition, and fails when it does not come. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; !condition.call(); i++) {
			if (i == 100)
				throw new AssertionError("Timed out waiting.");
			Thread.sleep(100);
		}
	}
}
