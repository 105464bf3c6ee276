package com.dalvivik.pma.device;

import com.dalvivik.pma.ctrlport.ModemControl;
import com.dalvivik.pma.ctrlport.ModemProperties;
import com.dalvivik.pma.ctrlport.StreamConsumer;
import com.dalvivik.pma.session.PmaSession;
import com.dalvivik.pma.util.PpmUtils;

import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * One printer reached through a PmaSession: commands and bytes go out through the session's
 * control port, replies come back as named streams through its demultiplexer. One owner at a time
 * may hold exclusive access; while it does, unbuffered commands of others are refused and
 * buffered ones are held until the access is given up.
 */
public class Printer
    extends PrinterObservable {

  protected PrinterProperties properties;
  protected PmaSession session = new PmaSession(this);
  /** seconds the port may take to open, kept for reconnect */
  protected int timeOut = 10;
  private Object exclusiveOwner = null;
  private Vector<byte[]> heldCommands = new Vector<byte[]>();
  private Vector<PrinterObserver> printerObservers = new Vector<PrinterObserver>();
  private volatile boolean cancelConnect = false;
  /** held while the session opens or closes; the printer itself stays free for its messages */
  private final Object sessionLock = new Object();

  public Printer(PrinterProperties properties) {
    this.properties = properties;
  }

  public PrinterProperties getPrinterProperties() {
    return properties;
  }

  public boolean isUTF8() {
    return properties.isUTF8();
  }

  public boolean isOpen() {
    return session.isOpen();
  }

  /**
   * Opens the port its serial settings name and, for a printer behind a modem, dials it; then the
   * demultiplexer starts reading. Failures reach the observers through setError.
   *
   * @param timeOut seconds the port may take to open
   * @return true when the printer is connected
   */
  public boolean open(int timeOut) {
    synchronized (sessionLock) {
      return openSession(timeOut);
    }
  }

  private boolean openSession(int timeOut) {
    if (isOpen()) {
      setError(38);
      return false;
    }
    this.timeOut = timeOut;
    cancelConnect = false;
    ModemProperties mp = properties.getModemProps();
    try {
      if (!session.openPort(properties.getSerialSettings(),
          mp != null && mp.getFlowControl() == ModemProperties.FC_DTR_CTS, timeOut)) {
        return false;
      }
    } catch (LinkageError le) {
      setError(58);
      return false;
    }
    if (mp != null) {
      ModemControl modem = new ModemControl();
      if (!modem.init(session) || !modem.connect()) {
        session.close();
        setError(59);
        return false;
      }
      session.modem = modem;
    }
    session.startReading();
    setStatus(9, "", 0);
    return true;
  }

  /**
   * Tells the observers that the connection closes (message 15, then closingConnection) and
   * closes the session.
   */
  public void close() {
    distrubuteSyncMessage(new Message(15, "", 0));
    Vector<PrinterObserver> closing = new Vector<PrinterObserver>(printerObservers);
    for (PrinterObserver observer : closing) {
      observer.closingConnection();
    }
    synchronized (sessionLock) {
      session.close();
    }
    synchronized (this) {
      exclusiveOwner = null;
      heldCommands.clear();
    }
  }

  /**
   * Closes the session and opens it again; a failed attempt sends message 66.
   *
   * @param delayMillis pause before the attempt
   * @param wait true runs the attempt on the calling thread, false on a thread of its own
   */
  public void reconnect(final int delayMillis, boolean wait) {
    Thread attempt = new Thread() {
      @Override
      public void run() {
        PpmUtils.pause(delayMillis);
        setStatus(10, "", 0);
        synchronized (sessionLock) {
          session.close();
          if (!openSession(timeOut)) {
            setError(66);
          }
        }
      }
    };
    if (wait) {
      attempt.run();
    } else {
      attempt.start();
    }
  }

  /**
   * Asks a modem connect in progress to give up.
   */
  public void cancelConnect() {
    cancelConnect = true;
    setStatus(11, "", 0);
  }

  public boolean isCancelConnect() {
    return cancelConnect;
  }

  /**
   * Passes the message on to the observers. A lost connection (64) closes the session and sends
   * 65, then 66, which tells persistent observers to reconnect.
   */
  @Override
  public void sendMessage(Message message) {
    if (message.id != 64) {
      distrubuteMessage(message);
      return;
    }
    // in this order, on the demultiplexer's thread, which ends with the session
    distrubuteSyncMessage(message);
    session.close();
    distrubuteSyncMessage(new Message(65, "", 0));
    distrubuteSyncMessage(new Message(66, "", 0));
  }

  @Override
  public synchronized void addObserver(Observer o) {
    super.addObserver(o);
    if (o instanceof PrinterObserver && !printerObservers.contains(o)) {
      printerObservers.add((PrinterObserver) o);
    }
  }

  @Override
  public synchronized void deleteObserver(Observer o) {
    super.deleteObserver(o);
    printerObservers.remove(o);
  }

  /**
   * Gives the owner exclusive access unless another owner holds it or the printer is not open.
   */
  public synchronized boolean getExclusiveAccess(Object owner) {
    if (!isOpen() || (exclusiveOwner != null && exclusiveOwner != owner)) {
      setError(36);
      return false;
    }
    exclusiveOwner = owner;
    setStatus(13, owner.getClass().getSimpleName(), 0);
    return true;
  }

  /**
   * Ends the owner's exclusive access after a pause and sends the commands held meanwhile.
   *
   * @param delayMillis time the printer is left to finish before others may use it
   */
  public void giveUpExclusiveAccess(Object owner, int delayMillis) {
    PpmUtils.pause(delayMillis);
    synchronized (this) {
      if (exclusiveOwner != owner) {
        return;
      }
      exclusiveOwner = null;
      setStatus(14, owner.getClass().getSimpleName(), 0);
      while (!heldCommands.isEmpty()) {
        session.ctrlport.writeBytes(heldCommands.remove(0));
      }
    }
  }

  /**
   * An observer that ends the owner's exclusive access when the connection fails or closes, and
   * completes the owner's stream so it stops waiting.
   */
  public DefaultPrinterObserver getObserverForExclusiveOwner(final Object owner) {
    return new DefaultPrinterObserver(this) {
      @Override
      public void update(Observable obs, Object obj) {
        super.update(obs, obj);
        if (((Message) obj).id >= 58) {
          release();
        }
      }

      @Override
      public void closingConnection() {
        super.closingConnection();
        release();
      }

      private void release() {
        giveUpExclusiveAccess(owner, 0);
        if (owner instanceof StreamConsumer) {
          ((StreamConsumer) owner).complete(null);
        }
      }
    };
  }

  public boolean sendCommand(String command, boolean buffered) {
    return sendCommand(command, buffered, null);
  }

  public boolean sendCommand(String command, boolean buffered, Object owner) {
    return sendCommand(command.getBytes(StandardCharsets.ISO_8859_1), buffered, owner);
  }

  /**
   * Sends an unbuffered one-byte command.
   */
  public boolean sendCommand(byte command, Object owner) {
    return sendCommand(new byte[] { command }, false, owner);
  }

  /**
   * Writes the command now when no other owner holds exclusive access. Otherwise a buffered
   * command is held until the access ends, and an unbuffered one is refused (error 37).
   *
   * @return true when the command was written
   */
  public synchronized boolean sendCommand(byte[] command, boolean buffered, Object owner) {
    if (!isOpen()) {
      setError(35);
      return false;
    }
    if (exclusiveOwner != null && exclusiveOwner != owner) {
      if (buffered) {
        heldCommands.add(command);
      } else {
        setError(37);
      }
      return false;
    }
    session.ctrlport.writeBytes(command);
    return true;
  }

  public boolean sendBytes(byte[] data) {
    return sendCommand(data, true, null);
  }

  public boolean sendBytes(byte[] data, Object owner) {
    return sendCommand(data, true, owner);
  }

  /**
   * Gives the reader its own queue on the named stream.
   */
  public void addStreamReader(Object reader, String streamName) {
    if (!isOpen()) {
      setError(35);
      return;
    }
    session.getDemultiplexer().addConsumer(reader, streamName);
  }

  public void removeStreamReader(Object reader, String streamName) {
    if (session.getDemultiplexer() != null) {
      session.getDemultiplexer().removeConsumer(reader, streamName);
    }
  }

  /**
   * @return the bytes waiting in the reader's queue, 0 when the printer is not open
   */
  public int getAvailable(Object reader, String streamName) {
    return isOpen() ? session.getDemultiplexer().getAvailable(reader, streamName) : 0;
  }

  /**
   * Blocks until the reader's queue holds at least one byte; empty when the printer is not open.
   */
  public byte[] getBytes(Object reader, String streamName) {
    return isOpen() ? session.getDemultiplexer().getBytes(reader, streamName) : new byte[0];
  }
}
