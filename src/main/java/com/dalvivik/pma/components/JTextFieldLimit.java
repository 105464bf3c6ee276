/*
 * A Swing text field that caps its content at a fixed number of characters, can turn inserted text
 * to upper case, and selects all its text whenever it gains focus. The cap lives in a document
 * installed by the constructor, so it applies to every insertion, typed or pasted.
 */
package com.dalvivik.pma.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldLimit extends JTextField {

    private int limit;

    private boolean toUppercase = false;

    private PlainDocument limitedDocument = new PlainDocument() {
        public void insertString( int offset, String s,
        AttributeSet attributeSet )
        throws BadLocationException {
            if( s == null ) {
                return;
            }

            if( toUppercase ) {
                s = s.toUpperCase();
            }

            int len = getLength();
            int sLen = s.length();
            // Cuts the insert to the room left: with limit 8 and 6 characters present, inserting
            // "ABCDE" adds only "AB"; a full field ignores the insert.
            if( (len < limit) && (sLen > 0) ) {
                super.insertString( offset,
                s.substring( 0, Math.min( sLen, limit - len ) ),
                attributeSet );
            }
        }
    };

    public JTextFieldLimit( int limit ) {
        this( limit, false );
    }

    public JTextFieldLimit( int limit, boolean upper ) {
        // The limit also sets the field's visible column count.
        super( limit );

        this.limit = limit;
        toUppercase = upper;

        setDocument( limitedDocument );
        this.addFocusListener( new FocusAdapter() {
            public void focusGained( FocusEvent event ) {
                System.out.println( "FH: focusGained called." );
                JTextFieldLimit.this.select( 0,
                JTextFieldLimit.this.getText().length() );
            }
        } );
    }
}
