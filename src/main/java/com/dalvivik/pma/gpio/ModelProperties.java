package com.dalvivik.pma.gpio;

import java.awt.Color;

/**
 * What differs between the printer models (0 to 3): the keys of the operator panel and the
 * LEDs/lamps. Key n of a model has bit 1 << n and id 0x100 + n; LED n has mask 1 << n.
 */
public class ModelProperties {

  private static final String[][] KEYS = {
      { "Start", "Stop", "Cancel", "Form Feed", "Line Feed", "Enter", "Up", "Down" },
      { "Online", "Form Feed", "Line Feed", "Top of Form", "Cancel", "Menu", "Enter", "Up", "Down",
          "Previous", "Next", "Test" },
      { "Pause", "Feed", "Cancel", "Menu", "Enter" },
      { "Pause", "Feed" } };

  private static final String[][] LEDS = {
      { "Ready", "Attention", "Data" },
      { "Online", "Alarm", "Data", "Ribbon" },
      { "Ready", "Error" },
      { "Ready" } };

  /** Cap colours, by key name; the other keys have the panel's default cap. */
  private static final String[] GREEN = { "Start", "Online" };
  private static final String[] YELLOW = { "Stop", "Pause", "Cancel" };

  private ModelProperties() {
  }

  /** @return the keys of the current printer model */
  public static KeyInfo[] GET_KEYS() {
    String[] names = KEYS[model(GpioProperties.getPrinterModel())];
    KeyInfo[] keys = new KeyInfo[names.length];
    for (int i = 0; i < names.length; i++) {
      keys[i] = new KeyInfo(0x100 + i, 1 << i, names[i], color(names[i]));
    }
    return keys;
  }

  private static Color color(String key) {
    for (String green : GREEN) {
      if (green.equals(key)) {
        return Color.green;
      }
    }
    for (String yellow : YELLOW) {
      if (yellow.equals(key)) {
        return Color.yellow;
      }
    }
    return Color.black;
  }

  private static int model(int model) {
    return model >= 0 && model < KEYS.length ? model : 0;
  }

  /** @return the LED names of the model */
  public static String[] GET_LEDINFO(int model) {
    return LEDS[model(model)];
  }

  /** @return the name of the LED with the mask, "" when the model has none */
  public static String GET_LEDMASK_TOSTRING(int model, int mask) {
    String[] leds = GET_LEDINFO(model);
    for (int i = 0; i < leds.length; i++) {
      if (mask == 1 << i) {
        return leds[i];
      }
    }
    return "";
  }

  /** @return the mask of the named LED, 0 when the model has none */
  public static int GET_LED_ID(int model, String name) {
    String[] leds = GET_LEDINFO(model);
    for (int i = 0; i < leds.length; i++) {
      if (leds[i].equals(name)) {
        return 1 << i;
      }
    }
    return 0;
  }
}
