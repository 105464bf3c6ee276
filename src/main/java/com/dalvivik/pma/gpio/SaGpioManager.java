/*
 * Builds the editor window for the GPIO program held in GpioProperties: one tab per mapping table,
 * a strip for the printer model and the initial input, output and relay states, and buttons and
 * menus that edit tables and mappings. Tabs follow the mapping table block by position, so each
 * add and remove changes both at the same index. New and Open replace the whole program and call
 * showProgram to rebuild the view, while changes in the state panels are written straight into the
 * configuration block.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.components.PasswordDialog;
import com.dalvivik.pma.layout.PasswordValidator;
import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The GPIO Manager's main window: the mapping tables of the program, one tab each, its
 * configuration (printer model, initial input, output and relay states), the File and Help
 * menus. The program itself is held by GpioProperties. The product supplies the title and the
 * about box.
 */
public abstract class SaGpioManager extends JFrame implements Printable {

  protected static ResourceHandler resources = new ResourceHandler('e',
      "com.dalvivik.pma.resources.GpioConfigManager");

  /**
   * Fetched once when the window is built and never again, so showProgram and every later edit
   * work on these same block objects after New or Open.
   */
  private MappingTableBlock mappingTableBlock = (MappingTableBlock) GpioProperties.getBlock(0);
  private ConfigurationBlock configurationBlock = (ConfigurationBlock) GpioProperties.getBlock(7);

  JTabbedPane jtpTables = new JTabbedPane();
  JComboBox<String> jcbModel = new JComboBox<String>(resources.getLabel("printerModels").split(","));
  IoStatePanel inputs = new IoStatePanel(IoStatePanel.TYPE_OPTO_COUPLER, 8);
  IoStatePanel outputs = new IoStatePanel(IoStatePanel.TYPE_OPTO_COUPLER, 8);
  IoStatePanel relays = new IoStatePanel(IoStatePanel.TYPE_RELAY, 4);

  /** The file of the program; null until it is saved or opened. */
  File file = null;

  /** Where each page printed so far starts. */
  private Vector<PageInfo> pageInfos = new Vector<PageInfo>();

