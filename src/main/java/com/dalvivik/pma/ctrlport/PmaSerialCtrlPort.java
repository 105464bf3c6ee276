/*
 * Drives a serial control port through native functions from the pmasp library. setPort copies the
 * line settings into fields and init opens the port with them. readBytes and writeBytes then move
 * raw bytes, log them to the inherited trace and stamp the inherited idle times.
 */
package com.dalvivik.pma.ctrlport;

import java.io.IOException;

/**
 * This PmaCtrlPort subclass is a driver for using serial communications to
 * talk to a PMA enabled printer through native serial port methods.
 */
public class PmaSerialCtrlPort extends DefaultCtrlPort {

   // load the serial port native methods.
   static {
      // Runs when the class is initialized; if the library cannot be found, class loading fails
      // with UnsatisfiedLinkError.
      System.loadLibrary("pmasp");
   }

   public static native int OpenSerial(int portNum,
                int iBaudRate,
                int nByteSize,
                int nParity,
                int nStopBits,
                boolean handshake);
   public static native boolean CloseSerial(int portNum);
   public static native int Read(int portNum, byte[] buffer);
   public static native void Write(int portNum, byte[] byteARRData);

   protected PmaSerialSettings serialSettings;
   protected int portNum;
   protected int baudRate;
   protected int byteSize;
   protected int parity;
   protected int stopBits;
   protected boolean hardwareFlowCtrl;

   public PmaSerialCtrlPort() {
   }

   /**
    * The values are copied, so a later change to the settings object reaches init only after
    * another setPort call.
    */
   public void setPort(PmaSerialSettings settings, boolean hwFlowCtrl) {
      serialSettings = settings;
      portNum = settings.portNum;
      baudRate = settings.baudRate;
      byteSize = settings.byteSize;
      parity = settings.parity;
      stopBits = settings.stopBits;
      hardwareFlowCtrl = hwFlowCtrl;
   }

   public PmaSerialSettings getPort() {
      return serialSettings;
   }

   public boolean closePort() {
	    if (trace != null) {
	       trace.flush();
	    }
	    return CloseSerial(portNum);
   }

   /**
    * Returns the native result unchanged; PmaOpenPortThread treats 0 as success, 1 as error 33 and
    * any other value as error 34.
    */
   public int init() {
      return OpenSerial(portNum,
                        baudRate,
                        byteSize,
                        parity,
                        stopBits,
                        hardwareFlowCtrl);
   }

   public void writeBytes(byte[] b, int retries) throws IOException {
       if (trace != null) {
          trace.putBytes(b, ">  ");
       }
       writeIdleStart = System.currentTimeMillis();
       Write(portNum, b);
   }

   /**
    * The read idle time restarts only on a non-zero count; the demultiplexer retries when it gets
    * 0 and stops reading when it gets a negative count.
    */
   public int readBytes(byte[] b) {
       int val = Read(portNum, b);
       if (val != 0) {
           readIdleStart = System.currentTimeMillis();
       }
       if (trace != null) {
           trace.putBytes(b, val, "<  ");
       }
       return val;
   }
}
