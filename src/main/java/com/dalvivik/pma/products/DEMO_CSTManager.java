package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

class DEMO_CSTManager extends ProductIdentify
{
    static ResourceHandler resources = new ResourceHandler('e', ProductBase.resourceBase + "CstManager");

    public DEMO_CSTManager()
    {
        super();

        productName = "CST Manager.";
        productOemID = 0;
        version = "Demo";
        releaseDate = "April 23, 2003";

        imageName = "/com/dalvivik/pma/images/gpiomgr_splash.jpg";

        iconName = "/com/dalvivik/pma/images/gpioicon.gif";

        splashText[0] = productName;
        splashText[1] = "Version " + version + " " + releaseDate;
        // If parsing fails, the exception is printed and this line stays ending in "expire date ".
        splashText[2] = "Time limited version, expire date ";

        try
        {
            // LONG style in Locale.US reads a fully spelled month; the inherited dateFormat then
            // formats the displayed date.
            expireDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).parse("July 23, 2003").getTime();
            splashText[2] += (dateFormat.format(new Date(expireDate)) + ".");
        }
        catch (Exception pe)
        {
            System.out.println(pe);
        }
    }
}
