/*
 * Edits a numeric menu item whose values may have replacement names, with one JSpinner per
 * configuration. The constructor fetches the number-to-name table, shows configuration 0's range
 * in a header label, builds every spinner with a LocalNumberEditor and fills the spinners through
 * update(); edit then only shows the dialog. Each text field goes through LocalFormatter, which
 * displays names in place of numbers and accepts either a number or the start of a name.
 */
package com.dalvivik.pma.cfg;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;

public class PmaCfgReplacementEditor extends PmaCfgMenuEditor {
	private JSpinner[] aValueControl = new JSpinner[configurationFormalNames.length - 1];
	private Hashtable<Number, String> htValues = null;
	
	class LocalFormatter extends JFormattedTextField.AbstractFormatter {
		private SpinnerNumberModel model;
		int min, max;
		
		private LocalFormatter(SpinnerNumberModel model) {
			this.model = model;
			min = ((Number)(model.getMinimum())).intValue();
			max = ((Number)(model.getMaximum())).intValue();
		}
		
		@Override
		public Object stringToValue(String text) throws ParseException {
			// Text that is neither a number nor a name prefix leaves the spinner's current value
			// in place.
			Number value = model.getNumber();
			
			try
			{
				int val = Integer.parseInt(text);
				if (val > max)
					value = max;
				else if (val < min)
					value = min;
				else
					value = val;
			}
			catch (NumberFormatException e)
			{
				for (Enumeration<Number> e1 = htValues.keys(); e1.hasMoreElements(); )
				{
					Number idx = e1.nextElement();
					// If several names match, the last key enumerated wins, and Hashtable
					// enumeration order is not defined.
					if (htValues.get(idx).startsWith(text))
						value = idx;
				}
			}
			return value;
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			// A value with no replacement name is shown as its plain number.
			return htValues.containsKey(value) ? htValues.get(value) : value.toString();
		}
	}
	class LocalNumberEditor extends JSpinner.DefaultEditor {
		public LocalNumberEditor(JSpinner spinner, SpinnerNumberModel model) {
			super(spinner);
			JFormattedTextField ftf = getTextField();
			ftf.setEditable( true );
			ftf.setFormatterFactory( new DefaultFormatterFactory( new LocalFormatter( model )));
		}
	}
	
	public PmaCfgReplacementEditor(PmaCfgFrame cfgWin, PmaCfgMenu cfgMenu, int DefaultDest, boolean fFactoryEditFlag) {
		super(cfgWin, cfgMenu, DefaultDest, fFactoryEditFlag);

		htValues = PmaCfgMenuDisplay.getReplacementValues(cfgMenu, cfgWin.dataModel.currentLanguage);
		
		// set range text at top
		String rangeText = PmaCfgFrame.resources.getLabel("minValue") + " ";
		// The header uses configuration 0's bounds and shows a replacement name where one exists.
		if (htValues.containsKey(cfgMenu.lMin[0]))
			rangeText += htValues.get(cfgMenu.lMin[0]);
		else
			rangeText += cfgMenu.lMin[0];
		rangeText +=  " - " + PmaCfgFrame.resources.getLabel("maxValue") + " ";
		if (htValues.containsKey(cfgMenu.lMax[0]))
			rangeText += htValues.get(cfgMenu.lMax[0]);
		else
			rangeText += cfgMenu.lMax[0];
		jbInit(new JLabel(rangeText));
		
		// create all the spinner controls
		for (int i = 0; i < aValueControl.length; i++) {
			// SpinnerNumberModel throws IllegalArgumentException unless lMin[i] <= lValue[i] <=
			// lMax[i], and that exception ends construction.
			SpinnerNumberModel model = new SpinnerNumberModel(cfgMenu.lValue[i], cfgMenu.lMin[i], cfgMenu.lMax[i], 1);
			aValueControl[i] = new JSpinner(model);
			aValueControl[i].setEditor(new LocalNumberEditor(aValueControl[i], model));			
			groupBox[i].add(aValueControl[i], BorderLayout.CENTER);
		}
		
		update();
	}

	// display and edit the Menu
	public void edit() {
		this.setVisible(true);
	}
	
	public void updateControls() {
		for (int i = 0; i <= 8; i++) {
			updateControl(i);
		}
	}

	public void updateControl(int iCfg) {
		// Configuration 0 is editable only in factory-edit mode, and other configurations only
		// when loaded; otherwise the spinner shows configuration 0's value and is disabled.
		if (cfgWin.isConfigLoaded(iCfg) && (iCfg != 0 || fFactoryEditFlag)) {
			aValueControl[iCfg].setValue(cfgMenu.lValue[iCfg]);
			aValueControl[iCfg].setEnabled(true);
		}
		else
		{
			aValueControl[iCfg].setValue(cfgMenu.lValue[0]);
			aValueControl[iCfg].setEnabled(false);
		}
	}
	
	public void updateConfig() {
		for (int i = 0; i < aValueControl.length; i++) {
			SpinnerNumberModel model = (SpinnerNumberModel)(aValueControl[i].getModel());
			// Unloaded configurations keep their stored value, while configuration 0 is written
			// back whenever it is loaded.
			if (cfgWin.isConfigLoaded(i))
				cfgMenu.lValue[i] = model.getNumber().intValue();
		}
	}

	public void propagateValue(int iSrc, int iDest) {
		aValueControl[iDest].setValue(aValueControl[iSrc].getValue());
	}

	public boolean typeOk() {
		return cfgMenu.Mt == 3 || cfgMenu.Mt == 6;
	}
}
