package com.dalvivik.pma.util;

/**
 * The ways a buffer of printer data can be shown to a reader.
 */
public interface DisplayFormat {

  String toAscii();

  String toHexDump();

  String toCapstone(boolean insertEOL);

  String toBinary();
}
