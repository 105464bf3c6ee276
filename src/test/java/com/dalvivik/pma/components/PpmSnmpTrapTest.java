/*
 * Sends hand-built SNMP datagrams over the loopback to a PpmSnmpTrap listener and checks which
 * ones reach its observer as PpmTrap objects. The message helper BER-encodes a whole message
 * (version, community "public" and a PDU), so malformed and non-trap datagrams can be mixed with
 * valid v1 and v2c traps in one send order. The observer feeds a blocking queue that the test
 * polls with timeouts, which checks both the order of arrival and the absence of further traps.
 */
package com.dalvivik.pma.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BEROutputStream;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class PpmSnmpTrapTest {
    /** the trap port, a setting: -Dpma.trapPort (loopback only) */
    static final int PORT = Integer.getInteger( "pma.trapPort", 49160 );

    /**
     * The version is 0 for SNMPv1 and 1 for SNMPv2c.
     */
    static byte[] message( int version, PDU pdu ) throws Exception {
        Integer32 v = new Integer32( version );
        OctetString community = new OctetString( "public" );
        // len is the content length of the outer SEQUENCE: the three encoded parts without the
        // header itself.
        int len = v.getBERLength() + community.getBERLength() + pdu.getBERLength();
        // The 8 extra bytes leave room for the outer header's tag and length octets.
        ByteBuffer buf = ByteBuffer.allocate( len + 8 );
        BEROutputStream out = new BEROutputStream( buf );
        BER.encodeHeader( out, BER.SEQUENCE, len );
        v.encodeBER( out );
        community.encodeBER( out );
        pdu.encodeBER( out );
        // The buffer's position is the number of bytes written, so the copy drops the unused tail.
        return java.util.Arrays.copyOf( buf.array(), buf.position() );
    }

    @Test
    public void trapsReachTheObserverDecoded() throws Exception {
        BlockingQueue<PpmTrap> traps = new LinkedBlockingQueue<>();
        PpmSnmpTrap listener = new PpmSnmpTrap();
        // The queue is thread-safe, so the observer can add traps while the test waits in poll.
        listener.addObserver( ( o, trap ) -> traps.add( (PpmTrap) trap ) );
        listener.init( PORT );
        // The sender binds an ephemeral port on the loopback, so the trap's source address is
        // 127.0.0.1.
        try( DatagramSocket sender = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) {
            PDU v2 = new PDU();
            v2.setType( PDU.TRAP );
            // A v2c trap names itself through the snmpTrapOID varbind.
            v2.add( new VariableBinding( SnmpConstants.snmpTrapOID, new OID( "1.3.6.1.4.1.9999.1" ) ) );
            PDUv1 v1 = new PDUv1();
            v1.setEnterprise( new OID( "1.3.6.1.4.1.9999" ) );
            v1.setSpecificTrap( 7 );
            // The v2c message is encoded twice: once kept valid, and once with one byte
            // overwritten.
            byte[] badSyntax = message( 1, v2 );
            badSyntax[40] = 0x0d; // the varbind's value: a syntax SNMP4J does not know
            // Send order: a valid v2c trap, three bytes that form no message, the broken v2c trap,
            // a v1 trap with specific trap 7, and a message whose new PDU keeps SNMP4J's default
            // GET type.
            byte[][] datagrams = {message( 1, v2 ), {1, 2, 3}, badSyntax, message( 0, v1 ), message( 1, new PDU() )};
            for( byte[] d : datagrams ) {
                sender.send( new DatagramPacket( d, d.length, InetAddress.getLoopbackAddress(), PORT ) );
            }
            // The first trap out of the queue must be the first datagram.
            PpmTrap trap = traps.poll( 5, TimeUnit.SECONDS );
            assertEquals( "127.0.0.1", trap.getIpAddress() );
            assertEquals( new OID( "1.3.6.1.4.1.9999.1" ), trap.getPdu().getVariable( SnmpConstants.snmpTrapOID ) );
            // malformed datagrams and a GET request (no trap) reach no observer; the listener goes on
            assertEquals( 7, ((PDUv1) traps.poll( 5, TimeUnit.SECONDS ).getPdu()).getSpecificTrap() );
            // The GET message, sent last, must yield nothing within two seconds.
            assertNull( traps.poll( 2, TimeUnit.SECONDS ) );
        } finally {
            // dispose runs in finally, so the listener is closed even when an assertion fails.
            listener.dispose();
        }
    }
}
