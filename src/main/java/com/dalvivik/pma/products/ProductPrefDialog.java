/*
 * Dialog that edits a Properties object one key at a time. The constructor copies prefs into a
 * working set and lists its keys in sorted order. The item listener saves the text field under the
 * key being left and loads the one chosen. The ok command then copies the working set back into
 * prefs, and any other command leaves prefs untouched.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.layout.BaseDialog;
import com.dalvivik.pma.layout.GridBagConstraintsCreator;
import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the product's preferences: the key choice selects a preference, the text field holds its
 * value. OK writes the edited values back, Cancel drops them.
 */
public class ProductPrefDialog
    extends BaseDialog
{
  private static ResourceHandler resources = new ResourceHandler('e', "com.dalvivik.pma.resources.Layout");
  JComboBox<String> keyChoose = new JComboBox<String>();
  JTextField valueField = new JTextField(30);
  private final Properties prefs;
  /**
   * Working copy holding the value typed for each key visited; prefs sees these only on ok.
   */
  private final Properties edited = new Properties();

  public ProductPrefDialog(JFrame owner, Properties prefs)
  {
    super(owner, resources.getTitle("preferences"));
    this.prefs = prefs;
    edited.putAll(prefs);
    // Registered before the keys are added, so the listener also sees the first key becoming
    // selected.
    keyChoose.addItemListener(new ProductPrefDialog_keyChoose_itemAdapter(this));
    // The TreeSet sorts the keys; stringPropertyNames lists only keys whose key and value are both
    // Strings, defaults included.
    for (String key : new TreeSet<String>(prefs.stringPropertyNames()))
    {
      keyChoose.addItem(key);
    }
  }

  public void init() throws Exception
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(new JLabel(resources.getLabel("key")), new GridBagConstraintsCreator(0, 0, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    panel.add(keyChoose, new GridBagConstraintsCreator(1, 0, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    panel.add(new JLabel(resources.getLabel("value")), new GridBagConstraintsCreator(0, 1, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    panel.add(valueField, new GridBagConstraintsCreator(1, 1, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    addControl(panel, BorderLayout.CENTER);
    pack();
  }

  /**
   * Keeps the value of the key left and shows the value of the key chosen.
   */
  void keyChoice_itemStateChanged(ItemEvent e)
  {
    String key = (String) e.getItem();
    // JComboBox fires DESELECTED for the old key before SELECTED for the new one. So the typed
    // text is saved under the key it was typed for before the field is overwritten. Example: with
    // key a showing 1, typing 2 and then choosing b stores a=2 and shows b's value.
    if (e.getStateChange() == ItemEvent.DESELECTED)
    {
      edited.setProperty(key, valueField.getText());
    }
    else
    {
      valueField.setText(edited.getProperty(key));
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    if ("ok".equals(ae.getActionCommand()))
    {
      // No DESELECTED event has fired for the key still selected, so its value lives only in the
      // field and must be stored first. With no keys nothing is selected, and this step is
      // skipped.
      if (keyChoose.getSelectedItem() != null)
      {
        edited.setProperty((String) keyChoose.getSelectedItem(), valueField.getText());
      }
      // putAll only adds or overwrites entries, so no key is ever removed from prefs.
      prefs.putAll(edited);
      valid = true;
    }
    setVisible(false);
  }
}
