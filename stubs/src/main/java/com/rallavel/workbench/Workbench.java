/*
 * Stand-in for the host workbench. It starts a plug-in as the workbench would: it creates and
 * starts the Bundle-Activator of its MANIFEST.MF, registers what its plugin.xml names and runs its
 * startups; then it takes one command a line from standard input.
 */
package com.rallavel.workbench;

import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.ConnectionId;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.adapter.IAdapterCreator;
import com.rallavel.workbench.capability.Capability;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capture.connection.IConnection;
import com.rallavel.workbench.capture.connection.IConnectionListener;
import com.rallavel.workbench.capture.event.IEvent;
import com.rallavel.workbench.capture.type.EventKey;
import com.rallavel.workbench.capture.type.EventType;
import com.rallavel.workbench.core.IStream;
import com.rallavel.workbench.core.LiveDataSource;
import com.rallavel.workbench.gui.adapter.BootloadCapabilityParameter;
import com.silabs.foundation.device.locator.DeviceLocatorManager;
import com.silabs.foundation.device.locator.IDeviceLocator;
import com.silabs.foundation.device.locator.ManagedLocator;
import com.silabs.foundation.device.ui.preference.IDeviceLocatorPreferenceRedirect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.framework.BundleActivator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The host of one plug-in, with a console. */
public class Workbench {

	private static final String USAGE = "commands: scan | list | prefs | run <n> <capability id>"
		+ " [arguments] | send <n> <text> | events <n> | quit";

	private final BundleActivator activator;
	private final List<String> schemes = new ArrayList<>();
	private final Map<String, Element> pages = new HashMap<>();
	private final Map<IAdapter, LiveDataSource> dataSources = new HashMap<>();
	private final Set<IConnection> heard = new HashSet<>();
	private final IConnectionListener printer = new IConnectionListener() {
		@Override
		public void connectionState(boolean isConnected) {
		}

		@Override
		public void messageReceived(byte[] message, long pcTime) {
			System.out.println("received: " + new String(message));
		}
	};

