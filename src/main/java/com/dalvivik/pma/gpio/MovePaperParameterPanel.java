/*
 * Builds and reads back the editor for a move-paper action. init lays out a grid with distance,
 * top-of-form, optional user-field and direction controls, seeded from an existing action;
 * getAction turns the controls' current state into a new action. Two listeners keep the enabled
 * states consistent: top of form disables the distance and field controls, and the field checkbox
 * switches between the spin box and the field list. The spin box is created in init and used by
 * the listeners and getAction, so init must run before either.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.PtxComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

class MovePaperParameterPanel extends ParameterPanel {

	public final static int DIR_FORWARD = 0;
	public final static int DIR_BACKWARD = 1;

	private JCheckBox jckbToTof = new JCheckBox(resources.getLabel("toTof"));
	private JCheckBox jckbUseField = new JCheckBox(resources.getLabel("useField"));
	/**
	 * Assigned in init after the top-of-form listener is registered; the listener only
	 * dereferences it when clicked, by which time it exists.
	 */
	private GpioSpinBox psbDistance;
	private PtxComboBox cbDataField = new PtxComboBox();

	private JRadioButton[] directionButtons = {
		new JRadioButton(resources.getLabel("forward")),
		new JRadioButton(resources.getLabel("backward"))
	};

	/**
	 * Initializes the parameter panel with the parameter
	 * settings in the select action.
	 * @param action GpioAction to initialize.
	 */
	public boolean init(GpioAction action) {

		init("movePaperSettings");
		MovePaperAction mpa = (MovePaperAction)action;

		// ------------------------------------
		// distance
		// ------------------------------------
		JLabel jlblTemp = new JLabel(resources.getLabel("distance") + ":");
		add(jlblTemp,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
								   GridBagConstraints.NONE, new Insets(5, 5, 5, 11), 0, 0));

		// ------------------------------------
		// top of form
		// ------------------------------------
		jckbToTof.setSelected(mpa.getToTopOfForm());
		jckbToTof.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Top of form overrides both distance inputs. On unchecking, the field checkbox
				// decides which of the spin box and the field list is live.
				if (jckbToTof.isSelected()) {
					psbDistance.setEnabled(Boolean.FALSE);
					jckbUseField.setEnabled(Boolean.FALSE);
					cbDataField.setEnabled(Boolean.FALSE);
				}
				else
				{
					jckbUseField.setEnabled(Boolean.TRUE);
					cbDataField.setEnabled(jckbUseField.isSelected());
					psbDistance.setEnabled(jckbUseField.isSelected() == Boolean.FALSE.booleanValue());
				}
			}
		});


		add(jckbToTof,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
								   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 11), 0, 0));

		// ------------------------------------
		// distance
		// ------------------------------------
		psbDistance = new GpioSpinBox(mpa.getDistance(),
									  mpa.getMinDistance(), mpa.getMaxDistance());
		// For a top-of-form action, getDistance returns the 100 default, so the spin box starts at
		// that value and stays disabled.
		psbDistance.setEnabled(!mpa.getToTopOfForm());
		psbDistance.setPreferredSize(new Dimension(50, 21));

		add(psbDistance,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
								   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

		// Unit label per getUnit, "/288" on model 1 and "/100" otherwise, followed by an inch
		// mark.
		jlblTemp = new JLabel("/" + mpa.getUnit() + "\"");
		add(jlblTemp,
			new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
								   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// Only integer user fields are offered, since the chosen field's id is stored as the
		// action's distance.
		DataField[] dataFields = DataFieldFactory.getDataFields(DataFieldFactory.USER_FIELDS);
		DefaultComboBoxModel cbModel = (DefaultComboBoxModel)cbDataField.getModel();
		// removeAllElements clears the selection; DefaultComboBoxModel then selects the first
		// element added, which stays selected when no field id matches below.
		cbModel.removeAllElements();
		for (int i = 0; i < dataFields.length; i++) {
			if (dataFields[i].getType() == DataFieldConstants.TYPE_INTEGER) {
				cbModel.addElement(dataFields[i]);
			}
		}

		// With no integer field, the field controls are never added and the checkbox stays
		// unselected, so getAction can only produce top-of-form or fixed-distance actions.
		if (cbModel.getSize() > 0) {

			jckbUseField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					psbDistance.setEnabled(!jckbUseField.isSelected());
					cbDataField.setEnabled(jckbUseField.isSelected());
				}
			});

			add(jckbUseField,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
									   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 11), 0, 0));

			add(cbDataField,
				new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
									   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 11), 0, 0));

			jckbUseField.setSelected(mpa.getUseField());
			// Setting the boxes fires no listener, so the enabled states are set here as well.
			jckbUseField.setEnabled(!mpa.getToTopOfForm());
			cbDataField.setEnabled(!mpa.getToTopOfForm() && mpa.getUseField());
			psbDistance.setEnabled(!mpa.getToTopOfForm() && !mpa.getUseField());

			if (jckbUseField.isSelected() == Boolean.TRUE.booleanValue()) {
				for (int i = 0; i < cbModel.getSize(); i++) {
					DataField df = (DataField)cbModel.getElementAt(i);
					// A field-based action keeps the field id in its distance, so matching ids
					// restores the saved choice.
					if (df.getId() == mpa.getDistance()) {
						cbModel.setSelectedItem(df);
						break;
					}
				}
			}
		}

		// ------------------------------------
		// direction
		// ------------------------------------
		jlblTemp = new JLabel(resources.getLabel("direction") + ":");
		add(jlblTemp,
			new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
								   GridBagConstraints.NONE, new Insets(5, 0, 5, 11), 0, 0));

		ButtonGroup buttonGroup1 = new ButtonGroup();
		for (int i = 0; i < directionButtons.length; i++) {
			buttonGroup1.add(directionButtons[i]);
			add(directionButtons[i],
				new GridBagConstraints(2, i + 1, 1, 1, 0.0, 1.0,
									   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
									   new Insets(0, 0, 5, 5), 0, 0));
		}

		// Model 3 permits forward only, matching MovePaperAction.validateEntity, which rejects
		// backward moves there; the saved direction is ignored in that case.
		if (GpioProperties.getPrinterModel() == 3) {
			directionButtons[DIR_FORWARD].setSelected(true);
			directionButtons[DIR_BACKWARD].setEnabled(false);
		} else {
			directionButtons[mpa.getForward() ? DIR_FORWARD : DIR_BACKWARD].setSelected(true);
		}

		return true;
	}

	/**
	 * Retrieves the action from the parameter panel.
	 * @return Action containing the panel parameter settings.
	 */
	public GpioAction getAction() {

		MovePaperAction action = new MovePaperAction();

		// Top of form wins over the field checkbox, and a field choice wins over the spin box.
		// Otherwise the new action keeps its defaults, so a top-of-form result keeps distance 100
		// and useField false.
		if (jckbToTof.isSelected()) {
			action.setToTopOfForm(Boolean.TRUE);
			// Level 3 on model 1 and 0 on other models, the same as for a fixed distance; a
			// field-based move gets level 18 on every model.
			action.setLevel(GpioProperties.getPrinterModel() == 1 ? 3 : 0);
 		} else if (jckbUseField.isSelected()) {
			action.setUseField(Boolean.TRUE);
 			// A selection exists here because the checkbox can only be selected when at least one
 			// field was added, and the first one is selected by default.
 			action.setDistance(((DataField)cbDataField.getSelectedItem()).getId());
 			action.setLevel(18);

		} else {
			action.setDistance(psbDistance.getValue());
			action.setLevel(GpioProperties.getPrinterModel() == 1 ? 3 : 0);
		}

		// Direction is read from the forward button alone; on model 3, init forces that button
		// selected.
		action.setForward(directionButtons[DIR_FORWARD].isSelected());
		return action;
	}
}
