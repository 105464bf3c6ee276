/*
 * Edits a reply action. init builds a two-row form with a reply text field and an interface combo
 * box, then loads both from the given action. getAction reads them back into a new GpioAction with
 * ID_REPLY. The combo lists only entries 1 to 3 of the interface abbreviations, so the combo index
 * is one less than interfaceType in each direction.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.components.PpmTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

class ReplyParameterPanel extends ParameterPanel {

  /**
   * Entry 0 of the abbreviation table is left out, so combo index i stands for interface type i +
   * 1; for example, type 3 appears as index 2.
   */
  private static final String [] interfaces = {
        GpioBaseObject.interfaceAbreviations [1], 
        GpioBaseObject.interfaceAbreviations [2],
        GpioBaseObject.interfaceAbreviations [3],
      };

  private PpmTextField ptfReply          = new PpmTextField();
  private JComboBox<String> jcbInterfaces = new JComboBox<String>(interfaces);
      
  @Override
  public boolean init(GpioAction action) {
    init("replyToHostSettings");
    
    JLabel jlblTemp = new JLabel(resources.getLabel("reply")+":");
    add(jlblTemp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 22, 0, 11), 0, 0));
    
    ptfReply.setPreferredSize(new Dimension(100, 40));
    add(ptfReply, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
	
    jlblTemp = new JLabel(resources.getLabel("interface")+":");
	add(jlblTemp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
	    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 22, 0, 11), 0, 0));
	
	add(jcbInterfaces, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
	    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 200, 0));
	
    // Expects interfaceType 1 to 3. A value of 0 gives index -1, which leaves nothing selected.
    jcbInterfaces.setSelectedIndex(action.interfaceType - 1); // compensate for "none"
    
	ptfReply.setText(action.replyData);
    return true;
  }

  @Override
  public GpioAction getAction() {
    GpioAction action = new GpioAction("", GpioAction.ID_REPLY);
    action.replyData = ptfReply.getBuffer();
    // With nothing selected, getSelectedIndex returns -1, so interfaceType becomes 0.
    action.interfaceType = jcbInterfaces.getSelectedIndex() + 1; // compensate for "none"
    return action;
  }
}
