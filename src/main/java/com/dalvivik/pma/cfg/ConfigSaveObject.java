package com.dalvivik.pma.cfg;

import java.io.Serializable;

/**
 * Per-configuration selections and menu state held as one serializable object.
 */
public class ConfigSaveObject implements PmaCfgTokens, Serializable {

	static final long serialVersionUID = 8333405748053290742L;

	/**
	 * Nine name slots, one per configuration, each null until a name is stored.
	 */
	public char cfgname[][] = { null, null, null, null, null, null, null,
			null, null };

	protected int cfgnamesize = 16;

	protected boolean[] fLangExists = new boolean[Languages];

	public short selectedLanguage = 0; // current lang pkg
	public short selectedCfgNum = 0; // current configuration
	/**
	 * Starts at -1, outside the 0-based configuration numbers.
	 */
	public short selectedPwrUpNum = -1; // power up configuration

	// languageMap is the reverse lookup of fLangExists
	// - use it to locate the lcid for the ith language
	protected short[] languageMap = new short[Languages];

	protected int printerModel = -1; // communicate printer model

	protected boolean fHide_mCfg_NoNVM = false;

	public ConfigSaveObject() {
	}

}
