/*
 * Runs PmaCfgReceiver against the printer that the StandIn.OpenPrinter class rule opens once for
 * both tests. It reads configuration blocks by command name, then sends raw name and setting data
 * back and checks what the printer then returns. Each test is cut off after 30 seconds by the
 * Timeout rule.
 */
package com.dalvivik.pma.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.StandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class PmaCfgReceiverTest {

  @Rule
  public Timeout timeout = Timeout.seconds(30);

  @ClassRule
  public static StandIn.OpenPrinter link = new StandIn.OpenPrinter();

  Printer printer = link.printer;

  /** Each upload, then a download of settings and names that the printer keeps. */
  @Test
  public void uploadsAndDownloads() {
    PmaCfgReceiver receiver = new PmaCfgReceiver(printer);
    String settings = new String(receiver.getConfigData("INITCFGV"));
    byte[] names = receiver.getConfigData("INITCFGN");
    assertEquals("Shipping labels", PmaCfgReceiver.getRawNames(names)[1]);
    // The settings for configuration 1, which INITCFGL returns for argument 1.
    String cfg1 = "10000000501DARKNESS .i 10000000601SPEED .i 10000000101DISRUPT .e ";
    assertTrue(settings.contains(cfg1));
    assertTrue(new String(receiver.getConfigData("INITCFGS")).startsWith("00000000401DARKNESS .i "));
    assertEquals("GPIO RFID UTF8", new String(receiver.getConfigData("INITFEAT")));
    assertEquals(cfg1, new String(receiver.getConfigData("INITCFGL", 1)));
    assertEquals("FORM=4X6 RULES=2", new String(receiver.getConfigData("INITRULD")));

    // Name 1 is replaced by a 40-character, blank-padded field at byte 40, which is where
    // getRawNames reads it.
    System.arraycopy(String.format("%-40s", "Labels 2x1").getBytes(), 0, names, 40, 40);
    byte[] raw = (new String(names) + settings.replace("10000000501", "10000000901")).getBytes();
    assertTrue(receiver.testRawSetting(raw));
    // testRawSetting gives true for data it accepts, while setRawSettings gives false on success
    // and true when the data is refused or the transfer is canceled.
    assertFalse(receiver.setRawSettings(raw));
    assertTrue(new String(receiver.getConfigData("INITCFGV")).contains("10000000901DARKNESS .i "));
    assertEquals("Labels 2x1", PmaCfgReceiver.getRawNames(receiver.getConfigData("INITCFGN"))[1]);
  }

  /** A record the printer does not take is refused; a record without a configuration digit or its
   *  closing blank fails the test; a canceled download fails. */
  @Test
  public void refusedAcknowledge() {
    PmaCfgReceiver receiver = new PmaCfgReceiver(printer);
    // 320 blanks fill the name part, so only the setting records differ between the calls.
    String names = String.format("%320s", "");
    assertTrue(receiver.setRawSettings((names + "10000000101NOSUCH .i ").getBytes()));
    assertFalse(receiver.testRawSetting((names + "X0000000101SPEED .i ").getBytes()));
    assertFalse(receiver.testRawSetting((names + "10000000101SPEED").getBytes()));
    receiver.setCanceled();
    // After setCanceled, a record the printer would take still makes setRawSettings return true.
    assertTrue(receiver.setRawSettings((names + "10000000101SPEED .i ").getBytes()));
  }
}
