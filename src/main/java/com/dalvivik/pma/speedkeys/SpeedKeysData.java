package com.dalvivik.pma.speedkeys;

import java.util.Vector;

/**
 * Abstract holder of one printer's panels and buttons. Every accessor reads the printer field
 * directly, so a subclass must assign it before any call or a NullPointerException follows.
 */
public abstract class SpeedKeysData
{

   /*
    * this class is designed to hold all items of information with respect to
    * any particular speed keys menu items.  Every button will have an actual
    * menu value for either English (inches) and Metric Printers (mm).
    * Additionally each button will have a tag that describes what the function
    * of that particulaer button will do.  For instance the DISRUPT menu item
    * may have three buttons, ON, OFF and AUTO.  The ON may very well have the
    * same literal meaning as ENABLED whereas the OFF may very well have the same
    * literal meanmig as... not enabled.
    */
   protected class ButtonInfo
   {
      String tag = "";
      String inchesMenu ="";
      String mm_Menu  = "";

      public ButtonInfo( String aTag, String iMenu, String mmMenu )
      {
         tag = aTag;
         inchesMenu = iMenu;
         mm_Menu = mmMenu;
      }
      String getTag(){ return tag; }
      String getInchesMenu(){ return inchesMenu; }
      String getmmMenu(){ return mm_Menu; }
   }

   /*
    * this class is designed to hold all Panel items of information with respect to
    * the actual panel.  Every buttonInfo will have a vector which will hold
    * one or more button items so one may have access all knowledge about the button.
    */
   protected class PanelInfo
   {
      String title= "";
      /**
       * Buttons keep the order in which addButton was called, and that order is the button index
       * the accessors take.
       */
      Vector buttons = new Vector();

      public PanelInfo(String aTitle)
      { title = aTitle; }

      public void addButton( ButtonInfo button )
      { buttons.add(button); }

      /**
       * Returns the panel's own Vector, not a copy, so anything added through it changes this
       * panel.
       */
      public Vector getButtons()
      {  return buttons;  }

      public String getTitle()
      { return title; }

   }

   /*
    * this class holds all printer information.  It may hold several panels and each
    * panel in turn may have one or more buttons.
    */
   protected class PrinterInfo
   {
      String printerType = "";
      Vector panels = new Vector();

      public PrinterInfo (String ptrType)
      { printerType=ptrType;    }

      /**
       * Leaves printerType as the empty string and the panel list empty.
       */
      public PrinterInfo()
      {
      }

      public String getType()
      {  return printerType;  }

      public void addPanel( PanelInfo panel )
      { panels.add(panel); }

      public Vector getPanels()
      { return panels;  }
   }

   protected PrinterInfo printer;
   /**
    * aPanel and aButton are scratch slots that every accessor and print() overwrite. They hold
    * only the panel and button touched by the last lookup.
    */
   protected PanelInfo aPanel;
   protected ButtonInfo aButton;
   /**
    * This furnction must be called to get the specific panelName where we will
    * title our particular button panel upon screen.
    *
    * @param panel as int which is the particular panel number we are interested in.
    * @return the title of this panel as a string
    */
   public String GetPanelName( int panel )
   {
      String theTitle="";
      Vector thePanels = printer.getPanels();
      // Vector.get throws ArrayIndexOutOfBoundsException unless panel is in 0 to
      // getNumOfPanels()-1.
      aPanel = (PanelInfo)thePanels.get(panel);
      theTitle = aPanel.title;

      return theTitle;
   }
   /**
    * @return the number of panels held for this printer
    */
   public int getNumOfPanels()
   {
      Vector thePanels = printer.getPanels();
      return thePanels.size();
   }

   /**
    * This method must be called to determine the number of buttons for a particular
    * panel.
    *
    * @param panel as int equals the particular panel that is currently of interest.
    * @return the number of buttons this particular panel
    * have for actual values
    */
   public int GetNumOfButtons( int panel )
   {
      int numOfButtons = 0;
      Vector thePanels = printer.getPanels();
      aPanel = (PanelInfo)thePanels.get(panel);
      Vector theButtons = aPanel.getButtons();
      numOfButtons = theButtons.size();
      return numOfButtons;
   }

   /**
    * This method must be called to get the actual values for Inches.
    *
    * @param panel as type int which is the particular panel we are interested in
    * @param button as an int which is the specific button related information we
    * wish to review.
    * @return a string containing the actual menu literal associated
    * with this button for the Inches Printers
    */
   public String GetInchesMenu( int panel, int button )
   {
      String inchesValue = "";
      Vector thePanels = printer.getPanels();
      aPanel = (PanelInfo)thePanels.get(panel);
      Vector theButtons = aPanel.getButtons();
      // The button index is counted within the chosen panel. It must be in 0 to
      // GetNumOfButtons(panel)-1.
      aButton = (ButtonInfo)theButtons.get( button );
      inchesValue = aButton.getInchesMenu();

      return inchesValue;

   }

   /**
    * This method must be called to get the actual values for Metric Printers.
    * @param panel as type int which is the particular panel we are interested in.
    * @param button as an int which is the specific button related information we
    * wish to review.
    * @return a string containing the actual menu literal associated
    * with this button for metric printers.
    */
   public String GetmmMenu( int panel, int button )
   {
      String mmValue = "";
      Vector thePanels = printer.getPanels();
      aPanel = (PanelInfo)thePanels.get(panel);
      Vector theButtons = aPanel.getButtons();
      aButton = (ButtonInfo)theButtons.get( button );
      mmValue = aButton.getmmMenu();

      return mmValue;

   }
   /**
    * This method will return the tag of a particular button.  The tag will be
    * the literal text of the button as it meant by the button's function.
    * For instance the buttons associated with the DISRUPT function may have a
    * literal menu item of 1 for ON whereas 0 is the OFF value.  We would give these
    * buttons a tag name of ON and OFF respectively.  Thus when someone passes over
    * the button, they will be given the choice for turning DISRUPT ON and OFF.
    *
    * @param panel as int
    * @param button as int
    * @return The tag of the button being referenced
    */
    String GetButtonLabel( int panel, int button )
   {

      // Only this accessor has package access; the other getters are public.
      String theTag="";
      Vector thePanels = printer.getPanels();
      aPanel = (PanelInfo)thePanels.get(panel);
      Vector theButtons = aPanel.getButtons();
      aButton = (ButtonInfo)theButtons.get( button );
      theTag = aButton.getTag();

      return theTag;

   }

   /**
    * Prints every panel and its buttons to standard output.
    */
   public void print()
   {
      Vector thePanels = printer.getPanels();
      for (int i=0;i<thePanels.size();i++)
      {

      // Printing also leaves aPanel and aButton pointing at the last panel and button listed.
      aPanel = (PanelInfo)thePanels.get(i);
      System.out.println( "Panel Name = " + aPanel.getTitle() );
      Vector theButtons = aPanel.getButtons();
      System.out.println( "Number of Buttons = " + Integer.toString( theButtons.size() ) );
         for (int j=0;j<theButtons.size();j++)
         {

            aButton = (ButtonInfo)theButtons.get( j );
            System.out.println( "Button Name = " + aButton.getTag() );
            System.out.println( "Inches Menu = " + aButton.getInchesMenu() );
            System.out.println( "Millimeter Menu = " + aButton.getmmMenu() );
         }
      }
   }

}
