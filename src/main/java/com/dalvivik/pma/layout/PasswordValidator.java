/*
 * A modal password prompt built on BaseDialog with its default ok and cancel buttons, where init
 * places a label and a password field in the control area. Each ok compares the typed text with
 * the stored password: a match sets valid and closes, and a miss counts the attempt and shows the
 * remaining tries in the title. Once the limit is passed, the controls are replaced by a failure
 * message and the dialog timer closes it after its delay. Cancel closes with valid still false, so
 * callers read isValid after setVisible(true) returns.
 */
package com.dalvivik.pma.layout;

import com.dalvivik.pma.session.SecurityCheck;
import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

public class PasswordValidator extends
        BaseDialog {
    private static ResourceHandler resources = new ResourceHandler('e',"com.dalvivik.pma.resources.Maint");
    /**
     * Number of guesses allowed; retry holds the number of the attempt in progress, starting at 1.
     */
    private int maxRetry = 3;
    private int retry = 1;
    /**
     * Held trimmed while the typed text is not, so entered leading or trailing spaces make a guess
     * fail.
     */
    private String password = "";
    private JPasswordField pwField = new JPasswordField();
    private String identifier = null;
    private JFrame owner = null;



    public PasswordValidator() {
        // Empty expected password and no owner; setPassword can supply the password later.
        this(null, "", 3, false);
    }

    public PasswordValidator(String password) {
        this(null, password, 3, false);
    }

    public PasswordValidator(JFrame owner,
                             String password,
                             boolean decrypt) {
        this(owner,
             password, 3, decrypt);

    }

    public PasswordValidator(JFrame owner,
                             String password) {
        this(owner,
             password, 3, false);

    }

    public PasswordValidator(JFrame owner,
                             String password,
                             int maxRetry,
                             boolean decrypt) {
        // BaseDialog builds the ok and cancel buttons here; init, which needs pwField, runs only
        // when the dialog is first shown.
        super(owner);
        // Runs after super returns, when the field initializers have already run, so the value set
        // here is kept.
        setPassword(password, decrypt);
        this.maxRetry = maxRetry;
        this.owner = owner;

    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPassword(String password) {
        setPassword(password, false);
    }

    public void setPassword(String password,
                            boolean decrypt) {
        // With decrypt set, the text goes through SecurityCheck after resetting its key and the
        // result is trimmed like a plain password; a null password fails at trim.
        if (decrypt) {
            SecurityCheck.resetKey();
            this.password = SecurityCheck.decrypt(password).trim();
        } else {
            this.password = password.trim();
        }
    }


    /**
     * Called from BaseDialog.setVisible while the control panel is empty; the password field lands
     * inside the control panel, so the container scan gives it the shared key listener and Escape
     * in it clicks cancel.
     */
    public void init() throws Exception {
        updateTitle();
        JPanel passwordPanel = new JPanel(new GridBagLayout());
        JLabel passwordLbl = new JLabel(resources.getLabel("enterpassword1") + ": ",
                                        UIManager.getIcon(
                "OptionPane.questionIcon"),
                                        JLabel.LEFT);

        passwordPanel.add(passwordLbl,
                          new GridBagConstraintsCreator(0, 0, 1, 1, 0, 1,
                GridBagConstraints.
                CENTER,
                GridBagConstraints.
                BOTH,
                new Insets(12,
                           12, 12, 0), 0,
                0));
        passwordPanel.add(pwField,
                          new GridBagConstraintsCreator(1, 0, 1, 1, 1, 0,
                GridBagConstraints.
                CENTER,
                GridBagConstraints.
                HORIZONTAL,
                new Insets(12,
                           12, 12,
                           12), 100,
                0));
        passwordPanel.setBorder(BorderFactory.createEtchedBorder());
        addControl(passwordPanel, BorderLayout.CENTER);
        // Packs before centring so the position is computed from the final size.
        pack();

        DialogManager.centerToParent(getOwner(), this);
    }

    private void updateTitle() {
        // With maxRetry 3 the resource title shows on attempt 1, then Attempts Remaining 2 after
        // the first miss (retry 2) and 1 after the second; an identifier appends " - [id]".
        setTitle( (retry > 1 ?
                   "Attempts Remaining " + (maxRetry + 1 - retry) :
                   resources.getTitle("authorizationRequired"))
                 + (identifier != null ? " - [" + identifier + "]" : ""));
    }

    public void actionPerformed(ActionEvent ae) {
        Object obj = ae.getSource();

        // The timer test comes first because the timer's action command is null unless set, and
        // the short-circuit keeps equals from being called on it.
        if (obj == timer || ae.getActionCommand().equals("cancel")) {
            setVisible(false);
        } else {
            // Any command other than cancel, normally ok from the button or Enter through the
            // default button, counts as a guess.
            String compare = new String(pwField.getPassword());

            if (password.equals(compare)) {
                valid = true;
                setVisible(false);
            } else if (++retry > maxRetry) {
                setTitle(resources.getTitle("error"));

                // Removing the field and the buttons prevents further guesses while the message is
                // shown.
                removeAll();

                JLabel aFailed = new JLabel(resources.getLabel("authorizationFailed"),
                                            UIManager.getIcon(
                        "OptionPane.errorIcon"),
                                            JLabel.LEFT);
                addControl(aFailed, BorderLayout.CENTER);
                // Lays the dialog out again so the new label appears without reshowing it.
                validate();
                // The single tick comes back to this method with the timer as source and hides the
                // dialog, valid still false.
                timer.start();
            } else {
                updateTitle();
                // Focus returns to the field with its text selected so the next typing replaces
                // the wrong guess.
                pwField.requestFocus();
                pwField.selectAll();
            }
        }
    }
}
