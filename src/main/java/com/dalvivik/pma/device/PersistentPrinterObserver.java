/*
 * Keeps a printer connection alive by retrying with a delay that grows with how long the printer
 * has been unavailable. update handles message ids 15 and 66 itself, records the time of message
 * 64, and passes every other message to the parent observer. Ids 15 and 66 each store a mode in
 * connectState and restart a one-shot Swing timer. When the timer fires it either re-registers
 * this observer with the printer or asks the printer to reconnect. disconnect stops the timer
 * first so no retry runs afterwards.
 */
package com.dalvivik.pma.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.Timer;

public class PersistentPrinterObserver
    extends DefaultPrinterObserver {

  /**
   * Plain constants count seconds and the *_IN_MILLIS ones convert them; DAY_IN_MILLIS is 86400 *
   * 1000, which still fits in an int.
   */
  public static final int MILLIS = 1000;
  public static final int SECONDS = 1;
  public static final int MINUTE = 60;
  public static final int QUARTER = 15 * MINUTE;
  public static final int HOUR = 60 * MINUTE;
  public static final int DAY = 24 * HOUR;

  public static final int MINUTE_IN_MILLIS = MINUTE * MILLIS;
  public static final int QUARTER_IN_MILLIS = QUARTER * MILLIS;
  public static final int HOUR_IN_MILLIS = HOUR * MILLIS;
  public static final int DAY_IN_MILLIS = DAY * MILLIS;

  long connectionLostTime = 0;
  int CONNECT_AGAIN = 0;
  int RECONNECT = 1;
  int connectState = RECONNECT;
  /**
   * The branch is chosen when the timer fires, so the connectState set most recently wins.
   */
  private Timer reconnectTimer = new Timer(2000, new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      if (connectState == CONNECT_AGAIN) {
        connectAgain();
      } else {
        printer.reconnect(0, false); // Try to reconnect after the delay time
      }
    }
  });

  private void connectAgain() {
    printer.addObserver(this);
  }

  public PersistentPrinterObserver(Printer printer) {
    super(printer);
    reconnectTimer.setRepeats(false);
  }

  /**
   * Example: a connection lost 20 minutes ago falls in the third band and waits five minutes.
   * Until message 64 arrives, connectionLostTime is 0, so the elapsed time is the full epoch time
   * and the six-hour delay applies.
   */
  private void reconnect() {
    long unavailableTime = System.currentTimeMillis() - connectionLostTime;
    if (unavailableTime < 5 * MINUTE_IN_MILLIS) {
      reconnectTimer.setInitialDelay(15 * SECONDS * MILLIS);
    } else if (unavailableTime < QUARTER_IN_MILLIS) {
      reconnectTimer.setInitialDelay(MINUTE_IN_MILLIS);
    } else if (unavailableTime < HOUR_IN_MILLIS) {
      reconnectTimer.setInitialDelay(5 * MINUTE_IN_MILLIS);
    } else if (unavailableTime < DAY_IN_MILLIS) {
      reconnectTimer.setInitialDelay(HOUR_IN_MILLIS);
    } else {
      reconnectTimer.setInitialDelay(6 * HOUR_IN_MILLIS);
    }

    reconnectTimer.restart();
  }

  @Override
  public void disconnect() {
    reconnectTimer.stop();
    super.disconnect();
  }

  @Override
  public void update(Observable obs, Object obj) {
    if (obs instanceof Printer && obj instanceof PrinterObservable.Message) {
      PrinterObservable.Message message = (PrinterObservable.Message) obj;
      Printer printer = (Printer) obs;

      switch (message.id) {
        case 15:
          connectState = CONNECT_AGAIN;
          reconnect();
          return;

        case 64:
          connectionLostTime = System.currentTimeMillis();
          break;

        case 66:
          connectState = RECONNECT;
          reconnect();
          return;
      }
    }
    super.update(obs, obj);
  }

}
