/*
 * Edits a report action. init builds a grid of controls for source report, destination, display
 * time, network channel, line, column and small font, then loads them from a ReportAction.
 * getAction builds a new ReportAction from the controls. The destination key decides which
 * controls matter: keys 0 and 1 use the time, 4 and 5 the channel, and 8 the time, line, column
 * and font; other keys use none. The same key-to-control mapping is written out in the destination
 * listener, the initial enable step and the switches in init and getAction, so a new destination
 * needs an entry in each.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.KeyString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class ReportParameterPanel extends ParameterPanel {

  private JComboBox jcbSource;
  private JComboBox jcbDestination;
  private JComboBox jcbChannel;
  /**
   * Starts at 1..8. The small-font listener and the load step for key 8 later set the maximum to 8
   * or 4.
   */
  private SpinnerNumberModel lineNumberModel = new SpinnerNumberModel(1, 1, 8, 1);
  /**
   * Starts at 1..16 and is raised to 21 when small font is selected.
   */
  private SpinnerNumberModel columnNumberModel = new SpinnerNumberModel(1, 1, 16, 1);
  private JSpinner jsLine;
  private JSpinner jsColumn;
  private JSpinner jsTime;
  private JCheckBox jchkSmallFont;
  
  @Override
  public boolean init(GpioAction action) {

    init("sendReportSettings");
    
    // The cast means init accepts only a ReportAction; any other GpioAction throws
    // ClassCastException.
    ReportAction rAction = (ReportAction)action;
    // The elements of container 2 fill the source combo. The search below reads them as
    // GpioBaseEntity, and getAction reads them as Report.
    Vector reports = GpioProperties.getEntityContainer(2);
    jcbSource = new JComboBox(reports);
    add(new JLabel("Source"), new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
    add(jcbSource, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
    
    KeyString<Number> [] aDestinations = ReportAction.GET_DESTINATIONS();
    jcbDestination = new JComboBox(aDestinations);
    add(new JLabel("Destination"), new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
    add(jcbDestination, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
    
    // Time is edited in whole seconds from 0 to 2678400. init divides the stored milliseconds by
    // 1000 and getAction multiplies by 1000, so any sub-second part is dropped on the round trip.
    jsTime = new JSpinner(new SpinnerNumberModel(0, 0, 2678400, 1));
    add(new JLabel("Seconds, 0 is infinite."), new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
    add(jsTime, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));

    jcbChannel = new JComboBox(ReportAction.networkChannels);
    add(new JLabel("Channel"), new GridBagConstraints(2, 4, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
    add(jcbChannel, new GridBagConstraints(2, 5, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));

    jsLine = new JSpinner(lineNumberModel);
    add(new JLabel("Line"), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
    add(jsLine, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));

    // Sits beside the line spinner with no label of its own and is hidden below. For destination 8
    // its value, as loaded by init, is still written into the action.
    jsColumn = new JSpinner(columnNumberModel);
    add(jsColumn, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));

    jchkSmallFont = new JCheckBox("Small Font");
    add(jchkSmallFont, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
        new Insets(5,5,5,5), 0,0));
    
    jsColumn.setVisible(false);
    
    jchkSmallFont.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (jchkSmallFont.isSelected()) {
          lineNumberModel.setMaximum(8);
          columnNumberModel.setMaximum(21);
        } else {
          lineNumberModel.setValue(Math.min(lineNumberModel.getNumber().intValue(), 4));
          lineNumberModel.setMaximum(4);
          columnNumberModel.setValue(Math.min(columnNumberModel.getNumber().intValue(), 16));
          columnNumberModel.setMaximum(16);
        }
      }
    });
    
    // Only SELECTED events are handled, so the DESELECTED event for the previous item does
    // nothing. Every control is disabled first, then only those the new key uses are re-enabled;
    // for example, choosing key 4 leaves just the channel combo enabled.
    jcbDestination.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
          jsLine.setEnabled(false);
          jsColumn.setEnabled(false);
          jchkSmallFont.setEnabled(false);
          jsTime.setEnabled(false);
          jcbChannel.setEnabled(false);
          // The cast relies on the combo holding the KeyString<Number> entries from
          // GET_DESTINATIONS.
          KeyString<Number> ksDest = (KeyString<Number>)jcbDestination.getSelectedItem();
          
          switch (ksDest.getKey().intValue()) {
          case 0: // fall through
          case 1:
            jsTime.setEnabled(true);
            break;
          case 4:
          case 5:
            jcbChannel.setEnabled(true);
            break;
          case 8:
            jsTime.setEnabled(true);
            jsLine.setEnabled(true);
            jsColumn.setEnabled(true);
            jchkSmallFont.setEnabled(true);
            break;
          default:
            break;
          }
        }
      }
    });
    
    // The param data is cast to Number before the destination is checked, so getParamData must
    // return a non-null Number for every destination, not only for 4 and 5.
    int id = rAction.getReportID();
    int dest = rAction.getDestinationID();
    long pData = ((Number)rAction.getParamData()).longValue();
    
    // find source report
    for (int i = 0, size = reports.size(); i < size; i++) {
      GpioBaseEntity entity = (GpioBaseEntity)reports.elementAt(i);
      if (entity.getId() == id) {
        jcbSource.setSelectedIndex(i);
        break;
      }
    }

    // initialize enabled status
    jsLine.setEnabled(  (dest == 8));
    jsColumn.setEnabled((dest == 8));
    jchkSmallFont.setEnabled((dest == 8));
    jsTime.setEnabled(  (dest == 8 || 
                         dest == 0 ||
                         dest == 1));
    jcbChannel.setEnabled((dest == 5 ||
                           dest == 4));
    
    // setup destination selector
    jcbDestination.setSelectedItem(KeyString.GET_VALUE(aDestinations, dest));
    
    switch (dest) {
    case 0: // fall through
    case 1:
      // The stored time is in milliseconds; for example, 90500 shows as 90.
      jsTime.setValue((int) (rAction.getTime()/1000));
      break;
    case 4:
    case 5:
      // The channel is stored as its combo index in the param data; for example, 2 selects the
      // third channel.
      jcbChannel.setSelectedIndex(Long.valueOf(pData).intValue());
      break;
    case 8:
      jsTime.setValue((int) (rAction.getTime()/1000));
      // Each value is set before its maximum. The check box is set last, and if its state changes,
      // its listener applies the same limits again.
      lineNumberModel.setValue(rAction.getLine());
      lineNumberModel.setMaximum(rAction.usesSmallFont() ? 8 : 4);
      columnNumberModel.setValue(rAction.getColumn());
      columnNumberModel.setMaximum(rAction.usesSmallFont() ? 21 : 16);
      jchkSmallFont.setSelected(rAction.usesSmallFont());
      break;
    default:
      break;
    }
    
    setPreferredSize(new Dimension(300, 200));
    return true;
  }
  
  @Override
  public GpioAction getAction() {
    ReportAction action = new ReportAction();
    // The source combo's items must be Report objects for this cast.
    action.setReportID(((Report)jcbSource.getSelectedItem()).getId());
    // The key is read as a Number from the selected KeyString. The switch then writes only the
    // fields that destination uses; other keys store just the report and destination.
    final int destId = ((Number)((KeyString)jcbDestination.getSelectedItem()).getKey()).intValue();
    action.setDestinationID(destId);
    switch (destId) {
    case 0: // fall through
    case 1:
      action.setTime(((Number)jsTime.getValue()).longValue() * 1000); // convert to ms
      break;
    case 4:
    case 5:
      // The channel index is boxed as a Long, which matches the longValue read in init.
      action.setParamData(new Long(jcbChannel.getSelectedIndex()));
      break;
    case 8:
      action.setTime(((Number)jsTime.getValue()).longValue() * 1000); // convert to ms
      action.setLine(lineNumberModel.getNumber().intValue());
      action.setColumn(columnNumberModel.getNumber().intValue());
      action.setUseSmallFont(jchkSmallFont.isSelected());
      break;
    default:
      break;
    }
    
    return action;
  }
}
