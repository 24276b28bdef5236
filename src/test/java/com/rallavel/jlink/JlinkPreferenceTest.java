/*
 * Checks that reading a JlinkPreference with the accessor of the wrong type throws
 * IllegalStateException. It also checks that a value outlives the activator's stop, which saves
 * the preference file, and its start, which loads it.
 */
package com.rallavel.jlink;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rallavel.TestHost;
import com.rallavel.wstk.Activator;

import org.junit.jupiter.api.Test;

class JlinkPreferenceTest {

	@Test
	void wrongAccessorThrows() throws Exception {
		TestHost.workbench();
		assertThrows(IllegalStateException.class, JlinkPreference.SCAN_INTERVAL::booleanValue);
		assertThrows(IllegalStateException.class, JlinkPreference.AUTO_RESCAN::intValue);
	}

	@Test
	void valueIsKeptAcrossStopAndStart() throws Exception {
		TestHost.workbench();
		Activator plugin = Activator.getDefault();
		JlinkPreference.AUTO_RESCAN.set(false);
		plugin.stop(null);
		// Setting true in memory before start shows that start reloads the false that stop saved.
		JlinkPreference.AUTO_RESCAN.set(true);
		plugin.start(null);
		try {
			assertFalse(JlinkPreference.AUTO_RESCAN.booleanValue());
		} finally {
			JlinkPreference.AUTO_RESCAN.set(true);
			plugin.stop(null);
		}
	}
}
