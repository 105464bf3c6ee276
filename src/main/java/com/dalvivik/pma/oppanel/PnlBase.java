package com.dalvivik.pma.oppanel;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * The operator panel: holds the key buttons. While the keyboard's Shift key is held down the
 * buttons show their shift look; releasing it resets them.
 */
public class PnlBase extends JPanel
{
    /** added to the panel and to each of its buttons */
    final KeyAdapter shiftListener = new KeyAdapter()
    {
        @Override
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_SHIFT)
            {
                setShift(true);
            }
        }

        @Override
        public void keyReleased(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_SHIFT)
            {
                setShift(false);
            }
        }
    };

    public PnlBase()
    {
        setFocusable(true);
        addKeyListener(shiftListener);
    }

    void setShift(boolean shift)
    {
        for (Component c : getComponents())
        {
            if (c instanceof PnlButton)
            {
                if (shift)
                {
                    ((PnlButton) c).handleShiftKeyPressed();
                }
                else
                {
                    ((PnlButton) c).resetColor();
                }
            }
        }
    }
} // class PnlBase
