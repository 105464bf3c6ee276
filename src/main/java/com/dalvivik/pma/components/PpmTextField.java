package com.dalvivik.pma.components;

import javax.swing.JTextField;

/**
 * A text field for data sent to the printer. Characters that cannot be typed (below 0x20, 0x7f to
 * 0xff) show as their hex code in angle brackets, "<0D>"; getBuffer turns such codes back into
 * the characters.
 */
public class PpmTextField extends JTextField {

  public void setText(String data) {
    StringBuilder text = new StringBuilder();
    for (char c : (data == null ? "" : data).toCharArray()) {
      if (c < 0x20 || (c > 0x7e && c <= 0xff)) {
        text.append(String.format("<%02X>", (int) c));
      } else {
        text.append(c);
      }
    }
    super.setText(text.toString());
  }

  /** @return the text with every hex code "<hh>" turned into its character */
  public String getBuffer() {
    String text = getText();
    StringBuilder data = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      if (text.startsWith("<", i) && i + 3 < text.length() && text.charAt(i + 3) == '>'
          && text.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
        data.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
        i += 3;
      } else {
        data.append(text.charAt(i));
      }
    }
    return data.toString();
  }
}
