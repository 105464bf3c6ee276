/*
 * Unit tests that pin down the rules of the GPIO program model. They cover validation against the
 * printer model and options, renumbering of select-table actions when a table is removed, how the
 * configuration block picks its level and format, event ids and levels, and parameter panels that
 * give back the action they were shown. Small helpers write entities and blocks into byte arrays
 * and read them back through GpioAction or GpioEvent read, so most checks compare encodings byte
 * for byte. GpioProperties holds static state that every test reads and changes, so it is reset
 * before each test.
 */
package com.dalvivik.pma.gpio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** The rules of the GPIO program model. */
public class GpioRulesTest {

  /**
   * Encodes the entity with its own write into a fresh array, so tests can compare encodings or
   * feed them back to a read.
   */
  static byte[] bytes(GpioEntity e) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    e.write(new DataOutputStream(b));
    return b.toByteArray();
  }

  /** The data a block writes after its id and size. */
  static byte[] data(GpioBlock block) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    block.write(new DataOutputStream(b));
    byte[] all = b.toByteArray();
    // Drops the four leading bytes, so a block that writes nothing past its header gives a
    // zero-length array, as the configuration test expects.
    return java.util.Arrays.copyOfRange(all, 4, all.length);
  }

  static DataInputStream in(byte[] data) {
    return new DataInputStream(new ByteArrayInputStream(data));
  }

  static SelectTableAction select(int table) {
    SelectTableAction action = new SelectTableAction();
    action.setTableId(table);
    return action;
  }

  /** An action of each kind, on each branch of its parameter panel; field 5 and report 1 exist. */
  static GpioAction[] everyAction() {
    BeepAction beep = new BeepAction();
    beep.setBeepCount(4);
    BlinkAction blink = new BlinkAction();
    blink.setState(BlinkAction.STATE_ON);
    blink.setLedMask(2);
    // The key action and the plain wait actions have no setter in use here, so their parameters
    // are assigned directly to paramValue1.
    GpioAction key = new GpioAction("", GpioAction.ID_KEY_HANDLING);
    key.paramValue1 = 1;
    MovePaperAction move = new MovePaperAction();
    move.setForward(false);
    move.setDistance(150);
    // With useField set, the distance 5 names field 5 rather than a length, so tests using this
    // action add that field to container 0 first.
    MovePaperAction field = new MovePaperAction();
    field.setUseField(true);
    field.setDistance(5);
    field.setLevel(18);
    PowerSaveAction power = new PowerSaveAction();
    power.setPowerSaveAction(PowerSaveAction.ACTION_EXIT);
    GpioAction reply = new GpioAction("", GpioAction.ID_REPLY);
    reply.replyData = "OK\r\n";
    reply.interfaceType = 2;
    // The two report actions differ by destination id, 8 with time, line and column versus 5 with
    // param data, so both branches of the report panel get used.
    ReportAction display = new ReportAction();
    display.setReportID(1);
    display.setDestinationID(8);
    display.setTime(7000);
    display.setLine(3);
    display.setColumn(5);
    display.setUseSmallFont(true);
    ReportAction network = new ReportAction();
    network.setReportID(1);
    network.setDestinationID(5);
    network.setParamData(2L);
    GpioAction wait = new GpioAction("", GpioAction.ID_WAIT);
    wait.paramValue1 = 700;
    GpioAction waitField = new GpioAction("", GpioAction.ID_WAIT_FIELD);
    waitField.paramValue1 = 5;
    waitField.setLevel(3);
    // The order matters: parameterPanelsGiveBackWhatTheyWereShown pairs this array with its panels
    // by index, and the field move at index 4 is picked out by
    // movePaperPanelForAFieldDisablesTheDistance.
    return new GpioAction[] { beep, blink, key, move, field, power, reply, display, network,
        select(1), wait, waitField };
  }

  @Before
  public void reset() {
    // Clears printer model, option, blocks and entity containers so nothing set by one test leaks
    // into the next.
    GpioProperties.reset();
  }

  @Test
  public void entitiesValidateAgainstThePrinterModel() {
    MovePaperAction backward = new MovePaperAction();
    backward.setForward(false);
    MovePaperAction far = new MovePaperAction();
    far.setDistance(500);
    MovePaperAction near = new MovePaperAction();
    BlinkAction blink = new BlinkAction();
    blink.setLedMask(4);
    GpioKeyEvent down = new GpioKeyEvent();
    down.setKeyMap(0x80);
    LabelPrintedEvent overstrike = new LabelPrintedEvent(0x601);
    AgmEvent modelZeroOnly = new AgmEvent("Model 0", 1, 0x10000);

    // The entities are built before any model is set and give different results after each switch,
    // so validation reads the current printer model on every call.
    GpioProperties.setPrinterModel(3);
    assertEquals(2, backward.validateEntity());
    assertEquals(2, far.validateEntity());
    assertEquals(0, near.validateEntity());
    assertEquals(2, blink.validateEntity());
    assertEquals(GpioEntity.ENTITY_NOT_ALLOWED, down.validateEntity());
    // isSupported is the check used for the AGM entities, separate from validateEntity.
    assertEquals(GpioEntity.ENTITY_NOT_ALLOWED, modelZeroOnly.isSupported());

    GpioProperties.setPrinterModel(1);
    assertEquals(1, near.validateEntity());
    assertEquals(0, blink.validateEntity());
    assertEquals(GpioEntity.ENTITY_NOT_DEFINED, down.validateEntity());
    assertEquals(2, overstrike.validateEntity());
    assertEquals(0, new LabelPrintedEvent().validateEntity());

    GpioProperties.setPrinterModel(0);
    assertEquals(GpioEntity.ENTITY_OK, modelZeroOnly.isSupported());
    AgmAction needsOption = new AgmAction("Option 2", 1, 2);
    // Needs option 2, so it is refused until setOption(2) makes it supported.
    assertEquals(GpioEntity.ENTITY_NOT_ALLOWED, needsOption.isSupported());
    GpioProperties.setOption(2);
    assertEquals(GpioEntity.ENTITY_OK, needsOption.isSupported());
  }

  @Test
  public void removingATableRenumbersSelectTableActions() throws IOException {
    MappingTableBlock mtb = (MappingTableBlock) GpioProperties.getBlock(0);
    MappingTable main = new MappingTable("Main");
    MappingTable sub = new MappingTable("Sub");
    sub.setTableFlags(MappingTable.FLAG_SUBROUTINE);
    mtb.addMappingTable(main);
    mtb.addMappingTable(new MappingTable("Other"));
    mtb.addMappingTable(sub);
    SelectTableAction toOther = select(1);
    SelectTableAction toSub = select(2);
    SelectTableAction back = select(SelectTableAction.PREVIOUS_TABLE);
    for (SelectTableAction action : new SelectTableAction[] { toOther, toSub, back }) {
      main.addMapping(new Mapping(new LabelPrintedEvent(), action));
    }
    // After adding three tables, one flagged as a subroutine and all used by select actions, the
    // block reports level 3 and option 1.
    assertEquals(3, mtb.getLevel());
    assertTrue(mtb.hasOption(1));
    byte[] call = bytes(toSub);
    // Reads the last two bytes as a big-endian value; for the action into the subroutine table at
    // index 2 they come to 0x202, high byte 2 and low byte 2.
    assertEquals(0x202, call[call.length - 1] & 0xff | (call[call.length - 2] & 0xff) << 8);

    assertEquals(3, mtb.removeMappingTableAt(1));
    // The action into the removed table gets id -1, and its mapping is flagged invalid and
    // validates to 2.
    assertEquals(-1, toOther.getTableId());
    assertTrue(main.getMapping(0).testFlag(Mapping.FLAG_INVALID));
    assertEquals(2, toOther.validateEntity());
    // The action into the table after the removed one shifts down from 2 to 1, while the
    // previous-table marker is left alone.
    assertEquals(1, toSub.getTableId());
    assertEquals("Call Mapping Table \u0100Sub\u0100", toSub.getInfo());
    assertEquals(SelectTableAction.PREVIOUS_TABLE, back.getTableId());
    assertFalse(main.getMapping(1).testFlag(Mapping.FLAG_INVALID));
    // The bytes written before the removal still decode to table 2, and the generic GpioAction
    // read returns a SelectTableAction.
    assertEquals(2, ((SelectTableAction) new GpioAction().read(in(call))).getTableId());
  }

  @Test
  public void configurationFlagsSetLevelAndFormat() throws IOException {
    ConfigurationBlock cb = (ConfigurationBlock) GpioProperties.getBlock(7);
    // Worked sizes: an unset block writes 0 data bytes; a relay state makes level 3 with 18 bytes;
    // predefined mode plus UCP port 4000 makes level 4, format 1, 21 bytes; the PAA flag with
    // output 0x100 and extended IO makes level 5, 25 bytes.
    assertEquals(0, data(cb).length);
    cb.setRelayState(2);
    assertTrue(cb.hasOption(1));
    assertEquals(3, cb.getLevel());
    assertEquals(18, data(cb).length);
    cb.setMode(ConfigurationBlock.MODE_USE_PREDEFINED);
    cb.setUcpPort(4000);
    assertEquals(4, cb.getLevel());
    assertEquals(1, cb.formatId);
    assertEquals(21, data(cb).length);
    cb.setFlag(ConfigurationBlock.FLAG_PAA_CONTROL, true);
    cb.setOutputState(0x100);
    cb.setExtendedIO(true);
    assertEquals(5, cb.getLevel());
    byte[] data = data(cb);
    assertEquals(25, data.length);

    ConfigurationBlock copy = new ConfigurationBlock();
    // Reading the level-5 data back restores flags, extended IO, level and port, and gives format
    // 2.
    copy.readProperties(in(data));
    assertEquals(cb.getFlags(), copy.getFlags());
    assertTrue(copy.isExtendedIOEnabled());
    assertEquals(5, copy.getLevel());
    assertEquals(2, copy.formatId);
    assertEquals(4000, copy.getUcpPort());

    cb.setFlag(ConfigurationBlock.FLAG_PAA_CONTROL, false);
    cb.setUcpPort(ConfigurationBlock.DEFAULT_UCP_PORT);
    // Clearing the PAA flag and putting the port back to its default drops to level 3 and format
    // 0; clearing the rest returns to level 0 with no data.
    assertEquals(3, cb.getLevel());
    assertEquals(0, cb.formatId);
    cb.setMode(ConfigurationBlock.MODE_USE_PRINTER_CONFIG);
    cb.setRelayState(0);
    cb.setOutputState(0);
    cb.setExtendedIO(false);
    assertFalse(cb.hasOption(1));
    assertEquals(0, cb.getLevel());
    assertEquals(0, data(cb).length);
  }

  @Test
  public void ucpPortSetBeforeThePredefinedModeIsWritten() throws IOException {
    ConfigurationBlock cb = (ConfigurationBlock) GpioProperties.getBlock(7);
    // The port is set before the mode, and the block still counts it once the predefined mode is
    // chosen, giving the same level 4 and 21 bytes as the reverse order.
    cb.setUcpPort(4000);
    cb.setMode(ConfigurationBlock.MODE_USE_PREDEFINED);
    assertEquals(4, cb.getLevel());
    assertEquals(21, data(cb).length);
  }

  /** Model 0 writes the short format, whose forward distances end at 2000. */
  @Test
  public void longMoveMadeOnModelOneStaysForwardOnModelZero() throws IOException {
    GpioProperties.setPrinterModel(1);
    MovePaperAction far = new MovePaperAction();
    // 2500 is accepted while model 1 is current; after switching to model 0 the panel's action is
    // written and read back, and it must still move forward.
    far.setDistance(2500);
    GpioProperties.setPrinterModel(0);
    MovePaperParameterPanel panel = new MovePaperParameterPanel();
    panel.init(far);
    assertTrue(((MovePaperAction) new GpioAction().read(in(bytes(panel.getAction())))).getForward());
  }

  @Test
  public void movePaperPanelForAFieldDisablesTheDistance() {
    // Adds field 5, which the field-based move action at index 4 refers to.
    GpioProperties.getEntityContainer(0).add(new IntegerField("Distance", 2, 5));
    MovePaperParameterPanel panel = new MovePaperParameterPanel();
    panel.init(everyAction()[4]);
    for (java.awt.Component c : panel.getComponents()) {
      // The field move leaves every component enabled except the GpioSpinBox ones, which are
      // disabled.
      assertEquals(!(c instanceof GpioSpinBox), c.isEnabled());
    }
  }

  @Test
  public void sensorActionsShowTheirOwnName() throws IOException {
    SensorAction sensor = new SensorAction();
    assertEquals("Media Sensor \u0104Ignore Off\u0104", sensor.getInfo());
    byte[] on = bytes(sensor);
    // Overwrites the last written byte, where the sensor action is held, so the read-back action
    // reports On instead of the default Ignore Off.
    on[on.length - 1] = SensorAction.ACTION_SENSOR_ON;
    assertEquals("Media Sensor \u0104On\u0104", new GpioAction().read(in(on)).getInfo());
  }

  @Test
  public void labelAndKeyEventIdsAndLevels() throws IOException {
    GpioKeyEvent single = new GpioKeyEvent(0x102);
    GpioKeyEvent combination = new GpioKeyEvent();
    combination.setKeyMap(6);
    GpioEvent[] events = { new LabelPrintedEvent(0x661), new LabelPrintedEvent(0x999),
        new LabelPrintingEvent(0x283), new LabelPrintingEvent(0x281),
        new OverstrikePendingEvent(0x641), single, combination };
    // Indexed like events: LabelPrintedEvent built with 0x999 reports id 0x20D and level 0, and
    // both key events report id 131074.
    int[] ids = { 0x661, 0x20D, 0x283, 0x281, 0x641, 131074, 131074 };
    int[] levels = { 11, 0, 11, 7, 12, 0, 3 };
    for (int i = 0; i < events.length; i++) {
      assertEquals(ids[i], events[i].getEventId());
      assertEquals(levels[i], events[i].getLevel());
      // A generic GpioEvent read must rebuild the same subclass, with the same level and the same
      // bytes.
      GpioEvent read = (GpioEvent) new GpioEvent("", 0).read(in(bytes(events[i])));
      assertEquals(events[i].getClass(), read.getClass());
      assertEquals(levels[i], read.getLevel());
      assertArrayEquals(bytes(events[i]), bytes(read));
    }
    assertEquals(4, single.getKeyMap());
    // The single key event built from 0x102 has key map 4 and writes six bytes, the last two being
    // 1 and 2.
    assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 2 }, bytes(single));
    // Key map 6 on the combination sets option bit 1 and puts Stop in its info.
    assertTrue((combination.getOptions() & 1) == 1 && combination.getInfo().contains("Stop"));
  }

  @Test
  public void parameterPanelsGiveBackWhatTheyWereShown() throws IOException {
    MappingTableBlock mtb = (MappingTableBlock) GpioProperties.getBlock(0);
    // Two tables, field 5 and report 1 are added so the select, field-move and report actions from
    // everyAction all refer to things that exist.
    mtb.addMappingTable(new MappingTable("Main"));
    mtb.addMappingTable(new MappingTable("Next"));
    GpioProperties.getEntityContainer(0).add(new IntegerField("Distance", 2, 5));
    Report report = new Report();
    report.setId(1);
    GpioProperties.getEntityContainer(2).add(report);

    ParameterPanel[] panels = { new BeepParameterPanel(), new BlinkParameterPanel(),
        new KeyParameterPanel(), new MovePaperParameterPanel(), new MovePaperParameterPanel(),
        new PowerSaveParameterPanel(), new ReplyParameterPanel(), new ReportParameterPanel(),
        new ReportParameterPanel(), new SelectTableParameterPanel(), new WaitParameterPanel(),
        new WaitParameterPanel() };
    GpioAction[] actions = everyAction();
    for (int i = 0; i < panels.length; i++) {
      panels[i].init(actions[i]);
      GpioAction back = panels[i].getAction();
      // The action's info string is used as the assertion message, so a failure names the action
      // whose panel did not give it back unchanged.
      assertArrayEquals(actions[i].getInfo(), bytes(actions[i]), bytes(back));
      assertEquals(actions[i].getInfo(), actions[i].getLevel(), back.getLevel());
    }
  }
}
