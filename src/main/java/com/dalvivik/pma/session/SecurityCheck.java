package com.dalvivik.pma.session;

/**
 * How a password is kept in a program file. Each printable ASCII character is shifted within the
 * printable range by a key that runs on with every character, so equal characters come out
 * differently. The output stays printable ASCII, so it survives getBytes() and new String(bytes)
 * in any charset. Other characters pass unchanged. resetKey() starts the key again, after which
 * decrypt undoes what encrypt did from the same start.
 */
public class SecurityCheck {

  private static final int FIRST = 0x20;
  private static final int RANGE = 0x7f - FIRST;
  private static final int START_KEY = 47;

  private static int key = START_KEY;

  public static synchronized void resetKey() {
    key = START_KEY;
  }

  public static synchronized String encrypt(String text) {
    return shift(text, true);
  }

  public static synchronized String decrypt(String text) {
    return shift(text, false);
  }

  private static String shift(String text, boolean encrypt) {
    StringBuilder out = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char in = text.charAt(i);
      char plain = in;
      if (in >= FIRST && in < FIRST + RANGE) {
        int offset = encrypt ? key : RANGE - key;
        out.append((char) (FIRST + (in - FIRST + offset) % RANGE));
        plain = encrypt ? in : out.charAt(i);
      } else {
        out.append(in);
      }
      key = (key * 7 + plain) % RANGE;
    }
    return out.toString();
  }
}
