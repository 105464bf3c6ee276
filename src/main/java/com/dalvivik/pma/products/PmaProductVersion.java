package com.dalvivik.pma.products;

import java.util.Arrays;
import java.util.Objects;

/**
 * The splash picture and text of a product type, from the OEM classes PmaVer finds.
 */
public class PmaProductVersion
{
  private final PmaVer pmaVer;

  /**
   * @param productType the product type the OEM classes know (0 admin, 2 odv, 4 epc, ...)
   */
  public PmaProductVersion(int productType)
  {
    pmaVer = new PmaVer(productType);
  }

  public String getSplashImageName()
  {
    return pmaVer.getImageName();
  }

  /**
   * @return the splash lines the OEM filled in; its unused slots are left out
   */
  public String[] getSplashText()
  {
    return Arrays.stream(pmaVer.getSplash()).filter(Objects::nonNull).toArray(String[]::new);
  }
}
