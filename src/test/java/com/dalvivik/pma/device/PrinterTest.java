package com.dalvivik.pma.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.ctrlport.DefaultReader;
import com.dalvivik.pma.ctrlport.DefaultStreamConsumer;
import com.dalvivik.pma.ctrlport.ModemProperties;
import com.dalvivik.pma.util.PpmUtils;

import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class PrinterTest {

  @Rule
  public Timeout timeout = Timeout.seconds(60);

  static StandIn standIn;
  Printer printer;
  Vector<Integer> ids = new Vector<Integer>();

  @BeforeClass
  public static void startStandIn() throws Exception {
    standIn = new StandIn(false);
  }

  @AfterClass
  public static void stopStandIn() throws Exception {
    standIn.stop();
  }

  @Before
  public void makePrinter() {
    printer = newPrinter(1);
  }

  @After
  public void closePrinter() {
    printer.close();
  }

  private Printer newPrinter(int port) {
    Printer p = new Printer(StandIn.properties(port, null));
    p.addObserver((o, m) -> ids.add(((PrinterObservable.Message) m).id));
    return p;
  }

  /** The session opens its port; a DefaultReader hands the named stream to its consumer. */
  @Test
  public void opensSessionAndReadsStream() {
    assertTrue(printer.open(5));
    DefaultStreamConsumer consumer = new DefaultStreamConsumer(printer, 64);
    DefaultReader reader = new DefaultReader(consumer, "INITFEAT", 5000);
    reader.start();
    PpmUtils.pause(300); // the reader registers itself when it runs
    printer.sendCommand(new byte[] { 0x1c }, false, null);
    assertTrue(StandIn.waitFor(() -> consumer.isComplete(), 5000));
    reader.dispose();
    assertEquals("GPIO RFID UTF8", new String(consumer.getData()));
    assertTrue(StandIn.waitFor(() -> ids.contains(9), 1000));
  }

  /** A port that cannot open, or not with its settings, gives its error number. */
  @Test
  public void failedOpenGivesError() {
    assertFalse(newPrinter(2).open(5));
    assertTrue(StandIn.waitFor(() -> ids.contains(33), 1000));
    assertEquals("Port not available - The serial port cannot be opened.",
        PrinterObservable.getMessageText(33, ""));
    printer.getPrinterProperties().getSerialSettings().setBaudRate(12);
    assertFalse(printer.open(5));
    assertTrue(StandIn.waitFor(() -> ids.contains(34), 1000));
  }

  /** A printer behind a modem that does not answer is not opened. */
  @Test
  public void silentModemFailsOpen() {
    Printer p = new Printer(StandIn.properties(1, new ModemProperties()));
    p.addObserver((o, m) -> ids.add(((PrinterObservable.Message) m).id));
    assertFalse(p.open(5));
    assertTrue(StandIn.waitFor(() -> ids.contains(42) && ids.contains(59), 1000));
  }

  /** Another owner's unbuffered command is refused, a buffered one waits for the access to end. */
  @Test
  public void exclusiveAccessHoldsOthersCommands() {
    assertTrue(printer.open(5));
    Object owner = new Object();
    assertTrue(printer.getExclusiveAccess(owner));
    assertFalse(printer.getExclusiveAccess(this));
    printer.addStreamReader(this, "INITFEAT");
    assertFalse(printer.sendCommand((byte) 0x1c, this));
    assertFalse(printer.sendCommand("\u001c", true));
    assertFalse(StandIn.waitFor(() -> printer.getAvailable(this, "INITFEAT") > 0, 500));
    printer.giveUpExclusiveAccess(owner, 0);
    assertEquals("GPIO RFID UTF8\u0006", StandIn.readReply(printer, this, "INITFEAT"));
    assertTrue(StandIn.waitFor(() -> ids.contains(36) && ids.contains(37), 1000));
  }

  /** A lost connection sends 64, 65, 66 and the persistent observer reconnects 15 s later;
   *  after 15 it registers again 15 s later. */
  @Test
  public void persistentObserverReconnects() throws Exception {
    assertTrue(printer.open(5));
    PersistentPrinterObserver persistent = new PersistentPrinterObserver(printer);
    standIn.stop();
    assertTrue(StandIn.waitFor(() -> ids.contains(66), 5000));
    assertEquals(ids.indexOf(64) + 1, ids.indexOf(65));
    standIn = new StandIn(false);
    assertFalse(StandIn.waitFor(() -> ids.contains(10), 5000));
    assertTrue(StandIn.waitFor(() -> printer.isOpen(), 15000));
    printer.close();
    assertEquals(1, printer.countObservers());
    assertTrue(StandIn.waitFor(() -> printer.countObservers() == 2, 17000));
    persistent.disconnect();
  }
}
