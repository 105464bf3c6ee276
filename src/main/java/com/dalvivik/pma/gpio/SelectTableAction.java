package com.dalvivik.pma.gpio;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** Action that selects a mapping table or returns from a sub-routine table. */
public class SelectTableAction extends AgmAction {
  /** Special table id that signals a return to the previous table. **/
  public static final int PREVIOUS_TABLE = 0x100;
  /** Mask value for sub-routine mapping tables  **/
  private static final int MASK_SUBROUTINE = 0x200;
  
  /* Index of the selected mapping table */
  private int tableId = -1;
  
  /** Default constructor */
  public SelectTableAction () {
    super("Select Mapping Table", 1280);
    hasParameters = true;
    setLevel(3);
  }
  
  @Override
  public boolean usesGpioEntity(int entityType, int id, DefaultMutableTreeNode parentNode) {
    boolean result = false;
    // Type 6 is the container that getTable reads. An info node is added only when this action
    // points at that table id.
    if ((entityType == 6) && (id == tableId)) {
      parentNode.add(createInfoNode());
      result = true;
    }
    return result;
  }
  
  /** Set the mapping table ID. The sub-routine mask is stripped.
   * @param id table ID. */
  public void setTableId(int id) {
    // For example, 0x203 is stored as 3. PREVIOUS_TABLE (0x100) and -1 are not touched by the mask.
    tableId = (id < 0) ? id : (id & ~MASK_SUBROUTINE);
  }
  
  /** Get the mapping table ID.
   * @return table ID or -1 if not set. */
  public int getTableId() {
    return tableId;
  }
  
  /** Is this action defined as a return from a sub-routine call? */
  public boolean isReturnAction() {
    return (tableId == PREVIOUS_TABLE);
  }
  
  /** Check that the referenced mapping table exists.
   *  @return status as one of GpioBaseObject.VALIDATE_* values.
   **/
  @Override
  public int validateEntity() {
    int result = super.validateEntity();
    
    if (tableId == PREVIOUS_TABLE) {
      // A return needs at least one mapping table to exist, otherwise the result is 2.
      if (GpioProperties.getEntityContainer(6).size() <= 0) {
        result = 2;
      }
    } else {
      if (getTable() == null) {
        result = 2;
      }
    }
    return result;
  }
  
  private MappingTable getTable() {
    Vector v = GpioProperties.getEntityContainer(6);
    // tableId is an index into the table container. -1, PREVIOUS_TABLE when there are few tables,
    // or any other out-of-range value gives null.
    return ((tableId >= 0) && (tableId < v.size())) ? (MappingTable)v.elementAt(tableId) : null;
  }
  
  /** Provides a short one line descriptive information about the entity.*/
  @Override
  public String getInfo() {
    String result = "";
    if (tableId == PREVIOUS_TABLE) {
      result = "Return to ";
      result += "\u0100Previous\u0100";
      result += " table."; 
    } else {
      MappingTable table = getTable();
      if ((table != null) && table.isSubroutineTable()) {
        result = "Call Mapping Table ";
      } else {
        result = getName() + " ";
      }
      result += ((table == null) ? "\u0100<NOT FOUND>\u0100" : '\u0100' + table.getName() + '\u0100');
    }
    return result;
  }

  /**
   * Checks if obj has the same values as this action.
   * @param obj action to compare with.
   * @return true if equal, false otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    // Only tableId is compared, so two actions pointing at the same table are equal.
    return (obj instanceof SelectTableAction) ? (((SelectTableAction)obj).tableId == tableId) : false;
  }

  /** Write the parameters to the stream.
   * @param dos stream to write to.
   * @exception IOException for stream failures.*/
  @Override
  protected void writeParameters(DataOutputStream dos) throws IOException{
    // Byte length of the single short that follows.
    dos.writeShort(2);
    if (tableId == PREVIOUS_TABLE) {
      dos.writeShort(tableId);
    } else {
      MappingTable mt = getTable();
      if (mt != null) {
        // The table's current position is written, with 0x200 added for sub-routine tables; for
        // example, index 3 becomes 0x203. setTableId removes the mask again on load. A missing
        // table is written as -1.
        int tmpId = GpioProperties.getEntityContainer(6).indexOf(mt);
        if (mt.isSubroutineTable()) {
          tmpId	|= MASK_SUBROUTINE;
        }
        dos.writeShort(tmpId);
      } else {
        dos.writeShort(-1);
      }
    }
  }
}
