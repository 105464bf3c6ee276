/*
 * Checks that InboundThread passes the bytes of its stream to the printer unless it was made to
 * discard them. One thread discards a single 0x1c byte and another forwards two. Since exactly two
 * INITFEAT replies arrive, the forwarding thread's two bytes reached the printer and the discarded
 * byte did not.
 */
package com.dalvivik.pma.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.StandIn;
import com.dalvivik.pma.macro.MacroEditorTest;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class InboundThreadTest {

    private static InboundThread inbound( Printer printer, byte[] bytes, boolean discard ) {
        return new InboundThread( printer, new DataInputStream( new ByteArrayInputStream( bytes ) ), discard );
    }

    @Test
    public void forwardsAStreamsBytesUnlessDiscarding() throws Exception {
        StandIn standIn = new StandIn( false );
        Printer printer = new Printer( StandIn.properties( 1, null ) );
        try {
            assertTrue( printer.open( 5 ) );
            Object reader = new Object();
            // The reader is registered before either thread is made, so the replies it collects
            // are the ones the threads cause.
            printer.addStreamReader( reader, "INITFEAT" );
            InboundThread discarding = inbound( printer, new byte[] {0x1c}, true );
            InboundThread forwarding = inbound( printer, new byte[] {0x1c, 0x1c}, false );
            assertEquals( "GPIO RFID UTF8\6GPIO RFID UTF8\6", MacroEditorTest.replies( printer, reader, "INITFEAT", 2 ) );
            discarding.dispose();
            forwarding.dispose();
        } finally {
            // Closing and stopping run in finally so a failed assertion leaves no open connection.
            printer.close();
            standIn.stop();
        }
    }
}
