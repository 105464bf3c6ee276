package com.dalvivik.pma.util;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Reads the strings of one resource bundle and the program's images.
 * The bundle must exist: the constructor throws a MissingResourceException otherwise.
 */
public class ResourceHandler {

  private static final String IMAGE_FOLDER = "/com/dalvivik/pma/images/";

  private final ResourceBundle bundle;

  /**
   * @param language   'e' for English, else the language code's first letter
   * @param bundleName the base name of the .properties bundle
   */
  public ResourceHandler(char language, String bundleName) {
    Locale locale = language == 'e' ? Locale.ENGLISH : new Locale(String.valueOf(language));
    bundle = ResourceBundle.getBundle(bundleName, locale);
  }

  public String getTitle(String key) {
    return bundle.getString(key);
  }

  public String getLabel(String key) {
    return bundle.getString(key);
  }

  /**
   * @return the mnemonic of a menu or button: the text of keyMnemonic where the bundle has it,
   *         else the first character of the key's text
   */
  public char getMnemonic(String key) {
    return bundle.getString(bundle.containsKey(key + "Mnemonic") ? key + "Mnemonic" : key).charAt(0);
  }

  /**
   * @param key        names the image: its text in the bundle is the image's file name
   * @param fromBundle true to look key up in the bundle, false when key is the file name itself
   * @return the image from the program's image folder, or null when there is none
   */
  public ImageIcon getImageIcon(String key, boolean fromBundle) {
    URL url = getClass().getResource(IMAGE_FOLDER + (fromBundle ? bundle.getString(key) : key));
    return url == null ? null : new ImageIcon(url);
  }
}
