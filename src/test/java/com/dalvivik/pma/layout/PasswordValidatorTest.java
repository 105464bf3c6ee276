/*
 * Tests the password dialog and the dialog helpers it builds on. They check that three wrong
 * passwords switch to a failure view with its timer running, that Escape clicks the last button
 * and Enter the first, that a BaseDialog timer reaches actionPerformed once, and that
 * DialogManager centres a dialog on its parent within the screen. Dialogs are driven by calling
 * their listeners and buttons directly and are never shown.
 */
package com.dalvivik.pma.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PasswordValidatorTest {

    /**
     * Setting the text and clicking the default button run in one event-thread task, so the click
     * always sees the new text.
     */
    private static void tryPassword(PasswordValidator pv, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ((JPasswordField) find(pv, JPasswordField.class)).setText(text);
            pv.getDefaultButton().doClick();
        });
    }

    /**
     * Searches depth first and returns the first component of the type, or null if there is none.
     */
    static Object find(java.awt.Container c, Class<?> type) {
        for (java.awt.Component child : c.getComponents()) {
            Object found = type.isInstance(child) ? child
                    : child instanceof java.awt.Container ? find((java.awt.Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void threeWrongPasswordsThenFailureView() throws Exception {
        JFrame owner = new JFrame();
        PasswordValidator pv = new PasswordValidator(owner, "pw");
        pv.init();
        tryPassword(pv, "a");
        tryPassword(pv, "b");
        // After two wrong tries the title counts down to one remaining attempt.
        assertEquals("Attempts Remaining 1", pv.getTitle());
        tryPassword(pv, "c");
        assertEquals("Error", pv.getTitle());
        JLabel failed = (JLabel) find(pv, JLabel.class);
        assertEquals("Wrong password.", failed.getText());
        // shown whole, not cut off
        assertTrue(failed.getWidth() >= failed.getPreferredSize().width);
        assertTrue(pv.timer.isRunning());
        // The failure view is not valid after the third wrong try, and its timer is already
        // running.
        assertFalse(pv.isValid());
        owner.dispose();
    }

    @Test
    public void escapeClicksTheLastButtonAndDefaultIsTheFirst() throws Exception {
        PasswordValidator pv = new PasswordValidator(new JFrame(), "pw");
        assertEquals("ok", pv.getDefaultButton().getActionCommand());
        boolean[] clicked = {false};
        pv.getEscButton().addActionListener(e -> clicked[0] = e.getActionCommand().equals("cancel"));
        // Calls the dialog's own key listener with an Escape press; the escape button must fire
        // with the command cancel.
        pv.keyListener.keyPressed(new java.awt.event.KeyEvent(pv, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
                java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        assertTrue(clicked[0]);
    }

    @Test
    public void validatorWithoutOwnerInitializes() throws Exception {
        // Building and initialising a dialog with no owner must not throw.
        new PasswordValidator("pw").init();
    }

    @Test
    public void escapeClicksOnceWithSeveralControls() throws Exception {
        PasswordValidator pv = new PasswordValidator(new JFrame(), "pw");
        pv.init();
        // Adding a second control must not add a second Escape handler, so Escape sent to all the
        // field's key listeners clicks only once.
        pv.addControl(new JLabel("Second"), java.awt.BorderLayout.NORTH);
        int[] clicks = {0};
        pv.getEscButton().addActionListener(e -> clicks[0]++);
        JPasswordField field = (JPasswordField) find(pv, JPasswordField.class);
        for (java.awt.event.KeyListener l : field.getKeyListeners()) {
            l.keyPressed(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
                    java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        }
        assertEquals(1, clicks[0]);
    }

    @Test
    public void timeoutReachesActionPerformedOnce() throws Exception {
        int[] fired = {0};
        BaseDialog dlg = new BaseDialog(new JFrame()) {
            public void init() {
            }

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                fired[0]++;
            }
        };
        // The timer fires after 1 ms; after 200 ms and an event-thread flush it must have reached
        // actionPerformed exactly once.
        dlg.timer.setInitialDelay(1);
        dlg.timer.start();
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, fired[0]);
    }

    @Test
    public void dialogsAreCenteredOnTheParentAndKeptOnScreen() {
        JFrame parent = new JFrame();
        JDialog dlg = new JDialog(parent);
        dlg.setSize(300, 200);
        parent.setBounds(100, 100, 800, 600);
        DialogManager.centerToParent(parent, dlg);
        // Parent at 100,100 sized 800 by 600 and dialog 300 by 200 give 100 + (800 - 300) / 2 =
        // 350 and 100 + (600 - 200) / 2 = 300.
        assertEquals(new Point(350, 300), dlg.getLocation());
        parent.setLocation(-500, -500);
        DialogManager.centerToParent(parent, dlg);
        // A parent far off the top left would put the dialog at negative coordinates, so it is
        // held at 0,0.
        assertEquals(new Point(0, 0), dlg.getLocation());
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        parent.setLocation(screen.width, screen.height);
        DialogManager.centerToParent(parent, dlg);
        // A parent past the bottom right keeps the dialog inside the screen, its far corner at the
        // screen's edge.
        assertEquals(new Point(screen.width - 300, screen.height - 200), dlg.getLocation());
        parent.dispose();
    }
}
