/*
 * Starts the GPIO product through GpioManager and checks its main window, icon, splash windows and
 * About menu, then starts it again with the NOSPLASH system property set. A second test runs an
 * expired product whose exit hook is replaced by a latch. The helpers search AWT's global window
 * lists, so each frame is disposed before the next start, or frame() could return the older one.
 */
package com.dalvivik.pma.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.gpio.GpioProperties;

import java.awt.Frame;
import java.awt.Window;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.junit.Test;

public class GpioManagerTest {

  static int splashes(Window frame) {
    int count = 0;
    for (Window w : frame.getOwnedWindows()) {
      count += w instanceof ProductSplashWindow && w.isShowing() ? 1 : 0;
    }
    return count;
  }

  /** The main window the last GpioManager opened. */
  static GpioManagerAbout frame() {
    // Frame.getFrames also lists disposed frames, so isDisplayable filters them out, and the first
    // displayable match wins.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof GpioManagerAbout && f.isDisplayable()) {
        return (GpioManagerAbout) f;
      }
    }
    throw new AssertionError("no main window");
  }

  @Test
  public void startsTheGpioProductWithSplashAndAbout() throws Exception {
    GpioManager manager = new GpioManager();
    GpioManagerAbout frame = frame();
    assertTrue(manager.getProductIdentifier() instanceof ADV_GPIOManager);
    assertEquals(0, manager.getProductIdentifier().getExpireData());
    assertTrue(GpioProperties.hasOption(1));
    assertTrue(frame.isShowing());
    assertTrue(frame.getTitle().matches("GPIO Manager - Version: 3.11A P/N: 368149 - GPIOProgram\\d+.gpf"));
    assertNotNull(frame.getIconImage());
    assertEquals(1, splashes(frame));
    // The first item of the second menu opens another splash, and a count of 2 shows the startup
    // splash is still up.
    frame.getJMenuBar().getMenu(1).getItem(0).doClick();
    assertEquals(2, splashes(frame));
    frame.dispose();

    System.setProperty("NOSPLASH", "true");
    new GpioManager();
    frame = frame();
    // Cleared right after the lookup so the property does not carry over into later starts.
    System.clearProperty("NOSPLASH");
    assertEquals(0, splashes(frame));
    frame.dispose();
  }

  /** The expiry daemon of an expired product: three warnings, then the exit (about 130 s), also
   *  where the default locale writes dates in another language. */
  @Test(timeout = 200000)
  public void expiredProductWarnsThenExits() throws Exception {
    CountDownLatch exit = new CountDownLatch(1);
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.GERMAN);
    ProductBase beta = new ProductBase("GpioConfigManager", new String[] { "BETA_GPIOManager" }) {
      protected void exitActionPerformed() {
        exit.countDown();
      }
    };
    Locale.setDefault(locale);
    assertTrue(beta.getProductIdentifier() instanceof BETA_GPIOManager);
    int warnings = 0;
    // Polls every 200 ms until the overridden exit hook counts the latch down; each showing expiry
    // dialog is disposed as soon as it is counted, so no dialog is counted twice.
    while (!exit.await(200, TimeUnit.MILLISECONDS)) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog
            && "Demonstration Period Has Expired!".equals(((JDialog) w).getTitle())) {
          w.dispose();
          warnings++;
        }
      }
    }
    assertEquals(3, warnings);
  }
}
