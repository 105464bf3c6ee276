/*
 * Editor panel for PowerSaveAction: its combo box items are powerSaveActions, so the selected
 * index equals the ACTION_ constant in both directions.
 */
package com.dalvivik.pma.gpio;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

class PowerSaveParameterPanel extends ParameterPanel {
	
	private JComboBox jcbAction = new JComboBox(PowerSaveAction.powerSaveActions);
	
	public boolean init(GpioAction action) {		
		init("powerSaveSettings");
		
		add(new JLabel("Action:"),   new GridBagConstraints(0,0, 1,1, 0d,0d, GridBagConstraints.EAST,    GridBagConstraints.HORIZONTAL, new Insets(5,5,5,11),0,0));		
        add(jcbAction,               new GridBagConstraints(1,0, 1,1, 1d,1d, GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, new Insets(5,0,5,5),0,0));			      
		
     	// The cast requires the action to be a PowerSaveAction.
     	jcbAction.setSelectedIndex(((PowerSaveAction)action).getPowerSaveAction());
		return true;		
	}	
	
    public GpioAction getAction() {
    	PowerSaveAction action = new PowerSaveAction();    	
    	// With no selection the index is -1, which setPowerSaveAction rejects, so the new action
    	// stays ACTION_ON.
    	action.setPowerSaveAction(jcbAction.getSelectedIndex());
    	return action;
    }
}
