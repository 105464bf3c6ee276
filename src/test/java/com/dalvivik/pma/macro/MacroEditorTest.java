package com.dalvivik.pma.macro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.StandIn;
import com.dalvivik.pma.util.PpmUtils;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MacroEditorTest {

	/** the printer's replies on the stream once n acknowledges came, and 300 ms after */
	public static String replies(Printer printer, Object reader, String stream, int n) {
		StringBuilder got = new StringBuilder();
		BooleanSupplier read = () -> {
			while (printer.getAvailable(reader, stream) > 0) {
				got.append(new String(printer.getBytes(reader, stream)));
			}
			return got.chars().filter(c -> c == 6).count() >= n;
		};
		StandIn.waitFor(read, 5000);
		PpmUtils.pause(300);
		read.getAsBoolean();
		return got.toString();
	}

	@Test
	public void executeSendsTheMacroRepeatCountTimesAndConfigureKeepsOk() throws Exception {
		StandIn standIn = new StandIn(false);
		Printer printer = new Printer(StandIn.properties(1, null));
		MacroEditor editor = null;
		File macro = File.createTempFile("macro", ".txt");
		try {
			assertTrue(printer.open(5));
			Object reader = new Object();
			printer.addStreamReader(reader, "INITFEAT");
			printer.addStreamReader(reader, "INITRULD");
			editor = new MacroEditor(printer, new String[] {"Features", "Macro 2"});
			MacroControl features = (MacroControl) editor.getContentPane().getComponent(0);
			MacroControl rules = (MacroControl) editor.getContentPane().getComponent(1);
			features.getProperties().setMacroString("\u001c"); // asks the printer for its features
			assertFalse(editor.fChanged);
			SwingUtilities.invokeAndWait(() -> {
				features.repeatCount.setIntValue(3);
				features.btnExecute.doClick();
			});
			assertTrue(editor.fChanged);
			assertEquals("GPIO RFID UTF8\6GPIO RFID UTF8\6GPIO RFID UTF8\6", replies(printer, reader, "INITFEAT", 3));

			Files.write(macro.toPath(), "\u000bR".getBytes()); // asks for the rules
			editor.fChanged = false;
			SwingUtilities.invokeLater(rules.btnConfig::doClick);
			MacroDialog dlg = null;
			for (int i = 0; i < 100 && dlg == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					dlg = w instanceof MacroDialog && w.isShowing() ? (MacroDialog) w : dlg;
				}
			}
			MacroDialog shown = dlg;
			SwingUtilities.invokeAndWait(() -> {
				shown.txfName.setText("Rules");
				shown.txfFile.setText(macro.getPath());
				shown.cbUseFile.setSelected(true);
				shown.getButton("ok").doClick();
			});
			SwingUtilities.invokeAndWait(() -> rules.btnExecute.doClick());
			assertEquals("Rules", rules.btnExecute.getText());
			assertTrue(editor.fChanged);
			assertEquals("FORM=4X6 RULES=2\6", replies(printer, reader, "INITRULD", 1));
		} finally {
			if (editor != null)
				editor.dispose();
			macro.delete();
			printer.close();
			standIn.stop();
		}
	}
}
