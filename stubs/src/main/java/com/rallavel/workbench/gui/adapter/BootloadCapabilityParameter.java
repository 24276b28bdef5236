/* Stand-in for the host workbench's parameter of an upload: the images to flash. */
package com.rallavel.workbench.gui.adapter;

import java.io.File;

/** The application image's path, an optional boot image's path, and whether to erase first. */
public record BootloadCapabilityParameter(String appImagePath, String bootImagePath, boolean erase) {

	/** An image file; its application is the file's name without its extension. */
	public record BinImage(String path) {
		public String application() {
			return new File(path).getName().replaceFirst("\\.[^.]*$", "");
		}
	}

	public BinImage appImage() {
		return new BinImage(appImagePath);
	}

	/** The boot image, or null when there is none. */
	public BinImage bootImage() {
		return bootImagePath == null ? null : new BinImage(bootImagePath);
	}
}
