/*
 * Preference page with a checkbox for adapter discovery, a single-selection tree of adapters and a
 * side button box whose one button, Refresh, reloads that tree. createContents builds a
 * five-column grid and wires the tree to a JlinkAdapterProvider, with this page as its selection
 * listener. It then sets JlinkScan.instance() as input, which makes the provider load the adapter
 * list. Button presses reach selectedButton through the object listener. The checkbox value is
 * written to JlinkPreference.ENABLE_DISCOVERY only in performOk, and performDefaults resets the
 * checkbox but not the stored preference.
 */
package com.rallavel.jlink.ui;

import com.rallavel.jlink.JlinkPreference;
import com.rallavel.jlink.JlinkScan;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.emdll.JLinkArm;
import com.rallavel.workbench.gui.CoreImages;
import com.rallavel.workbench.ui.FontPool;
import com.rallavel.workbench.ui.GUIUtilities;
import com.rallavel.workbench.ui.widget.IObjectListener;
import com.rallavel.workbench.ui.widget.SideButtonBox;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class JlinkPreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage, ISelectionChangedListener {

	private Button discover;
	private TreeViewer viewer;
	private JlinkAdapterProvider provider;
	/**
	 * Current tree selection as an adapter, or null; kept up to date by selectionChanged.
	 */
	private IAdapter selected = null;
	private SideButtonBox sbb;
	
	private void refreshButtons() {
		// Refresh is enabled whatever the tree selection is.
		sbb.setEnabled(true, SideButton.REFRESH);
	}
	
	/**
	 * The button box reports each press as a plain object, and only SideButton values are acted
	 * on.
	 */
	private final IObjectListener<Object> listener = new IObjectListener<Object>() {
		@Override
		public void selected(Object o) {
			if (o instanceof SideButton) {
				selectedButton((SideButton) o);
			}
		}
	};

	private void selectedButton(SideButton b) {
		switch(b) {
		case REFRESH:
			// Setting the input again makes the provider's inputChanged re-query the adapter
			// model, and the refresh then redraws the rows.
			viewer.setInput(JlinkScan.instance());
			viewer.refresh();
			break;
		}
	}
	
	@Override
	public void init(IWorkbench workbench) {
		// not in use...
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		// The first row holds the version label (2 columns) and the link (3 columns). The checkbox
		// spans all 5 columns. The tree then takes 4 columns and the button box the last one.
		GridLayout gl = new GridLayout(5, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		
		Label versions = new Label(c, SWT.LEFT);
		versions.setText("JLink ARM version: " + JLinkArm.instance().versionAsString());
		versions.setFont(FontPool.italicFont());
		versions.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		
		Link segger = new Link(c, SWT.NONE);
		segger.setText("Need Segger drivers? Go to <a href=\"\">Segger website</a>");
		segger.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1));
		segger.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				GUIUtilities.openUrlInBrowser("http://www.segger.com/jlink-software.html");
			}
		});
		
		discover = new Button(c, SWT.CHECK);
		discover.setText("Enable JLink adapter discovery");
		// The checkbox starts from the stored preference value, not from its default.
		discover.setSelection(JlinkPreference.ENABLE_DISCOVERY.booleanValue());
		discover.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 5, 1));
		
		// create a list layout for the devices
		viewer = new TreeViewer(c, SWT.SINGLE | SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		viewer.addSelectionChangedListener(this);
		provider = new JlinkAdapterProvider();
		// The providers are attached before the input is set further down, so the first load
		// already goes through inputChanged.
		provider.configureViewer(viewer);
	
		// setup side buttons
		sbb = new SideButtonBox(c);
		sbb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		// One button is added per enum constant, each carrying the constant itself as the object
		// handed back to the listener.
		for (SideButton sb: SideButton.values())
			sbb.addButton(sb.img, sb.title, sb, true);
		sbb.addObjectListener(listener);

		viewer.setInput(JlinkScan.instance());
		refreshButtons();
		return c;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Anything that is not an adapter, including an empty selection, clears the stored
		// selection.
		Object selectedObject = GUIUtilities.getSelectedObject(event.getSelection());
		if (selectedObject instanceof IAdapter)
			selected = (IAdapter) selectedObject;
		else
			selected = null;
		refreshButtons();
	}
	
	@Override
	public boolean performOk() {
		// Only the checkbox is persisted; the tree selection is not saved.
		JlinkPreference.ENABLE_DISCOVERY.set(discover.getSelection());
		return super.performOk();
	}
	
	@Override
	protected void performDefaults() {
		discover.setSelection(JlinkPreference.ENABLE_DISCOVERY.defaultBooleanValue());
		super.performDefaults();
	}
	
	//~ Sidebuttons model
	
	private static enum SideButton {
		/**
		 * Title and image for each side button; values() fixes which buttons the box gets and in
		 * what order.
		 */
		REFRESH("Refresh", CoreImages.REFRESH.image());

		private final String title;
		private final Image img;
		SideButton(String title, Image img) {
			this.title = title;
			this.img = img;
		}

	}
	
}
