package com.dalvivik.pma.util;

/**
 * A key and the text that shows it, for instance as a combo box item.
 */
public class KeyString<T> {

  private final T key;
  private final String text;

  public KeyString(T key, String text) {
    this.key = key;
    this.text = text;
  }

  public T getKey() {
    return key;
  }

  public String toString() {
    return text;
  }

  /**
   * @return the entry of the array whose key equals key, or null when there is none
   */
  public static <T> KeyString<T> GET_VALUE(KeyString<T>[] values, Object key) {
    for (KeyString<T> value : values) {
      if (value.key.equals(key)) {
        return value;
      }
    }
    return null;
  }
}
