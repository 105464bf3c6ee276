package com.dalvivik.pma.macro;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.util.ResourceHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The frame of the macro buttons: one MacroControl per macro, each sending its macro to the
 * printer.
 */
public class MacroEditor extends JFrame {
	static ResourceHandler resources = new ResourceHandler('e', "com.dalvivik.pma.resources.MacroEditor");
	/** set when a macro was configured or its repeat count changed */
	boolean fChanged = false;
	private final Printer printer;

	public MacroEditor(Printer printer, String[] macroNames) {
		super(resources.getTitle("macroEditor"));
		this.printer = printer;
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		for (String name : macroNames) {
			getContentPane().add(new MacroControl(this, name));
		}
		pack();
	}

	/**
	 * Sends the macro's text, or the contents of its file, to the printer repeat-count times.
	 */
	public void executeMacro(MacroProperties macroProps) {
		byte[] data;
		try {
			data = macroProps.getUseFile() ? Files.readAllBytes(Paths.get(macroProps.getFullName()))
					: macroProps.getMacroString().getBytes(StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, resources.getLabel("fileError") + " " + macroProps.getFullName(),
					resources.getTitle("macroEditor"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0; i < macroProps.getRepeatCount(); i++) {
			printer.sendBytes(data);
		}
	}
}
