/*
 * Fills the identity fields for the advanced edition: its name from the resource bundle, fixed
 * version strings, two splash lines and the image paths.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

class ADV_GPIOManager extends ProductIdentify
{
	static ResourceHandler resources = new ResourceHandler('e', ProductBase.resourceBase + "GpioConfigManager");

	public ADV_GPIOManager()
	{
		productName = resources.getTitle("product");
		productOemID = 0;
		version = "3.11A";
		releaseDate = "April 19, 2007";
		partNumber = "368149";
		splashText[0] = productName;
		splashText[1] = "Advanced Version " + version + " " + releaseDate + " , P/N " + partNumber;
		imageName = "/com/dalvivik/pma/images/gpiomgr_splash.jpg";
		iconName = "/com/dalvivik/pma/images/gpioicon.gif";
		// The OR adds bit 0 and keeps any option bits that are already set; the basic edition
		// never sets this bit.
		productOptions |= 1;
	}
}
