package com.dalvivik.pma.components;

import com.dalvivik.pma.util.DisplayFormat;

import java.io.Serializable;

/**
 *
 * Serves as a base class for buffer that encapsulates the host data.
 */
abstract class HostBuffer implements Serializable, DisplayFormat {

    // Supported formats for host buffer
    static final public byte CENTRONIX = 0x00;
    static final public byte DATAPRODUCTS = 0x01;
    static final public byte IEEE = 0x02;
    static final public byte SERIAL = 0x03;
    static final public byte COAX = 0x04;
    static final public byte TWINAX = 0x05;

    private byte portype = TWINAX; // set default to Twinax.
    protected byte[] data = null; // historical data bufffer
    protected boolean isIpds = false;

    /**
     * Creates new HostBuffer object
     */
    public HostBuffer(byte type) {
        portype = type;

    } // ------------------------------------------------------------- end HostBuffer

    /**
     * Return data buffer.
     *
     * @return
     */
    public byte[] getData() {
        return data;
    } // ---------------------------------------------------------------- end getData

    /**
     * Ipds is supported, (otherwise it must be a multifont application).
     *
     * @return
     */
    public boolean isIpds() {
        return isIpds;
    } // ---------------------------------------------------------------- end isIpds

    /**
     * Return host port type.
     *
     * @return
     */
    public byte getHostType() {
        return portype;
    } // ------------------------------------------------------------ end getHostType

    /**
     * Return buffer size.
     *
     * @return
     */
    public int getSize() {
        return data.length;
    } // --------------------------------------------------------------- end getSize

    /**
     * Helper method to indicate if a formatting type is supported.
     *
     * @param type
     * @return
     */
    public boolean isSupported(int type) {
        return false;
    } // ------------------------------------------------------------ end isSupported

// -------------------------------------------------------- begin DisplayFormat
    public String toAscii() {
        return "Display format not supported!";
    }

    public String toHexDump() {
        return "Display format not supported!";
    }

    public String toCapstone(boolean insertEOL) {
        return "Display format not supported!";
    }

    public String toBinary() {
        return "Display format not supported!";
    }
// --------------------------------------------------------- end DisplayFormat
} // ---------------------------------------------------------- end HostBuffer
