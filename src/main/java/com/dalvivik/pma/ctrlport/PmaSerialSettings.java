/*
 * Holds serial line settings as small integer codes and converts them to and from jdom XML. The
 * set...Name methods map a code to its constant's name, and the get...Name methods map a name back
 * to its code. encodeXmlElement stores the names as attributes and decodeXmlElement restores the
 * codes, and both use a fresh instance's values as the default for each attribute.
 */
package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.util.XmlUtils;

import java.io.Serializable;

import org.jdom.Element;

public class PmaSerialSettings implements Serializable {
   /**
    * Fixed explicitly, so the serialized form keeps this identifier instead of one the JVM
    * computes from the class shape.
    */
   static final long serialVersionUID = -2226658403318531277L;

   // constants used to set parity
   public static final int NOPARITY   = 0;
   public static final int ODDPARITY  = 1;
   public static final int EVENPARITY = 2;

   // constants used for setting baud rates
   public static final int BAUD600    = 0;
   public static final int BAUD1200   = 1;
   public static final int BAUD2400   = 2;
   public static final int BAUD4800   = 3;
   public static final int BAUD9600   = 4;
   public static final int BAUD19200  = 5;
   public static final int BAUD38400  = 6;
   public static final int BAUD57600  = 7;
   public static final int BAUD115K   = 8;

   // constants used for setting stop bits
   public static final int ONESTOPBIT  = 0;
   public static final int TWOSTOPBITS = 1;

   // constants used for setting bytes size
   public static final int BYTELEN7 = 0;
   public static final int BYTELEN8 = 1;

   /**
    * A fresh instance holds these values, and both XML methods create one to get them as defaults.
    */
   protected int portNum = 0;
   /**
    * These are codes, not rates or bit counts: BAUD9600 is 4 and BYTELEN8 is 1, and
    * PmaSerialCtrlPort passes the codes themselves to the native OpenSerial.
    */
   protected int baudRate = BAUD9600;
   protected int byteSize = BYTELEN8;
   protected int parity = NOPARITY;
   protected int stopBits = ONESTOPBIT;

   public PmaSerialSettings() {
   }

   // <-- PORT Num methods     -->
   public void setPortNum(int newPortNum) {
      portNum = newPortNum;
    }

   public int getPortNum() {
      return portNum;
   }

   // <-- BAUD Rate methods    -->
   public void setBaudRate(int newBaudRate) {
       // Any int is accepted; a code with no name, such as 99, encodes as the empty string and
       // decodes as -1.
       baudRate = newBaudRate;
    }

   public int getBaudRate() {
       return baudRate;
   }

   // <-- BYTE Size methods    -->
   public void setByteSize(int newByteSize) {
      byteSize = newByteSize;
    }

   public int getByteSize() {
      return byteSize;
   }

   // <-- PARITY methods       -->
   public void setParity(int newParity) {
      parity = newParity;
    }

   public int getParity() {
       return parity;
   }

   // <-- STOPBITS methods     -->
   public void setStopBits(int newStopBits) {
      stopBits = newStopBits;
    }

   public int getStopBits() {
      return stopBits;
   }

   // Now we have some static methods that assist with XML
   // save and restore functionality.

   public static String setBaudRateName(int value) {
      switch(value) {
          case BAUD600:
              return "BAUD600";
          case BAUD1200:
              return "BAUD1200";
          case BAUD2400:
              return "BAUD2400";
          case BAUD4800:
              return "BAUD4800";
          case BAUD9600:
              return "BAUD9600";
          case BAUD19200:
              return "BAUD19200";
          case BAUD38400:
              return "BAUD38400";
          case BAUD57600:
              return "BAUD57600";
          case BAUD115K:
              return "BAUD115K";
      }
      return "";
   }

   /**
    * Names must match exactly, including case, and anything else gives -1; a null name throws
    * NullPointerException.
    */
   public static int getBaudRateName(String name) {
      if (name.equals("BAUD600")) {
         return BAUD600;
      } else if (name.equals("BAUD1200")) {
	       return BAUD1200;
      } else if (name.equals("BAUD2400")) {
	       return BAUD2400;
      } else if (name.equals("BAUD4800")) {
	       return BAUD4800;
      } else if (name.equals("BAUD9600")) {
	       return BAUD9600;
      } else if (name.equals("BAUD19200")) {
	       return BAUD19200;
      } else if (name.equals("BAUD38400")) {
	       return BAUD38400;
      } else if (name.equals("BAUD57600")) {
	       return BAUD57600;
      } else if (name.equals("BAUD115K")) {
	       return BAUD115K;
      }
      return -1;
   }

