package com.dalvivik.pma.versionctrl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Title: VersionControlBase Description: Databean for the version control
 * application Version Info block. This data bean controls the construction of
 * the Version Info string and manages the translation between version
 * information and version fields (application name, version, revision,
 * release level, checksum and date).
 */

public class VersionControlBase
{

  // month abreviation
  private static String[] monthAbbreviation =
  { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

  // release level string (Must contain chars from A through Z and must be sorted with respect to their ASCII values).
  private static final String LEVEL_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  private static final char[] LEVEL_CHARS = LEVEL_STRING.toCharArray();
  private static final int LEVEL_CHAR_CNT = LEVEL_CHARS.length;
  /**
   * Levels 0 to 25 are written as one letter (A to Z) and 26 to 701 as two letters (AA to ZZ), so
   * 26 * 27 - 1 = 701 is the highest level that fits two chars.
   */
  public static final int MAX_LEVEL = (LEVEL_CHAR_CNT * (LEVEL_CHAR_CNT + 1)) - 1;
  public static final int MAX_REVISION = 99;
  public static final int MAX_VERSION = 9;

  // names of bound properties
  public static final String NAME_PROPERTY = "NAME_PROPERTY";
  public static final String VERSION_PROPERTY = "VERSION_PROPERTY";
  public static final String REVISION_PROPERTY = "REVISION_PROPERTY";
  public static final String LEVEL_PROPERTY = "LEVEL_PROPERTY";
  public static final String DATE_PROPERTY = "DATE_PROPERTY";
  public static final String CHECKSUM_PROPERTY = "CHECKSUM_PROPERTY";

  // the formatter for the date format
  private static final SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
  // the Calendar is used when formatter does not work correctly.
  private static final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

  // the application name, version date and the checksum string.
  private Date date = new Date(System.currentTimeMillis());

  private String applicationName = "";
  private int version = 1;
  private int revision = 0;
  private int level = 0;
  private long checksum = 0;

  private PropertyChangeSupport propertyChangeSupport;

  public VersionControlBase()
  {
    propertyChangeSupport = new PropertyChangeSupport(this);
  }

  /**
   * Adds a property change listener to this component. The same listener can be
   * added more than one time.
   * 
   * @param listener The PropertyChangeListener to be added
   */

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes a property change listener from this component.
   * 
   * @param listener The PropertyChangeListener to be removed.
   */

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Reset the version number.
   */
  public void reset()
  {
    setApplicationName("");
    setVersion(1);
    setRevision(0);
    // Checksum and date are left unchanged.
    setReleaseLevel(0);
  }

  /**
   * Increase the version number and set the revision and release level to zero.
   */
  public void increaseVersion()
  {
    setVersion(version + 1);
    setRevision(0);
    setReleaseLevel(0);
  }

  /**
   * Increase the revision number and set the release level to zero.
   */
  public void increaseRevision()
  {
    setRevision(revision + 1);
    setReleaseLevel(0);
  }

  /**
   * Increase the release level.
   */
  public void increaseReleaseLevel()
  {
    setReleaseLevel(level + 1);
  }

  /**
   * Returns the date modified field with the format: 04-Apr-00. If the
   * formatted string is not 9 characters long, the date is built manually
   * from the calendar fields instead.
   * 
   * @return String the date modified field.
   */
  public String getDate()
  {
    String fDate = formatter.format(date);
    // fallback when the formatter does not produce the expected length
    if (fDate.length() != 9)
    { // if an error has occured with the month name, then fDate
      // is not equal to 9 chars long.
      calendar.setTime(date);

      // The modulo keeps the month a valid index into monthAbbreviation.
      int day = calendar.get(Calendar.DAY_OF_MONTH) % 32;
      int month = calendar.get(Calendar.MONTH) % 12;
      // Only two year digits are kept. For example, 2000 gives "00".
      int year = calendar.get(Calendar.YEAR) % 100;

      // Adding 100 makes three digits, and keeping the last two zero-pads the value. A day of 4
      // gives "104" and then "04".
      fDate = ("" + (day + 100)).substring(1, 3);
      fDate += "-";
      fDate += monthAbbreviation[month];
      fDate += "-";
      fDate += ("" + (year + 100)).substring(1, 3);
    }
    return fDate;
  }

  /**
   * Sets the checksum of the data bean.
   * 
   * @param checksum long checksum value.
   */
  public void setCheckSum(long checksum)
  {
    this.checksum = checksum;
  }

  /**
   * Returns the checksum of the databean in a long format.
   * 
   * @return long
   */
  public long getLongCheckSum()
  {
    return checksum;
  }

  /**
   * Returns the checksum of the databean in a string format.
   * 
   * @return String
   */
  public String getCheckSum()
  {
    // Setting bit 32 forces nine hex digits, so dropping the first one leaves eight zero-padded
    // digits. For example, 0xAB gives "1000000ab" and then "000000AB".
    return Long.toHexString(checksum | 0x100000000l).substring(1, 9).toUpperCase();
  }

  /**
   * Returns a Version info String using the ASCII Compatible format option.
   * Application name is padded or truncated to 16 chars and followed by a
   * null byte. The last char in the string must also be a null byte. Format
   * example: "DC Base         \0V1.00A  00000000 04-Apr-00\0"
   * 
   * @return String
   */
  public String getVersionInfo()
  {
    String result = applicationName;
    int len = result.length();
    if (len < 16)
    { // extend the string to 16 chars if needed.
      // Pads the name to exactly 16 chars so the fields after it stay at fixed offsets.
      result += "                ".subSequence(0, 16 - len);
    } else if (len > 16)
    { // truncate the application name if needed.
      result = result.substring(0, 16);
    }
    result += '\0';
    result += getVersionString() + " ";
    result += getCheckSum() + " ";
    result += getDate();
    result += '\0';
    return result;
  }

  /**
   * Set the version info of the data bean. This method assumes that the format
   * of the string is in "ASCII-compatible" as produced by getVersionInfo() and
   * 44 chars long: Application name - sInfo.substring(0, 16), Version # -
   * sInfo.substring(18, 19), Revision # - sInfo.substring(20, 22), Release
   * Level - sInfo.substring(22, 24), Checksum - sInfo.substring(25, 33), Date -
   * sInfo.substring(34, 43). Strings of another length are ignored; if a
   * malformed string causes an Exception while processing, it is ignored.
   * 
   * @param sInfo is the version info string.
   */
  public void setVersionInfo(String sInfo)
  {
    // Only the 44-char layout from getVersionInfo() is read: name 0-15, '\0' at 16, 'V' at 17,
    // version at 18, '.' at 19, revision 20-21, level 22-23, checksum 25-32, date 34-42, '\0' at
    // 43.
    if (sInfo.length() == 44)
    {
      // Fields are reset first. Reset does not touch checksum or date. If an exception follows,
      // the fields already assigned keep their new values.
      reset();
      try
      { // to read the info from the string
        String aName = sInfo.substring(0, 16);
        int v = Integer.parseInt(sInfo.substring(18, 19));
        int r = Integer.parseInt(sInfo.substring(20, 22));
        String sL = sInfo.substring(22, 24);
        String sCs = sInfo.substring(25, 33);
        long cs = Long.parseLong(sCs, 16);
        String sDate = sInfo.substring(34, 43);
        // now, assign the VersionInfo String values to the data fields.
        setApplicationName(aName);
        setVersion(v);
        setRevision(r);
        int l = 0;
        if (LEVEL_STRING.indexOf(sL.charAt(0)) >= 0)
        { // check if char is part of level
          // This subtraction relies on LEVEL_STRING holding A to Z in ASCII order.
          l = sL.charAt(0) - 'A'; // first level char
        }
        // In a single-letter level the second char is a space, so this branch is skipped.
        if (LEVEL_STRING.indexOf(sL.charAt(1)) >= 0)
        {
          // This is the inverse of the two-char encoding: "AB" gives (0 + 1) * 26 + 1 = 27.
          l = (l + 1) * LEVEL_CHAR_CNT; // two-char level: first char counts from one
          l += sL.charAt(1) - 'A'; // second level char
        }
        setReleaseLevel(l);
        // Checksum and date are assigned directly, so no property change event is fired for them
        // here.
        checksum = cs;
        date = formatter.parse(sDate);
      } catch (Exception e)
      {
      } // the process fail, simply ignore
    }
  }

  /**
   * Returns the Version in a string representation. The format of the version
   * string is as follows: V1.12A where 1 is the Version number, 12 is the
   * Revision number, and A is the release Level (a single level char is
   * followed by a space).
   * 
   * @return String
   */
  public String getVersionString()
  {
    return getVersionString(VersionControlConstants.OPTION_CURRENT);
  }

  /**
   * Returns the version in a string representation with the supplied
   * modification. The format of the version string is as follows: V1.12A where
   * 1 is the Version number, 12 is the Revision number, and A is the Release
   * Level.
   * 
   * @return String
   */
  public String getVersionString(int option)
  {
    // modify version, revision, level before producing the string.
    int nLev = this.level;
    int nRev = this.revision;
    int nVer = this.version;
    switch (option)
    {
      // Unknown options, including OPTION_CANCEL, fall through and give the current values.
      default:
      case VersionControlConstants.OPTION_CURRENT:
        break; // no modification, retain original values
      case VersionControlConstants.OPTION_NEW_LEVEL:
        // Preview values are capped at the maxima so the string keeps its fixed widths.
        nLev = Math.min(MAX_LEVEL, level + 1);
        break;
      case VersionControlConstants.OPTION_NEW_REVISION:
        nLev = 0;
        nRev = Math.min(MAX_REVISION, revision + 1);
        break;
      case VersionControlConstants.OPTION_NEW_VERSION:
        nLev = 0;
        nRev = 0;
        nVer = Math.min(MAX_VERSION, version + 1);
        break;
      case VersionControlConstants.OPTION_NEW_APPLICATION:
        nLev = 0;
        nRev = 0;
        nVer = 1;
        break;
    }
    String sRev = (nRev < 10) ? ("0" + nRev) : ("" + nRev);
    // A single letter is followed by a space so the level is always two chars wide. For two chars,
    // 27 gives 27 / 26 - 1 = 0 ('A') and 27 % 26 = 1 ('B'), so "AB".
    String sLev = (nLev < LEVEL_CHAR_CNT) ? ("" + LEVEL_CHARS[nLev] + " ")
        : ("" + LEVEL_CHARS[(nLev / LEVEL_CHAR_CNT) - 1] + LEVEL_CHARS[nLev % LEVEL_CHAR_CNT]);
    return "V" + nVer + "." + sRev + sLev;
  }

  /**
   * Gets the applicationName property (String) value.
   * 
   * @return The applicationName property value.
   */
  public String getApplicationName()
  {
    return applicationName;
  }

  /**
   * sets the applicationName property (String) value.
   * 
   * @param applicationName The new value for the property.
   */
  public void setApplicationName(String applicationName)
  {
    // Trimmed and capped at 16 chars to fit the version info block. A null name throws here.
    applicationName = applicationName.trim();
    if (applicationName.length() > 16)
    {
      applicationName = applicationName.substring(0, 16);
    }
    // The event is fired before the field changes, so listeners still read the old value from the
    // bean. PropertyChangeSupport fires no event when the old and new values are equal and not
    // null.
    propertyChangeSupport.firePropertyChange(NAME_PROPERTY, this.applicationName, applicationName);
    this.applicationName = applicationName;
  }

  /**
   * Gets the version property (int) value.
   * 
   * @return The version property value.
   */
  public int getVersion()
  {
    return version;
  }

  /**
   * sets the version property (int) value.
   * 
   * @param version The new value for the property.
   */
  public void setVersion(int version)
  {
    propertyChangeSupport.firePropertyChange(VERSION_PROPERTY, this.version, version);
    this.version = version;
  }

  /**
   * Gets the revision property (int) value.
   * 
   * @return The revision property value.
   */
  public int getRevision()
  {
    return revision;
  }

  /**
   * sets the revision property (int) value.
   * 
   * @param revision The new value for the property.
   */
  public void setRevision(int revision)
  {
    propertyChangeSupport.firePropertyChange(REVISION_PROPERTY, this.revision, revision);
    this.revision = revision;
  }

  /**
   * sets the release level property value.
   * 
   * @param level The new value for the property.
   */
  public void setReleaseLevel(int level)
  {
    propertyChangeSupport.firePropertyChange(LEVEL_PROPERTY, this.level, level);
    this.level = level;
  }

  /**
   * Gets the release level property (int) value.
   * 
   * @return The release level property value.
   */
  public int getReleaseLevel()
  {
    return level;
  }

  /**
   * sets the date property value.
   * 
   * @param lTime The new value for the property.
   */
  public void setLongDate(long lTime)
  {
    propertyChangeSupport.firePropertyChange(DATE_PROPERTY, date.getTime(), lTime);
    date.setTime(lTime);
  }

  /**
   * Gets the date property (long) value.
   * 
   * @return The date property value.
   */
  public long getLongDate()
  {
    return date.getTime();
  }

  /**
   * Copies this bean into vBase, firing vBase's property change events. A null target is ignored.
   */
  public void copy(VersionControlBase vBase)
  {
    if (vBase != null)
    {
      vBase.setApplicationName(applicationName);
      vBase.setVersion(version);
      vBase.setRevision(revision);
      vBase.setReleaseLevel(level);
      vBase.setCheckSum(checksum);
      vBase.setLongDate(date.getTime());
    }
  }
}
