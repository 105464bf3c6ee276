package com.dalvivik.pma.versionctrl;

/**
 * <p>Title: VersionControlConstants</p>
 * <p>Description: Interface defines the constants for the version control component</p>
 */

public interface VersionControlConstants {

  // version number modification constants
  public static final int OPTION_CANCEL = -1;
  /**
   * getVersionString() also treats any unlisted option, such as OPTION_CANCEL, as this one.
   */
  public static final int OPTION_CURRENT = 0;
  public static final int OPTION_NEW_LEVEL = 1;
  public static final int OPTION_NEW_REVISION = 2;
  public static final int OPTION_NEW_VERSION = 3;
  public static final int OPTION_NEW_APPLICATION = 4;

} // interface VersionControlConstants
