/*
 * Abstract Swing panel for one GPIO action. Subclasses fill it in init(GpioAction) and build a new
 * action from their controls in getAction. They call init(String) first to get the grid-bag layout
 * and a titled border whose text comes from the shared resources.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.ResourceHandler;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

// Panel holding the configuration of a GPIO Event or Action
abstract class ParameterPanel extends JPanel {
  
	protected static ResourceHandler resources = new ResourceHandler('e', "com.dalvivik.pma.resources.GpioConfigManager");	
	protected GpioAction gpioAction;
  
	abstract boolean    init(GpioAction action);
	abstract GpioAction getAction();
  
	public void setGpioProperties(GpioProperties gpioProperties) { };
	
	public boolean init(String title) {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(resources.getTitle(title)));
	    return true;
	}

}
