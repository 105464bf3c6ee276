/*
 * An abstract modal dialog that lays out a control area above one row of action buttons and wires
 * keyboard and focus handling into what is added. The constructor makes one button per action key,
 * using ok and cancel when none are given. It makes the first button the root pane's default and
 * the last the one Escape clicks, and routes the buttons it creates to the subclass's
 * actionPerformed. A container listener on the content pane and control panel scans added
 * components, giving text components a shared key listener and buttons a focus listener. The
 * subclass's init runs lazily on the first show with an empty control panel, and each show then
 * centres the dialog on its owner.
 */
package com.dalvivik.pma.layout;

import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/*
 * BaseDialog
 *
 * This class provides basic layout functionality for dialogs.
 * The control panel uses a borderlayout where NORTH, SOUTH, WEST, EAST,
 * and CENTER can be used to add components via addControl().
 * The Button Panel is located below the control panel. By default,
 * a GridLayout is used to display all buttons in one row.
 *
 * Focus changes can be used to
 * cycle through the default button.
 * KeyListener can be used to
 * cycle through all text components if the CR button is hit.
 */
public abstract class BaseDialog extends
        JDialog
        implements
        ActionListener {
    /**
     * Label and mnemonic lookups for the buttons; addButton keys both by the action name.
     */
    private static ResourceHandler resources = new ResourceHandler('e',"com.dalvivik.pma.resources.Layout");
    /**
     * Holds the subclass's controls, placed by addControl with BorderLayout positions; an empty
     * panel at show time triggers init.
     */
    private JPanel controlPanel = new JPanel(new BorderLayout(5,5));
    /**
     * One row with zero columns lets the grid add a column per button, keeping all buttons on one
     * line at equal width.
     */
    private JPanel buttonPanel = new JPanel(new GridLayout(1,0,5,5));
    /**
     * Button put back as the root pane default whenever a tracked button loses focus.
     */
    private JButton defaultButton = null;
    /**
     * Clicked by the key listener on Escape; while null, Escape does nothing.
     */
    private JButton escapeButton = null;
    /**
     * Fires once, 2000 ms after start(), into actionPerformed, which jbInit registers while making
     * it non-repeating. Subclasses start it themselves.
     */
    protected Timer timer = new Timer(2000, null);
    /**
     * Result flag for subclasses to set when the dialog ends with success.
     */
    protected boolean valid = false;

    /**
     * When true, Enter in a text component moves focus onward instead of reaching the default
     * button.
     */
    private boolean cycleFocusOnEnter = false;
    /**
     * When true, a focused button becomes the Enter target until focus leaves it.
     */
    private boolean cycleDefaultButton = false;

    protected KeyAdapter keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            Object src = e.getSource();

            if (keyCode == KeyEvent.VK_ENTER) {
                if (cycleFocusOnEnter && src instanceof JTextComponent) {
	                FocusManager.getCurrentManager().focusNextComponent((JTextComponent) src);
					// Consuming stops Swing from running the key bindings for this event, so the
					// same Enter does not also click the root pane's default button.
					e.consume();
                }
            } else if (keyCode == KeyEvent.VK_ESCAPE) {
                if (escapeButton != null) {
                    escapeButton.doClick();
                }
            }
        }
    };

    protected FocusListener focusListener = new FocusListener() {
        public void focusGained(FocusEvent e) {
            Object src = e.getSource();

            // The flag is read on each event, so changing it takes effect at once.
            if (src instanceof JButton &&
                cycleDefaultButton) {
                JButton btn = (JButton) src;

                if (btn.isFocusable()) {
                    btn.setDefaultCapable(true);
                    getRootPane().setDefaultButton(btn);
                }
            }
        }

        public void focusLost(FocusEvent e) {
            // Runs whether or not cycling is on, restoring the button chosen by setDefaultButton,
            // or clearing the default when none was found.
            getRootPane().setDefaultButton(defaultButton);
        }
    };

    /**
     * Wires the key listener into text components and the focus listener into buttons found in the
     * component added to the container. componentRemoved undoes the same wiring for the removed one.
     */
    protected ContainerListener containerListener = new ContainerListener() {
        public void componentAdded(ContainerEvent e) {
            Component c = e.getChild();

            // Only the direct child is checked here; its own children are handled by
            // containerAdded.
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).addKeyListener(keyListener);
            }

            // Every Swing component is a Container, so this runs for nearly every child, including
            // a text component just handled above.
            if (c instanceof Container) {
                containerAdded((Container) c);
            }
        }

        public void componentRemoved(ContainerEvent e) {
            Component c = e.getChild();

            if (c instanceof JTextComponent) {
                ((JTextComponent) c).removeKeyListener(keyListener);
            }

            if (c instanceof Container) {
                containerRemoved((Container) c);
            }
        }

        private void containerAdded(Container container) {
            Component[] comps = container.getComponents();

            for (int i = 0; i < comps.length; i++) {
                // Buttons are matched by class name, so only classes whose name ends in JButton
                // get the focus listener; each branch ends the descent, so children of a text
                // component or button are not visited.
                String className = comps[i].getClass().getName();

                if (comps[i] instanceof JTextComponent) {
                    ((JTextComponent) comps[i]).addKeyListener(keyListener);
                } else if (className.
                           endsWith("JButton")) {
                    comps[i].addFocusListener(focusListener);
                } else if (comps[i] instanceof Container) {
                    // Only children present at the moment of the add are wired; components put
                    // into this subtree later are not seen.
                    containerAdded((Container) comps[i]);
                }
            }
        }

        // Uses the same matching rules as containerAdded, so what was wired on add is unwired on
        // removal.
        private void containerRemoved(Container container) {
            Component[] comps = container.getComponents();

            for (int i = 0; i < comps.length; i++) {
                String className = comps[i].getClass().getName();

                if (comps[i] instanceof JTextComponent) {
                    ((JTextComponent) comps[i]).removeKeyListener(keyListener);
                } else if (className.
                           endsWith("JButton")) {
                    comps[i].removeFocusListener(focusListener);
                } else if (comps[i] instanceof Container) {
                    containerRemoved((Container) comps[i]);
                }
            }
        }
    };

    public BaseDialog() {
        // Every constructor ends in the owner/actions one, where a null action list selects the ok
        // and cancel defaults.
        this((JFrame) null, (String[]) null);
    }

    public BaseDialog(JFrame owner) {
        this(owner, (String[]) null);
    }

    public BaseDialog(JFrame owner,
                      String title) {
        this(owner, (String[]) null);
        this.setTitle(title);
    }

    public BaseDialog(JFrame owner,
                      String title,
                      String[] actions) {
        this(owner, actions);
        this.setTitle(title);
    }

    public BaseDialog(JFrame owner,
                      String[] actions) {
        // Created modal, so showing the dialog blocks the caller until it is hidden.
        super(owner, true);

        try {
            //set defaults
            if (actions == null ||
                actions.length == 0) {
                actions = new String[] {
                          "ok",
                          "cancel"};
            }

            // Buttons are made before jbInit so the button panel's count is known when its
            // alignment is chosen.
            for (int i = 0; i < actions.length; i++) {
                addButton(actions[i]);
            }

            jbInit();
            // The first action becomes Enter's target and the last Escape's; with a single action
            // both are the same button.
            setDefaultButton(actions[0]);
            setEscButton(actions[actions.length - 1]);
            // The dialog itself also gets the key listener, so Escape works when key events go to
            // the dialog.
            addKeyListener(keyListener);
            setResizable(false);
            setModal(true);
        } catch (Exception e) {
            // Any failure is printed and swallowed, which can leave a dialog without all its
            // buttons or layout.
            e.printStackTrace();
        }
    }

    /**
     * Changes only the descendants; the container's own enabled state is left as is, unlike
     * DialogManager.setEnabled.
     */
    public static void setEnabled(Container container, boolean enabled) {
        setEnabled(container.getComponents(), enabled);
    }

    /**
     * Depth-first over the whole tree, setting each component before its children.
     */
    public static void setEnabled(Component[] comps, boolean enabled) {
        for (int i = 0; i < comps.length; i++) {
            comps[i].setEnabled(enabled);

            if (comps[i] instanceof Container) {
                setEnabled(((Container) comps[i]).getComponents(), enabled);
            }
        }
    }

    /**
     * Works on a snapshot of the children, so removing during the loop skips none; each removal
     * fires componentRemoved where a container listener is attached.
     */
    public static void clearContainer(Container container) {
        Component[] comps = container.getComponents();

        for (int i = 0; i < comps.length; i++) {
            container.remove(comps[i]);
        }
    }

    private void jbInit() throws Exception {
        Container c = this.getContentPane();

        // Registered before the two panels are added, so adding the button panel below fires
        // componentAdded and gives its existing buttons the focus listener.
        c.addContainerListener(containerListener);

        // Two rows: the control panel fills its cell in both directions, while the button panel
        // keeps its preferred size.
        c.setLayout(new GridBagLayout());
        c.add(controlPanel,
              new GridBagConstraintsCreator(0, 0,
                                            1, 1,
                                            1, 1,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            new Insets(5, 5, 5, 5), 0, 0));

        // A single button is centred and more are pushed right; the default ok and cancel give a
        // count of 2, so EAST.
        int align = (buttonPanel.getComponentCount()==1?
                     GridBagConstraints.CENTER :
                     GridBagConstraints.EAST);
        c.add(buttonPanel,
              new GridBagConstraintsCreator(0, 1,
                                            1, 1,
                                            0, 0,
                                            align,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 12, 5, 12), 0, 0));
        timer.addActionListener(this);
        timer.setRepeats(false);
        // Added last so that controls placed later through addControl are scanned as they arrive.
        controlPanel.addContainerListener(containerListener);
    }

    protected void addButton(String resourceName) {
        JButton buttonToAdd = new JButton(resources.getLabel(resourceName));
        // The resource name doubles as the action command, so getButton, setDefaultButton and
        // actionPerformed match on the key, not the translated label.
        buttonToAdd.setActionCommand(resourceName);
        buttonToAdd.setMnemonic(resources.getMnemonic(resourceName));
        // Every button created here reports to this dialog's actionPerformed, where the subclass
        // tells them apart by command.
        buttonToAdd.addActionListener(this);
        buttonPanel.add(buttonToAdd);

    }

    public void enableButton(String cmd, boolean b) {
        JButton btn = getButton(cmd);

        // Unknown commands are ignored.
        if (btn != null) {
            btn.setEnabled(b);
        }
    }

    public void setCycleFocusOnEnter(boolean b) {
        cycleFocusOnEnter = b;
    }

    public void setCycleDefaultButton(boolean b) {
        cycleDefaultButton = b;
    }

    public void setDefaultButton(String cmd) {
        setDefaultButton(getComponents(), cmd);
    }

    /**
     * With the dialog's own components the search starts at the root pane and reaches the button
     * panel through the content pane; an unmatched command leaves the current default in place.
     */
    public void setDefaultButton(Component[] comps, String cmd) {
        JButton btn = getButton(comps, cmd);

        if (btn != null) {
            defaultButton = btn;

            defaultButton.setDefaultCapable(true);
            getRootPane().setDefaultButton(defaultButton);
        }
    }

    public JButton getDefaultButton() {
        return defaultButton;
    }

    public void setEscButton(String cmd) {
        // Looks only in the button panel; an unknown command keeps the previous escape button.
        JButton btn = getButton(cmd);

        if (btn != null) {
            escapeButton = btn;
        }
    }

    public JButton getEscButton() {
        return escapeButton;
    }

    public JButton getButton(String cmd) {
        return getButton(buttonPanel.getComponents(), cmd);
    }

    /**
     * Depth-first, returning the first match or null; for a tabbed pane only the selected tab is
     * searched, so buttons on other tabs are not found.
     */
    public JButton getButton(Component[] comps, String cmd) {
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JButton) {
                JButton btn = (JButton) comps[i];

                // A button without an explicit command compares by its label, since
                // getActionCommand falls back to the text.
                if (btn.getActionCommand().equals(cmd)) {
                    return btn;
                }

            } else if (comps[i] instanceof JTabbedPane) {
                Component comp = ( (JTabbedPane) comps[i]).
                        getSelectedComponent();

                if (comp instanceof Container) {
                    JButton result = getButton( ( (Container) comp).
                                               getComponents(),
                                               cmd);

                    if (result != null) {
                        return result;
                    }
                }

            } else if (comps[i] instanceof Container) {
                JButton result = getButton( ( (Container) comps[i]).
                                           getComponents(),
                                           cmd);

                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Empties both panels but keeps them in the layout; the stored default and escape buttons
     * still refer to the removed buttons.
     */
    public void removeAll() {
        controlPanel.removeAll();
        buttonPanel.removeAll();
    }

    protected void addControl(JComponent comp, Object constraints) {
        controlPanel.add(comp, constraints);
    }

    /**
     * Overrides Component.isValid, so it reports the subclass's result flag rather than layout
     * validity.
     */
    public boolean isValid() {
        return valid;
    }

    public void setVisible(boolean b) {
        if (b) {
            // init runs only when showing with an empty control panel, so a dialog shown again
            // after setup does not build its controls twice.
            if (controlPanel.getComponentCount() == 0) {
                try {
                    init();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A placeholder label keeps the dialog from opening empty when init adds nothing
                // or fails.
                if (controlPanel.getComponentCount() == 0) {
                    controlPanel.add(new JLabel("Nothing to do, add controls!"),
                                     BorderLayout.CENTER);
                }
            }

            // Centring happens on every show, after init has had the chance to pack the dialog to
            // its size.
            DialogManager.centerToParent(getOwner(), this);

        }

        // Because the dialog is modal, showing blocks here until setVisible(false) is called, for
        // example from actionPerformed.
        super.setVisible(b);
    }

    /**
     * Adds the controls through addControl; since it is called from setVisible rather than the
     * constructor, subclass fields are already initialized.
     */
    public abstract void init() throws Exception;

    /**
     * Receives both the button clicks and the timer's single tick, told apart by source or action
     * command.
     */
    public abstract void actionPerformed(ActionEvent ae);

}
