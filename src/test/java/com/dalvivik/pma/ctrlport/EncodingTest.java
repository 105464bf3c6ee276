package com.dalvivik.pma.ctrlport;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.jdom.Element;
import org.junit.Test;

public class EncodingTest {

  /** A 3-byte frame after noise: the count in the header, then 4 characters per 3 bytes. */
  @Test
  public void decodesFramedData() throws Exception {
    PmaEncodedInputStream in = new PmaEncodedInputStream(
        new ByteArrayInputStream("xy@@@@@tEBPp".getBytes()));
    assertEquals("ABC", "" + (char) in.read() + (char) in.read() + (char) in.read());
    assertEquals(-1, in.read());
  }

  /** Data that ends before a frame starts reads as the end. */
  @Test(timeout = 5000)
  public void endsWithoutFrame() throws Exception {
    assertEquals(-1, new PmaEncodedInputStream(new ByteArrayInputStream("xy".getBytes())).read());
  }

  /** Settings encode to XML without their defaults and decode back; unknown names read -1. */
  @Test
  public void settingsRoundTrip() {
    PmaSerialSettings serial = new PmaSerialSettings();
    serial.setPortNum(3);
    serial.setBaudRate(PmaSerialSettings.BAUD115K);
    ModemProperties modem = new ModemProperties();
    modem.setPhoneNumber("5551001");
    modem.setDialMethod(ModemProperties.DM_PULSE);
    Element base = new Element("Printer");
    base.addContent(serial.encodeXmlElement());
    base.addContent(modem.encodeXmlElement());
    assertEquals(null, base.getChild("SerialSettings").getAttribute("parity"));
    PmaSerialSettings s = PmaSerialSettings.decodeXmlElement(base);
    ModemProperties m = ModemProperties.decodeXmlElement(base);
    assertEquals("3 8 1 0", s.getPortNum() + " " + s.getBaudRate() + " " + s.getByteSize() + " " + s.getParity());
    assertEquals("5551001 1 true", m.getPhoneNumber() + " " + m.getDialMethod() + " " + m.getWaitForDialTone());
    base.getChild("SerialSettings").setAttribute("stopBits", "THREE");
    assertEquals(-1, PmaSerialSettings.decodeXmlElement(base).getStopBits());
  }
}
