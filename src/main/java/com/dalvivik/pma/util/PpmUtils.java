package com.dalvivik.pma.util;

/**
 * Small helpers shared by the program's parts.
 */
public class PpmUtils {

  /**
   * Sleeps the calling thread; an interrupt ends the pause early.
   *
   * @param ms the pause in milliseconds
   */
  public static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
