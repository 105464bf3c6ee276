package com.dalvivik.pma.products;

/**
 * What the frames of a product share.
 */
public class ProductFrame
{
  /** The product's home folder, where PpmLogin looks for PpmLogin.xml unless LOGINFILE_DIR is set. */
  public static String ppmHome = System.getProperty("user.dir");
}
