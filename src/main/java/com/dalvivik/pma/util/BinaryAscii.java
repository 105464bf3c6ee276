package com.dalvivik.pma.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Turns the printer's binary-as-ASCII data back into bytes: each byte comes as two hexadecimal
 * digits ("0A" is 10). Characters that are no hexadecimal digit, such as line ends, are skipped.
 */
public class BinaryAscii extends OutputStream {

  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private long bytesProcessed = 0;
  private int highNibble = -1;

  public void write(int b) {
    bytesProcessed++;
    int digit = Character.digit((char) (b & 0xff), 16);
    if (digit < 0) {
      return;
    }
    if (highNibble < 0) {
      highNibble = digit;
    } else {
      buffer.write((highNibble << 4) | digit);
      highNibble = -1;
    }
  }

  /**
   * Hands the bytes decoded so far over; the next transfer starts from an empty buffer.
   */
  public byte[] getBuffer() {
    byte[] data = buffer.toByteArray();
    buffer.reset();
    highNibble = -1;
    bytesProcessed = 0;
    return data;
  }

  /**
   * @return the number of ASCII characters taken in since the last getBuffer()
   */
  public long getBytesProcessed() {
    return bytesProcessed;
  }
}
