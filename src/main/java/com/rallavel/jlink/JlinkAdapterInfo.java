/*
 * Describes one J-Link probe found by a scan by wrapping its connection record. The serial number
 * supplies the jlink URI, the display name and the lookup values. A small key table answers string
 * queries for serial number and USB mode. The chip and board types are fixed lookups and are not
 * read from the probe.
 */
package com.rallavel.jlink;

import com.rallavel.workbench.adapter.IAdapterInfo;
import com.rallavel.workbench.adapter.device.DeviceInfoBridge;
import com.rallavel.workbench.board.BoardTypeModel;
import com.rallavel.workbench.board.IBoardType;
import com.rallavel.workbench.chip.ChipModel;
import com.rallavel.workbench.chip.IChip;
import com.rallavel.workbench.emdll.struct.EMUConnectInfo;
import com.rallavel.workbench.util.LineTerminator;
import com.silabs.foundation.device.locator.IDeviceLocator;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Information about a WSTK.
 */
public class JlinkAdapterInfo extends DeviceInfoBridge implements IAdapterInfo  {

	/** The URI Scheme that this technology uses on the wire */
	public static String URI_SCHEME = "jlink";
	
	private final IChip radioChip;
	private final IChip hostChip;
	private final boolean usbMode;
	private final EMUConnectInfo eci;
	private URI uri = null;
	
	/** Constructor */
	public JlinkAdapterInfo(IDeviceLocator locator, EMUConnectInfo eci, boolean usbMode) {
		super(locator);
		this.usbMode = usbMode;
		this.eci = eci;
		try {
			// Appending an empty string turns the numeric serial into the URI's scheme-specific
			// part; any exception is swallowed, so uri stays null.
			uri = new URI(URI_SCHEME,eci.getSerialNumber()+"",null);
		}
		catch (Exception e) {};			
		this.radioChip = ChipModel.instance().get("ezr32");
		this.hostChip = ChipModel.UNKNOWN_CHIP;	
	}
	
	
	// ----------------------------------------------------------------
	// public API
	
	public EMUConnectInfo connectInfo() { return eci; }

	// ----------------------------------------------
	// implements com.rallavel.workbench.adapter.IAdapterInfo
	
	@Override
	public IChip radioChip() { return radioChip; }
	
	@Override
	public IChip hostChip()	{ return hostChip; }

	@Override
	public String hardwareType() { return ""; }

	@Override
	public String hardwareVersion() { return eci.hwVersion + ""; }

	@Override
	public String softwareVersion() { return ""; }

	@Override
	public String name() {
		// The scanner passes usbMode true exactly for serial number -1, so these probes are named
		// by their USB address instead.
		if (eci.getSerialNumber() == -1) {
			return "ISA3 on USB: " + eci.getUsbAddress();
		}
		return eci.getProductName() + " (" + eci.getSerialNumber() + ")";
	}

	@Override
	public URI uri() { return uri; }
	
	@Override
	public boolean isInUseBySomeoneElse() { return false; }

	/** Info keys and their titles. */
	public static enum Key {
		SN("Serial number"),
		/**
		 * This title is the key the adapter creator looks up to reject USB-mode probes.
		 */
		USB("usbMode");
		
		/** Constructor */
		private Key(String t) { title = t; }
		private String title;
		
		/**
		 * Collects titles in declaration order, so infoKeys() gives Serial number then usbMode;
		 * lineTerminator is answered by infoValue but never listed.
		 */
		public static String[] keys() {
			List<String> l = new ArrayList<String>();
			for (Key k : values()) l.add(k.title);
			return l.toArray(new String[0]);
		}
		/**
		 * Exact, case-sensitive match; an unknown title yields null, which infoValue turns into a
		 * null answer.
		 */
		public static Key fromTitle(String t) {
			for (Key k : values()) {
				if (k.title.equals(t)) return k;
			}
			return null;
		}
	}	
	@Override
	public String[] infoKeys() { return Key.keys(); }
	
	@Override
	public String infoValue(String key) {
		// Checked first because it has no Key entry.
		if ("lineTerminator".equals(key)) return LineTerminator.LF.name();
		Key jk = Key.fromTitle(key);
		if (jk == null) return null;
		switch (jk)	{
		case USB:	return usbMode ? "true" : "false";
		case SN:	return eci.getSerialNumber() + "";
		default:	break;
		}
		return null;		
	}

	@Override
	public IBoardType type() {
		return BoardTypeModel.instance().get("wstk");
	}

	@Override
	public IBoardType mcuType() {
		return null;
	}


}
