/*
 * Describes the CST Manager product by overwriting ProductIdentify's static fields, so
 * constructing it changes the values every ProductIdentify instance reports.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

class STD_CSTManager
    extends ProductIdentify
{
  static ResourceHandler resources = new ResourceHandler('e',
                                                   ProductBase.resourceBase + "CstManager");

  public STD_CSTManager()
  {
    productName = "CST Manager";
    productOemID = ProductIdentify.OEM_STD;
    version = "3.06C";
    releaseDate = "Aug 30, 2004";
    partNumber = "364802";
    // Only slots 0 and 1 of the shared splash array change; the later slots keep their default
    // lines.
    splashText[0] = productName;
    splashText[1] = "Version " + version + " " + releaseDate + " , P/N " + partNumber;
    imageName = "/com/dalvivik/pma/images/cstmgr_splash.jpg";
    iconName = "/com/dalvivik/pma/images/gpioicon.gif";
  }
}
