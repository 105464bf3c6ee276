/*
 * Holds a GPIO configuration block: mode, enable state, monitor state, power-up table, initial
 * input, output and relay bit patterns, a flag word and a UCP port. Setters ignore out-of-range
 * values and report real changes through firePropertyChanged, and several of them also set flags.
 * Every flag change runs verifyFlags, which derives option 1, the level and the format id from the
 * flags and the mode. writeProperties uses that format id to choose which optional fields follow
 * the fixed part. readProperties reads them back in the same order through the setters, so the
 * flags are rebuilt along the way.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConfigurationBlock
    extends GpioBlock {
  public static final String NAME = "Configuration Block";
  public static final String PROPERTY_INITIAL_INPUT = "INITIAL_INPUT";
  public static final String PROPERTY_INITIAL_OUTPUT = "INITIAL_OUTPUT";
  public static final String PROPERTY_INITIAL_RELAY = "INITIAL_RELAY";
  public static final String PROPERTY_POWER_UP_TABLE = "POWER_UP_TABLE";
  public static final String PROPERTY_CONFIG_MODE = "CONFIG_MODE";
  public static final String PROPERTY_CONFIG_STATE = "CONFIG_STATE";
  public static final String PROPERTY_CONFIG_MONITOR = "CONFIG_MONITOR";
  public static final String PROPERTY_CONFIG_FLAGS = "CONFIG_FLAGS";
  public static final String PROPERTY_EXTENDED_IO = "EXTENDED_IO";

  private static final int MODE_FIRST = 0;
  public static final int MODE_USE_PRINTER_CONFIG = 0;
  public static final int MODE_USE_PREDEFINED = 1;
  private static final int MODE_LAST = 1;
  private static final int STATE_FIRST = 0;
  public static final int STATE_DISABLED = 0;
  public static final int STATE_ENABLED = 1;
  private static final int STATE_LAST = 1;
  private static final int MONITOR_FIRST = 0;
  public static final int MONITOR_OFF = 0;
  public static final int MONITOR_ON = 1;
  private static final int MONITOR_LAST = 1;

  private int mode = MODE_FIRST;
  private int state = STATE_FIRST; // Enabled or disabled
  private int monitor = MONITOR_FIRST;
  private int powerUpTable = 0; // default powerup table
  private int inputState = 0x0000;
  private int outputState = 0x0000;
  private int relayState = 0x0000;

  /**
   * Bits 0 to 4 lie in the low 16 bits that verifyFlags and writeProperties test. The UCP bits 16
   * and 17 on their own leave the block unwritten and at level 0.
   */
  public static final int FLAG_NONE = 0;
  public static final int FLAG_MODE = 1;
  public static final int FLAG_OUTPUT = 1 << 1;
  public static final int FLAG_RELAY = 1 << 2;
  public static final int FLAG_EXTENDED_IO = 1 << 3;
  public static final int FLAG_PAA_CONTROL = 1 << 4;
  public static final int FLAG_UCP_ENABLE = 1 << 16;
  public static final int FLAG_UCP_PORT = 1 << 17;

  private int flags = FLAG_NONE;

  public static final int DEFAULT_UCP_PORT = 3007;

  private int ucpPort = DEFAULT_UCP_PORT;

  public ConfigurationBlock() {
    name = NAME;
    id = 7;
  }

  public void setMode(int mode) {
    switch (mode) {
      case MODE_USE_PRINTER_CONFIG:
        setFlag(FLAG_MODE, false);
        break;
      case MODE_USE_PREDEFINED:
        setFlag(FLAG_MODE, true);
        break;
      default:
        return;
    }
    this.mode = mode;
    // setFlag verified the flags with the old mode; the format and level follow the new one.
    verifyFlags();
  }

  public int getMode() {
    return mode;
  }

  public void setState(int state) {
    switch (state) {
      case STATE_DISABLED:
      case STATE_ENABLED:
        if (this.state != state) {
          firePropertyChanged(PROPERTY_CONFIG_STATE, this.state, state);
          this.state = state;
        }
        break;
      default:
        return;
    }
  }

  public int getState() {
    return state;
  }

  public void setMonitorState(int state) {
    switch (state) {
      case MONITOR_OFF:
      case MONITOR_ON:
        if (state != monitor) {
          firePropertyChanged(PROPERTY_CONFIG_MONITOR, monitor, state);
          monitor = state;
        }
        break;
      default:
        return;
    }
  }

  public int getMonitorState() {
    return monitor;
  }

  public void setPowerUpTable(int tableId) {
    // Accepts 0 to 64 inclusive. readProperties passes a signed byte, so stored bytes 128 to 255
    // arrive negative and are ignored.
    if (tableId < 0 || tableId > 64) {
      return;
    }
    if (powerUpTable != tableId) {
      firePropertyChanged(PROPERTY_POWER_UP_TABLE, new Integer(powerUpTable),
          new Integer(tableId));
      powerUpTable = tableId;
    }
  }

  public int getPowerUpTable() {
    return powerUpTable;
  }

  public void setInputState(int newState) {
    newState &= 0x0ffff;
    if (inputState != newState) {
      String info = "";
      if (newState > 0xff) {
        // Setting the bit above the top digit and dropping the first character pads with zeros:
        // 0x1234 gives 0001001000110100, and 5 in the 8-bit branch gives 00000101.
        info = (Integer.toBinaryString(newState | 0x10000)).substring(1, 17); // 16
        // bits
      } else {
        info = (Integer.toBinaryString(newState | 0x100)).substring(1, 9); // 8
        // bits
      }
      firePropertyChanged(PROPERTY_INITIAL_INPUT, new Integer(inputState),
          new Integer(newState), info);
      inputState = newState;
    }
  }

  public int getInputState() {
    return inputState;
  }

  public void setOutputState(int newState) {
    newState &= 0x0ffff;
    if (outputState != newState) {
      String info = "";
      if (newState > 0xff) {
        info = (Integer.toBinaryString(newState | 0x10000)).substring(1, 17); // 16
        // bits
      } else {
        info = (Integer.toBinaryString(newState | 0x100)).substring(1, 9); // 8
        // bits
      }
      firePropertyChanged(PROPERTY_INITIAL_OUTPUT, new Integer(outputState),
          new Integer(newState), info);
      outputState = newState;
      // Any nonzero output pattern sets FLAG_OUTPUT, which raises the level and makes
      // writeProperties emit the block.
      setFlag(FLAG_OUTPUT, outputState > 0);
    }
  }

  public int getOutputState() {
    return outputState;
  }

  public void setRelayState(int newState) {
    // Keeps four relay bits only, so 0x13 is stored as 3 and reported as 0011.
    newState &= 0xf;
    if (relayState != newState) {
      firePropertyChanged(PROPERTY_INITIAL_RELAY, new Integer(relayState),
          new Integer(newState), (Integer.toBinaryString(newState | 0x10)).substring(1, 5));
      relayState = newState;
      // Likewise sets FLAG_RELAY while any relay bit is on.
      setFlag(FLAG_RELAY, relayState > 0);
    }
  }

  public int getRelayState() {
    return relayState;
  }

  public void setExtendedIO(boolean b) {
    boolean isSet = testFlag(FLAG_EXTENDED_IO);
    if (b != isSet) {
      // setFlag already fires a CONFIG_FLAGS event, so one change produces two events.
      setFlag(FLAG_EXTENDED_IO, b);
      firePropertyChanged(PROPERTY_EXTENDED_IO, new Boolean(isSet), new Boolean(b), "" + b);
    }
  }

  public boolean isExtendedIOEnabled() {
    return testFlag(FLAG_EXTENDED_IO);
  }

  /**
   * True if any bit of flag is set, whereas testFlag needs all of them; the two agree for the
   * single-bit constants.
   */
  public boolean hasFlag(int flag) {
    return (flags & flag) > 0;
  }

  public int getFlags() {
    return flags;
  }

  public void setUcpEnable(boolean b) {
    setFlag(FLAG_UCP_ENABLE, b);
  }

  public boolean isUcpEnabled() {
    return testFlag(FLAG_UCP_ENABLE);
  }

  public void setUcpPort(int port) {
    ucpPort = port;
    // Any port other than 3007 sets FLAG_UCP_PORT; writeProperties stores only the port's low 16
    // bits.
    setFlag(FLAG_UCP_PORT, ucpPort != DEFAULT_UCP_PORT);
  }

  public int getUcpPort() {
    return ucpPort;
  }

  public void reset() {
    super.reset();

    // Mode, state and monitor are assigned directly without events. The setters that follow fire
    // events for any value that changes and clear the output and relay flags.
    mode = MODE_FIRST;
    state = STATE_FIRST;
    monitor = MONITOR_FIRST;
    setPowerUpTable(0);
    setInputState(0x0000);
    setOutputState(0x0000);
    setRelayState(0x0000);

    // Cleared without a CONFIG_FLAGS event.
    flags = FLAG_NONE;

    ucpPort = DEFAULT_UCP_PORT;
    // Option 1 and the level follow the cleared flags.
    verifyFlags();
  }

  public void readProperties(DataInputStream dis)
      throws IOException {
    // The format decides which optional groups follow, mirroring writeProperties.
    int format = dis.readShort();

    // setMode sets or clears FLAG_MODE; a byte outside the allowed values leaves the current
    // setting.
    setMode(dis.readByte());
    setState(dis.readByte());
    setMonitorState(dis.readByte());
    setPowerUpTable(dis.readByte());
    setInputState(dis.readInt());
    setOutputState(dis.readInt());
    setRelayState(dis.readInt());

    if (format > 0) {
      setUcpEnable(dis.readByte() == 1);
      setUcpPort(dis.readUnsignedShort());
    }

    if (format > 1) {
      setFlag(FLAG_PAA_CONTROL, dis.readInt() == 1);
    }

    // Extended I/O is inferred from the data: an input pattern of 0x1FF exceeds 8 bits and turns
    // it on.
    setExtendedIO(inputState > 0xff || outputState > 0xff);
  }

  public void writeProperties(DataOutputStream dos)
      throws IOException {
    // Layout: a format short, four bytes and three ints make 18 bytes. Format 1 adds a byte and a
    // short (21 bytes), and format 2 adds an int (25 bytes).
    if ((flags & 0xffff) != 0) { // only if any flags are set
      dos.writeShort(this.formatId);
      dos.writeByte(this.mode);
      dos.writeByte(this.state);
      dos.writeByte(this.monitor);
      dos.writeByte(this.powerUpTable);
      dos.writeInt(this.inputState);
      dos.writeInt(this.outputState);
      dos.writeInt(this.relayState);

      if (formatId > 0) {
        dos.writeByte(isUcpEnabled() ? 1 : 0);
        dos.writeShort(ucpPort);
      }

      if (formatId > 1) {
        dos.writeInt((flags & FLAG_PAA_CONTROL) > 0 ? 1 : 0);
      }
    }
  }

  /**
   * Example: predefined mode with port 4000 sets FLAG_MODE and FLAG_UCP_PORT, giving level 4 and
   * format 1. In printer-config mode the format is always 0, so the UCP and PAA fields are not
   * written.
   */
  private void verifyFlags() {
    if ((flags & 0xffff) != 0) {
      setOption(true, 1);
      if (this.mode == MODE_USE_PREDEFINED) {
        if ((flags & FLAG_PAA_CONTROL) > 0) {
          setLevel(5);
          this.formatId = 2;
        } else if (isUcpEnabled() || ucpPort != DEFAULT_UCP_PORT) {
          setLevel(4);
          this.formatId = 1;
        } else {
          setLevel(3);
          this.formatId = 0;
        }
      } else {
        this.formatId = 0;
        setLevel(3);
      }
    } else {
      // With no flag in the low 16 bits, option 1 is cleared and the level drops to 0.
      setOption(false, 1);
      setLevel(0);
    }
  }

  public void setFlag(int flag, boolean set) {
    int oldFlags = flags;
    if (set) {
      flags |= flag;
    } else {
      flags &= ~flag;
    }
    // Level and format are updated before the event fires.
    verifyFlags();
    if (oldFlags != flags) {
      firePropertyChanged(PROPERTY_CONFIG_FLAGS, oldFlags, flags);
    }
  }

  public boolean testFlag(int flag) {
    return (flags & flag) == flag;
  }
}
