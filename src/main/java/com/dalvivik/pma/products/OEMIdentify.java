package com.dalvivik.pma.products;

/**
 * Base class to differeniate which OEM product is installed.
 *
 */
abstract class OEMIdentify
{
  /**
   * Five slots, all null until a subclass fills them in init. getSplash returns this same array,
   * so callers see any later change to it.
   */
  protected String[] splashText = { null, null, null, null, null };
  protected String iconName;
  protected String imageName;

  /** name of admin product corresponding to OEM id */
  public String adminName;
  /** name of atk product corresponding to OEM id */
  public String atkName;
  /** name of odvmgr product corresponding to OEM id */
  public String odvmgrName;
  /** name of rfidmgr product corresponding to OEM id */
  public String rfidmgrName;
  /** name of odvmgr rfid product corresponding to OEM id */
  public String odvrfidmgrName;
  /** name of pnebasic product corresponding to OEM id */
  public String pneBasicName;
  /** name of pneadvance product corresponding to OEM id */
  public String pneAdvName;

  /** name of epcdutil product corresponding to OEM id */
  public String epcdUtilName;

  /** kill date for admin corresponding to OEM id */
  public String adminKillDate;
  /** kill date for atk utility corresponding to OEM id */
  public String atkKillDate;
  /** kill date for odvmgr adn rfidmgr corresponding to OEM id */
  public String odvmgrKillDate;
  /** kill date for epcdmgr corresponding to OEM id */
  public String epcdmgrKillDate;
  /** kill date for PneBasic corresponding to OEM id */
  public String pneBasicKillDate;
  /** kill date for PneAdv corresponding to OEM id */
  public String pneAdvKillDate;
  /** kill date for epcd utility corresponding to OEM id */
  public String epcdUtilityKillDate;


  /** ID of this OEM */
  protected int iD;

  /** Constructor */
  public OEMIdentify()
  {
  }

  /**
   * PmaVer calls this right after creating the instance by reflection. The ID and the names are
   * expected to be set here, so getOEMID only has meaning after this call.
   */
  abstract void init(int productType);

  /**
   * find the ID associated to this class of OEM product.
   * Used if more than one OEM is included with a product.
   */
  public int getOEMID()
  {
    return iD;
  }

  /** returns the splash message for this OEM */
  public String[] getSplash()
  {
    return splashText;
  }

  /** returns image for this OEM */
  public String getImageName()
  {
    return imageName;
  }

  /** returns icon for this OEM */
  public String getIconName()
  {
    return iconName;
  }

  /**
   * sets the wireless option to enabled or disabled.
   */
  public void setWirelessOption(boolean wireless)
  {
    // Writes a JVM-wide system property as "true" or "false". Any code that reads it sees the
    // value, and the last call wins.
    System.setProperty("WIRELESS_OPTION", String.valueOf(wireless));
  }

  public void setPowerCartOption(boolean available)
  {
    // Same rule as the wireless option, under its own property key.
    System.setProperty("POWERCART_OPTION", String.valueOf(available));
  }

}
