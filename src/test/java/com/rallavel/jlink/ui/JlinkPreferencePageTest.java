/*
 * Opens the JLink preference page the way the host does, in a dialog that does not block, and
 * drives it by walking the shell's widget tree. Buttons are found by their text with mnemonic
 * ampersands removed, and pressing one sends a Selection event to its listeners instead of making
 * a real click. Each test starts with one WSTK board scanned, and close turns discovery back on
 * because the preference is shared.
 */
package com.rallavel.jlink.ui;

import static com.rallavel.TestHost.devices;
import static com.rallavel.TestHost.scan;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavel.TestHost;
import com.rallavel.jlink.JlinkPreference;
import com.rallavel.workbench.emdll.JLinkArm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The page as the host opens it from the locator's preference redirect. */
class JlinkPreferencePageTest {

	private PreferenceDialog dialog;

	@BeforeEach
	void open() throws Exception {
		devices("440011111;WSTK;1");
		scan();
		openDialog();
	}

	@AfterEach
	void close() {
		dialog.close();
		JlinkPreference.ENABLE_DISCOVERY.set(true);
	}

	private void openDialog() throws Exception {
		dialog = TestHost.workbench().preferenceDialog();
		// Without this, open would wait for the dialog to close and the test could not go on.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	/**
	 * Depth first, each parent before its children, with the shell itself included.
	 */
	private List<Control> controls(Control c, List<Control> all) {
		all.add(c);
		if (c instanceof Composite)
			Arrays.stream(((Composite) c).getChildren()).forEach(child -> controls(child, all));
		return all;
	}

	private Button button(String text) {
		// Takes the first match in that order and throws NoSuchElementException when no button has
		// the text.
		return (Button) controls(dialog.getShell(), new ArrayList<>()).stream()
			.filter(c -> c instanceof Button && ((Button) c).getText().replace("&", "").equals(text))
			.findFirst().orElseThrow();
	}

	private void press(String text) {
		button(text).notifyListeners(SWT.Selection, new Event());
	}

	private List<String> adapterRows() {
		// the dialog's own tree of pages comes first, the page's list of adapters last
		Tree tree = (Tree) controls(dialog.getShell(), new ArrayList<>()).stream()
			.filter(c -> c instanceof Tree).reduce((first, last) -> last).orElseThrow();
		return Arrays.stream(tree.getItems()).map(i -> i.getText()).toList();
	}

	@Test
	void showsDriverVersionAndAdapters() {
		assertTrue(controls(dialog.getShell(), new ArrayList<>()).stream().anyMatch(c -> c instanceof Label
			&& ((Label) c).getText().equals("JLink ARM version: " + JLinkArm.instance().versionAsString())));
		assertEquals(List.of("WSTK (440011111)"), adapterRows());
	}

	@Test
	void okStoresDiscoveryAndRestoreDefaultsOnlyChecksTheBox() throws Exception {
		// Only the box changes here; Apply and Close stores it, which reopening the dialog then
		// shows.
		button("Enable JLink adapter discovery").setSelection(false);
		press("Apply and Close");
		assertFalse(JlinkPreference.ENABLE_DISCOVERY.booleanValue());
		openDialog();
		Button discover = button("Enable JLink adapter discovery");
		assertFalse(discover.getSelection());
		// Restore Defaults checks the box but stores nothing, so the preference stays false until
		// it is applied.
		press("Restore Defaults");
		assertTrue(discover.getSelection());
		assertFalse(JlinkPreference.ENABLE_DISCOVERY.booleanValue());
	}

	@Test
	void refreshListsBoardFoundAfterOpening() throws Exception {
		devices("440011111;WSTK;1", "440022222;WSTK;2");
		scan();
		// The page filled its list when it opened, so the new board shows only after Refresh.
		assertEquals(1, adapterRows().size());
		press("Refresh");
		assertEquals(List.of("WSTK (440011111)", "WSTK (440022222)"), adapterRows());
	}
}
