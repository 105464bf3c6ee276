/*
 * Printer observer that also takes a closingConnection callback.
 */
package com.dalvivik.pma.device;

import java.util.Observer;

public interface PrinterObserver
    extends Observer {
  void closingConnection();
}
