/*
 * Sets up a time-limited beta build. It fills the name, version and release strings, parses a
 * fixed US-format date into expireDate, and builds three splash lines, the third of which shows
 * that expiry.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

class BETA_GPIOManager extends ProductIdentify
{
    static ResourceHandler resources = new ResourceHandler('e', ProductBase.resourceBase + "GpioConfigManager");

    public BETA_GPIOManager()
    {
        super();

        productName = resources.getTitle("product");

        version = "beta-1";
        releaseDate = "Jan 24, 2003";

        try
        {
            expireDate = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse("Feb 24, 2003").getTime();
        }
        catch (ParseException pe)
        {
        }

        splashText[0] = productName;
        // partNumber is not assigned in this class, so it shows whatever the superclass holds.
        splashText[1] = "Version " + version + " " + releaseDate + " , P/N " + partNumber;
        splashText[2] = "Time limited version, expire date " + new Date(expireDate).toString() + ".";

        imageName = "/com/dalvivik/pma/images/gpiomgr_splash.jpg";

        iconName = "/com/dalvivik/pma/images/gpioicon.gif";
    }
}
