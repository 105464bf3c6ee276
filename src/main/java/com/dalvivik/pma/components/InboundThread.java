/*
 * Copies bytes from an input stream to a printer one at a time on its own thread, or reads and
 * drops them when discard is set. The thread starts itself in the constructor and runs until end
 * of stream, a read error or dispose() stops it.
 */
package com.dalvivik.pma.components;

import com.dalvivik.pma.device.Printer;

import java.io.DataInputStream;

class InboundThread extends Thread {

    boolean discard;
    private volatile boolean fInterrupted = false;
    private Printer printer = null;
    DataInputStream in;
    int value;

    byte[] singleByte = new byte[1];

    public InboundThread( Printer printer, DataInputStream in,
    boolean discard ) {
        this.printer = printer;
        this.in = in;
        this.discard = discard;

        start();
    }

    public void run() {
        while( !fInterrupted ) {
            try {
                // Polls every 10 ms instead of blocking in read(), so dispose() is seen within one
                // sleep even when no input arrives.
                while( in.available() <= 0 && !fInterrupted ) {
                    // Wait for up to 10 milliseconds for a character
                    sleep( 10 );
                }
                if( !fInterrupted ) {
                    value = in.read();
                    if( value < 0 ) {
                        fInterrupted = true;
                    }
                }
            } catch( Exception e ) {
                fInterrupted = true;
            }
            if( !discard && !fInterrupted ) {
                singleByte[0] = (byte) value;
                printer.sendBytes( singleByte );
            }
        }
    }

    public void dispose() {
        fInterrupted = true;
    }

}
