package com.dalvivik.pma.device;

import com.dalvivik.pma.ctrlport.ModemProperties;
import com.dalvivik.pma.ctrlport.PmaSerialSettings;

/**
 * What a Printer needs to reach its printer: the serial port settings the session opens its port
 * with, the modem settings (null for a direct line) and whether the printer takes UTF-8 menus.
 */
public class PrinterProperties {

  protected PmaSerialSettings serialSettings;
  protected ModemProperties modemProps;
  protected boolean utf8;

  public PrinterProperties(PmaSerialSettings serialSettings, ModemProperties modemProps, boolean utf8) {
    this.serialSettings = serialSettings;
    this.modemProps = modemProps;
    this.utf8 = utf8;
  }

  public PmaSerialSettings getSerialSettings() {
    return serialSettings;
  }

  /**
   * @return the modem settings, or null when the port is wired straight to the printer
   */
  public ModemProperties getModemProps() {
    return modemProps;
  }

  public boolean isUTF8() {
    return utf8;
  }
}
