/*
 * Round-trips GPIO programs through the static GpioProperties state. A test builds a program in
 * that state, write turns it into bytes, and read loads them back; afterwards a text listing and a
 * second write must match the first ones. Because the state is static, reset runs before each
 * test. The second test relies on a block object fetched before reset and read still reflecting
 * the loaded state. Files stay in memory as byte arrays, so a test can also hand read bytes of its
 * own.
 */
package com.dalvivik.pma.gpio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** A GPF file written by GpioProperties.write and read back block by block. */
public class GpioFileTest {

  /**
   * Writes the whole current program into memory.
   */
  static byte[] save() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    GpioProperties.write(new DataOutputStream(bytes));
    return bytes.toByteArray();
  }

  /**
   * Replaces the current state with what the bytes hold, or throws IOException.
   */
  static void open(byte[] file) throws IOException {
    GpioProperties.read(new DataInputStream(new ByteArrayInputStream(file)));
  }

  /** Everything a program holds, as text. */
  static String listing() {
    ConfigurationBlock cb = (ConfigurationBlock) GpioProperties.getBlock(7);
    // The password is part of the listing, so a read that lost it would change the text.
    StringBuilder s = new StringBuilder(GpioProperties.getDocumentName() + GpioProperties.getPrinterModel()
        + GpioProperties.getPassword() + GpioProperties.getVersion() + GpioProperties.getEntityContainer(0)
        + GpioProperties.getEntityContainer(2) + cb.getFlags() + cb.getInputState() + cb.getOutputState()
        + cb.getRelayState() + cb.getUcpPort() + PropertyBlock.GET_PROPERTY(PropertyBlock.PROP_HARDWARE));
    // Each mapping table adds its name, flags, level and every row's two columns, so the order of
    // tables and rows counts.
    for (Object o : GpioProperties.getEntityContainer(6)) {
      MappingTable t = (MappingTable) o;
      s.append('\n').append(t.getName()).append(t.getTableFlags()).append(t.getLevel());
      for (int i = 0; i < t.getRowCount(); i++) {
        s.append('\n').append(t.getValueAt(i, 0)).append(t.getValueAt(i, 1));
      }
    }
    return s.toString();
  }

  @Before
  public void reset() {
    // The state is static and shared by all tests, so each test starts from reset.
    GpioProperties.reset();
  }

  @Test
  public void programWithEveryActionComesBackTheSame() throws IOException {
    GpioProperties.setPrinterModel(1);
    MappingTableBlock mtb = (MappingTableBlock) GpioProperties.getBlock(0);
    MappingTable main = new MappingTable("Main");
    MappingTable sub = new MappingTable("Sub");
    mtb.addMappingTable(main);
    mtb.addMappingTable(sub);
    sub.setTableFlags(MappingTable.FLAG_SUBROUTINE);
    IntegerField count = new IntegerField("Count", DataFieldConstants.TYPE_INTEGER, 5);
    // A negative initial value shows whether the sign survives the file.
    count.initialValue = -42;
    GpioProperties.getEntityContainer(0).add(count);
    GpioProperties.getEntityContainer(0).add(new BooleanField("Flag", 6, BooleanField.TYPE_ON_OFF));
    Report report = new Report();
    report.setId(1);
    report.setName("Status");
    GpioProperties.getEntityContainer(2).add(report);

    GpioKeyEvent keys = new GpioKeyEvent();
    keys.setKeyMap(5);
    GpioEvent[] events = { keys, new GpioKeyEvent(0x101), new LabelPrintedEvent(0x663),
        new LabelPrintingEvent(0x283), new OverstrikePendingEvent(0x640) };
    GpioAction[] actions = GpioRulesTest.everyAction();
    for (int i = 0; i < actions.length; i++) {
      // Actions cycle through the five events by i % 5: action 7, for example, gets events[2], a
      // LabelPrintedEvent.
      main.addMapping(new Mapping(events[i % events.length], actions[i]));
    }
    SelectTableAction back = new SelectTableAction();
    back.setTableId(SelectTableAction.PREVIOUS_TABLE);
    // The subroutine's only mapping selects the previous table.
    sub.addMapping(new Mapping(new LabelPrintedEvent(), back));

    ConfigurationBlock cb = (ConfigurationBlock) GpioProperties.getBlock(7);
    cb.setMode(ConfigurationBlock.MODE_USE_PREDEFINED);
    cb.setOutputState(0x105);
    cb.setExtendedIO(true);
    cb.setRelayState(3);
    cb.setUcpPort(4000);
    ((DebounceBlock) GpioProperties.getBlock(8)).addDebounceValue(2, 30);
    GpioProperties.setPassword("Secret 1");
    GpioProperties.setDocumentName("Test.gpf");
    // The hardware property is static as well and is part of the listing.
    PropertyBlock.SET_PROPERTY(PropertyBlock.PROP_HARDWARE, false);

    // The listing is taken before the save, so it reflects what was built rather than what was
    // read.
    String program = listing();
    byte[] file = save();
    // The password text must not appear as plain bytes in the file.
    assertFalse(new String(file).contains("Secret"));
    // The password is changed before the read, so the later check shows that read restored it.
    GpioProperties.setPassword("other");
    open(file);
    assertEquals(program, listing());
    assertEquals("Secret 1", GpioProperties.getPassword());
    assertEquals(30, ((DebounceBlock) GpioProperties.getBlock(8)).getDebounceTime(2));
    // A second write must be byte for byte the same, so reading loses or reorders nothing.
    assertArrayEquals(file, save());
  }

  /**
   * A new program after a configured one: without configuration flags no configuration block is
   * written, and the inputs go with the initial action.
   */
  @Test
  public void inputStateWithoutConfigurationBlockAndNoPassword() throws IOException {
    ConfigurationBlock cb = (ConfigurationBlock) GpioProperties.getBlock(7);
    cb.setMode(ConfigurationBlock.MODE_USE_PREDEFINED);
    cb.setRelayState(1);
    // reset clears the mode and relay state set just before it, which leaves no configuration
    // flags.
    GpioProperties.reset();
    // The input state is set after the reset, on the same block object.
    cb.setInputState(0x12);
    byte[] file = save();
    GpioProperties.setPassword("other");
    open(file);
    // The input state comes back even though no configuration block was written.
    assertEquals(0x12, cb.getInputState());
    // A file saved with no password sets an empty one on read and replaces "other".
    assertEquals("", GpioProperties.getPassword());
    assertArrayEquals(file, save());
  }

  @Test(expected = IOException.class)
  public void unknownBlockIsRefused() throws IOException {
    // Four bytes that read must refuse with an IOException.
    open(new byte[] { 0x10, 0, 0, 0 });
  }
}
