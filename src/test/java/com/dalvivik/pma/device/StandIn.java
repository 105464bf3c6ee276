package com.dalvivik.pma.device;

import com.dalvivik.pma.ctrlport.ModemProperties;
import com.dalvivik.pma.ctrlport.PmaSerialSettings;
import com.dalvivik.pma.util.PpmUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Test helper: a pty pair (socat) on the device PMASP_PORT1 names, with the printer stand-in of
 * stubs/printer at its other end.
 */
public class StandIn {

  public static final String PORT = System.getenv("PMASP_PORT1");
  private Process socat;
  private Process printer;

  public StandIn(boolean modem) throws Exception {
    new File(PORT).delete();
    socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT,
        "pty,raw,echo=0,link=" + PORT + ".printer").start();
    for (int i = 0; i < 100 && !new File(PORT + ".printer").exists(); i++) {
      Thread.sleep(50);
    }
    printer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "stubs/printer/PrinterStandIn.java", PORT + ".printer", modem ? "-modem" : "")
        .redirectErrorStream(true).start();
    // "ready" once the device is open; null when the stand-in ended
    new BufferedReader(new InputStreamReader(printer.getInputStream())).readLine();
  }

  public static PrinterProperties properties(int port, ModemProperties modem) {
    PmaSerialSettings serial = new PmaSerialSettings();
    serial.setPortNum(port);
    return new PrinterProperties(serial, modem, true);
  }

  /**
   * Waits up to ms for the condition.
   */
  public static boolean waitFor(BooleanSupplier condition, long ms) {
    long end = System.currentTimeMillis() + ms;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      PpmUtils.pause(20);
    }
    return condition.getAsBoolean();
  }

  /**
   * Reads the reader's queue on the stream up to and with the ACK.
   */
  public static String readReply(Printer printer, Object reader, String stream) {
    String reply = "";
    while (!reply.endsWith("\u0006")) {
      reply += new String(printer.getBytes(reader, stream));
    }
    return reply;
  }

  public void stop() throws InterruptedException {
    printer.destroy();
    socat.destroy();
    printer.waitFor();
    socat.waitFor();
  }

  /**
   * A stand-in with a printer opened to it on port 1, for the tests that share them: started
   * before the tests of the rule, the printer closed and the stand-in stopped after them.
   */
  public static class OpenPrinter extends ExternalResource {
    public Printer printer;
    private StandIn standIn;

    @Override
    protected void before() throws Exception {
      standIn = new StandIn(false);
      printer = new Printer(properties(1, null));
      if (!printer.open(5)) {
        after();
        throw new IllegalStateException("the printer does not open on the stand-in");
      }
    }

    @Override
    protected void after() {
      printer.close();
      try {
        standIn.stop();
      } catch (InterruptedException ie) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
