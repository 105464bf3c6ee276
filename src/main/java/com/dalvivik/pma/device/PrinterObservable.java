/*
 * Base for printer sources that publish status and error messages to java.util observers.
 * setStatus and setError wrap an id, extra text and a display time in a Message and hand it to the
 * subclass's sendMessage. The distribute methods then deliver it, on a new thread or on the
 * caller's thread, both under the same lock. The static helpers map a message id onto one of three
 * text tables by its range.
 */
package com.dalvivik.pma.device;

import com.dalvivik.pma.session.PmaSessionMsgTxt;
import com.dalvivik.pma.util.PpmUtils;

import java.util.Observable;

public abstract class PrinterObservable
    extends Observable {

  /**
   * Inner (non-static) class, so an instance needs an enclosing PrinterObservable.
   */
  public class Message {
    public int id;
    public String addOnText;
    public int showTime;

    public Message(int messageId, String addOnText, int showTimeMillis) {
      this.id = messageId;
      this.addOnText = addOnText;
      this.showTime = showTimeMillis;
    }

  }

  /** one message at a time: two threads could otherwise both set the flag and one message be lost */
  private final Object dispatchLock = new Object();

  public void setStatus(int messageId, String addOnText, int showTimeMillis) {
    sendMessage(new Message(messageId, addOnText, showTimeMillis));
  }

  public void setError(int messageId) {
    sendMessage(new Message(messageId, "", 0));
  }

  public abstract void sendMessage(Message message);

  /**
   * Returns at once; when several calls overlap, delivery order depends on which thread takes the
   * lock first.
   */
  public void distrubuteMessage(final Message message) {
    new Thread() {
      @Override
      public void run() {
        synchronized (dispatchLock) {
        // Polls every 10 ms until any earlier change mark is cleared, so a pending change is not
        // merged with this message.
        while (hasChanged()) {
          PpmUtils.pause(10L);
        }
        setChanged();
        notifyObservers(message);
        }
      }

    }.start();
  }

  public void distrubuteSyncMessage(final Message message) {
    synchronized (dispatchLock) {
    while (hasChanged()) {
      PpmUtils.pause(10L);
    }
    setChanged();
    notifyObservers(message);
    }
  }

  /**
   * Ids below 30 index statusMsg; 30 to 57 index errorMsg after subtracting 30; 58 and up index
   * fatalErrorMsg after subtracting 58. For example, id 35 reads errorMsg[5]. Only status text
   * includes addonText.
   */
  public static String getMessageText(int messageID, String addonText) {
    String msgTxt;
    if (messageID < 30) {
      // status messages
      msgTxt = PmaSessionMsgTxt.statusMsg[messageID][0] + " " + addonText + " - "
          + PmaSessionMsgTxt.statusMsg[messageID][1];
    } else if (messageID < 58) {
      // error messages
      messageID -= 30;
      msgTxt = PmaSessionMsgTxt.errorMsg[messageID][0] + " - "
          + PmaSessionMsgTxt.errorMsg[messageID][1];
    } else {
      // fatal error messages
      messageID -= 58;
      msgTxt = PmaSessionMsgTxt.fatalErrorMsg[messageID][0] + " - "
          + PmaSessionMsgTxt.fatalErrorMsg[messageID][1];
    }
    return msgTxt;
  }

  public static String getShortMessageText(int messageId) {
    String resultMsg = null;
    if (messageId < 30) {
      // status messages
      resultMsg = PmaSessionMsgTxt.statusMsg[messageId][0];
    } else if (messageId < 58) {
      // error messages
      resultMsg = PmaSessionMsgTxt.errorMsg[messageId - 30][0];
    } else {
      // fatal error messages
      resultMsg = PmaSessionMsgTxt.fatalErrorMsg[messageId - 58][0];
    }
    return resultMsg;
  }
}
