package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.ResourceHandler;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * This class keeps track of all signals for inputs/outputs, and notifies any listener that
 * any of the signals has changed.
 */
public class IoStatePanel extends JPanel {

  public static final String PROPERTY_STATE_CHANGED = "IO_STATE_CHANGED";
  
  
  public static final int TYPE_OPTO_COUPLER = 0;

  public static final int TYPE_RELAY = 1;

  private static ResourceHandler resources = new ResourceHandler('e',
      "com.dalvivik.pma.resources.GpioConfigManager");

  private Icon optoIcon = resources.getImageIcon("optoicon", true);

  private Icon optoSelected = resources.getImageIcon("optosel", true);

  private Icon optoPressed = resources.getImageIcon("optopres", true);

  private Icon optoRollOver = resources.getImageIcon("optoroll", true);

  private Icon optoRollSelected = resources.getImageIcon("optorsel", true);

  private Icon relayIcon = resources.getImageIcon("relaicon", true);

  private Icon relaySelected = resources.getImageIcon("relaysel", true);

  private Icon relayPressed = resources.getImageIcon("relapres", true);

  private Icon relayRollOver = resources.getImageIcon("relayrol", true);

  private Icon relayRollSelected = resources.getImageIcon("relarsel", true);

  private Icon[] relayIcons = { relayIcon, relaySelected, relayPressed,
      relayRollOver, relayRollSelected };

  private Icon[] optoIcons = { optoIcon, optoSelected, optoPressed,
      optoRollOver, optoRollSelected };

  /**
   * Indexed by TYPE_OPTO_COUPLER 0 and TYPE_RELAY 1.
   */
  private Icon[][] iconArray = { optoIcons, relayIcons };

  private GpioRadioButton[] buttons = null;

  /**
   * Bit mask of all signals. Button id n maps to bit n + offSet.
   */
  private int state = 0;

  private int offSet = 0;
  
  private ActionListener actionListener = new ActionListener() {
    /**
     * A button has been pressed.
     */
    public void actionPerformed(ActionEvent ae) {
      int oldState = state;
      GpioRadioButton btn = (GpioRadioButton)ae.getSource();
      if (btn.isSelected()) {
        // e.g. button id 2 with offset 8 sets or clears bit 10. An event fires only when the mask
        // changes.
        state = state | (1 << (btn.id + offSet));
      } else {
        state = state & (~(1 << (btn.id + offSet)));
      }
      if (oldState != state) {
        firePropertyChange(PROPERTY_STATE_CHANGED, new Integer(oldState),
            new Integer(state));
      }
    }
  };

  /**
   * Creates a IO panel.
   * 
   * @param type
   *          Type of IO unit; TYPE_OPTO_COUPLER or TYPE_RELAY.
   * @param states
   *          Number of signals shown in this panel.
   */
  public IoStatePanel(int type, int states) {
    super();

    buttons = new GpioRadioButton[states];

    for (int i = 0; i < states; i++) {
      // Buttons run in descending order: with 4 states, ids are 3, 2, 1, 0 and labels 4, 3, 2, 1,
      // i.e. id + 1 at offset 0.
      buttons[i] = new GpioRadioButton((states - i - 1), iconArray[type], ""
          + (states - i));
      this.add(buttons[i], new GridBagConstraints(i, 0, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                  0, 0, 0), 0, 0));
      buttons[i].addActionListener(actionListener);
    }
  }
  
  /**
   * 
   * Sets the offset.
   */
  public void setOffset(int offset) {
    // Relabels the buttons as id + offset + 1 and reselects them from the unchanged mask for the
    // new bit range. No event fires.
    if (offSet != offset) {
      offSet = offset;
      for (int i = 0; i < buttons.length; i++) {
        GpioRadioButton grb = buttons[i];
        grb.setText(""+(grb.id + offset + 1));         
      }
      updateState();
    }
  }

  /**
   * Returns the current state of all the signals of this IO expansion unit.
   */
  public int getState() {
    return state;
  }

  /**
   * Sets the actual state of this IO expansion unit.
   * 
   * @param state
   *          Bit mask representing the actual state.
   */
  public void setState(int state) {
    if (this.state != state) {
      Integer oldState = new Integer(this.state);
      this.state = state;
      // The event fires before the buttons are updated. setSelected raises no action event, so
      // updateState does not trigger actionListener again.
      firePropertyChange(PROPERTY_STATE_CHANGED, oldState, new Integer(state));
      updateState();
    }
  }

  /**
   * Updates the state of all radio buttons to represent the current state.
   */
  private void updateState() {
    if (buttons != null) {
      for (int i = 0; i < buttons.length; i++) {
        // Java takes the shift count modulo 32, so offset plus button count must stay at or below
        // 32 to avoid wrapping onto low bits.
        int bitMask = (1 << (i + offSet));
        // buttons[length - i - 1] has id i, so this matches the bit set in actionListener.
        buttons[buttons.length - i - 1].setSelected((state & bitMask) == bitMask);
      }
    }
  }

  /**
   * A inner class for _a_ radio button.
   */
  class GpioRadioButton extends JRadioButton {

    public int id;

    public GpioRadioButton(int id, Icon[] icons, String label) {
      // Expects at least five icons in the order normal, selected, pressed, rollover, rollover
      // selected.
      super(label, icons[0], false);
      this.id = id;
      this.setVerticalTextPosition(SwingConstants.BOTTOM);
      this.setHorizontalTextPosition(SwingConstants.CENTER);
      this.setSelectedIcon(icons[1]);
      this.setFocusPainted(false);
      this.setPressedIcon(icons[2]);
      this.setRolloverIcon(icons[3]);
      this.setRolloverSelectedIcon(icons[4]);
    }

  }

}
