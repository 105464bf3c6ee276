/*
 * Checks the round trip of VersionControlBase's version-info string, the mapping of release levels
 * to letters, and how the increase methods and the getVersionString options step version, revision
 * and level.
 */
package com.dalvivik.pma.versionctrl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionControlBaseTest {

  /**
   * Copies only through the version-info string, so any field that comes back proves the string
   * carries it.
   */
  private static VersionControlBase readBack(VersionControlBase vb) {
    VersionControlBase back = new VersionControlBase();
    back.setVersionInfo(vb.getVersionInfo());
    return back;
  }

  @Test
  public void versionInfoOutAndBackIn() {
    VersionControlBase vb = new VersionControlBase();
    vb.setApplicationName("DC Base");
    vb.setVersion(2);
    vb.setRevision(7);
    vb.setReleaseLevel(27);
    vb.setCheckSum(0xAB);
    // GregorianCalendar months count from 0, so 3 is April and the string shows 04-Apr-00.
    vb.setLongDate(new java.util.GregorianCalendar(2000, 3, 4).getTimeInMillis());
    // The name is padded to 16 characters, then a NUL, then V2.07 with level 27 as AB, then the
    // checksum as eight hex digits, the date and a final NUL.
    assertEquals("DC Base         \0V2.07AB 000000AB 04-Apr-00\0", vb.getVersionInfo());
    VersionControlBase back = readBack(vb);
    assertEquals(vb.getVersionInfo(), back.getVersionInfo());
    assertEquals("DC Base", back.getApplicationName());
    back.setVersionInfo("too short"); // ignored
    assertEquals(27, back.getReleaseLevel());
  }

  @Test
  public void levelLetters() {
    VersionControlBase vb = new VersionControlBase();
    // Past Z the level takes two letters: for 27, 27 / 26 = 1 gives A and 27 % 26 = 1 gives B, so
    // AB; for 701 the two digits are 26 and 25, so ZZ. A single letter gets a trailing space.
    int[] levels = {0, 25, 26, 27, 701};
    String[] letters = {"A ", "Z ", "AA", "AB", "ZZ"};
    for (int i = 0; i < levels.length; i++) {
      vb.setReleaseLevel(levels[i]);
      assertEquals("V1.00" + letters[i], vb.getVersionString());
      assertEquals(levels[i], readBack(vb).getReleaseLevel());
    }
    assertEquals("V1.00ZZ", vb.getVersionString(VersionControlConstants.OPTION_NEW_LEVEL));
  }

  @Test
  public void versionRevisionAndLevelSteps() {
    VersionControlBase vb = new VersionControlBase();
    vb.increaseReleaseLevel();
    assertEquals("V1.00B ", vb.getVersionString());
    assertEquals("V1.01A ", vb.getVersionString(VersionControlConstants.OPTION_NEW_REVISION));
    vb.increaseRevision();
    // increaseRevision set the level back to A, so one level step now gives B.
    vb.increaseReleaseLevel();
    assertEquals("V1.01B ", vb.getVersionString());
    assertEquals("V2.00A ", vb.getVersionString(VersionControlConstants.OPTION_NEW_VERSION));
    vb.increaseVersion();
    assertEquals("V2.00A ", vb.getVersionString());
    assertEquals("V1.00A ", vb.getVersionString(VersionControlConstants.OPTION_NEW_APPLICATION));
    vb.setVersion(9);
    vb.setRevision(99);
    assertEquals("V9.00A ", vb.getVersionString(VersionControlConstants.OPTION_NEW_VERSION));
    assertEquals("V9.99A ", vb.getVersionString(VersionControlConstants.OPTION_NEW_REVISION));
  }
}
