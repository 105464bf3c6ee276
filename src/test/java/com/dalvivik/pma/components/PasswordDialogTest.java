/*
 * Checks PasswordDialog's results after each of its set, delete and cancel buttons, and checks
 * JTextFieldLimit's cutting and uppercasing. shown() runs the dialog on the event thread, fills
 * it, and clicks one button.
 */
package com.dalvivik.pma.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PasswordDialogTest {

    /**
     * Searches depth first through nested containers and returns the first component of the type,
     * or null when there is none.
     */
    static <T> T find( java.awt.Container c, Class<T> type ) {
        for( java.awt.Component child : c.getComponents() ) {
            if( type.isInstance( child ) ) {
                return type.cast( child );
            }
            if( child instanceof java.awt.Container ) {
                T found = find( (java.awt.Container) child, type );
                if( found != null ) {
                    return found;
                }
            }
        }
        return null;
    }

    private PasswordDialog shown( JFrame owner, String command ) throws Exception {
        PasswordDialog dlg = new PasswordDialog( owner, "", false );
        // invokeAndWait runs the Swing calls on the event thread and returns only after the click
        // has been handled, so the assertions see its result.
        SwingUtilities.invokeAndWait( () -> {
            dlg.setVisible( true );
            find( dlg.getContentPane(), JPasswordField.class ).setText( "secret" );
            find( dlg.getContentPane(), JCheckBox.class ).setSelected( true );
            dlg.getButton( command ).doClick();
        } );
        assertFalse( dlg.isVisible() );
        assertTrue( dlg.isValid() );
        dlg.dispose();
        // The dialog is disposed before it is returned, yet its getters still give the entered
        // values.
        return dlg;
    }

    @Test
    public void setDeleteCancelAndSupervisor() throws Exception {
        JFrame owner = new JFrame();
        PasswordDialog set = shown( owner, "set" );
        assertEquals( "secret", set.getPassword() );
        // The checked box makes isRoot true.
        assertTrue( set.isRoot() );
        assertFalse( set.isDeleting() || set.isCancelled() );
        assertTrue( shown( owner, "delete" ).isDeleting() );
        assertTrue( shown( owner, "cancel" ).isCancelled() );
        owner.dispose();
    }

    @Test
    public void textFieldLimitCutsAndUppercases() {
        JTextFieldLimit upper = new JTextFieldLimit( 5, true );
        upper.setText( "abcdefg" );
        assertEquals( "ABCDE", upper.getText() );
        // The field already holds five characters, so inserted text is dropped whole.
        upper.replaceSelection( "xyz" );
        assertEquals( "ABCDE", upper.getText() );
        JTextFieldLimit plain = new JTextFieldLimit( 3 );
        plain.setText( "ab" );
        plain.setCaretPosition( 2 );
        plain.replaceSelection( "cd" );
        // Only as much of the inserted text as fits under the limit of three is kept.
        assertEquals( "abc", plain.getText() );
    }
}
