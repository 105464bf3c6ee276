package com.dalvivik.pma.products;

import com.dalvivik.pma.layout.DialogManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The initial splash screen that is shown while a product is loading.
 * Can be closed with mouse click.
 */
public class ProductSplashWindow
    extends JWindow
{
  /**
   * The window closes by itself after 15 s unless the user closes it first.
   */
  final int takedownDelayMs = 15000;

  //Close the window on a mouse press.
  MouseListener mouseListener = new MouseAdapter()
  {
    public void mousePressed(MouseEvent me)
    {
      setVisible(false);
      dispose();
      // A press anywhere on the window or the text area closes it.
      me.consume();
    }
  };

  // Close the window when esc or enter key pressed
  KeyListener keyListener = new KeyAdapter()
  {
    public void keyPressed(KeyEvent ke)
    {
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE || ke.getKeyCode() == KeyEvent.VK_ENTER)
      {
        setVisible(false);
        dispose();
      }
      // Every key press is consumed, not only Escape and Enter.
      ke.consume();
    }
  };

  /*************************************************************
   * Constructor -
   *
   * @param parent - frame which opens splash screen.
   * @param pInfo - information about the product which is displayed in the splash screen
   **************************************************************/
  public ProductSplashWindow(Frame parent, ProductIdentify pInfo)
  {
    super(parent);
    Container c = getContentPane();

    // The image name is looked up as a classpath resource. A leading "/" makes it absolute instead
    // of relative to this package.
    ImageIcon img = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(pInfo.getImageName())));
    c.add(new JLabel(img), BorderLayout.NORTH);
    JTextArea textArea = new JTextArea();
    c.add(textArea, BorderLayout.SOUTH);
    textArea.setForeground(Color.white);
    textArea.setBackground(Color.black);
    textArea.setFont(new Font("Dialog", Font.BOLD, 13));
    textArea.setEditable(false);

    String[] message = pInfo.getSplash();
    textArea.append("\n");
    // Null lines are skipped, so unused splash slots leave no blank lines. Each printed line is
    // indented three spaces.
    for (int i = 0; i < message.length; i++)
    {
      if (message[i] != null)
      {
        textArea.append("   " + message[i] + "\n");
      }
    }

    // Packing first gives the window its final size, which centering needs.
    pack();
    if (parent != null)
    {
      DialogManager.centerToParent(parent, this);
    }
    else
    {
      DialogManager.centerToScreen(this);
    }

    // The listeners go on both the window and the text area, since the text area receives events
    // over its own part of the window.
    addKeyListener(keyListener);
    textArea.addKeyListener(keyListener);
    addMouseListener(mouseListener);
    textArea.addMouseListener(mouseListener);

    Runnable closerRunner = new Runnable()
    {
      public void run()
      {
        setVisible(false);
        dispose();
      }
    };

    Runnable waitRunner = new Runnable()
    {
      public void run()
      {
        try
        {
          // The wait runs on its own thread so the constructor returns at once. The close is then
          // done on the event dispatch thread.
          Thread.sleep(takedownDelayMs); //  wait
          // close the window on the event dispatch thread
          SwingUtilities.invokeAndWait(closerRunner);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };

    Thread splashThread = new Thread(waitRunner, "SplashThread");
    splashThread.start();
  }

}
