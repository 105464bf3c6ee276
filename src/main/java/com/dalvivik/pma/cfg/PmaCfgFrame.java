package com.dalvivik.pma.cfg;

import com.dalvivik.pma.util.ResourceHandler;

import javax.swing.JFrame;

/**
 * The window the menu editors belong to: it holds the data model and knows which configurations
 * are loaded from the printer.
 */
public class PmaCfgFrame extends JFrame implements PmaCfgTokens {

	public static ResourceHandler resources = new ResourceHandler('e',
			"com.dalvivik.pma.resources.PmaCfgFrame");

	public PmaCfgDataModel dataModel;

	private boolean[] fLoaded = new boolean[configurationFormalNames.length];

	public PmaCfgFrame(PmaCfgDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public boolean isConfigLoaded(int iCfg) {
		return fLoaded[iCfg];
	}

	public void setConfigLoaded(int iCfg, boolean fLoaded) {
		this.fLoaded[iCfg] = fLoaded;
	}
}
