package com.dalvivik.pma.ctrlport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.StandIn;
import com.dalvivik.pma.oppanel.MenuFontRepository;
import com.dalvivik.pma.session.PmaSession;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class StreamsTest {

  @Rule
  public Timeout timeout = Timeout.seconds(30);

  @ClassRule
  public static StandIn.OpenPrinter link = new StandIn.OpenPrinter();

  Printer printer = link.printer;

  /** Bytes no reader takes go to MISC under their stream's name; a wildcard reader takes them
   *  instead. */
  @Test
  public void routesUnreadBytesToMisc() {
    printer.addStreamReader(this, "MISC");
    printer.sendCommand((byte) 0x1c, null);
    assertEquals("\r\nINITFEAT:GPIO RFID UTF8\u0006", StandIn.readReply(printer, this, "MISC"));
    printer.addStreamReader(this, "****FEAT");
    printer.sendCommand((byte) 0x1c, null);
    assertEquals("GPIO RFID UTF8\u0006", StandIn.readReply(printer, this, "****FEAT"));
    assertEquals(0, printer.getAvailable(this, "MISC"));
    printer.removeStreamReader(this, "MISC");
    printer.removeStreamReader(this, "****FEAT");
  }

  /** A stream made for a name that a reader registered meanwhile keeps the reader's queue. */
  @Test
  public void newStreamKeepsQueue() throws Exception {
    PmaDemultiplexedStreams streams = new PmaDemultiplexedStreams();
    streams.newPmaStreamQueue(this, "TEST");
    assertNotNull(streams.newPmaStream("TEST").getPmaStreamQueue(this));
  }

  /** A queue whose reader has ended is dropped; the other queues get each byte once. */
  @Test
  public void deadQueueDropped() throws Exception {
    PmaStream stream = new PmaStream("TEST");
    PipedInputStream live = stream.newPmaStreamQueue(2), dead = stream.newPmaStreamQueue(1);
    stream.putByte((byte) 1);
    Thread reader = new Thread(() -> {
      try {
        dead.read();
      } catch (IOException e) {
      }
    });
    reader.start();
    reader.join();
    stream.putByte((byte) 2);
    assertEquals(2, live.available());
    assertNull(stream.getPmaStreamQueue(1));
  }

  /** A reader with a timeout stops when nothing comes and completes its consumer. */
  @Test
  public void readerTimesOut() {
    DefaultStreamConsumer consumer = new DefaultStreamConsumer(printer, 16);
    long start = System.currentTimeMillis();
    new DefaultReader(consumer, "INITRULD", 300).start();
    assertTrue(StandIn.waitFor(() -> consumer.isComplete(), 3000));
    assertTrue(System.currentTimeMillis() - start >= 300);
    assertArrayEquals(new byte[0], consumer.getData());
  }

  /** The menu font comes under exclusive access and is parsed; not while another owns the
   *  printer. */
  @Test
  public void uploadsMenuFont() {
    MenuFontConsumer.upload(printer, 0);
    Hashtable<Character, byte[]> font = MenuFontRepository.getMenuFont(printer, 0);
    assertArrayEquals(new byte[] { 0x0e, 0x11, 0x11, 0x1f, 0x11, 0x11, 0x11 }, font.get('A'));
    assertArrayEquals(new byte[] { 2, 4, 0x0e, 0x11, 0x1f, 0x10, 0x0e }, font.get('\u00e9'));
    MenuFontConsumer.upload(printer, 3);
    assertTrue(MenuFontRepository.getMenuFont(printer, 3).containsKey('\u20ac'));
    assertTrue(printer.getExclusiveAccess(this));
    MenuFontConsumer.upload(printer, 1);
    printer.giveUpExclusiveAccess(this, 0);
    assertNull(MenuFontRepository.getMenuFont(printer, 1));
  }

  /** The trace records the bytes written and read. */
  @Test
  public void traceRecordsBytes() throws Exception {
    File trace = new File(System.getProperty("java.io.tmpdir"), "pmactrlport.trc");
    trace.delete();
    printer.close();
    PmaSession session = new PmaSession(printer);
    assertTrue(session.openPort(printer.getPrinterProperties().getSerialSettings(), false, 5));
    session.ctrlport.setTrace();
    session.ctrlport.writeBytes(new byte[] { 0x0b, 'R' });
    byte[] in = new byte[64];
    StandIn.waitFor(() -> session.ctrlport.readBytes(in) > 0, 3000);
    session.close();
    String text = new String(Files.readAllBytes(trace.toPath()));
    assertTrue(text, text.startsWith(">  0B 52  .R\n<  01 49 4E 49 54 02 52 55 4C 44 46 4F "));
    assertTrue(printer.open(5));
  }
}
