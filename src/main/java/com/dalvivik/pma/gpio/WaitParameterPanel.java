/*
 * Edits a wait action either as a fixed time or as a reference to a data field. init adds a
 * millisecond spin box. When any data field not of type 6 exists, it also adds a check box and a
 * field combo, with the combo in the same grid cell as the spin box and only one of the two shown
 * at a time. getAction builds an ID_WAIT action from the spin box or an ID_WAIT_FIELD action from
 * the chosen field, depending on the check box. paramValue1 holds either the time or the field id,
 * and init reads the same number both ways.
 */
package com.dalvivik.pma.gpio;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

class WaitParameterPanel extends ParameterPanel {

  private GpioSpinBox psbWaitTime          = null;
  private JComboBox jcbSourceDataField     = null;
  private JCheckBox jckbUseDataField       = new JCheckBox("Use DataField");
  
  @Override
  public boolean init(GpioAction action) {
    init("wait");

    // With ID_WAIT_FIELD, paramValue1 is a field id, not a time.
    boolean isExtended = action.getId() == GpioAction.ID_WAIT_FIELD;

    JLabel jlblTemp = new JLabel(resources.getLabel("wait")+" ms");
    add(jlblTemp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 11), 0, 0));
    
    final long MIN_WAIT_TIME = 50; // min wait 50ms
    final long MAX_WAIT_TIME = 2147483647L;
    // The spin box is seeded from paramValue1 even for a field-based action, where that value is
    // an id; in that case the spin box is hidden.
    psbWaitTime = new GpioSpinBox((int)action.paramValue1, MIN_WAIT_TIME, MAX_WAIT_TIME);
    psbWaitTime.setIncrement(50);
    psbWaitTime.setPreferredSize(new Dimension(50,21));
    
    add(psbWaitTime, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

    // If container 0 is null or empty, only the spin box is shown. The check box then stays
    // unselected, so getAction always uses the time.
    Vector dataFields = GpioProperties.getEntityContainer(0);
    if (dataFields != null && dataFields.size() > 0) {
      Vector numericDatafields = new Vector(dataFields.size());
      DataField tmpField = null;
      
      // Collect all data fields except those of type 6
      Enumeration enumeration = dataFields.elements();
      while (enumeration.hasMoreElements()) {
        DataField dataField = (DataField)enumeration.nextElement();
        if (dataField.getType() != 6) {
          numericDatafields.addElement(dataField);
          // For a time-based action, this can match a field whose id equals the time; the only
          // effect is to preselect that field in the hidden combo.
          if (dataField.getId() == action.paramValue1) {
            tmpField = dataField;
          }
        }
      }
      
      if (numericDatafields.size() > 0) {
        jckbUseDataField.setSelected(isExtended);
        add(jckbUseDataField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        jcbSourceDataField = new JComboBox(numericDatafields);
        // Occupies the same cell as the spin box; setVisible decides which of the two is shown.
        add(jcbSourceDataField, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        psbWaitTime.setVisible(!isExtended);
        jcbSourceDataField.setVisible(isExtended);   
        
        if (tmpField != null) {
          jcbSourceDataField.setSelectedItem(tmpField);
        }
        
        // Swaps the visible control each time the check box is toggled, without changing either
        // control's value.
        jckbUseDataField.addActionListener(new ActionListener() {
          /** Toggle between data field selector and spin box. */
          @Override
          public void actionPerformed(ActionEvent ae) {
            boolean isSelected = jckbUseDataField.isSelected();
            psbWaitTime.setVisible(!isSelected);
            jcbSourceDataField.setVisible(isSelected);
          }
        });
      } // else don't display checkbox 
    } // else don't display checkbox
    return true;
  }
  
  @Override
  public GpioAction getAction() {
    GpioAction action = new GpioAction();
    // The check box can only be selected after it has been added, and it is added only together
    // with the combo, so jcbSourceDataField exists here.
    if (jckbUseDataField.isSelected()) {
      action.setId(GpioAction.ID_WAIT_FIELD);
      DataField dataField = (DataField)jcbSourceDataField.getSelectedItem();
      action.paramValue1 = dataField.getId();
      // Field-based waits also get level 3 and option 1. The fixed-time branch keeps the defaults
      // of new GpioAction().
      action.setLevel(3);
      action.setOption(true, 1);
    } else {
      action.setId(GpioAction.ID_WAIT);
      action.paramValue1 = psbWaitTime.getValue();
    }
    
    return action;
  }

}
