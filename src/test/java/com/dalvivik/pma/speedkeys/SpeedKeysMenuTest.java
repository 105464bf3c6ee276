/*
 * Builds SpeedKeysMenu objects for three tags from the printer of the link rule and checks each
 * menu's type, value fields and formatted Line1 and Line2.
 */
package com.dalvivik.pma.speedkeys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class SpeedKeysMenuTest {

  /**
   * Each test fails after 30 seconds rather than hanging on the printer link.
   */
  @Rule
  public Timeout timeout = Timeout.seconds(30);

  @Rule
  public StandIn.OpenPrinter link = new StandIn.OpenPrinter();

  /** An enumeration, an integer and a name-only menu, formatted into Line1 and Line2. */
  @Test
  public void formatsMenus() {
    Printer printer = link.printer;
    SpeedKeysMenu menu = new SpeedKeysMenu(printer, "DISRUPT");
    assertEquals(0, menu.menutype);
    assertEquals(1, menu.currentValue);
    assertArrayEquals(new String[] { "OFF ", "ON ", "AUTO " }, menu.enumStr);
    assertEquals("Disruption ", menu.Line1);
    menu = new SpeedKeysMenu(printer, "DARKNESS");
    assertEquals(1, menu.menutype);
    assertEquals(10, menu.maxValue);
    // Joining Line1 and Line2 with a bar checks both lines, trailing spaces included, in one
    // assertion.
    assertEquals("Darkness |4  ", menu.Line1 + "|" + menu.Line2);
    menu = new SpeedKeysMenu(printer, "VERSION");
    assertEquals(2, menu.menutype);
    assertEquals("Versi\u00f3n |1.2 ", menu.Line1 + "|" + menu.Line2);
  }
}
