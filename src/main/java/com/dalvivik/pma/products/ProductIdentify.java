package com.dalvivik.pma.products;

import java.text.DateFormat;

/**
 * Provides static info about the product.
 */
public abstract class ProductIdentify
{
  /**
   * Each ID is its own bit so they can be OR'ed together. OEM_STD is 0, which makes
   * isOemIncluded(OEM_STD) always true.
   */
  public static final int OEM_STD = 0;
  public static final int OEM_IBM = 1;
  public static final int OEM_UNISYS = 2;
  public static final int OEM_HP = 4;
  public static final int OEM_SYMBOL = 8;
  public static final int OEM_VECTOR = 16;
  protected static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

  /**
   * Most fields here, splashText included, are static, so constructing any subclass overwrites
   * them for every instance. Only expireDate and productOptions belong to a single instance.
   */
  protected static int productOemID = OEM_STD; // can be OR'ed |

  /** various OEM ID that can be used with this OEM product. */
  protected static int productSubID = 0;
  /** Product name that will be used for the title of the splash screen */
  protected static String productName = null;
  /** part number of the product */
  protected static String partNumber = "xxxxxx";
  /** version of the product */
  protected static String version = "1.00A";
  /** Date when this product revision was made available to the customer */
  protected static String releaseDate = null;
  /** time in milliseconds until which this product will run */
  protected long expireDate = 0;
  /** Text shown in the splash screen */
  protected static String[] splashText = { null, null, "Copyright (C) 2005 Example Labs, Inc.", "All Rights Reserved",
      "Using Java version " + System.getProperty("java.version") + " on " + System.getProperty("os.name") + " " +
      System.getProperty("os.version") + " " + System.getProperty("os.arch"),
  };
  /** Pathname to the icon graphic shown at the top-left of the window */
  protected static String iconName = null;
  /** Pathname to the image displayed in the splash screen */
  protected static String imageName = null;

  /**
   * Static and not set in this class, so it stays 0 unless a subclass assigns it.
   */
  protected static int commonOptions; // bit flags for optional functionality
  /** Option Mask if saving should be disabled */
  public static final int OPTION_DISABLE_SAVING = 0x01;
  /** Option Mask if opening should be disabled */
  public static final int OPTION_DISABLE_OPENING = 0x02;

  protected int productOptions = 0; // bit flags for optional functionality

  /*************************************************************
   * returns name of product
   **************************************************************/
  public String getProductName()
  {
    return productName;
  }

  /*************************************************************
   * returns part number of product
   **************************************************************/
  public String getPartNumber()
  {
    return partNumber;
  }

  /*************************************************************
   * returns version number
   **************************************************************/
  public String getVersion()
  {
    return version;
  }

  /*************************************************************
   * returns releaseDate
   **************************************************************/
  public String getReleaseData()
  {
    return releaseDate;
  }

  /*************************************************************
   * returns date at which product expires
   **************************************************************/
  public long getExpireData()
  {
    // Milliseconds since the epoch. ProductBase treats 0 as no expiry.
    return expireDate;
  }

  /*************************************************************
   * returns intropage splash
   **************************************************************/
  public String[] getSplash()
  {
    return splashText;
  }

  /*************************************************************
   * getImageName -
   *
   * returns the name of the image for this product, for
   * use in the splash screen
   **************************************************************/
  public String getImageName()
  {
    return imageName;
  }

  public String getIconName()
  {
    return iconName;
  }

  /*************************************************************
   * Checks whether this version has a specific OEM included.
   *
   * Bitwise logic checks whether a specif oem ID is included with this version of
   * the product.
   **************************************************************/
  public boolean isOemIncluded(int oemIdMask)
  {
    // Every bit of the mask must be present, and a mask of 0 is always true. With productOemID =
    // OEM_HP | OEM_SYMBOL = 12, mask 4 gives true, while mask 20 gives 12 & 20 = 4, so false.
    return ( (productOemID & oemIdMask) == oemIdMask);
  }

  /**
   * Returns an integer with the differetn OEM IDs of this product
   * @return int
   */
  public int getProductSubID()
  {
    return productSubID;
  }

  public boolean hasCommonOption(int optionMask)
  {
    // Same all-bits rule as isOemIncluded, applied to the shared option flags.
    return ( (commonOptions & optionMask) == optionMask);
  }

  public boolean hasProductOption(int optionMask)
  {
    // Same all-bits rule, applied to this instance's own flags.
    return ( (productOptions & optionMask) == optionMask);
  }

  /*************************************************************
   * toString -
   *
   * returns a string of usefil information about the product.
   **************************************************************/
  public String toString()
  {
    // Any field still null is printed as "null".
    return productName + " - Version: " + version + " P/N: " + partNumber;
  }

}
