package com.dalvivik.pma.session;

import com.dalvivik.pma.ctrlport.ModemControl;
import com.dalvivik.pma.ctrlport.PmaCtrlPort;
import com.dalvivik.pma.ctrlport.PmaDemultiplexer;
import com.dalvivik.pma.ctrlport.PmaOpenPortThread;
import com.dalvivik.pma.ctrlport.PmaSerialCtrlPort;
import com.dalvivik.pma.ctrlport.PmaSerialSettings;
import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.util.PpmUtils;

/**
 * The connection to one printer: the control port, opened through PmaOpenPortThread within its
 * timeout, and the demultiplexer that reads it into named streams.
 */
public class PmaSession {

  public PmaCtrlPort ctrlport = null;
  /** the modem that dialled the printer, hung up on close; null on a direct line */
  public ModemControl modem = null;
  protected PmaDemultiplexer demultiplexer = null;
  protected Printer printer;
  private volatile boolean open = false;

  public PmaSession(Printer printer) {
    this.printer = printer;
  }

  public Printer getPrinter() {
    return printer;
  }

  public boolean isOpen() {
    return open;
  }

  public PmaDemultiplexer getDemultiplexer() {
    return demultiplexer;
  }

  /**
   * Opens the serial port (with RTS/CTS handshake when hwFlowCtrl) within timeOut seconds. A failure sends the open thread's error number,
   * or 41 on a timeout.
   *
   * @return true when the port is open
   */
  public boolean openPort(PmaSerialSettings settings, boolean hwFlowCtrl, int timeOut) {
    printer.setStatus(5, "", 0);
    ctrlport = new PmaSerialCtrlPort();
    ctrlport.setParent(this);
    ctrlport.setPort(settings, hwFlowCtrl);
    PmaOpenPortThread opener = new PmaOpenPortThread(this, timeOut);
    opener.start();
    while (opener.isAlive() && !opener.getTimeout()) {
      PpmUtils.pause(10);
    }
    if (opener.getTimeout()) {
      printer.setError(41);
    } else if (opener.getError() != -1) {
      printer.setError(opener.getError());
    } else {
      open = true;
    }
    return open;
  }

  /**
   * Starts a demultiplexer on the open port.
   */
  public void startReading() {
    demultiplexer = new PmaDemultiplexer();
    demultiplexer.setParent(this);
    demultiplexer.setPmaCtrlPort(ctrlport);
  }

  /**
   * Stops the demultiplexer, hangs up the modem and closes the port.
   */
  public synchronized void close() {
    if (!open) {
      return;
    }
    open = false;
    if (demultiplexer != null) {
      demultiplexer.stopReading();
      if (demultiplexer != Thread.currentThread()) {
        try {
          demultiplexer.join(2000);
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
        }
      }
    }
    if (modem != null) {
      modem.disconnect();
      modem = null;
    }
    if (!ctrlport.closePort()) {
      printer.setError(39);
    }
  }
}