  /** Shows an event's or action's info line; rows that do not fit the printer model in red. */
  private DefaultTableCellRenderer infoRenderer = new DefaultTableCellRenderer() {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
        boolean focus, int row, int column) {
      // The info string is converted to HTML before the default renderer takes it as text.
      super.getTableCellRendererComponent(table, html((String) value), selected, focus, row, column);
      // Selected rows keep the selection colours; other rows turn red in both columns when their
      // mapping's validate is not ENTITY_OK.
      if (!selected) {
        Mapping mapping = ((MappingTable) table.getModel()).getMapping(row);
        setForeground(mapping.validate() == GpioEntity.ENTITY_OK ? table.getForeground() : Color.red);
      }
      return this;
    }
  };

  /** @return the product's name and version for the title */
  public abstract String getProductInfo();

  /** Shows the product's about box; fSplash when it is the splash at start. */
  protected abstract void aboutActionPerformed(boolean fSplash);

  public void init() throws Exception {
    JMenuBar menuBar = new JMenuBar();
    JMenu menu = menu(menuBar, "file");
    item(menu, "new", e -> newActionPerformed());
    item(menu, "open", e -> openActionPerformed());
    item(menu, "save", e -> saveActionPerformed());
    item(menu, "saveAs", e -> saveAsActionPerformed());
    menu.addSeparator();
    item(menu, "password", e -> passwordActionPerformed());
    item(menu, "printPreview", e -> printPreviewActionPerformed());
    menu.addSeparator();
    // Exit ends the JVM at once without asking to save.
    item(menu, "exit", e -> System.exit(0));
    item(menu(menuBar, "help"), "about", e -> aboutActionPerformed(false));
    setJMenuBar(menuBar);

    JPanel configuration = new JPanel();
    configuration.add(titled("printerModel", jcbModel));
    configuration.add(titled("inputs", inputs));
    configuration.add(titled("outputs", outputs));
    configuration.add(titled("relays", relays));
    JPanel buttons = new JPanel();
    button(buttons, "addTable", e -> addTableActionPerformed());
    button(buttons, "renameTable", e -> renameTableActionPerformed());
    button(buttons, "removeTable", e -> removeTable());
    button(buttons, "addMapping", e -> addMappingActionPerformed());
    button(buttons, "editAction", e -> editAction());
    button(buttons, "removeMapping", e -> removeMapping());
    getContentPane().add(configuration, BorderLayout.NORTH);
    getContentPane().add(jtpTables, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);

    // The red marking is computed at paint time, so the tabs are repainted after a model change;
    // showProgram's setSelectedIndex also fires this listener, writing the current model back.
    jcbModel.addActionListener(e -> {
      GpioProperties.setPrinterModel(jcbModel.getSelectedIndex());
      jtpTables.repaint();
    });
    // Each state panel writes into the configuration block as soon as its state changes; there is
    // no separate apply step.
    inputs.addPropertyChangeListener(IoStatePanel.PROPERTY_STATE_CHANGED,
        e -> configurationBlock.setInputState(inputs.getState()));
    outputs.addPropertyChangeListener(IoStatePanel.PROPERTY_STATE_CHANGED,
        e -> configurationBlock.setOutputState(outputs.getState()));
    relays.addPropertyChangeListener(IoStatePanel.PROPERTY_STATE_CHANGED,
        e -> configurationBlock.setRelayState(relays.getState()));

    setDefaultCloseOperation(EXIT_ON_CLOSE);
    // The first New runs after all listeners are in place, so the blocks and the panels start in
    // step.
    newActionPerformed();
    setSize(860, 560);
    setLocationRelativeTo(null);
  }

  private JMenu menu(JMenuBar menuBar, String key) {
    JMenu menu = new JMenu(resources.getLabel(key));
    menu.setMnemonic(resources.getMnemonic(key));
    return menuBar.add(menu);
  }

  private void item(JMenu menu, String key, ActionListener listener) {
    JMenuItem item = menu.add(resources.getLabel(key));
    item.setMnemonic(resources.getMnemonic(key));
    item.addActionListener(listener);
  }

  private void button(JPanel panel, String key, ActionListener listener) {
    JButton button = new JButton(resources.getLabel(key));
    button.addActionListener(listener);
    panel.add(button);
  }

  private JPanel titled(String key, JComponent component) {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder(resources.getTitle(key)));
    panel.add(component);
    return panel;
  }

  /** Info lines mark words with \u0100 (shown bold) and values with \u0104 (italic). */
  static String html(String info) {
    // Ampersands and angle brackets are escaped first and the marked runs turned into tags
    // afterwards, so the inserted tags stay intact; a value marked around x<y becomes
    // <i>x&lt;y</i>. A marker without a partner is left in the text.
    return "<html>" + info.replace("&", "&amp;").replace("<", "&lt;")
        .replaceAll("\u0100([^\u0100]*)\u0100", "<b>$1</b>")
        .replaceAll("\u0104([^\u0104]*)\u0104", "<i>$1</i>");
  }

  static String plain(String info) {
    // Drops both markers for printing, where no HTML is drawn.
    return info.replaceAll("[\u0100\u0104]", "");
  }

  /** Shows the program held by GpioProperties. */
  void showProgram() {
    // Rebuilds every tab from the block in block order, which keeps tab index equal to table
    // index, then loads the model, the three I/O states and the title.
    jtpTables.removeAll();
    for (int i = 0; i < mappingTableBlock.getTableCount(); i++) {
      addTab(mappingTableBlock.getMappingTableAt(i));
    }
    jcbModel.setSelectedIndex(GpioProperties.getPrinterModel());
    inputs.setState(configurationBlock.getInputState());
    outputs.setState(configurationBlock.getOutputState());
    relays.setState(configurationBlock.getRelayState());
    setTitle(getProductInfo() + " - " + GpioProperties.getDocumentName());
  }

  private void addTab(MappingTable table) {
    JTable jTable = new JTable(table);
    jTable.setDefaultRenderer(Object.class, infoRenderer);
    jtpTables.addTab(table.getName(), new JScrollPane(jTable));
  }

  /** @return the JTable of the selected tab, null when there are no tables */
  JTable selectedTable() {
    JScrollPane scrollPane = (JScrollPane) jtpTables.getSelectedComponent();
    // Every tab component is the JScrollPane made in addTab, which is why both casts hold.
    return scrollPane == null ? null : (JTable) scrollPane.getViewport().getView();
  }

  void newActionPerformed() {
    // The file is cleared so the next Save asks for a name.
    DocumentNameBlock.docCount++;
    GpioProperties.reset();
    file = null;
    showProgram();
  }

  private JFileChooser chooser() {
    // Starts at the current file's location, or at the chooser's default when file is null.
    JFileChooser chooser = new JFileChooser(file);
    chooser.setFileFilter(new FileNameExtensionFilter(resources.getLabel("gpfFiles"), "gpf"));
    return chooser;
  }

  void openActionPerformed() {
    JFileChooser chooser = chooser();
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      open(chooser.getSelectedFile());
    }
  }

  /**
   * Reads every block the file holds. A protected program shows only after its password was
   * given; otherwise a new program takes its place.
   */
  void open(File newFile) {
    // Try-with-resources closes the stream either way; a failed read shows the error and starts a
    // new program instead of showing what was read so far.
    try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(newFile)))) {
      GpioProperties.read(dis);
    } catch (IOException e) {
      error(e);
      newActionPerformed();
      return;
    }
    // A non-empty password marks the program as protected; the validator gets block 0x8001's bytes
    // as a string and the file name as its identifier.
    if (GpioProperties.getPassword().length() > 0) {
      // the validator decrypts the password as the file keeps it
      PasswordValidator validator = new PasswordValidator(this,
          new String(GpioProperties.getBlock(0x8001).blockData), true);
      validator.setIdentifier(newFile.getName());
      validator.setVisible(true);
      if (!validator.isValid()) {
        newActionPerformed();
        return;
      }
    }
    // The file is remembered only after reading and any password check have succeeded.
    file = newFile;
    showProgram();
  }

  void saveActionPerformed() {
    // With no file yet, Save behaves as Save As.
    if (file == null) {
      saveAsActionPerformed();
    } else {
      save(file);
    }
  }

  void saveAsActionPerformed() {
    JFileChooser chooser = chooser();
    chooser.setSelectedFile(new File(GpioProperties.getDocumentName()));
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      save(chooser.getSelectedFile());
    }
  }

  void save(File newFile) {
    // The document name is set before writing so the saved program carries the new file's name.
    GpioProperties.setDocumentName(newFile.getName());
    try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(newFile))) {
      GpioProperties.write(dos);
      // Set only when write returns without an exception, so a failed save leaves the previous
      // file in place.
      file = newFile;
    } catch (IOException e) {
      error(e);
    }
    setTitle(getProductInfo() + " - " + GpioProperties.getDocumentName());
  }

  private void error(Exception e) {
    JOptionPane.showMessageDialog(this, e.toString(), resources.getTitle("error"),
        JOptionPane.ERROR_MESSAGE);
  }

  void passwordActionPerformed() {
    PasswordDialog dialog = new PasswordDialog(this);
    dialog.setVisible(true);
    // Nothing changes when the dialog is cancelled or not valid; deleting stores an empty
    // password, which open treats as unprotected.
    if (dialog.isValid() && !dialog.isCancelled()) {
      GpioProperties.setPassword(dialog.isDeleting() ? "" : dialog.getPassword());
    }
  }

  void printPreviewActionPerformed() {
    PreviewPane previewPane = new PreviewPane(this);
    try {
      // The preview is laid out on the default page format; a printer error ends the action before
      // any dialog opens.
      previewPane.createPreview(PrinterJob.getPrinterJob().defaultPage());
    } catch (PrinterException e) {
      error(e);
      return;
    }
    JDialog dialog = new JDialog(this, resources.getTitle("printPreview"));
    dialog.getContentPane().add(previewPane);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  /**
   * Prints the program listing: each table's name, then its mappings' event and action info.
   */
  public int print(Graphics g, PageFormat pf, int page) {
    // Pages are asked for in order from page 0 and a page may be asked for more than once; page 0
    // clears the saved page starts and begins at table 0, row 0.
    if (page == 0) {
      pageInfos.clear();
      pageInfos.addElement(new PageInfo());
    }
    // A page is known only after the page before it was drawn, because drawing a page is what
    // records where the next one starts.
    if (page >= pageInfos.size()) {
      return NO_SUCH_PAGE;
    }
    PageInfo pageInfo = pageInfos.elementAt(page);
    int tableIndex = pageInfo.tableIndex;
    int mappingIndex = pageInfo.mappingIndex;
    // Page 0 always exists, even with no tables, so the header line prints; later pages end once
    // every table is used.
    if (page > 0 && tableIndex >= mappingTableBlock.getTableCount()) {
      return NO_SUCH_PAGE;
    }
    g.setColor(Color.white);
    g.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
    g.setColor(Color.black);
    g.setFont(new Font("Dialog", Font.PLAIN, 9));
    // Layout is line based: y is the baseline of the last drawn line and bottom the lowest
    // baseline allowed.
    int lineHeight = g.getFontMetrics().getHeight();
    int x = (int) pf.getImageableX();
    int y = (int) pf.getImageableY() + lineHeight;
    int bottom = (int) (pf.getImageableY() + pf.getImageableHeight());
    g.drawString(GpioProperties.getDocumentName() + "  -  " + (page + 1), x, y);
    // A table starts on this page only if its name and one row fit, a two-line gap plus two lines;
    // with 10-pixel lines and y at 700 that needs bottom of at least 730.
    while (tableIndex < mappingTableBlock.getTableCount() && y + 3 * lineHeight <= bottom) {
      MappingTable table = mappingTableBlock.getMappingTableAt(tableIndex);
      y += 2 * lineHeight;
      g.drawString(table.getName(), x, y);
      // Rows continue from mappingIndex, so a table split across pages resumes at its first
      // undrawn row, under its name repeated.
      for (; mappingIndex < table.getRowCount() && y + lineHeight <= bottom; mappingIndex++) {
        Mapping mapping = table.getMapping(mappingIndex);
        y += lineHeight;
        g.drawString(plain(mapping.getGpioEvent().getInfo()), x + 10, y);
        // Event info is indented by 10 pixels; action info starts at half the imageable width.
        g.drawString(plain(mapping.getGpioAction().getInfo()), x + (int) pf.getImageableWidth() / 2, y);
      }
      // A table cut short ends the page, leaving tableIndex and mappingIndex at the resume point.
      if (mappingIndex < table.getRowCount()) {
        break;
      }
      tableIndex++;
      mappingIndex = 0;
    }
    // The next page's start is recorded only the first time this page is drawn, so repeated calls
    // add no entries.
    if (page == pageInfos.size() - 1) {
      PageInfo next = new PageInfo();
      next.tableIndex = tableIndex;
      next.mappingIndex = mappingIndex;
      pageInfos.addElement(next);
    }
    return PAGE_EXISTS;
  }

  void addTableActionPerformed() {
    // Offers a default name numbered one past the current table count; cancel returns null and
    // adds nothing.
    String name = JOptionPane.showInputDialog(this, resources.getLabel("tableName"),
        "Table - " + (mappingTableBlock.getTableCount() + 1));
    if (name != null) {
      addTable(name);
    }
  }

  void addTable(String name) {
    MappingTable table = new MappingTable(name);
    // The table goes to the end of the block and its tab to the end of the pane, keeping indices
    // aligned, and the new tab is selected.
    mappingTableBlock.addMappingTable(table);
    addTab(table);
    jtpTables.setSelectedIndex(jtpTables.getTabCount() - 1);
  }

  void renameTableActionPerformed() {
    int index = jtpTables.getSelectedIndex();
    // With no tab selected no dialog is shown; block and tab title are renamed at the same index.
    String name = index < 0 ? null : JOptionPane.showInputDialog(this,
        resources.getLabel("tableName"), mappingTableBlock.getTableName(index));
    if (name != null) {
      mappingTableBlock.setTableName(index, name);
      jtpTables.setTitleAt(index, name);
    }
  }

  /** Select-table actions that pointed to the removed table show as not found. */
  void removeTable() {
    int index = jtpTables.getSelectedIndex();
    if (index >= 0) {
      // Removed from block and pane at the same index so they stay aligned.
      mappingTableBlock.removeMappingTableAt(index);
      jtpTables.remove(index);
    }
  }

  /** Offers an event and an action of each kind the program knows. */
  void addMappingActionPerformed() {
    if (selectedTable() == null) {
      return;
    }
    // The events come from the current printer model's keys, so the list differs by model;
    // label-printing events use ids from 0x280 upward, the range GpioEvent's reader maps back to
    // LabelPrintingEvent.
    Vector<GpioEvent> events = new Vector<GpioEvent>();
    for (KeyInfo key : ModelProperties.GET_KEYS()) {
      events.addElement(new GpioKeyEvent(key.getId()));
    }
    for (GpioEventInfo info : LabelPrintedEvent.LABEL_TYPES) {
      events.addElement(new LabelPrintedEvent(info.id));
    }
    for (int i = 0; i < LabelPrintingEvent.LABEL_TYPES.length; i++) {
      events.addElement(new LabelPrintingEvent(0x280 + i));
    }
    for (GpioEventInfo info : OverstrikePendingEvent.LABEL_TYPES) {
      events.addElement(new OverstrikePendingEvent(info.id));
    }
    // The actions are new instances on each call, so the chosen one is not shared with any other
    // mapping.
    GpioAction[] actions = { new BeepAction(), new BlinkAction(),
        new GpioAction("", GpioAction.ID_KEY_HANDLING), new MovePaperAction(), new PowerSaveAction(),
        new GpioAction("", GpioAction.ID_REPLY), new ReportAction(), new SelectTableAction(),
        new GpioAction("", GpioAction.ID_WAIT), new SensorAction() };
    // chosen by index: the label events' equals matches any event of their class
    Vector<String> infos = new Vector<String>();
    for (GpioEvent event : events) {
      infos.addElement(html(event.getInfo()));
    }
    JComboBox<String> jcbEvent = new JComboBox<String>(infos);
    JComboBox<GpioAction> jcbAction = new JComboBox<GpioAction>(actions);
    JPanel panel = new JPanel(new GridLayout(0, 1));
    panel.add(new JLabel(resources.getLabel("event")));
    panel.add(jcbEvent);
    panel.add(new JLabel(resources.getLabel("action")));
    panel.add(jcbAction);
    if (JOptionPane.showConfirmDialog(this, panel, resources.getTitle("addMapping"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      // infos was filled in the same order as events, so the selected index names the matching
      // event.
      addMapping(events.get(jcbEvent.getSelectedIndex()), (GpioAction) jcbAction.getSelectedItem());
    }
  }

  /**
   * A tab must be selected; addMappingActionPerformed checks this before calling.
   */
  void addMapping(GpioEvent event, GpioAction action) {
    ((MappingTable) selectedTable().getModel()).addMapping(new Mapping(event, action));
  }

  void removeMapping() {
    JTable jTable = selectedTable();
    if (jTable != null && jTable.getSelectedRow() >= 0) {
      ((MappingTable) jTable.getModel()).removeMapping(jTable.getSelectedRow());
    }
  }

  /** Edits the selected mapping's action in the panel made for it; OK puts the new action in. */
  void editAction() {
    JTable jTable = selectedTable();
    int row = jTable == null ? -1 : jTable.getSelectedRow();
    if (row < 0) {
      return;
    }
    MappingTable table = (MappingTable) jTable.getModel();
    // A send-report action cannot be edited while entity container 2 is empty, so a message is
    // shown instead.
    if (table.getMapping(row).getGpioAction().getId() == ReportAction.ID
        && GpioProperties.getEntityContainer(2).isEmpty()) {
      JOptionPane.showMessageDialog(this, resources.getLabel("noReports"));
      return;
    }
    ParameterPanel panel = parameterPanel(table.getMapping(row).getGpioAction());
    if (panel == null) {
      JOptionPane.showMessageDialog(this, resources.getLabel("noParameters"));
    } else if (JOptionPane.showConfirmDialog(this, panel, resources.getTitle("editAction"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      // MappingTable.setGpioAction swaps in the panel's action, clears the row's flags and
      // refreshes the row.
      table.setGpioAction(row, panel.getAction());
    }
  }

  /** @return the panel for the action, shown its values; null for an action without one */
  ParameterPanel parameterPanel(GpioAction action) {
    ParameterPanel panel;
    // Each action id picks its panel; an id with no panel returns null before init, and the two
    // wait ids share one panel.
    switch (action.getId()) {
      case BeepAction.ID:
        panel = new BeepParameterPanel();
        break;
      case 19:
        panel = new BlinkParameterPanel();
        break;
      case GpioAction.ID_KEY_HANDLING:
        panel = new KeyParameterPanel();
        break;
      case 0x207:
        panel = new MovePaperParameterPanel();
        break;
      case 528:
        panel = new PowerSaveParameterPanel();
        break;
      case GpioAction.ID_REPLY:
        panel = new ReplyParameterPanel();
        break;
      case ReportAction.ID:
        panel = new ReportParameterPanel();
        break;
      case 1280:
        SelectTableParameterPanel selectPanel = new SelectTableParameterPanel();
        // The select-table panel starts on the index of the table being shown.
        selectPanel.setSelectedIndex(jtpTables.getSelectedIndex());
        panel = selectPanel;
        break;
      case GpioAction.ID_WAIT:
      case GpioAction.ID_WAIT_FIELD:
        panel = new WaitParameterPanel();
        break;
      default:
        return null;
    }
    panel.init(action);
    return panel;
  }
}
