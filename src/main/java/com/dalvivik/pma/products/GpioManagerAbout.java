/*
 * Adapts the manager frame so that its product info and its About/splash window both come from
 * ProductBase.identify.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.gpio.SaGpioManager;

class GpioManagerAbout extends SaGpioManager
{
	final GpioManager gpioManager;

	/**
	 * Create the frame.
	 */
	GpioManagerAbout(GpioManager gpioManager)
	{
		super();
		this.gpioManager = gpioManager;
	}

	@Override
	public void init() throws Exception
	{
		super.init();
	}

	@Override
	public String getProductInfo()
	{
		return(ProductBase.identify.toString());
	}

	@Override
	protected void aboutActionPerformed(boolean fSplash)
	{
	    // A startup splash (fSplash true) is skipped when the NOSPLASH property equals "true" in
	    // any letter case. An explicit About request passes this check, and nothing is shown while
	    // identify is null.
	    if (fSplash &&
	            System.getProperty("NOSPLASH", "false").toLowerCase().equals("true"))
	            return;
	            
		if (ProductBase.identify != null)
			new ProductSplashWindow(this, ProductBase.identify).setVisible(true);
	}
}
