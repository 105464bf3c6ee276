package com.dalvivik.pma.util;

import org.jdom.Element;

/**
 * Reads and writes typed XML attributes. A value equal to its default is not written, and a
 * missing attribute reads as the default, so a document holds only what differs from the defaults.
 */
public class XmlUtils {

  public static String getStringAttribute(Element elem, String key, String dft) {
    String value = elem.getAttributeValue(key);
    return value == null ? dft : value;
  }

  public static void setStringAttribute(Element elem, String key, String value, String dft) {
    if (value == null || value.equals(dft)) {
      elem.removeAttribute(key);
    } else {
      elem.setAttribute(key, value);
    }
  }

  /**
   * A value that is not a number reads as the default.
   */
  public static int getIntAttribute(Element elem, String key, int dft) {
    try {
      return Integer.parseInt(getStringAttribute(elem, key, String.valueOf(dft)));
    } catch (NumberFormatException e) {
      return dft;
    }
  }

  public static void setIntAttribute(Element elem, String key, int value, int dft) {
    setStringAttribute(elem, key, String.valueOf(value), String.valueOf(dft));
  }

  public static boolean getBooleanAttribute(Element elem, String key, boolean dft) {
    return Boolean.parseBoolean(getStringAttribute(elem, key, String.valueOf(dft)));
  }

  public static void setBooleanAttribute(Element elem, String key, boolean value, boolean dft) {
    setStringAttribute(elem, key, String.valueOf(value), String.valueOf(dft));
  }

  /**
   * Reads an attribute as a value of the default's type (Boolean, Integer or String).
   */
  public static Object getAttribute(Element elem, String key, Object dft) {
    if (dft instanceof Boolean) {
      return getBooleanAttribute(elem, key, (Boolean) dft);
    }
    if (dft instanceof Integer) {
      return getIntAttribute(elem, key, (Integer) dft);
    }
    return getStringAttribute(elem, key, dft == null ? null : dft.toString());
  }

  public static void setAttribute(Element elem, String key, Object value, Object dft) {
    setStringAttribute(elem, key, value == null ? null : value.toString(),
        dft == null ? null : dft.toString());
  }
}
