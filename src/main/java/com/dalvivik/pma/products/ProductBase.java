package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

/**
 * The main object of a PMA based program.
 * This class loads the resource files, finds the product and installs the kill daemon.
 */
public abstract class ProductBase
{
  protected static ResourceHandler resources;
  protected static ProductIdentify identify = null;
  protected static String[] productNames;
  protected static String productBase = "com.dalvivik.pma.products.";
  public static String resourceBase = "com.dalvivik.pma.resources.";
  public static String imageBase = "com.dalvivik.pma.images.";

  /*************************************************************
   * Constructor -
   *
   * Startup for application.
   *
   * Schedules for demo killer to run, if applicable.
   *
   * @param  varFilename       Name of support file withn jar
   * @param  pNames            names of classes to search for
   **************************************************************/
  public ProductBase(String varFilename, String[] pNames)
  {
    this(resourceBase, varFilename, pNames, productBase);
  }

  /*************************************************************
   * Constructor - self-reference support
   *
   * Startup for application.
   *
   * Schedules for demo killer to run, if applicable.
   *
   * @param  varFilename       Name of support file withn jar
   * @param  pNames            names of classes and/or packages to search for
   * @param  package_name      package prefix of the product classes
   **************************************************************/
  public ProductBase(String varFilename, String[] pNames, String package_name)
  {
    this(resourceBase, varFilename, pNames, package_name);
  }

  /*************************************************************
   * Constructor - devlopment dependent
   *
   * Startup for application.
   *
   * Schedules for demo killer to run, if applicable.
   *
   * @param  resBase           Jar file folder for string properties file
   * @param  varFilename       Name of support file withn jar
   * @param  pNames            names of classes to search for
   * @param  prod_base         package prefix of the product classes
   **************************************************************/
  public ProductBase(String resBase, String varFilename, String[] pNames, String prod_base)
  {
    // save for later use
    productNames = pNames;
    // These fields are static, so the most recently constructed ProductBase decides them for every
    // user.
    productBase = prod_base;
    // Set before the product classes are loaded below, so their static initializers, such as
    // STD_CSTManager's, build resource names from this value.
    resourceBase = resBase;

    // Load the resource strings
    try
    {
      resources = new ResourceHandler('e', resourceBase + varFilename);
    }
    catch (Exception e)
    {
      System.out.println(e);
      // Without resources nothing can run, so the JVM stops with status 1. Status 2 is used for
      // the expiry exit.
      System.exit(1);
    }

    // The first name that loads and instantiates wins, so the order of pNames sets the priority.
    for (int i = 0; i < pNames.length; i++)
    {
      // if this is a proper product, exit loop
      try
      {
        Class p = Class.forName(productBase + pNames[i]);
        identify = (ProductIdentify)p.newInstance();
        break;
      }
      catch (Exception ignore)
      {
      }
    }
    if (identify == null)
    {
      // DemoProduct always sets an expiry 30 minutes ahead, so this fallback always starts the
      // daemon.
      identify = new DemoProduct();
    }

    // see if there is a kill-date
    if (identify.expireDate > 0)
    {
      // An expireDate of 0, the default, means no time limit.
      startKillerDaemon();
    }
  }

  /*************************************************************
   * Starts a background daemon to see if an expired product is being used.
   * If so, then gives warnings and eventually shuts down the application.
   **************************************************************/
  void startKillerDaemon()
  {
    Timer TimeKeeper = new Timer();
    // The first check runs after 10 s, then every 30 s. The expiry is re-read on every tick.
    TimeKeeper.schedule(new TimerTask()
    {
      int timerCount = 0;
      long endTime;

      public void run()
      {
        endTime = identify.getExpireData();
        if (System.currentTimeMillis() >= endTime)
        { // time is up!
          // Ticks are counted only after expiry: 0 warns, 1 announces one minute, 2 shows nothing,
          // 3 says closing, and 4 or later exits. The dialogs are modal and block the timer thread
          // until dismissed. If each is dismissed at once, the exit comes about 120 s after the
          // first expired tick.
          if (timerCount == 0)
          {
            JOptionPane.showMessageDialog(null,
                "This application has exceed its demonstration period.\n" +
                "Please save all your files or you will lose your work.\n",
                "Demonstration Period Has Expired!", JOptionPane.ERROR_MESSAGE);
          }
          else if (timerCount == 1)
          {
            JOptionPane.showMessageDialog(null,
                "This program will close in one minute.\n" +
                "Please save all your files or" +
                "you will lose your work.\n ",
                "Demonstration Period Has Expired!", JOptionPane.ERROR_MESSAGE);
          }
          else if (timerCount == 3)
          {
            JOptionPane.showMessageDialog(null,
                "Closing now!\n" +
                "Call Example Labs for more information on getting a released version.\n",
                "Demonstration Period Has Expired!",
                JOptionPane.ERROR_MESSAGE);
          }
          else if (timerCount >= 4)
          {
             exitActionPerformed();
          }
          timerCount++;
        } // end if
      } // end run() method
    }, 10000, 30000);
  } // end startKillerDaemon() method

  /*************************************************************
   * getProductIdentifier -
   *
   * returns current instance of identifier.
   **************************************************************/
  public ProductIdentify getProductIdentifier()
  {
    return identify;
  }

  /**
   * Quit the application with an error code of 2
   */
  protected void exitActionPerformed()
  {
    // Status 2 separates an expiry shutdown from the resource failure, which exits with 1.
    System.exit(2);
  }

  /**
   * A Class to emulate product information when none are available.
   * <p>
   * This allows any kind of demo to be altered without having multiple versions of the
   * final application.
   */
  private class DemoProduct
      extends ProductIdentify
  {
    public DemoProduct()
    {
      productName = resources.getTitle("product");
      // 30 × 60 × 1000 = 1,800,000 ms after construction. The long literals keep the arithmetic in
      // long.
      expireDate = System.currentTimeMillis() + (30 * 60l * 1000l);
      // splashText is ProductIdentify's static array, so this changes the shared splash text.
      splashText[0] = productName;
      splashText[1] = "Time limited demo version";
      imageName = "/com/dalvivik/pma/images/gpiomgr_splash.jpg";
      iconName = "/com/dalvivik/pma/images/frameicon.gif";
    }
  }

}
