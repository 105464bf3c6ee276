package com.dalvivik.pma.components;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jmgmt.snmp.io.SnmpException;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.SnmpConstants;

/**
 * One SNMP trap a printer sent: the sender's address and the trap PDU (SNMPv1 or SNMPv2c).
 */
public class PpmTrap {

    private String ipAddress;
    private PDU pdu;

    public void setIpAddress( String ipAddress ) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @return the decoded trap, a PDUv1 for an SNMPv1 trap; null until service succeeded
     */
    public PDU getPdu() {
        return pdu;
    }

    /**
     * Decodes one SNMP message: SEQUENCE { version, community, trap PDU }.
     * @throws SnmpException when the data is no SNMP trap
     */
    public void service( InputStream in ) throws IOException, SnmpException {
        BERInputStream ber = new BERInputStream( ByteBuffer.wrap( in.readAllBytes() ) );
        BER.MutableByte type = new BER.MutableByte();
        try {
            BER.decodeHeader( ber, type );
            if( type.getValue() != BER.SEQUENCE ) {
                throw new SnmpException( "SNMP message is no sequence" );
            }
            int version = BER.decodeInteger( ber, type );
            BER.decodeString( ber, type ); // community
            PDU decoded = (version == SnmpConstants.version1) ? new PDUv1() : new PDU();
            decoded.decodeBER( ber );
            if( decoded.getType() != PDU.V1TRAP && decoded.getType() != PDU.TRAP ) {
                throw new SnmpException( "SNMP message is no trap: " + PDU.getTypeString( decoded.getType() ) );
            }
            pdu = decoded;
        } catch( IOException | RuntimeException e ) {
            // SNMP4J reports some malformed data (a cut message, an unknown syntax) unchecked
            throw new SnmpException( "Malformed SNMP trap: " + e.getMessage() );
        }
    }
}
