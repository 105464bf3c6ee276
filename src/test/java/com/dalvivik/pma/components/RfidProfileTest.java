/*
 * Opens RfidProfile windows with fixed point lists and checks them by painting the graph into an
 * image and counting pixels of given colours. The show helper fills RfidParams, builds the window
 * on the Swing event thread and requires the graph to be showing; every test disposes the window
 * it opened. Checkbox clicks and a mouse move are also done on the event thread, then checked
 * through a fresh paint or the graph's fields.
 */
package com.dalvivik.pma.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class RfidProfileTest {

    /**
     * Consecutive ints form (x, y) pairs, so points(10, 15, 30, 18) gives (10, 15) and (30, 18);
     * an odd count throws on the last index.
     */
    private static List<RfidProfile.Coordinates> points( int... xy ) {
        List<RfidProfile.Coordinates> list = new ArrayList<>();
        for( int i = 0; i < xy.length; i += 2 ) {
            list.add( new RfidProfile.Coordinates( new BigDecimal( xy[i] ), new BigDecimal( xy[i + 1] ) ) );
        }
        return list;
    }

    /** how many pixels of the painted graph have the colour */
    private static int pixels( RfidProfileGraph graph, int rgb ) {
        // The image takes the graph's current size, and paint draws into it off-screen at once.
        BufferedImage im = new BufferedImage( graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB );
        graph.paint( im.getGraphics() );
        int n = 0;
        for( int x = 0; x < im.getWidth(); x++ ) {
            for( int y = 0; y < im.getHeight(); y++ ) {
                // getRGB sets the alpha byte, so the mask compares only the 24 colour bits with
                // rgb.
                n += (im.getRGB( x, y ) & 0xffffff) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * cal picks the calibration window, thingMagic goes to the constructor, and gapSense goes into
     * the parameters.
     */
    private static RfidProfile show( boolean cal, boolean thingMagic, float gapSense ) throws Exception {
        RfidProfile.RfidParams params = new RfidProfile.RfidParams();
        params.modelName = "T8000";
        params.antennaSetting = 1;
        params.isCalData = cal;
        params.tofTagPosition = 20;
        params.gapSense = gapSense;
        params.readPower = 15;
        params.writePower = 20;
        // The one-element array lets the lambda hand back the window, since a lambda can only
        // capture effectively final locals.
        RfidProfile[] rp = new RfidProfile[1];
        // invokeAndWait blocks until the constructor returns on the event thread, so rp[0] is set
        // when it ends.
        SwingUtilities.invokeAndWait( () -> rp[0] = new RfidProfile( null, points( 10, 15, 30, 18, 60, 21, 90, 24 ),
                points( 20, 9, 40, 12, 70, 6 ), points( 0, 0, 1, 255, 2, 0 ).toArray( new RfidProfile.Coordinates[0] ), 4,
                thingMagic, params, false, false ) );
        // isShowing is true only for a component in a displayed window, so the constructor must
        // have shown the window.
        assertTrue( rp[0].graph.isShowing() );
        return rp[0];
    }

    @Test
    public void profileAndCalibrationGraphsWithSwitches() throws Exception {
        RfidProfile cal = show( true, true, 40 );
        // With isCalData set, the title is "Calibration - " followed by the model name.
        assertEquals( "Calibration - T8000", cal.getTitle() );
        cal.dispose();
        RfidProfile profile = show( false, true, 40 );
        RfidProfileGraph graph = profile.graph;
        // The clicks and the counts run in one task on the event thread, so each count paints the
        // state the clicks just set.
        SwingUtilities.invokeAndWait( () -> {
            assertTrue( pixels( graph, 0x404040 ) > 100000 ); // dark theme
            assertTrue( pixels( graph, 0x33ccff ) > 0 ); // write points
            assertTrue( pixels( graph, 0xcdabfc ) > 0 ); // read points
            // doClick fires the checkbox listeners at once, before the next count.
            profile.cbLightTheme.doClick();
            profile.cbWrite.doClick();
            assertTrue( pixels( graph, 0xebebeb ) > 100000 );
            assertEquals( 0, pixels( graph, 0x33ccff ) );
            profile.cbRead.doClick();
            assertEquals( 0, pixels( graph, 0xcdabfc ) );
        } );
        profile.dispose();
    }

    @Test
    public void readoutOfAGraphForAnotherPrinter() throws Exception {
        RfidProfile profile = show( false, false, 40 );
        RfidProfileGraph graph = profile.graph;
        SwingUtilities.invokeAndWait( () -> {
            // The count is thrown away.
            pixels( graph, 0 ); // a paint sets the scale
            // The pointer sits 80 pixels plus two divisions on each axis, the position the
            // expected readout of two divisions assumes.
            graph.mouseMoved( new MouseEvent( graph, MouseEvent.MOUSE_MOVED, 0, 0, 80 + 2 * graph.xPixelDiff.intValue(),
                    80 + 2 * graph.yPixelDiff.intValue(), 0, false ) );
            assertEquals( 50, graph.scaledX.intValue() ); // two divisions of 25 mm
            assertEquals( 6, graph.scaledY.intValue() ); // two divisions of 3 below power 0 at the top
        } );
        profile.dispose();
    }

    @Test( timeout = 20000 )
    public void calibrationWithoutGapSenseDistance() throws Exception {
        // A gapSense of 0 must still paint within the 20 s timeout, and the 0xffc800 count must
        // exceed 1000.
        RfidProfile cal = show( true, true, 0 );
        // the legend and the line at the tag position, about 750 and 540 pixels
        SwingUtilities.invokeAndWait( () -> assertTrue( pixels( cal.graph, 0xffc800 ) > 1000 ) );
        cal.dispose();
    }
}
