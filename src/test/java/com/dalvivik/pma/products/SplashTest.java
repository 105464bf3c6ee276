/*
 * Checks the splash data PmaProductVersion gives for product types 0 to 7: an image resource, and
 * text lines that begin with the product and end with the Java version. It then shows a
 * SplashFrame for type 7 and a ProductSplashWindow for a CST Manager product and inspects their
 * contents.
 */
package com.dalvivik.pma.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SplashTest {

  @Test
  public void splashFrameForEachProductType() throws Exception
  {
    String[] firstLines = {"PrintNet Enterprise", "PrintNet Enterprise Auto ID", "ODV Data Manager",
        "Advanced Tool Kit", "EPC Data Manager", "MyEPC", "PrintNet Enterprise Auto ID",
        "Version 5.06E, 07-Apr-25, P/N P302129"};
    for (int type = 0; type < firstLines.length; type++)
    {
      PmaProductVersion info = new PmaProductVersion(type);
      assertNotNull(getClass().getResource(info.getSplashImageName()));
      String[] text = info.getSplashText();
      assertEquals(firstLines[type], text[0]);
      assertTrue(text[text.length - 1].startsWith("Java Version: "));
    }
    // The frame is built later on the event thread, so the loop below polls up to 100 times at 50
    // ms, about 5 s, for a showing SplashFrame.
    SwingUtilities.invokeLater(() -> new SplashFrame(new java.awt.Frame(), new PmaProductVersion(7)));
    SplashFrame splash = null;
    for (int i = 0; i < 100 && splash == null; i++)
    {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
      {
        splash = w instanceof SplashFrame && w.isShowing() ? (SplashFrame) w : splash;
      }
    }
    assertEquals(4, splash.numOfLines);
    assertNotNull(splash.splashIm);
    splash.dispose();
  }

  @Test
  public void productSplashWindowShowsTheProductLines() throws Exception
  {
    // A one-element array lets the lambda hand the window back, since a lambda can only capture
    // effectively final locals.
    ProductSplashWindow[] win = new ProductSplashWindow[1];
    SwingUtilities.invokeAndWait(() -> win[0] = new ProductSplashWindow(null, new STD_CSTManager()));
    JTextArea text = (JTextArea) win[0].getContentPane().getComponent(1);
    assertTrue(text.getText().startsWith("\n   CST Manager\n   Version 3.06C Aug 30, 2004 , P/N 364802\n"));
    win[0].dispose();
  }
}
