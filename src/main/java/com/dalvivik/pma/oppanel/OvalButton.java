/*
 * Draws an oval panel button entirely from four GIF images chosen by the key's color, and the base
 * class paints the label on top. The constructor removes the border and content fill so only the
 * image shows. It picks the black, blue, yellow or green image set, or the mint set for any other
 * color, and installs the released, pressed and rollover images. handleShiftKeyPressed swaps the
 * normal and rollover images for the shift image, and resetColor puts them back.
 */
package com.dalvivik.pma.oppanel;

import com.dalvivik.pma.gpio.KeyInfo;

import java.awt.Color;

import javax.swing.ImageIcon;

public class OvalButton extends PnlButton
{

    /**
     * Slots by index are 0 released, 1 pressed, 2 shift and 3 rollover; each constructor branch
     * fills all four.
     */
    ImageIcon[] imageIcon = new ImageIcon[4];

    public OvalButton(PnlBase op, MapString info, KeyInfo keyInfo)
    {
        super(op, info, keyInfo);

        this.setBorder(null);
        this.setContentAreaFilled(false);

        paintBySuper = true; // have base class paint the text (label)

        // load up the images
        if (keyInfo.getColor().getRGB() == Color.black.getRGB())
        {
            // Colors are compared by packed getRGB value, not by object identity, so new
            // Color(0,0,0) matches black. Alpha is part of that value, so a translucent black does
            // not match and falls through to mint.
            imageIcon[0] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/black_oval_released.gif"));
            imageIcon[1] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/black_oval_pressed.gif"));
            imageIcon[2] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/black_oval_shift.gif"));
            imageIcon[3] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/black_oval_rollover.gif"));
        }
        else if (keyInfo.getColor().getRGB() == Color.blue.getRGB())
        {
            imageIcon[0] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/blue_oval_released.gif"));
            imageIcon[1] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/blue_oval_pressed.gif"));
            imageIcon[2] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/blue_oval_shift.gif"));
            imageIcon[3] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/blue_oval_rollover.gif"));
        }
        else if (keyInfo.getColor().getRGB() == Color.yellow.getRGB())
        {
            imageIcon[0] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/yellow_oval_released.gif"));
            imageIcon[1] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/yellow_oval_pressed.gif"));
            imageIcon[2] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/yellow_oval_shift.gif"));
            imageIcon[3] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/yellow_oval_rollover.gif"));
        }
        else if (keyInfo.getColor().getRGB() == Color.green.getRGB())
        {
            imageIcon[0] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/green_oval_released.gif"));
            imageIcon[1] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/green_oval_pressed.gif"));
            imageIcon[2] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/green_oval_shift.gif"));
            imageIcon[3] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/green_oval_rollover.gif"));
        }
        else
        // default
        {
            // Any unmatched color, including a near miss such as (0,0,254), gets the mint images.
            imageIcon[0] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/mint_oval_released.gif"));
            imageIcon[1] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/mint_oval_pressed.gif"));
            imageIcon[2] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/mint_oval_shift.gif"));
            imageIcon[3] = new ImageIcon(getClass().getResource("/com/dalvivik/pma/images/mint_oval_rollover.gif"));
        }

        // Slot 2 is not installed here; it is used only once handleShiftKeyPressed runs.
        setIcon(imageIcon[0]);
        // The shift and reset methods never swap the pressed image, so a press looks the same in
        // both states.
        setPressedIcon(imageIcon[1]);
        setRolloverIcon(imageIcon[3]);

    } // constructor

    @Override
    protected void handleShiftKeyPressed()
    {
        // Both the normal and the rollover images become the shift image, so hovering does not
        // show the unshifted look while shift is active.
        setIcon(imageIcon[2]);
        setRolloverIcon(imageIcon[2]);
    } // handleShiftKeyPressed

    @Override
    public void resetColor()
    {
        // Restores slots 0 and 3, which undoes exactly the two images that handleShiftKeyPressed
        // changed.
        setIcon(imageIcon[0]);
        setRolloverIcon(imageIcon[3]);
    } // resetColor
} // class OvalButton
