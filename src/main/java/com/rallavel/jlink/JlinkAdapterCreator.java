/*
 * Decides whether a discovered probe description becomes a WSTK adapter. USB-mode entries and
 * anything that is not a JlinkAdapterInfo get null, and the leading digits of the serial number
 * decide the rest.
 */
package com.rallavel.jlink;

import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.adapter.IAdapterCreator;
import com.rallavel.workbench.adapter.IAdapterInfo;
import com.rallavel.workbench.util.LangUtilities;
import com.rallavel.wstk.adapter.WstkAdapter;

/**
 * Creates Jlink adapters, given the appropriate info.
 */
public class JlinkAdapterCreator implements IAdapterCreator {

	@Override
	public IAdapter createAdapter(IAdapterInfo info)
	{
		String usbMode = info.infoValue("usbMode");
		if (LangUtilities.parseBoolean(usbMode)) {
			return null;
		}
		if (info instanceof JlinkAdapterInfo)
		{
			JlinkAdapterInfo jlai = (JlinkAdapterInfo)info;
			String sn = jlai.connectInfo().serialNumber + "";
			// Serial numbers starting with "449" are not handled here.
			if (sn.startsWith("449")) return null;
			// The 449 test must come first because such serials also start with 44; for example,
			// 440012345 gives a WstkAdapter and 449012345 gives null.
			if (sn.startsWith("44")) return new WstkAdapter(jlai);
		}
		return null;
	}

}
