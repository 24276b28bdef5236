/* Stand-in for the host workbench's shared images: each is a blank 16x16 placeholder. */
package com.rallavel.workbench.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** Images shared across the workbench. */
public enum CoreImages {
	CHIP,
	REFRESH;

	private Image image;

	/** The image, made once. */
	public synchronized Image image() {
		if (image == null)
			image = new Image(Display.getDefault(), 16, 16);
		return image;
	}
}
