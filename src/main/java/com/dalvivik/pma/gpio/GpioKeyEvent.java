package com.dalvivik.pma.gpio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class describing the Keyboard event.
 * 
 * The keycodes are encoded in the keyMap parameter as a bitstring, i.e. one
 * bit for each key. When selecting a key combination, all bits corresponding
 * to the keys are set in the bitstring.
 */
public class GpioKeyEvent extends GpioEvent implements GpioParameterEvent {

  public static final int FLAG_NONE = 0;
  
  public static final int FLAG_CONSUME = 1;
  
  public static final int FLAG_REMOTE_ONLY = 2;
  
  private int keyMap;
  
  private int flags;
  
  public GpioKeyEvent() {
    super("Panel Key", 131074);
    // Defaults to the key bit 1.
    keyMap = 1;
    flags = FLAG_NONE;
    groupID = -2147482624;
    hasParameters = true;
  }

  /**
   * This constructor maps an old key id to the matching key bit.
   */
  public GpioKeyEvent(int keyId) {
    // If no key of the model has this id, keyMap keeps the default bit 1.
    this();
    KeyInfo[] keys = ModelProperties.GET_KEYS();
    for (int i = 0; i < keys.length; i++) {
      if (keys[i].getId() == keyId) {
        keyMap = keys[i].getBit();
        break;
      }
    }
  }

  /**
   * Sets the key code bitmap for this key event.
   * @param keyMap  
   *          The key code bitmap
   */
  public void setKeyMap(int keyMap) {
    this.keyMap = keyMap;
    Vector<KeyInfo> usedKeys = getUsedKeys();
    // Option 1 and level 3 are set only for a combination of two or more keys. A single key keeps
    // level 0.
    setOption(usedKeys.size() > 1, 1);
    setLevel(usedKeys.size() > 1 ? 3 : 0);
  }

  /**
   * Gets the key code bitmap for this key event.
   * @return
   *      The key code bitmap.
   */
  public int getKeyMap() {
    return keyMap;
  }

  /*
   * Overridden for comparing two GpioKeyEvent objects.
   */
  public boolean equals(Object obj) {
    if (obj instanceof GpioKeyEvent) {
      // Only the key bitmap is compared; flags are ignored.
      return ((GpioKeyEvent) obj).keyMap == keyMap;
    } else {
      return false;
    }
  }

  /**
   * Returns a description of the keys used by this event.
   */
  public String getInfo() {
    String result = "Key ";
    boolean firstKey = true;
    for (Iterator keys = this.getUsedKeys().iterator(); keys.hasNext();) {
      KeyInfo ki = (KeyInfo) keys.next();
      if (firstKey) {
        firstKey = false;
      } else {
        result += " + ";
      }
      result += (char) 256 + ki.getName() + (char) 256;
    }
    return result + " pressed.";
  }

  /**
   * Gets a Vector with the KeyInfo objects that corresponds to the bits set in
   * the keyMap.
   * 
   * @return A Vector with all used keys.
   */
  private Vector<KeyInfo> getUsedKeys() {
    Vector<KeyInfo> usedKeys = new Vector<KeyInfo>();
    KeyInfo[] keys = ModelProperties.GET_KEYS();
    for (int i = 0; i < keys.length; i++) {
      // A key counts as used only when all of its bits are set in keyMap.
      if ((keyMap & keys[i].getBit()) == keys[i].getBit()) {
        usedKeys.addElement(keys[i]);
      }
    }
    return usedKeys;
  }

  
  
  private int getlastUsedKey() {
    
    // Returns the index of the highest set bit, e.g. keyMap 0x14 gives 4. A keyMap of 0 gives 0.
    for (int i = 31; i >= 0; i--) {
      int keybit = (1 << i);
      if ((keyMap & keybit) == keybit) {
        return i;
      }

    }
    return 0;   // return an index of a key that exists
  }  
  
  public int validateEntity() {    
    int retCode = ENTITY_OK;

    int currentModel = GpioProperties.getPrinterModel();

    // Only an event from another printer model is checked; the same model is always ENTITY_OK.
    if ( currentModel != printerModel ) {
      
      // A bit index at or beyond the number of keys this model defines gives ENTITY_NOT_ALLOWED; a
      // lower index gives ENTITY_NOT_DEFINED.
      if ( getlastUsedKey() >= ( ModelProperties.GET_KEYS().length ) ) {  // Key code too high
        retCode = (ENTITY_NOT_ALLOWED);
       
      } else {      // keys that exist, but not for this model
        retCode = (ENTITY_NOT_DEFINED);
      }
    }
    return retCode;
  }

    
  /**
   * The layout is an int keyMap, then a short of flags. setKeyMap runs first so option and level
   * are recomputed from the read bitmap.
   */
  public void readParameters(byte[] data) throws IOException {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream bdis = new DataInputStream(bais);
    setKeyMap(bdis.readInt());
    flags = bdis.readShort();
  }
  
 
  public void write(DataOutputStream dos) throws IOException {
    Vector<KeyInfo> usedKeys = getUsedKeys();
    // A key combination or any flag uses the parameter form: length 6 (4-byte keyMap plus 2-byte
    // flags), then the event id. A single key uses length 0 and the key id. A keyMap matching no
    // key writes nothing.
    if (usedKeys.size() > 1 || flags != 0) {
      dos.writeShort(6);
      dos.writeInt(keyMap);
      dos.writeShort(flags);
      dos.writeInt(131074);
    } else if (usedKeys.size() == 1) {
      dos.writeShort(0);
      dos.writeInt(usedKeys.elementAt(0).getId());
    }
  }
}
