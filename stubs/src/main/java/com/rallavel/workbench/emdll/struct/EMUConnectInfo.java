/* Stand-in for the J-Link driver's record of one attached emulator. */
package com.rallavel.workbench.emdll.struct;

/** An emulator as the driver lists it. */
public class EMUConnectInfo {

	/** 0 when the driver could not read it, -1 for an emulator reached by USB address. */
	public int serialNumber;
	public int hwVersion;
	public String productName;
	public int usbAddress;

	public EMUConnectInfo(int serialNumber, String productName, int usbAddress) {
		this.serialNumber = serialNumber;
		this.productName = productName;
		this.usbAddress = usbAddress;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public String getProductName() {
		return productName;
	}

	public int getUsbAddress() {
		return usbAddress;
	}
}
