/*
 * Uploads images to board 440044444 through UPLOAD_APP_SOC and checks the flash file, the radio
 * processor's record and the adapter lock. Before each test the board is made the only device and
 * two small images are written under target. upload builds the BootloadCapabilityParameter from an
 * app image, an optional boot image and the erase flag.
 */
package com.rallavel.wstk.adapter;

import static com.rallavel.TestHost.NEVER_CANCEL;
import static com.rallavel.TestHost.capability;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavel.TestHost;
import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.BasicMicroProcessor;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.core.IStream;
import com.rallavel.workbench.core.LiveDataSource;
import com.rallavel.workbench.gui.adapter.BootloadCapabilityParameter;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Upload through the capability that a WSTK adapter lists, with the commander stand-in. */
class WstkUploadTest {

	private WstkAdapter adapter;
	private final Path app = Path.of("target/blinky.bin");
	private final Path boot = Path.of("target/bootloader.bin");

	@BeforeEach
	void images() throws Exception {
		adapter = TestHost.board(440044444);
		Files.writeString(app, "APP");
		Files.writeString(boot, "BOOT");
	}

	private void upload(String appImage, String bootImage, boolean erase) throws Exception {
		capability(adapter, CapabilityId.UPLOAD_APP_SOC).activate(adapter,
			new BootloadCapabilityParameter(appImage, bootImage, erase), NEVER_CANCEL);
	}

	@Test
	void uploadWithBootImageAndEraseFlashesBoth() throws Exception {
		// The test reads the board's flash from a file named by its serial.
		Path flash = Path.of("target/flash/440044444.bin");
		Files.createDirectories(flash.getParent());
		// With erase set the old contents go, leaving the app image followed by the boot image:
		// APP then BOOT gives APPBOOT.
		Files.writeString(flash, "OLD FLASH CONTENTS");
		upload(app.toString(), boot.toString(), true);
		assertEquals("APPBOOT", Files.readString(flash));
		BasicMicroProcessor radio = (BasicMicroProcessor) adapter.radioProcessor();
		// The application name is the app file name without its extension: blinky.bin gives
		// blinky.
		assertEquals("blinky", radio.application());
		assertEquals(app.toString(), radio.appBinImage().path());
		assertEquals(boot.toString(), radio.bootBinImage().path());
	}

	@Test
	void uploadIsOfferedWhileTheAdapterIsReady() throws Exception {
		ICapability upload = capability(adapter, CapabilityId.UPLOAD_APP_SOC);
		// Upload stays off until CONNECT makes the adapter ready.
		assertFalse(upload.enabled(adapter));
		capability(adapter, CapabilityId.CONNECT).activate(adapter, null, NEVER_CANCEL);
		try {
			assertTrue(upload.enabled(adapter));
		} finally {
			capability(adapter, CapabilityId.DISCONNECT).activate(adapter, null, NEVER_CANCEL);
		}
	}

	@Test
	void missingImageFailsAndUnlocks() throws Exception {
		// A missing app image fails with a fixed message and must leave the adapter unlocked.
		Exception e = assertThrows(Exception.class, () -> upload("target/missing.bin", null, false));
		assertEquals("Upload failed.", e.getMessage());
		assertFalse(AdapterModel.isLocked(adapter));
	}

	@Test
	void adapterLockedByCaptureThrows() throws Exception {
		capability(adapter, CapabilityId.CONNECT).activate(adapter, null, NEVER_CANCEL);
		LiveDataSource source = new LiveDataSource();
		capability(adapter, CapabilityId.CAPTURE_START).activate(adapter, (IStream) () -> source, NEVER_CANCEL);
		// Once events flow, the capture holds the adapter's lock, so the upload must fail and
		// record no application.
		TestHost.await(() -> !source.events().isEmpty());
		try {
			Exception e = assertThrows(Exception.class, () -> upload(app.toString(), null, false));
			assertTrue(e.getMessage().startsWith("Adapter was already locked"), e.getMessage());
			assertNull(((BasicMicroProcessor) adapter.radioProcessor()).application());
		} finally {
			// Capture stops before the disconnect, undoing the setup in reverse order.
			capability(adapter, CapabilityId.CAPTURE_STOP).activate(adapter, null, NEVER_CANCEL);
			capability(adapter, CapabilityId.DISCONNECT).activate(adapter, null, NEVER_CANCEL);
		}
	}
}
