/*
 * Fills the identity fields for the basic edition: its name from the resource bundle, fixed
 * version strings, two splash lines and the shared image paths.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

class BAS_GPIOManager extends ProductIdentify
{
    static ResourceHandler resources = new ResourceHandler('e', ProductBase.resourceBase + "GpioConfigManager");

    public BAS_GPIOManager()
    {
        productName = resources.getTitle("product");
        productOemID = 0;
        version = "3.06B";
        releaseDate = "Jun 15, 2004";
        partNumber = "364498";
        // Unlike the advanced edition, this leaves productOptions at whatever the superclass
        // constructor set.
        splashText[0] = productName;
        splashText[1] = "Basic Version " + version + " " + releaseDate + " , P/N " + partNumber;
        imageName = "/com/dalvivik/pma/images/gpiomgr_splash.jpg";
        iconName = "/com/dalvivik/pma/images/gpioicon.gif";
    }
}
