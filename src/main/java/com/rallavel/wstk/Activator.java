package com.rallavel.wstk;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. It keeps the plug-in's preferences in a file in the user's home
 * directory, read when the plug-in starts and written when it stops.
 */
public class Activator implements BundleActivator {

	private static Activator plugin;
	private final File file = new File(System.getProperty("user.home"), ".com.rallavel.wstk.prefs");
	private final PreferenceStore store = new PreferenceStore(file.getPath());

	/** The started plug-in. */
	public static Activator getDefault() {
		return plugin;
	}

	public IPreferenceStore getPreferenceStore() {
		return store;
	}

	@Override
	public void start(BundleContext context) throws IOException {
		plugin = this;
		if (file.exists())
			store.load();
	}

	@Override
	public void stop(BundleContext context) throws IOException {
		store.save();
	}
}
