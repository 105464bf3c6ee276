package com.dalvivik.pma.oppanel;

import com.dalvivik.pma.gpio.KeyInfo;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A key of the operator panel, labelled with its MapString. Subclasses give the look of the key
 * and of its shift state.
 */
public abstract class PnlButton extends JButton
{
    protected final KeyInfo keyInfo;
    /** true: JButton paints the button (icon and label); false: the key is drawn in its colour */
    protected boolean paintBySuper = false;

    public PnlButton(PnlBase op, MapString info, KeyInfo keyInfo)
    {
        super(info.toString());
        this.keyInfo = keyInfo;
        setHorizontalTextPosition(CENTER);
        addKeyListener(op.shiftListener);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (paintBySuper)
        {
            super.paintComponent(g);
            return;
        }
        g.setColor(keyInfo.getColor());
        g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        g.drawString(getText(), (getWidth() - fm.stringWidth(getText())) / 2,
                (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
    }

    /** the Shift key went down: show the shift look */
    protected abstract void handleShiftKeyPressed();

    /** back to the normal look */
    public abstract void resetColor();
} // class PnlButton
