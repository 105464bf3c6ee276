/*
 * A dialog that asks for a password, with a checkbox marking it as the supervisor password, and
 * set, delete and cancel actions. Each action records which one was chosen and hides the dialog,
 * so a caller shows it and then reads isCancelled(), isDeleting(), isRoot() and getPassword(). The
 * label, checkbox text and title come from a resource bundle through ResourceHandler.
 */
package com.dalvivik.pma.components;

import com.dalvivik.pma.layout.BaseDialog;
import com.dalvivik.pma.layout.DialogManager;
import com.dalvivik.pma.layout.GridBagConstraintsCreator;
import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class PasswordDialog extends BaseDialog {

    private ResourceHandler resources = new ResourceHandler( 'e',
            "com.dalvivik.pma.resources.Maint" );
    private JLabel lblPassword = new JLabel( resources.getLabel(
            "enterpassword" ) + ":" );
    private JCheckBox cbRootPassword = new JCheckBox( resources.getLabel( "supervisorPassword" ), false );
    private JPasswordField txfPassword = new JPasswordField( 16 );

    private boolean delete = false;
    private boolean cancel = false;

    public PasswordDialog( Frame frame, String title, boolean modal ) {

        // These three strings are the commands actionPerformed compares against, so they must stay
        // in step.
        super( (JFrame) frame, new String[]{"set", "delete", "cancel"} );
        setModal( modal );
        cbRootPassword.setSelected( false );


        setTitle( resources.getTitle( "password" ) );
        // A failure in init() is only printed, so the dialog is still packed and centred.
        try {
            init();
        } catch( Exception e ) {
            e.printStackTrace();
        }
        pack();
        DialogManager.centerToParent( frame, this );
    }

    // Supply default title.
    public PasswordDialog( Frame frame, String title ) {
        this( frame, "", true );
    }

    // Supply default title.
    public PasswordDialog( Frame frame ) {
        this( frame, "", true );
    }

    public void init()
            throws Exception {

        JPanel controlPanel = new JPanel( new GridBagLayout() );
        controlPanel.setBorder( new EtchedBorder() );

        // The label takes no extra space; the password field in column 1 gets all spare width and
        // height plus 6 pixels of extra height, and the checkbox sits under it in row 1.
        controlPanel.add( lblPassword, new GridBagConstraintsCreator( 0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets( 11, 12, 0, 0 ), 0, 0 ) );

        controlPanel.add( txfPassword, new GridBagConstraintsCreator( 1, 0, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets( 11, 12, 0, 12 ), 0, 6 ) );

        controlPanel.add( cbRootPassword, new GridBagConstraintsCreator( 1,
                1,
                1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets( 11, 12, 11, 12 ), 0, 0 ) );



        addControl( controlPanel, BorderLayout.CENTER );

        // Closing from the window frame disposes the dialog without reaching actionPerformed, so
        // neither delete nor cancel is set.
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
    } // ------------------------------------------------------------------------ end init

    public boolean isDeleting() {
        return delete;
    }

    public boolean isCancelled() {
        return cancel;
    }


    public boolean isRoot() {
        return cbRootPassword.isSelected();
    }

    public String getPassword() {
        return new String( txfPassword.getPassword() );
    }

    public void actionPerformed( ActionEvent e ) {
        String cmd = e.getActionCommand();

        if( cmd.equals( "set" ) ) {
            // Every recognised command sets the inherited valid flag, cancel included, so callers
            // must check isCancelled() to tell set from cancel.
            valid = true;
        } else if( cmd.equals( "delete" ) ) {
            valid = true;
            delete = true;
        } else if( cmd.equals( "cancel" ) ) {
            valid = true;
            cancel = true;
        }

        // An unrecognised command still hides the dialog, leaving all flags unchanged.
        setVisible( false );
    } // ----------------------------------------------------------- end actionPerformed
} // -------------------------------------------------------------- end PasswordDialog
