package com.dalvivik.pma.products;

import com.dalvivik.pma.layout.DialogManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class SplashFrame
    extends JDialog
{

  Image splashIm;
  String[] message;
  Font font;
  int textXpos;
  int textYpos;
  int textHeight;
  int numOfLines;
  static final int SPLASH_WIDTH = 420;
  static final int SPLASH_HEIGHT = 300;

  public SplashFrame(Frame parent, PmaProductVersion info)
  {
    /* Load the image. Always call the MediaTracker to make sure
     * the image is loaded before the Frame is painted. Don't forget
     * to put the image in the jar (like below) otherwise, the img
     * will be null.
     */
    MediaTracker mt = new MediaTracker(this);

    splashIm = Toolkit.getDefaultToolkit().getImage(
        getClass().getResource(info.getSplashImageName()));
    mt.addImage(splashIm, 0);
    try
    {
      // Blocks until the image has loaded or failed. An interrupt is ignored and construction
      // continues.
      mt.waitForID(0);
    }
    catch (InterruptedException e)
    {}

    setSize(SPLASH_WIDTH, SPLASH_HEIGHT);

    DialogManager.centerToParent(parent, this);
    message = info.getSplashText();
    // Every entry must be non-null, because both stringWidth and drawString are called on each
    // one.
    numOfLines = message.length;

    // Get info to print the splash text. Get it now because its easier
    // than getting it in paint()
    font = new Font("Dialog", Font.BOLD, 13);
    FontMetrics fontMetrics = getFontMetrics(font);
    int longest = 0;
    for (int i = 0; i < numOfLines; i++)
    {
      if (fontMetrics.stringWidth(message[i]) > longest)
      {
        longest = fontMetrics.stringWidth(message[i]);
      }
    }
    // The block is placed so it ends at the bottom edge. For example, 5 lines of height 16 start
    // at y = 300 − 80 = 220. drawString treats y as the baseline.
    textHeight = fontMetrics.getAscent() + fontMetrics.getDescent();
    // Right-aligns the text block 10 px from the right edge. With a longest line of 200 px, x is
    // 210.
    textXpos = SPLASH_WIDTH - 10 - longest;

    // compute y position based on default height(300) to allow for proper positioning
    textYpos = SPLASH_HEIGHT - numOfLines * textHeight;

    // The dialog is modal, so setVisible blocks and the constructor does not return until it is
    // closed.
    setModal(true);
    setVisible(true);
  }

  public void paint(Graphics g)
  {
    if (splashIm != null)
    {
      // Drawn 15 px down from the top. When no image exists, neither the image nor the text is
      // painted.
      g.drawImage(splashIm, 0, 15, this);
      g.setFont(font);
      g.setColor(Color.white);
      for (int i = 0; i < numOfLines; i++)
      {
        g.drawString(message[i], textXpos, textYpos + i * textHeight);
      }
    }
  }
}
