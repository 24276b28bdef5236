package com.rallavel.jlink;

import com.rallavel.wstk.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

/** Preferences used by the Jlink tool chain.  */
public enum JlinkPreference
{
	ENABLE_DISCOVERY(true),
	/**
	 * RescanThread treats values below 1 as 1.
	 */
	SCAN_INTERVAL(2), // in seconds
	CAPTURE_POLL_INTERVAL(100),
	SCAN_AT_STARTUP(true),
	AUTO_RESCAN(true);

	/**
	 * 0 for boolean, 1 for integer; reading with the wrong accessor throws IllegalStateException.
	 */
	private final int type;
	
	/** Boolean preference constructor */
	private JlinkPreference(boolean defaultValue)
	{
		this.type=0;
		// Defaults are registered when the enum is first loaded, so the Activator must already
		// exist then.
		store().setDefault(preferenceName(),defaultValue);
	}
	
	/** Integer preference constructor */
	private JlinkPreference(int defaultValue) {
		this.type=1;
		store().setDefault(preferenceName(), defaultValue);
	}
	
	private String preferenceName() {
		// For example, SCAN_INTERVAL is stored as "Wstk.SCAN_INTERVAL".
		return "Wstk."+this.name();
	}
	
	private IPreferenceStore store() {
		return Activator.getDefault().getPreferenceStore();
	}

	/** Returns the default value for a boolean preference.
	 * Returns <code>false</code> if the preference is not defined,
	 * or is not a boolean. */
	public boolean defaultBooleanValue()
	{
		return store().getDefaultBoolean(preferenceName());
	}

	public void set(boolean value)
	{
		// No type check here, unlike booleanValue().
		store().setValue(preferenceName(),value);
	}
	
	public boolean booleanValue() {
		if (type != 0) throw new IllegalStateException("Not a boolean preference: "+this.name());
		return store().getBoolean(preferenceName());		
	}
	public int intValue() {
		if (type != 1) throw new IllegalStateException("Not an integer preference: "+this.name());
		return store().getInt(preferenceName());		
	}


}
