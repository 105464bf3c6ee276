package com.dalvivik.pma.ctrlport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.PrinterObservable;
import com.dalvivik.pma.device.StandIn;
import com.dalvivik.pma.session.PmaSession;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ModemControlTest {

  @Rule
  public Timeout timeout = Timeout.seconds(60);

  StandIn standIn;
  ModemProperties props = new ModemProperties();
  Printer printer = new Printer(StandIn.properties(1, props));
  Vector<Integer> ids = new Vector<Integer>();

  @Before
  public void start() throws Exception {
    standIn = new StandIn(true);
    printer.addObserver((o, m) -> ids.add(((PrinterObservable.Message) m).id));
  }

  @After
  public void stop() throws Exception {
    standIn.stop();
  }

  private boolean seen(int... expected) {
    return StandIn.waitFor(() -> {
      for (int id : expected) {
        if (!ids.contains(id)) {
          return false;
        }
      }
      return true;
    }, 3000);
  }

  /** The printer dials through ModemControl, talks over the line and hangs up on close. */
  @Test
  public void printerDialsAndHangsUp() {
    props.setPhoneNumber("5551001");
    assertTrue(printer.open(5));
    assertTrue(seen(0, 1, 2, 3));
    printer.addStreamReader(this, "INITFEAT");
    printer.sendCommand((byte) 0x1c, null);
    assertEquals("GPIO RFID UTF8\u0006", StandIn.readReply(printer, this, "INITFEAT"));
    printer.close();
    assertTrue(seen(4, 8));
  }

  /** Each result code of a failed dial gives its error; a cancel gives its status. */
  @Test
  public void dialFailures() {
    PmaSession session = new PmaSession(printer);
    assertTrue(session.openPort(printer.getPrinterProperties().getSerialSettings(), false, 5));
    ModemControl modem = new ModemControl();
    assertTrue(modem.init(session));
    String[] numbers = { "5551003", "5551006", "5551007", "5551008", "" };
    int[] errors = { 48, 49, 44, 47, 45 };
    for (int i = 0; i < numbers.length; i++) {
      props.setPhoneNumber(numbers[i]);
      props.setDialMethod(i % 2);
      assertFalse(modem.connect());
      assertTrue(numbers[i], seen(errors[i]));
    }
    props.setPhoneNumber("5551001");
    new Thread(() -> {
      StandIn.waitFor(() -> ids.contains(2), 5000);
      printer.cancelConnect();
    }).start();
    assertFalse(modem.connect());
    assertTrue(seen(12));
    session.close();
  }

  /** A modem that replies at length: the last code counts. */
  @Test
  public void longReplies() {
    PmaSession session = new PmaSession(printer);
    session.ctrlport = new DefaultCtrlPort() {
      public int init() {
        return 0;
      }

      public boolean closePort() {
        return true;
      }

      public void writeBytes(byte[] b, int mode) {
      }

      public int readBytes(byte[] in) {
        Arrays.fill(in, 0, 60, (byte) '\n');
        in[58] = '0';
        return 60;
      }
    };
    ModemControl modem = new ModemControl();
    assertTrue(modem.init(session));
    assertTrue(modem.connect());
  }

  /** Waiting for a call: the ring, then the connect; disconnect hangs up. */
  @Test
  public void answersCall() {
    PmaSession session = new PmaSession(printer);
    assertTrue(session.openPort(printer.getPrinterProperties().getSerialSettings(), false, 5));
    ModemControl modem = new ModemControl();
    assertTrue(modem.init(session));
    assertTrue(modem.waitForCall(10));
    assertTrue(seen(6, 7, 3));
    assertTrue(modem.disconnect());
    assertTrue(seen(8));
    session.close();
  }
}
