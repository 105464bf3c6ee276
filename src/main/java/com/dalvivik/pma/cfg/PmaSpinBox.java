/*
 * Keeps a whole number in a long-valued SpinnerNumberModel shown through a JSpinner whose text
 * field has its own formatter. The formatter converts both ways between the stored number and its
 * scaled text, using decimalPlaces and the model's current limits. A change listener on the model
 * turns each change of value into an ActionEvent with command "value" for the listeners added
 * through addActionListener.
 */
package com.dalvivik.pma.cfg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Spin box of a whole number within a range. With decimal places the number shows scaled: 150
 * with 2 places shows, and is typed, as 1.50; a typed number out of range is taken as the nearest
 * limit. Its action listeners hear every change of value.
 */
public class PmaSpinBox extends JPanel {

	private SpinnerNumberModel model;
	private JSpinner spinner;
	private JFormattedTextField field;
	private int decimalPlaces = 0;

	public PmaSpinBox() {
		this(0L, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public PmaSpinBox(long value, long min, long max) {
		super(new BorderLayout());
		// The model holds Longs, so the formatter also returns a Long, which the model compares
		// with its Long limits.
		model = new SpinnerNumberModel(Long.valueOf(value), Long.valueOf(min),
				Long.valueOf(max), Long.valueOf(1));
		spinner = new JSpinner(model);
		JSpinner.DefaultEditor editor = new JSpinner.DefaultEditor(spinner);
		field = editor.getTextField();
		field.setEditable(true);
		field.setFormatterFactory(new DefaultFormatterFactory(
				new JFormattedTextField.AbstractFormatter() {
					public Object stringToValue(String text) throws ParseException {
						long value;
						try {
							// With 2 places "1.5" gives 150; "1.505" gives 150.5, which
							// longValueExact rejects, and non-numeric text fails in BigDecimal, so
							// both end in ParseException.
							value = new BigDecimal(text.trim()).movePointRight(
									decimalPlaces).longValueExact();
						} catch (RuntimeException x) {
							throw new ParseException(text, 0);
						}
						// a number out of range is taken as the nearest limit
						value = Math.min(value, ((Number) model.getMaximum()).longValue());
						return Math.max(value, ((Number) model.getMinimum()).longValue());
					}

					public String valueToString(Object value) {
						return value == null ? "" : BigDecimal.valueOf(
								((Number) value).longValue(), decimalPlaces)
								.toPlainString();
					}
				}));
		spinner.setEditor(editor);
		add(spinner, BorderLayout.CENTER);
		// This fires for changes made by code through setIntValue as well as for the user's edits.
		model.addChangeListener(e -> {
			ActionEvent event = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, "value");
			for (ActionListener l : listenerList.getListeners(ActionListener.class))
				l.actionPerformed(event);
		});
	}

	public int getValue() {
		// Narrows the model's Long to an int.
		return model.getNumber().intValue();
	}

	public void setIntValue(int value) {
		model.setValue(Long.valueOf(value));
	}

	public void setMinimum(long min) {
		model.setMinimum(Long.valueOf(min));
	}

	public void setMaximum(long max) {
		model.setMaximum(Long.valueOf(max));
	}

	public void setIncrement(int inc) {
		model.setStepSize(Long.valueOf(inc));
	}

	public void setDecimalPlaces(int places) {
		decimalPlaces = places;
		// Setting the value again makes the field format it with the new places, so 150 then shows
		// as "1.50".
		field.setValue(model.getValue());
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * The panel's own enabled state does not reach the spinner it holds.
	 */
	public void setEnabled(boolean fEnabled) {
		super.setEnabled(fEnabled);
		spinner.setEnabled(fEnabled);
	}
}
