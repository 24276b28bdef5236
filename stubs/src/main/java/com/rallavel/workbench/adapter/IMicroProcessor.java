/* Stand-in for the host workbench's processor on an adapter. */
package com.rallavel.workbench.adapter;

import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.gui.adapter.BootloadCapabilityParameter.BinImage;

/** A processor on an adapter: its capabilities and what was flashed into it. */
public interface IMicroProcessor {

	ICapability[] capabilities();

	void setApplication(String application);

	void setAppBinImage(BinImage image);

	void setBootBinImage(BinImage image);
}
