package com.dalvivik.pma.ctrlport;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * One consumer's queue on a stream: the demultiplexer writes to out, the consumer reads in.
 */
public class PmaStreamQueue {
   public PipedInputStream in;
   public PipedOutputStream out;

   public PmaStreamQueue() throws IOException {
      // as large as the demultiplexer's read buffer, so a full read never blocks its thread
      in = new PipedInputStream(65535);
      out = new PipedOutputStream(in);
   }
}
