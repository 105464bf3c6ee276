/*
 * Drives the real GPIO Manager main window the way a user would, from the test thread, with every
 * change to Swing state run on the event thread. The window is found after GpioManager starts, and
 * each test disposes it and its owned windows afterwards. Calls that open a modal dialog go
 * through invokeLater so the test thread is not blocked: dialog() polls for the dialog, and click
 * and type then fill it in through invokeAndWait. The tests cover new, save and open giving
 * identical bytes, table and mapping edits that keep select actions pointing at the right table,
 * configuration and printer model bound to the program file, password handling on open, and print
 * preview paging and printing.
 */
package com.dalvivik.pma.gpio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static javax.swing.SwingUtilities.invokeAndWait;

import com.dalvivik.pma.products.GpioManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The GPIO Manager's main window, started as the program starts and driven as its user drives
 *  it, on the event thread. */
public class SaGpioManagerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  SaGpioManager win;

  String title;

  @Before
  public void start() throws Exception {
    // The NOSPLASH property is set only around the constructor call and cleared right after, so it
    // does not stay set for later tests in the same JVM.
    System.setProperty("NOSPLASH", "true");
    new GpioManager();
    System.clearProperty("NOSPLASH");
    // Frame.getFrames also lists frames from earlier tests, but those were disposed in close and
    // are no longer showing, so only this test's window matches.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof SaGpioManager && f.isShowing()) {
        win = (SaGpioManager) f;
      }
    }
    // Window titles are expected to be this prefix followed by the document's file name.
    title = win.getProductInfo() + " - ";
  }

  @After
  public void close() throws Exception {
    // Dialogs left open, such as a print preview, are owned windows and are disposed first, all on
    // the event thread.
    invokeAndWait(() -> {
      for (Window w : win.getOwnedWindows()) {
        w.dispose();
      }
      win.dispose();
    });
  }

  /**
   * Searches depth first and collects every descendant of the given type, including nested ones;
   * the container itself is never added.
   */
  static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) {
        found.add(type.cast(k));
      }
      if (k instanceof Container) {
        found.addAll(all((Container) k, type));
      }
    }
    return found;
  }

  /** Waits for a dialog of the window to show. */
  JDialog dialog() throws InterruptedException {
    // Polls 200 times at 20 ms, about four seconds, before failing.
    for (int i = 0; i < 200; i++) {
      for (Window w : win.getOwnedWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          return (JDialog) w;
        }
      }
      Thread.sleep(20);
    }
    throw new AssertionError("no dialog");
  }

  /** Clicks the button with the action command and waits for what it started. */
  static void click(Container c, String command) throws Exception {
    for (AbstractButton b : all(c, AbstractButton.class)) {
      if (command.equals(b.getActionCommand())) {
        // Only the first button with a matching command is clicked; the two empty event-thread
        // tasks that follow let work posted by the click, and work that work posts in turn, finish
        // before returning.
        invokeAndWait(b::doClick);
        invokeAndWait(() -> { });
        invokeAndWait(() -> { });
        return;
      }
    }
    throw new AssertionError("no button " + command);
  }

  static void type(Container c, String text) throws Exception {
    // Sets the first text component found depth first, which in the dialogs used here is the field
    // the test means to fill.
    invokeAndWait(() -> all(c, JTextComponent.class).get(0).setText(text));
  }

  /** On the event thread, which paints with the same renderer. */
  Color rowColor(int row) throws Exception {
    // A one-element array lets the event-thread lambda hand its result back.
    Color[] color = new Color[1];
    invokeAndWait(() -> {
      JTable table = win.selectedTable();
      // Clearing the selection keeps selection colours from replacing the foreground being
      // checked; column 1 shows the action's info.
      table.clearSelection();
      color[0] = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1).getForeground();
    });
    return color[0];
  }

  @Test
  public void newSaveOpenSaveGivesTheSameFile() throws Exception {
    String first = GpioProperties.getDocumentName();
    invokeAndWait(win::newActionPerformed);
    // Choosing new names the document GPIOProgram followed by DocumentNameBlock.docCount and .gpf.
    assertEquals("GPIOProgram" + DocumentNameBlock.docCount + ".gpf", GpioProperties.getDocumentName());
    assertNotEquals(first, GpioProperties.getDocumentName());
    BeepAction beep = new BeepAction();
    beep.setBeepCount(2);
    File file = tmp.newFile("a.gpf");
    invokeAndWait(() -> {
      // a name with a letter beyond ASCII, one byte a character in the file
      win.addTable("\u00c9tiquettes");
      win.addMapping(new GpioKeyEvent(0x101), beep);
      win.save(file);
    });
    assertEquals(title + "a.gpf", win.getTitle());
    byte[] saved = Files.readAllBytes(file.toPath());

    invokeAndWait(win::newActionPerformed);
    // New leaves no tables, so the tab that is there after opening comes from the file.
    assertEquals(0, win.jtpTables.getTabCount());
    invokeAndWait(() -> win.open(file));
    assertEquals("\u00c9tiquettes", win.jtpTables.getTitleAt(0));
    assertEquals("Beep \u01042\u0104 times", win.selectedTable().getValueAt(0, 1));
    // The menu save writes to the file just opened, and its bytes must equal the first save.
    invokeAndWait(win::saveActionPerformed);
    assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
  }

  @Test
  public void tablesAndMappingsAreEditedInTheWindow() throws Exception {
    invokeAndWait(() -> {
      win.addTable("Main");
      win.addTable("Sub");
      win.addTable("Third");
      win.jtpTables.setSelectedIndex(0);
    });

    // a program without reports: a send-report action is not edited, the user is told why
    SwingUtilities.invokeLater(win::addMappingActionPerformed);
    JDialog d = dialog();
    JComboBox<?> events = all(d, JComboBox.class).get(0);
    // chosen by its place in the list, though the label events' equals matches their whole kind
    for (int i = 0; i < events.getItemCount(); i++) {
      int index = i;
      if (((String) events.getItemAt(i)).matches(".*Label Printed .*Test.*")) {
        invokeAndWait(() -> events.setSelectedIndex(index));
      }
    }
    JComboBox<?> sendReportAction = all(d, JComboBox.class).get(1);
    // Index 6 is the send-report action; with no reports in the program its editor refuses, as
    // checked below.
    invokeAndWait(() -> sendReportAction.setSelectedIndex(6));
    click(d, "OK");
    Mapping sendReport = ((MappingTable) win.selectedTable().getModel()).getMapping(0);
    // The event picked by its place in the list must carry id 0x663.
    assertEquals(0x663, sendReport.getGpioEvent().getEventId());
    invokeAndWait(() -> win.selectedTable().setRowSelectionInterval(0, 0));
    SwingUtilities.invokeLater(win::editAction);
    d = dialog();
    assertEquals("This program holds no reports to send.",
        all(d, JOptionPane.class).get(0).getMessage());
    click(d, "OK");
    // After the refusal the mapping object is unchanged.
    assertEquals(sendReport, ((MappingTable) win.selectedTable().getModel()).getMapping(0));
    invokeAndWait(win::removeMapping);
    Report report = new Report();
    // Adding a report to container 2 lets the send-report action be edited from now on.
    GpioProperties.getEntityContainer(2).add(report);

    SwingUtilities.invokeLater(win::addMappingActionPerformed);
    d = dialog();
    JComboBox<?> actions = all(d, JComboBox.class).get(1);
    invokeAndWait(() -> {
      for (int i = 0; i < actions.getItemCount(); i++) {
        GpioAction action = (GpioAction) actions.getItemAt(i);
        ParameterPanel panel = win.parameterPanel(action);
        // each action gets the panel made for it; the sensor action has none
        if (panel == null) {
          assertTrue(action instanceof SensorAction);
        } else {
          assertEquals(action.getClass(), panel.getAction().getClass());
        }
      }
      // Index 7 is the select-table action, as the assertion after OK confirms.
      actions.setSelectedIndex(7);
    });
    click(d, "OK");
    JTable added = win.selectedTable();
    assertTrue(((MappingTable) added.getModel()).getMapping(0).getGpioAction() instanceof SelectTableAction);

    invokeAndWait(() -> added.setRowSelectionInterval(0, 0));
    SwingUtilities.invokeLater(win::editAction);
    d = dialog();
    JComboBox<?> tables = all(d, JComboBox.class).get(0);
    // Picking index 1 in the table list sets the target to Third, as the next assertion shows.
    invokeAndWait(() -> tables.setSelectedIndex(1));
    click(d, "OK");
    assertEquals("Select Mapping Table \u0100Third\u0100", added.getValueAt(0, 1));
    File file = tmp.newFile("t.gpf");
    // Saving and reopening rebuilds the tables, so the JTable taken below is a new one read from
    // the file.
    invokeAndWait(() -> {
      win.save(file);
      win.open(file);
    });
    JTable table = win.selectedTable();
    assertEquals("Select Mapping Table \u0100Third\u0100", table.getValueAt(0, 1));
    // A valid row is painted in the table's normal foreground, while a row whose target is gone
    // turns red further down.
    assertEquals(table.getForeground(), rowColor(0));

    invokeAndWait(() -> win.jtpTables.setSelectedIndex(1));
    SwingUtilities.invokeLater(win::renameTableActionPerformed);
    d = dialog();
    type(d, "Renamed");
    click(d, "OK");
    assertEquals("Renamed", win.jtpTables.getTitleAt(1));
    assertEquals("Renamed", ((MappingTableBlock) GpioProperties.getBlock(0)).getTableName(1));
    // Removes the table just renamed at index 1, which moves Third up to index 1.
    invokeAndWait(win::removeTable);
    // Third moved up to index 1, the select action with it
    assertEquals(2, win.jtpTables.getTabCount());
    assertEquals("Select Mapping Table \u0100Third\u0100", table.getValueAt(0, 1));
    invokeAndWait(() -> {
      win.jtpTables.setSelectedIndex(1);
      win.removeTable();
    });
    // With Third removed as well, the select action points at no table, so its info shows NOT
    // FOUND and its row is painted red.
    assertEquals("Select Mapping Table \u0100<NOT FOUND>\u0100", table.getValueAt(0, 1));
    assertEquals(Color.red, rowColor(0));
    invokeAndWait(() -> {
      table.setRowSelectionInterval(0, 0);
      win.removeMapping();
    });
    assertEquals(0, table.getRowCount());
  }

  @Test
  public void configurationIsBoundToTheBlockAndThePrinterModel() throws Exception {
    ConfigurationBlock cb = (ConfigurationBlock) GpioProperties.getBlock(7);
    click(win.inputs, "1");
    click(win.outputs, "2");
    // The relay button with command 4 sets relay state 8, while the input and output buttons give
    // states 1 and 2.
    click(win.relays, "4");
    assertEquals(1, cb.getInputState());
    assertEquals(2, cb.getOutputState());
    assertEquals(8, cb.getRelayState());
    assertTrue(cb.hasOption(1));

    invokeAndWait(() -> {
      win.addTable("T");
      win.addMapping(new LabelPrintingEvent(), new BeepAction());
    });
    assertEquals(win.selectedTable().getForeground(), rowColor(0));
    // Choosing model 1 turns the label-printing beep row red, so row colours follow the printer
    // model.
    invokeAndWait(() -> win.jcbModel.setSelectedIndex(1));
    assertEquals(1, GpioProperties.getPrinterModel());
    assertEquals(Color.red, rowColor(0));

    File file = tmp.newFile("c.gpf");
    invokeAndWait(() -> {
      win.save(file);
      win.newActionPerformed();
    });
    // New resets the relays and model, so the states restored by open must come from the saved
    // file.
    assertEquals(0, win.relays.getState());
    assertEquals(0, win.jcbModel.getSelectedIndex());
    invokeAndWait(() -> win.open(file));
    assertEquals(1, win.inputs.getState());
    assertEquals(2, win.outputs.getState());
    assertEquals(8, win.relays.getState());
    assertEquals(1, win.jcbModel.getSelectedIndex());
  }

  @Test
  public void passwordIsSetAskedForOnOpenAndDeleted() throws Exception {
    SwingUtilities.invokeLater(win::passwordActionPerformed);
    JDialog d = dialog();
    type(d, "pw 1");
    // The password dialog's buttons use the commands set, ok and delete, which click looks up.
    click(d, "set");
    assertEquals("pw 1", GpioProperties.getPassword());
    File file = tmp.newFile("p.gpf");
    invokeAndWait(() -> {
      win.save(file);
      win.newActionPerformed();
    });

    SwingUtilities.invokeLater(() -> win.open(file));
    d = dialog();
    type(d, "wrong");
    click(d, "ok");
    // A wrong password keeps the dialog open, and the right one finishes opening the file.
    assertTrue(d.isShowing());
    type(d, "pw 1");
    click(d, "ok");
    assertEquals(title + "p.gpf", win.getTitle());

    SwingUtilities.invokeLater(() -> win.open(file));
    d = dialog();
    // Three wrong tries close the dialog on their own; the loop waits for that and the empty task
    // flushes what follows.
    for (int i = 0; i < 3; i++) {
      type(d, "wrong");
      click(d, "ok");
    }
    while (d.isShowing()) {
      Thread.sleep(50);
    }
    invokeAndWait(() -> { });
    // The file is then not opened: the window shows a new GPIOProgram document and the password is
    // empty.
    assertTrue(win.getTitle().startsWith(title + "GPIOProgram"));
    assertEquals("", GpioProperties.getPassword());

    GpioProperties.setPassword("x");
    SwingUtilities.invokeLater(win::passwordActionPerformed);
    click(dialog(), "delete");
    assertEquals("", GpioProperties.getPassword());
  }

  @Test
  public void previewShowsTheListingAsPages() throws Exception {
    invokeAndWait(() -> {
      win.addTable("Main");
      win.printPreviewActionPerformed();
    });
    JDialog d = dialog();
    // A single empty table previews as exactly one page, and 100 mappings plus a second table need
    // more than one.
    assertEquals(1, all(d, PreviewPane.class).get(0).getPageCount());
    invokeAndWait(d::dispose);

    invokeAndWait(() -> {
      for (int i = 0; i < 100; i++) {
        win.addMapping(new GpioKeyEvent(0x100), new BeepAction());
      }
      win.addTable("Sub");
      win.printPreviewActionPerformed();
    });
    assertTrue(all(dialog(), PreviewPane.class).get(0).getPageCount() > 1);

    // Printing page 0 into an image the size of a default PageFormat leaves the corner white and
    // paints something in the column 12 pixels right of the imageable edge.
    PageFormat pf = new PageFormat();
    BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
        BufferedImage.TYPE_INT_RGB);
    assertEquals(Printable.PAGE_EXISTS, win.print(page.getGraphics(), pf, 0));
    assertEquals(Color.white.getRGB(), page.getRGB(0, 0));
    int dark = 0;
    for (int y = 0; y < page.getHeight(); y++) {
      dark += page.getRGB((int) pf.getImageableX() + 12, y) != Color.white.getRGB() ? 1 : 0;
    }
    assertTrue(dark > 0);
  }
}
