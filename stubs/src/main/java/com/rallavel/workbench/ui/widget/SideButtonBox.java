/* Stand-in for the host workbench's column of side buttons. */
package com.rallavel.workbench.ui.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** A column of push buttons, each with a key that its listeners are given when it is pressed. */
public class SideButtonBox extends Composite {

	private final Map<Object, Button> buttons = new HashMap<>();
	private final List<IObjectListener<Object>> listeners = new ArrayList<>();

	public SideButtonBox(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, false));
	}

	public void addButton(Image image, String title, Object key, boolean enabled) {
		Button b = new Button(this, SWT.PUSH);
		b.setImage(image);
		b.setText(title);
		b.setEnabled(enabled);
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		b.addListener(SWT.Selection, e -> {
			for (IObjectListener<Object> l : listeners)
				l.selected(key);
		});
		buttons.put(key, b);
	}

	public void setEnabled(boolean enabled, Object key) {
		buttons.get(key).setEnabled(enabled);
	}

	public void addObjectListener(IObjectListener<Object> listener) {
		listeners.add(listener);
	}
}
