/*
 * Listens on a UDP port for SNMP trap datagrams, decodes each into a PpmTrap tagged with the
 * sender's IP address, and hands it to registered Observers. init() binds the socket and starts
 * the receive loop on a new thread; dispose() clears the running flag and closes the socket.
 */
package com.dalvivik.pma.components;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Observable;

import jmgmt.snmp.io.SnmpException;

public class PpmSnmpTrap extends Observable implements Runnable {

    private DatagramSocket listen_socket;
    private int port = 49160;
    private Thread thread = null;
    public int DEFAULT_MTU = 65536;
    private boolean running = true;

    protected void init( int port ) throws IOException {
        this.port = port;
        running = true;
        System.out.println( "Creating PpmSnmpTrap server socket: " + this.port );
        listen_socket = new DatagramSocket( this.port );
        Thread thread = new Thread( this );
        thread.start();
    }

    public void run() {
        while( running ) {
            // A 64 KiB buffer fits any UDP payload; getLength() later limits decoding to the bytes
            // actually received.
            byte[] buffer = new byte[DEFAULT_MTU];
            DatagramPacket packet = new DatagramPacket( buffer, DEFAULT_MTU );
            try {
                listen_socket.receive( packet );
                decode( packet );

            } catch( IOException e ) {
                System.out.println( "Exception while listening for connections: " + e );
            }
        }
        System.out.println( "Stopped PpmSnmpTrap" );
    }

    protected void decode( DatagramPacket packet ) {
        try {

            PpmTrap trap = new PpmTrap();
            // Set up decoding of for UDP
            ByteArrayInputStream in = new ByteArrayInputStream( packet.getData(), 0, packet.getLength() );
            InetAddress address = packet.getAddress();
            String printerIPAddress = address.getHostAddress();
            trap.setIpAddress( printerIPAddress );

            try {
                trap.service( in );
            } catch( SnmpException se ) {
                System.out.println( "PpmSnmpTrap: caught Exception, terminating." );
                return;
            }
            // Observable delivers nothing unless setChanged() is called first.
            setChanged();
            notifyObservers( trap );
        } catch( java.io.IOException e ) {
            System.out.println( "Exception while listening for connections: " + e );
        }
    }

    public void close() {
        if( listen_socket != null ) {
            listen_socket.close();
        }
    }

    public void dispose() {
        // Clearing the flag before closing means the exception that close() causes in the blocked
        // receive() ends the loop on its next check.
        running = false;
        close();
    }
}