	/** Starts the plug-in whose META-INF/MANIFEST.MF and plugin.xml are in this folder. */
	public Workbench(File pluginDir) throws Exception {
		try (InputStream in = new FileInputStream(new File(pluginDir, "META-INF/MANIFEST.MF"))) {
			activator = (BundleActivator) create(new Manifest(in).getMainAttributes()
				.getValue("Bundle-Activator"));
		}
		// The activator gets a null BundleContext here, where an OSGi framework passes the
		// bundle's context.
		activator.start(null);
		List<IStartup> startups = new ArrayList<>();
		NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new File(pluginDir, "plugin.xml")).getElementsByTagName("extension");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			NodeList items = extension.getElementsByTagName("*");
			for (int j = 0; j < items.getLength(); j++) {
				Element e = (Element) items.item(j);
				switch (extension.getAttribute("point")) {
				case "org.eclipse.ui.startup":
					startups.add((IStartup) create(e.getAttribute("class")));
					break;
				case "org.eclipse.ui.preferencePages":
					pages.put(e.getAttribute("id"), e);
					break;
				case "com.silabs.foundation.device.locator":
					DeviceLocatorManager.instance().register((IDeviceLocator) create(e.getAttribute("class")));
					break;
				case "com.rallavel.workbench.adapter.creator":
					schemes.add(e.getAttribute("scheme"));
					AdapterModel.instance().registerCreator(e.getAttribute("scheme"),
						(IAdapterCreator) create(e.getAttribute("class")));
					break;
				}
			}
		}
		// Startups run here, in order, on the calling thread before the constructor returns; the
		// Eclipse workbench calls earlyStartup on a background thread after it has started.
		for (IStartup s : startups)
			s.earlyStartup();
	}

	private static Object create(String className) throws Exception {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/** Shuts the locators down and stops the plug-in. */
	public void stop() throws Exception {
		DeviceLocatorManager.instance().shutdown();
		// The activator is stopped with a null context as well.
		activator.stop(null);
	}

	/** The adapters of the plug-in's URI schemes, numbered from 1 in this order. */
	public List<IAdapter> adapters() {
		List<IAdapter> all = new ArrayList<>();
		for (String scheme : schemes)
			all.addAll(Arrays.asList(AdapterModel.getAdapters(scheme)));
		return all;
	}

	/** The preference page that a locator redirects to, in a dialog not yet open. */
	public PreferenceDialog preferenceDialog() throws Exception {
		for (ManagedLocator ml : DeviceLocatorManager.instance().locators()) {
			Object redirect = ml.locator().getAdapter(IDeviceLocatorPreferenceRedirect.class);
			if (redirect instanceof IDeviceLocatorPreferenceRedirect) {
				Element e = pages.get(((IDeviceLocatorPreferenceRedirect) redirect).pageId());
				IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) create(e.getAttribute("class"));
				// init gets null here, where Eclipse passes the workbench.
				page.init(null);
				page.setTitle(e.getAttribute("name"));
				PreferenceManager manager = new PreferenceManager();
				manager.addToRoot(new PreferenceNode(e.getAttribute("id"), page));
				// The dialog holds only this one page and has no parent shell, unlike the Eclipse
				// Preferences dialog, which lists every registered page.
				return new PreferenceDialog(null, manager);
			}
		}
		throw new IllegalStateException("No locator names a preference page.");
	}

	/** Carries out one command; false when the console ends. */
	public boolean execute(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				return true;
			case "quit":
				return false;
			case "scan":
				DeviceLocatorManager.instance().scan();
				return true;
			case "list":
				list();
				return true;
			case "prefs":
				preferenceDialog().open();
				return true;
			case "run":
				run(adapter(w[1]), w[2], Arrays.asList(w).subList(3, w.length));
				return true;
			case "send":
				send(adapter(w[1]), line.trim().split("\\s+", 3)[2]);
				return true;
			case "events":
				events(adapter(w[1]));
				return true;
			}
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			// a missing argument or a bad number: the usage line follows
		}
		System.out.println(USAGE);
		return true;
	}

	private IAdapter adapter(String number) {
		return adapters().get(Integer.parseInt(number) - 1);
	}

	private void list() {
		List<IAdapter> all = adapters();
		if (all.isEmpty())
			System.out.println("no adapters");
		for (int i = 0; i < all.size(); i++) {
			IAdapter a = all.get(i);
			StringBuilder enabled = new StringBuilder();
			for (ICapability c : a.capabilities()) {
				if (c.enabled(a))
					enabled.append(' ').append(c.id());
			}
			System.out.println((i + 1) + ": " + a.name() + " ready=" + a.isReady() + " lock="
				+ Objects.toString(AdapterModel.lockReason(a), "none") + " capabilities:" + enabled);
		}
	}

	private void run(IAdapter a, String id, List<String> arguments) {
		ICapability c = Capability.enabledCapability(a, id);
		if (c == null) {
			System.out.println(id + " is not enabled on " + a.name());
			return;
		}
		Object parameter = null;
		if (id.equals(CapabilityId.CAPTURE_START.id())) {
			LiveDataSource d = new LiveDataSource();
			dataSources.put(a, d);
			parameter = (IStream) () -> d;
		} else if (id.equals(CapabilityId.UPLOAD_APP_SOC.id())) {
			List<String> images = new ArrayList<>(arguments);
			boolean erase = images.remove("erase");
			parameter = new BootloadCapabilityParameter(images.get(0),
				images.size() > 1 ? images.get(1) : null, erase);
		}
		try {
			c.activate(a, parameter, () -> false);
			System.out.println(id + " done");
		} catch (Exception e) {
			System.out.println(id + " failed: " + e.getMessage());
		}
	}

	private void send(IAdapter a, String text) {
		IConnection con = a.getConnection(ConnectionId.STDINOUT);
		if (heard.add(con))
			con.addListener(printer);
		con.send(text);
	}

	private void events(IAdapter a) {
		LiveDataSource d = dataSources.get(a);
		for (IEvent e : d == null ? List.<IEvent>of() : d.events()) {
			ByteBuffer b = ByteBuffer.wrap((byte[]) e.data().get(EventKey.PAYLOAD));
			String values = e.type() == EventType.SIMULATED_AEM_SAMPLE
				? "t=" + b.getLong() + " I=" + b.getFloat() + " A V=" + b.getFloat() + " V"
				: "E_tot=" + b.getFloat() + " J I_avg=" + b.getFloat() + " A P_avg=" + b.getFloat() + " W";
			System.out.println(e.type() + " at " + e.start() + " from " + e.data().get(EventKey.ORIGINATOR_ID)
				+ ": " + values);
		}
	}

	public static void main(String[] args) throws Exception {
		Workbench workbench = new Workbench(new File(args.length > 0 ? args[0] : "target/classes"));
		System.out.println(USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && workbench.execute(line); line = in.readLine()) {
		}
		workbench.stop();
	}
}
