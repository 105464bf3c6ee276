package com.dalvivik.pma.gpio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Store all properties, blocks, actions, conditions etc...
 * 
 */
public class GpioProperties implements CommonConstants {
  private static PrinterModelBlock printerModelBlock = new PrinterModelBlock();

  private static MappingTableBlock mappingTableBlock = new MappingTableBlock();

  private static VersionBlock versionBlock = new VersionBlock();

  private static ConfigurationBlock configurationBlock = new ConfigurationBlock();

  /**
   * The blocks that can be found in a GPF file.
   */
  private static final GpioBlock[] gpioBlocks = {
      mappingTableBlock,
      versionBlock,
      printerModelBlock,
      new EntityBlock(3, DataFieldFactory.DATAFIELD_READER),
      new EntityBlock(4, new Report()),
      new EntityBlock(5, new DataSection()),
      new EntityBlock(6, new GpioTimer()), configurationBlock,
      new DebounceBlock()   };
  
  
  private static DocumentNameBlock documentNameBlock = new DocumentNameBlock();
  
  private static PasswordBlock passwordBlock = new PasswordBlock();
  
  private static PropertyBlock propertyBlock = PropertyBlock.GET_PROPERTYBLOCK();
  

  /**
   * The blocks that concern the GPIO Manager.
   */
  private static final GpioBlock[] gpioManagerBlocks = {
      documentNameBlock,
      passwordBlock,
      mappingTableBlock.tableNameBlock,
      new VersionControlBlock(),
      propertyBlock};

  private GpioProperties() {
  }

  /**
   * Synchronize object to prevent the reset method from being invoked more than once at the same time.
   */
  private static final Object syncObject = new Object();

  /**
   * 	Current product options.
   */
  private static int productOptions = 0;

  /**
   * Set this to true when the reset method is invoked before returning from the reset method.
   */
  private static boolean resetInvoked = false;

  
  public static void reset() {
	  
    // Only the flag check is locked. A call made while a reset is running, from another thread or
    // from inside a block's reset, returns at once instead of waiting.
    synchronized(syncObject) {
      if (resetInvoked) {
        return;
      }
      resetInvoked = true;
    }    
	  
    try {    
      GpioBlock[] blocks = getAvailableBlocks();	
      for (int loop = 0; loop < blocks.length; loop++) {	    	  
    	  blocks[loop].reset();
      }
    } catch (Exception e) {
      System.out.println(e);
    } finally {
      resetInvoked = false;
    }
  }

  /**
   * Get a Vector with all entities of a certain type.
   * 
   * @param type
   *            entity type
   * @return Vector holding all entities of the specified type
   */
  public static Vector getEntityContainer(int type) {
    Vector result = null;
    // Types map to blocks as 0 to block 3, 1 to block 5, 2 to block 4 and 7 to block 6. Type 6
    // gives the mapping tables; any other type gives null.
    switch (type) {
    case 0:
      result = ((EntityBlock) gpioBlocks[3]).getEntityContainer();
      break;
    case 1:
      result = ((EntityBlock) gpioBlocks[5]).getEntityContainer();
      break;
    case 2:
      result = ((EntityBlock) gpioBlocks[4]).getEntityContainer();
      break;
    case 6:
      result = mappingTableBlock.getMappingTables();
      break;
    case 7:
      result = ((EntityBlock) gpioBlocks[6]).getEntityContainer();
      break;
    }

    return result;
  }

  /**
   * Returns a specific block.
   * 
   * @param id
   *            id of the requested block
   * @return the specified block
   */
  public static GpioBlock getBlock(int id) {
    // Negative ids, ids 9 to 32767 and ids past the manager blocks return null.
    if (id >= 0 && id < gpioBlocks.length) {
      return gpioBlocks[id];
    }
    if (id >= 32768) {
      int index = id - 32768;
      if (index < gpioManagerBlocks.length) {
        return gpioManagerBlocks[index];
      }
    }
    return null;
  }

  /**
   * Sets the current printer model.
   * 
   * @param printerModel
   *            id of the printer model
   */
  public static void setPrinterModel(int printerModel) {
    printerModelBlock.setModel(printerModel);
  }

  /**
   * Returns the current printer model.
   */
  public static int getPrinterModel() {
    return (printerModelBlock == null ? 0
        : printerModelBlock.getModel());
  }

  /**
   * Returns the current revision level.
   */
  public static int getVersion() {
    return versionBlock.getLevel();
  }

  /**
   * Has no effect.
   */
  public void setUsedOption(boolean set, int option) {
  }

  /**
   * Returns if this option is used.
   */
  public static boolean hasUsedOption(int option) {
    return versionBlock.hasOption(option);
  }
  
  /**
   * Sets the document name in the document name block.
   */
  public static void setDocumentName(String name) {
    documentNameBlock.setDocumentName(name);
  }

  /**
   * Returns the document name of this block.
   */
  public static String getDocumentName() {
    return documentNameBlock.getDocumentName();
  }
  
  /**
   * Sets the password in the password name block.
   * 
   * @param password New password.
   */
  public static void setPassword(String password) {
    passwordBlock.setPassword(password);
  }

  /**
   * Returns the password of the password block.
   */
  public static String getPassword() {
    return passwordBlock.getPassword();
  }

  private static boolean isValidType(int entityType) {
    // Types 0 to 8 pass here, but getEntityInstance has readers only for 0, 1, 2 and 7. The rest
    // of this range throw NoSuchElementException, and types outside it return null.
    return entityType >= 0 && entityType <= 8;

  }

