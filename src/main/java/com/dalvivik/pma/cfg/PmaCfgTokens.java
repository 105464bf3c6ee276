package com.dalvivik.pma.cfg;

/**
 * Constants shared by the configuration classes.
 */
public interface PmaCfgTokens {

	/** Number of language packages a printer can hold; menus keep one message per language. */
	int Languages = 8;

	/**
	 * Names of the configuration slots: slot 0 holds the factory settings, slots 1 to 8 the
	 * printer's configurations and slot 9 the settings the printer runs now. Editors show the first
	 * nine.
	 */
	String[] configurationFormalNames = { "Factory", "Configuration 1",
			"Configuration 2", "Configuration 3", "Configuration 4",
			"Configuration 5", "Configuration 6", "Configuration 7",
			"Configuration 8", "Current" };

}
