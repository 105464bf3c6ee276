package com.dalvivik.pma.device;

import java.util.Observable;

/**
 * Registers itself with a printer and prints each message text it gets. It leaves the printer
 * when the connection closes or when disconnect is called.
 */
public class DefaultPrinterObserver
    implements PrinterObserver {

  protected Printer printer;

  public DefaultPrinterObserver(Printer printer) {
    this.printer = printer;
    printer.addObserver(this);
  }

  @Override
  public void update(Observable obs, Object obj) {
    if (obj instanceof PrinterObservable.Message) {
      PrinterObservable.Message message = (PrinterObservable.Message) obj;
      System.out.println(PrinterObservable.getMessageText(message.id, message.addOnText));
    }
  }

  /**
   * Stops observing the printer.
   */
  public void disconnect() {
    printer.deleteObserver(this);
  }

  @Override
  public void closingConnection() {
    printer.deleteObserver(this);
  }

}
