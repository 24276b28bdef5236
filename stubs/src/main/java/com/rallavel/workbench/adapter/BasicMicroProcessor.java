/* Stand-in for the host workbench's plain processor: it keeps what it is given. */
package com.rallavel.workbench.adapter;

import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.chip.IChip;
import com.rallavel.workbench.gui.adapter.BootloadCapabilityParameter.BinImage;

/** A processor of a chip, with no capabilities of its own. */
public class BasicMicroProcessor implements IMicroProcessor {

	/** The chip this processor is. */
	private final IChip chip;
	private String application;
	private BinImage appBinImage;
	private BinImage bootBinImage;

	public BasicMicroProcessor(IChip chip) {
		this.chip = chip;
	}

	@Override
	public ICapability[] capabilities() {
		return new ICapability[0];
	}

	@Override
	public void setApplication(String application) {
		this.application = application;
	}

	public String application() {
		return application;
	}

	@Override
	public void setAppBinImage(BinImage image) {
		appBinImage = image;
	}

	public BinImage appBinImage() {
		return appBinImage;
	}

	@Override
	public void setBootBinImage(BinImage image) {
		bootBinImage = image;
	}

	public BinImage bootBinImage() {
		return bootBinImage;
	}
}
