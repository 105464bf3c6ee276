package com.dalvivik.pma.device;

/**
 * Marks a class that talks to the printer through its command bytes and named reply streams
 * (0x01 and a 4-char primary name, 0x02 and a 4-char secondary name, the data, then ACK 6).
 */
public interface PrinterCommConstants {
}