   public static String setParityName(int value) {
      switch(value) {
          case NOPARITY:
              return "NOPARITY";
          case ODDPARITY:
              return "ODDPARITY";
          case EVENPARITY:
              return "EVENPARITY";
      }
      return "";
   }

   /**
    * As with baud rates, only an exact name match gives a code, and anything else gives -1.
    */
   public static int getParityName(String name) {
      if(name.equals("NOPARITY")) {
         return NOPARITY;
      } else if(name.equals("ODDPARITY")) {
         return ODDPARITY;
      } else if(name.equals("EVENPARITY")) {
         return EVENPARITY;
      }
      return -1;
   }

   public static String setStopBitsName(int value) {
      switch(value) {
          case ONESTOPBIT:
              return "ONESTOPBIT";
          case TWOSTOPBITS:
              return "TWOSTOPBITS";
      }
      return "";
   }

   public static int getStopBitsName(String name) {
      if (name.equals("ONESTOPBIT")) {
         return ONESTOPBIT;
      } else if (name.equals("TWOSTOPBITS")) {
         return TWOSTOPBITS;
      }
      return -1;
   }

   public static String setByteSizeName(int value) {
      switch(value) {
          case BYTELEN7:
              return "BYTELEN7";
          case BYTELEN8:
              return "BYTELEN8";
      }
      return "";
   }

   public static int getByteSizeName(String name) {
      if (name.equals("BYTELEN7")) {
         return BYTELEN7;
      } else if (name.equals("BYTELEN8")) {
         return BYTELEN8;
      }
      return -1;
   }

    /**
     * Attributes hold names rather than codes, so a saved file reads baudRate="BAUD9600" instead
     * of 4; each value goes to XmlUtils together with the default instance's value.
     */
    public Element encodeXmlElement() {
        PmaSerialSettings defaults = new PmaSerialSettings();
        Element elem = new Element("SerialSettings");
        XmlUtils.setIntAttribute(elem, "portNum", portNum, defaults.portNum);
        XmlUtils.setStringAttribute(elem, "baudRate", setBaudRateName(baudRate), setBaudRateName(defaults.baudRate));
        XmlUtils.setStringAttribute(elem, "byteSize", setByteSizeName(byteSize), setByteSizeName(defaults.byteSize));
        XmlUtils.setStringAttribute(elem, "parity", setParityName(parity), setParityName(defaults.parity));
        XmlUtils.setStringAttribute(elem, "stopBits", setStopBitsName(stopBits), setStopBitsName(defaults.stopBits));
        return elem;
    }

    /**
     * Expects the parent of the element that encodeXmlElement builds and looks up its
     * SerialSettings child; with no such child every field keeps its default.
     */
    public static PmaSerialSettings decodeXmlElement(Element base) {
        PmaSerialSettings settings = new PmaSerialSettings();

        Element elem = base.getChild("SerialSettings");
        if (elem != null) {
            settings.portNum = XmlUtils.getIntAttribute(elem, "portNum", settings.portNum);
            // For example, baudRate="BAUD19200" gives 5, and a missing attribute falls back to
            // "BAUD9600", which gives 4.
            settings.baudRate = getBaudRateName(XmlUtils.getStringAttribute(elem, "baudRate",
                                                                                    setBaudRateName(settings.baudRate)));
            settings.byteSize = getByteSizeName(XmlUtils.getStringAttribute(elem, "byteSize",
                                                                                    setByteSizeName(settings.byteSize)));
            settings.parity   = getParityName(XmlUtils.getStringAttribute(elem, "parity",
                                                                                    setParityName(settings.parity)));
            settings.stopBits = getStopBitsName(XmlUtils.getStringAttribute(elem, "stopBits",
                                                                                    setStopBitsName(settings.stopBits)));
        }

        return settings;
    }
}
