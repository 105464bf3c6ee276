/*
 * Builds one OvalButton per key colour on a shared PnlBase and checks, through the icons' string
 * forms, which image file each button shows. A Shift press is sent only to the first button's key
 * listeners, yet every button on the panel is expected to switch to its shift image. The Shift
 * release is expected to bring back the released and rollover images on all of them.
 */
package com.dalvivik.pma.oppanel;

import static org.junit.Assert.assertTrue;

import com.dalvivik.pma.gpio.KeyInfo;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

public class OvalButtonTest
{
    /**
     * Matches only the end of each icon's string form, so the check holds whatever directory or
     * prefix comes before the image file name.
     */
    private static void assertImages(OvalButton b, String normal, String rollover)
    {
        assertTrue(b.getIcon().toString().endsWith(normal));
        assertTrue(b.getRolloverIcon().toString().endsWith(rollover));
    }

    @Test
    public void imagesByKeyColourSwitchedByShiftAndReset()
    {
        PnlBase panel = new PnlBase();
        Color[] colors = {Color.black, Color.blue, Color.yellow, Color.green, Color.red};
        // Runs parallel to colors, and red is expected to pick the mint images.
        String[] images = {"black", "blue", "yellow", "green", "mint"};
        OvalButton[] buttons = new OvalButton[colors.length];
        for (int i = 0; i < colors.length; i++)
        {
            buttons[i] = new OvalButton(panel, new MapString("Key" + i), new KeyInfo(i, 1 << i, "Key" + i, colors[i]));
            panel.add(buttons[i]);
            assertImages(buttons[i], images[i] + "_oval_released.gif", images[i] + "_oval_rollover.gif");
            assertTrue(buttons[i].getPressedIcon().toString().endsWith(images[i] + "_oval_pressed.gif"));
        }
        KeyEvent shift = new KeyEvent(buttons[0], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : buttons[0].getKeyListeners())
        {
            l.keyPressed(shift);
        }
        for (int i = 0; i < colors.length; i++)
        {
            assertImages(buttons[i], images[i] + "_oval_shift.gif", images[i] + "_oval_shift.gif");
        }
        for (KeyListener l : buttons[0].getKeyListeners())
        {
            l.keyReleased(shift);
        }
        for (int i = 0; i < colors.length; i++)
        {
            assertImages(buttons[i], images[i] + "_oval_released.gif", images[i] + "_oval_rollover.gif");
        }
    }
}