  /**
   * Get the first available gpio entity of the specified type.
   * 
   * @param entityType
   *            Entity type to get.
   */
  public static GpioBaseEntity getFirstEntity(int entityType) {
    Vector v = getEntityContainer(entityType);
    return (v != null && v.size() > 0) ? (GpioBaseEntity) v
        .elementAt(0) : null;
  }

  /**
   * Get an entity of the specified type and id.
   * 
   * @param id
   *            Entity id.
   * @param entityType
   *            Entity type to get.
   */
  public static GpioBaseEntity getEntity(int id, int entityType) {
    return getEntity(id, getEntityContainer(entityType));
  }

  /**
   * Get an entity of the specified type and id.
   * 
   * @param id
   *            Entity id.
   * @param container
   *            Entity container to search as far as id is concerned.
   */
  public static GpioBaseEntity getEntity(int id, Vector container) {
    Enumeration enu = null;
    Object nextElement = null;

    GpioBaseEntity entity = null;
    if (container != null) {
      // Stops at the first match and skips elements that are not GpioBaseEntity.
      for (enu = container.elements(); enu.hasMoreElements() && entity == null;) {
        nextElement = enu.nextElement();
        if ( (nextElement instanceof GpioBaseEntity)
            && (((GpioBaseEntity) nextElement).getId() == id)) {
          entity = (GpioBaseEntity) nextElement;
        }
      }
    }
    return entity;
  }

  /**
   * Get the entity reader for the specified type.
   * 
   * @param entityType
   *            Entity type to get.
   * @return the entity reader, or null for a type out of range
   */
  public static GpioBaseEntity getEntityInstance(int entityType)
      throws NoSuchElementException {
    GpioBaseEntity entity = null;
    if (!isValidType(entityType)) {
      return null;
    }

    switch (entityType) {
    case 0:
      entity = ((EntityBlock) gpioBlocks[3]).getEntityReader();
      break;
    case 1:
      entity = ((EntityBlock) gpioBlocks[5]).getEntityReader();
      break;
    case 2:
      entity = ((EntityBlock) gpioBlocks[4]).getEntityReader();
      break;
    case 7:
      entity = ((EntityBlock) gpioBlocks[6]).getEntityReader();
      break;
    default:
      throw new NoSuchElementException(
          "GpioProperties.getEntityInstance() - Invalid entity type ["
              + entityType + "]");
    }
    return entity;
  }

  /**
   * Gets a list of all file blocks followed by all manager blocks.
   */
  private static GpioBlock[] getAvailableBlocks() {
    // File blocks come first, then manager blocks; reset runs in this order.
    GpioBlock[] availableBlocks = new GpioBlock[gpioBlocks.length + gpioManagerBlocks.length];
    int index = 0;

    for (int loop = 0; loop < gpioBlocks.length; loop++) {
      availableBlocks[index++] = gpioBlocks[loop];
    }

    for (int loop = 0; loop < gpioManagerBlocks.length; loop++) {
      availableBlocks[index++] = gpioManagerBlocks[loop];
    }
    return availableBlocks;
  }
  
  public static void setOption(int option) {
	  // Options only accumulate; nothing here clears a bit.
	  productOptions |= option;
  }
  
  public static boolean hasOption(int option) {
	  // True only if every bit of option is set, so option 0 is always true.
	  return ( productOptions & option ) == option;
  }
  
  /**
   * Writes the general controller properties to the GPF file.
   * 
   * @param dos
   *            the DataOutputStream to write to
   */
  public static void write(DataOutputStream dos) throws IOException {
	    ByteArrayOutputStream bosBlock = new ByteArrayOutputStream();
	    DataOutputStream dosBlock = new DataOutputStream(bosBlock);
	    
	    ConfigurationBlock configBlock = (ConfigurationBlock) getBlock(7);
	    
	    // Writing has a side effect on the initial action. With option 1, the configuration block
	    // is written and the action's input mask is cleared. Without it, no configuration block is
	    // written and the mask moves into the action instead.
	    if (configBlock.hasOption(1)) {
	      configBlock.write(dosBlock);
	      GpioAction.initialIoAction.inputStateBitMask = 0;
	    }
	    else {
	      // Save the current input mask in the initial action
	      GpioAction.initialIoAction.inputStateBitMask = configBlock.getInputState();
	    }
	    
	    // Writes nothing while no debounce values exist.
	    getBlock(8).write(dosBlock);

	    // Writing Entities
	    getBlock(3).write(dosBlock);
	    // Entity blocks are written in the order 3, 5, 4, 6, not by id.
	    getBlock(5).write(dosBlock);    //data sections
	    getBlock(4).write(dosBlock);    //reports
	    getBlock(6).write(dosBlock);    //timers
	
	    // other blocks
	    getBlock(32768).write(dosBlock);
	    getBlock(32769).write(dosBlock);
	    getBlock(2).write(dosBlock);      
	    getBlock(0).write(dosBlock);
	    getBlock(32770).write(dosBlock);
	    getBlock(32771).write(dosBlock);
	    getBlock(32772).write(dosBlock);	    
	    
	    // version block first, then all collected blocks
	    getBlock(1).write(dos);	                  
	    dos.write(bosBlock.toByteArray());
  }

  /**
   * Reads a GPF file written by write: the program is reset, then each block is read by its id.
   * The mapping table block has no size field and reads its tables straight from the stream.
   *
   * @param dis
   *            the DataInputStream to read from
   */
  public static void read(DataInputStream dis) throws IOException {
    reset();
    while (dis.available() > 0) {
      int id = dis.readUnsignedShort();
      GpioBlock block = getBlock(id);
      if (block == null) {
        throw new IOException("Unknown block " + id);
      }
      if (block == mappingTableBlock) {
        block.readProperties(dis);
      } else {
        block.read(dis);
      }
    }
  }
}
