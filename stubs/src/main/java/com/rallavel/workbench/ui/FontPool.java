/* Stand-in for the host workbench's shared fonts. */
package com.rallavel.workbench.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/** Fonts shared across the workbench. */
public class FontPool {

	private static Font italic;

	/** The italic of the system font, made once. */
	public static synchronized Font italicFont() {
		if (italic == null) {
			Display display = Display.getDefault();
			FontData[] data = display.getSystemFont().getFontData();
			for (FontData d : data)
				d.setStyle(SWT.ITALIC);
			italic = new Font(display, data);
		}
		return italic;
	}
}
