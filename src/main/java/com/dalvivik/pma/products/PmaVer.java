package com.dalvivik.pma.products;

import java.util.Vector;

/**
 * Checks for certain files for different products then
 * returns information for main menu frame.
 */
class PmaVer
{
  /** returns classes for OEM ID */
  private OEMIdentify identify = null;
  /** Vector to hold OEM based on product ID */
  private Vector availOEM = new Vector();
  /**
   * Each entry is loaded by reflection in this order. A name that cannot be loaded is skipped, so
   * this list decides which OEM IDs can ever be collected.
   */
  private String[] OEMnames =
      {"com.dalvivik.pma.products.OEMIDSato",
      "com.dalvivik.pma.products.OEMIDSymbol",
      "com.dalvivik.pma.products.OEMIDHP", "com.dalvivik.pma.products.OEMIDVector",
      "com.dalvivik.pma.products.OEMIDDalvivik"};
  private Class cl = null;

  /*************************************************************
   * Construtor -
   *
   * Tries to find classes of each type of OEM product and collects
   * the ID's which identify each OEM product.
   **************************************************************/
  public PmaVer(int productType)
  {
    for (int i = 0; i < OEMnames.length; i++)
    {
      try
      {
        // Any exception while loading, constructing or initialising skips that name and moves on
        // to the next.
        cl = Class.forName(OEMnames[i]);
        // identify is reassigned as soon as an instance exists. It therefore ends up holding the
        // last class that instantiated, even if its init threw, and the getters below report that
        // one.
        identify = (OEMIdentify)cl.newInstance(); //creates instance of Class so it can access identify.
        identify.init(productType); //receive specific info from OEM class
        availOEM.addElement(new Integer(identify.getOEMID())); //OEM IDs
      }
      catch (Exception e)
      {
        continue;
      }
    }
    // Runs before the regression-test check, so that check's clear also wipes out anything added
    // here.
    modifyAllowedOEMs();
    // If AutoRegressionTestFrame class is found, only the standard OEM is allowed
    try
    {
      // Only the presence of the class matters; nothing in it is run.
      Class.forName("com.dalvivik.pma.art.AutoRegressionTestFrame");
      availOEM.clear();
      availOEM.addElement(new Integer(0));
    }
    catch (ClassNotFoundException ignore)
    {
    }
    catch (NoClassDefFoundError ignore)
    {
    }
  }

  /**
   * Only the first 0 or 1 found triggers an addition, and then the loop stops. For example, [4, 0]
   * becomes [4, 0, 3, 1, 6]. IDs already present are added again as duplicates.
   */
  void modifyAllowedOEMs()
  {
    for (int i = 0; i < availOEM.size(); i++)
    {
      // if standard OEM, allow OEM IDs 3, 1 and 6
      if ( ( (Integer) availOEM.elementAt(i)).intValue() == 0)
      {
        availOEM.addElement(new Integer(3));
        availOEM.addElement(new Integer(1));
        availOEM.addElement(new Integer(6));
        break;
      }
      // if OEM ID 1, allow standard OEM
      if ( ( (Integer) availOEM.elementAt(i)).intValue() == 1)
      {
        availOEM.addElement(new Integer(0));
        break;
      }
    } // end of for
  }

  /*************************************************************
   * getOEMID -
   *
   * returns the IDs of the available OEMs
   **************************************************************/
  public Vector getOEMID()
  {
    return availOEM;
  }

  /*************************************************************
   * getSplash -
   *
   * returns the splash text of the identify variable.
   **************************************************************/
  public String[] getSplash()
  {
    return ( (identify != null) ? identify.getSplash() : null);
  }

  /*************************************************************
   * getImageName -
   *
   * returns the name of the image for this product, for
   * use in the splash screen
   **************************************************************/
  public String getImageName()
  {
    return ( (identify != null) ? identify.getImageName() : null);
  }

  public String getIconName()
  {
    return ( (identify != null) ? identify.getIconName() : null);
  }

  /*************************************************************
   * getOEMIDNum -
   *
   * returns the oem ID of the identify variable.
   **************************************************************/
  public int getOEMIDNum()
  {
    // With no OEM instance, this reports 0, the same value the regression-test branch uses for the
    // standard OEM.
    return ( (identify != null) ? identify.iD : 0);
  }

  /*************************************************************
   * getKillDate -
   *
   * returns the kill date of the given product.
   **************************************************************/
  public String getKillDate(int product)
  {
    // identify is dereferenced with no check, so at least one OEM class must have been
    // instantiated first. Product codes without a case, such as 4, return the empty string.
    String date = "";

    switch (product)
    {
      case 0:
        date = identify.adminKillDate;
        break;
      case 1:
        date = identify.atkKillDate;
        break;
      case 2:
        date = identify.odvmgrKillDate;
        break;
      case 3:
        date = identify.epcdmgrKillDate;
        break;
      case 5:
        date = identify.epcdUtilityKillDate;
        break;
      case 6:
        date = identify.pneBasicKillDate;
        break;
      case 7:
        date = identify.pneAdvKillDate;
        break;
    }

    return date;
  }

}
