/*
 * Checks that the preference dialog shows the value of the key chosen in its combo box, keeps an
 * edited value per key while the choice changes, and writes the edits into the Properties when OK
 * is clicked.
 */
package com.dalvivik.pma.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProductPrefDialogTest {

  @Test
  public void keyChoiceShowsAndKeepsEachValue() throws Exception
  {
    Properties prefs = new Properties();
    prefs.setProperty("NOSPLASH", "false");
    prefs.setProperty("LOGINFILE_DIR", "/tmp");
    ProductPrefDialog dlg = new ProductPrefDialog(new JFrame(), prefs);
    // Runs on the event thread because it drives Swing components.
    SwingUtilities.invokeAndWait(() -> {
      assertEquals("/tmp", dlg.valueField.getText());
      dlg.valueField.setText("/home/ppm");
      dlg.keyChoose.setSelectedItem("NOSPLASH");
      assertEquals("false", dlg.valueField.getText());
      dlg.valueField.setText("true");
      dlg.keyChoose.setSelectedItem("LOGINFILE_DIR");
      assertEquals("/home/ppm", dlg.valueField.getText());
      // Before OK is clicked, the edit lives only in the dialog.
      assertEquals("/tmp", prefs.getProperty("LOGINFILE_DIR"));
      dlg.getButton("ok").doClick();
    });
    assertTrue(dlg.isValid());
    assertEquals("/home/ppm", prefs.getProperty("LOGINFILE_DIR"));
    assertEquals("true", prefs.getProperty("NOSPLASH"));
  }
}
