package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.device.Printer;

/**
 * Takes the data a DefaultReader reads from a printer's named streams.
 */
public interface StreamConsumer {

  /**
   * @param streamName the stream the data came from
   * @param streamData the bytes read
   */
  void handleStreamData(String streamName, byte[] streamData);

  /**
   * The reader has stopped reading the named stream.
   */
  void complete(String streamName);

  /**
   * @return the printer whose streams are read
   */
  Printer getPrinter();
}
