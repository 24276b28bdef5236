/*
 * Stand-in for the J-Link driver. The emulators attached are read, on every call, from the text
 * file named by the system property "jlink.devices" (default stubs/jlink-devices.txt): one
 * "serialNumber;productName;usbAddress" a line, '#' starts a comment, no file means none.
 */
package com.rallavel.workbench.emdll;

import com.rallavel.workbench.emdll.struct.EMUConnectInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Lists the attached emulators. */
public class JLinkArm {

	private static final JLinkArm instance = new JLinkArm();

	public static JLinkArm instance() {
		return instance;
	}

	/** The stand-in's own version text. */
	public String versionAsString() {
		return "V1.00 (stand-in)";
	}

	/** The emulators attached now. */
	public List<EMUConnectInfo> deviceList() throws IOException {
		Path file = Path.of(System.getProperty("jlink.devices", "stubs/jlink-devices.txt"));
		List<EMUConnectInfo> list = new ArrayList<>();
		if (!Files.exists(file))
			return list;
		for (String line : Files.readAllLines(file)) {
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			String[] f = line.split(";");
			list.add(new EMUConnectInfo(Integer.parseInt(f[0].trim()), f[1].trim(),
				Integer.parseInt(f[2].trim())));
		}
		return list;
	}
}
