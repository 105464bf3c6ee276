/*
 * Stand-in for jmgmt.snmp.io.SnmpException of the outside SNMP library the program was built
 * with, which cannot be had: the exception PpmTrap throws when a datagram is no SNMP trap.
 */
package jmgmt.snmp.io;

public class SnmpException extends Exception {

    public SnmpException( String message ) {
        super( message );
    }
}
