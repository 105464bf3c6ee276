/*
 * Keeps an ordered list of mapping tables and re-derives the block's options and level whenever a
 * table is added, removed or edited, announcing each change as a property event. Tables are
 * referred to by position, so removing one runs validateTables to repoint select-table actions in
 * the tables that remain. On load, readProperties builds the tables; the inner TablePropertyBlock
 * then reads names and flags by index into those same tables. On save, write emits the table data
 * and tableNameBlock emits the names and flags. Both blocks share the outer Vector.
 */
package com.dalvivik.pma.gpio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Registers itself as a TableModelListener on each added table and unregisters on removal, so
 * edits inside a table reach tableChanged.
 */
public class MappingTableBlock extends GpioBlock implements TableModelListener {

    public static final String PROPERTY_TABLES_ADDED = "TABLE_ADDED";
    public static final String PROPERTY_TABLE_REMOVED = "TABLE_REMOVED";
    public static final String PROPERTY_TABLE_CHANGED = "TABLE_CHANGED";

    public static final String NAME = "Mapping Block";
 
	private Vector mappingTables = new Vector();
    /**
     * Inner block sharing this block's table list; its id 0x8002 marks a separate record carrying
     * table names and flags.
     */
    public TablePropertyBlock tableNameBlock;
    
	public MappingTableBlock() {
		super();
		tableNameBlock = new TablePropertyBlock();
        name = NAME;
        id = 0x0000;
    }

	/**
	 * Passes the edited table as the new value, then recomputes, since a row change can alter that
	 * table's level or options.
	 */
	public void tableChanged(TableModelEvent e) {
		firePropertyChanged(PROPERTY_TABLE_CHANGED, null, e.getSource());
		updateInfo();
	}


	/*
	 * Recomputes the block options and level from the contained tables.
	 */
	private void updateInfo() {

		int size = mappingTables.size();
		int level = 0;
		int newOptions = 0;

		// Example: two tables with levels 2 and 5 and options 0x4 and 0x10 give level 5 and
		// options 0x15. Two tables both at level 0 still give level 3, because of the floor set
		// here. With no tables, options and level become 0.
		if (size > 1) {
			newOptions |= 1;
			level = 3;

			for (int i = 0; i < size; i++) {

				MappingTable table = (MappingTable)mappingTables.elementAt(i);

                level = Math.max(level, table.getLevel());
                newOptions |= table.getOptions();
			}
		} else if (size == 1) {
			MappingTable table = (MappingTable)mappingTables.elementAt(0);
			newOptions |= table.getOptions();
			level = table.getLevel();
		}

		setOptions(newOptions);
		setLevel(level);
	}

	/**
	 * Replaces the whole list. Removal skips validateTables because every table is going away.
	 * Only the last add fires TABLE_ADDED and recomputes, so loading n tables produces one added
	 * event rather than n. A null or empty array leaves the list empty without a recompute.
	 */
	private void setMappingTables(MappingTable[] tables) {

		// remove all existing tables
		int size = mappingTables.size();
		for (int i = 0; i < size; i++) {
			// Always index 0, because each removal shifts the remaining elements down.
			removeMappingTableAt(0, false);
		}

		if (tables != null && tables.length > 0) {
			for (int i = 0; i < tables.length; i++) {
				addMappingTable(tables[i], i == (tables.length -1));
			}
		}
	}

    /**
     * Returns the live Vector; changes made through it bypass the listener registration, events
     * and recompute done by add and remove.
     */
    public Vector getMappingTables() {
         return mappingTables;
     }

	/**
	 * Returns null for an index outside the list instead of throwing.
	 */
	public MappingTable getMappingTableAt(int index) {
		MappingTable table = null;
		try {
			table = (MappingTable)mappingTables.elementAt(index);
		} catch (ArrayIndexOutOfBoundsException e) {}
		return table;
	}

	/**
	 * Returns 3 when some select-table action pointed at the removed table and was invalidated,
	 * otherwise 0.
	 */
	public int removeMappingTableAt(int index) {
		int result = removeMappingTableAt(index, true);
		updateInfo();
		return result;
	}

	private int removeMappingTableAt(int index, boolean validate) {

		int result = 0;

		try {
			MappingTable table = (MappingTable)mappingTables.elementAt(index);
			table.removeTableModelListener(this);
			mappingTables.removeElement(table);
			firePropertyChanged(PROPERTY_TABLE_REMOVED, table, null);
		} catch (ArrayIndexOutOfBoundsException e) {
		} finally {
			// Runs in finally, so the reference shift also happens when the index was out of range
			// and nothing was removed.
			if (validate) result = validateTables(index);
		}

		return result;
	}

	public void addMappingTable(MappingTable table) {
		addMappingTable(table, true);
	}

	/**
	 * With updateInfo false the table is attached and listened to, but no event fires and nothing
	 * is recomputed; setMappingTables relies on this for batch loading. A null table is ignored.
	 */
	private void addMappingTable(MappingTable table, boolean updateInfo) {
        if (table != null) {
			table.addTableModelListener(this);
			mappingTables.addElement(table);
			if (updateInfo) {
				firePropertyChanged(PROPERTY_TABLES_ADDED, mappingTables.toArray(), new MappingTable[] {table});
				updateInfo();
			}
		}
	}

	public int getTableCount() {
		return mappingTables.size();
	}

	
	public void setTableName(int index, String name) {
		try {
			MappingTable table = (MappingTable) mappingTables.elementAt(index);
			table.setName(name);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}
	
	public String getTableName(int index){
		try {
			MappingTable table = (MappingTable) mappingTables.elementAt(index);
			return table.getName();
		} catch (ArrayIndexOutOfBoundsException e) {
			// An out-of-range index yields an empty name; setTableName likewise ignores it.
			return "";
		}
	}
	
	public void reset() {
		super.reset();
		setMappingTables(null);
	}
	
	public void readProperties(DataInputStream dis) throws IOException {

		// Used only for its read method, which returns a table for each record.
		MappingTable mappingTableReader= new MappingTable();

		// The count is a signed 16-bit value that precedes the table records.
		int tableCount = dis.readShort();
		MappingTable[] tables = new MappingTable[tableCount];
		
		for (int i = 0; i < tableCount; i++) {
			tables[i]=mappingTableReader.read(dis);
			// Default 1-based names; the name block read afterwards by TablePropertyBlock
			// overwrites them.
			tables[i].setName("Table - "+(i+1));
		}
        setMappingTables(tables);
    }

	
	/**
	 * Layout is block id, table count, then each table's own record. It is built in a buffer so
	 * that blockData keeps a copy of exactly what was written.
	 */
	public void write(DataOutputStream dos) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream tDos = new DataOutputStream(bos);
		
		tDos.writeShort(id);
		int tableCount = mappingTables.size();
		tDos.writeShort(tableCount);
		
		for (int i = 0; i < tableCount; i++) {
			((MappingTable)mappingTables.elementAt(i)).write(tDos);
		}
		
		blockData = bos.toByteArray();
		dos.write(blockData);
	}

	/**
	 * Empty because names and flags are written by tableNameBlock instead.
	 */
	public void writeProperties(DataOutputStream dos) throws IOException {
	}

	/*
	 * Invalidates select-table actions that point to the removed table
	 * and shifts references to the tables after it.
	 */
	private int validateTables(int index) {

		int result = 0;
		int size = mappingTables.size();

		for (int i = 0; i < size; i++) { 

			MappingTable mappingTable = (MappingTable)mappingTables.elementAt(i);

			int mappingCount = mappingTable.getRowCount();

			for (int row = 0; row < mappingCount; row++) {

				Mapping mapping = mappingTable.getMapping(row);
				GpioAction action = mapping.getGpioAction();

				if (action instanceof SelectTableAction) {

					SelectTableAction sAction = (SelectTableAction)action;
					if (!sAction.isReturnAction()) {
						int tableId = sAction.getTableId();

						// Example: with tables 0, 1 and 2, removing table 1 changes an action
						// aimed at 1 to -1 and flags its mapping invalid. An action aimed at 2
						// becomes 1 to follow the shift, and one aimed at 0 is untouched. Return
						// actions are skipped.
						if (tableId == index) {
							sAction.setTableId(-1);
							mapping.setFlag(Mapping.FLAG_INVALID);
							mapping.setFlag(0x40000);
							result = 3;
						}
						else if (tableId > index) {
							sAction.setTableId(tableId-1);
						}
					}
				}
			}
		}
		return result;
	}
	
	
	
	
	/*
	 * Holds information on the mapping table names
	 */
	public class TablePropertyBlock extends GpioBlock{
		
        public static final String TABLE_NAME = "Table Name Block";

        public static final int ID_FLAGS = 0x00;

        /**
         * Private, so only the outer constructor creates this block.
         */
        private TablePropertyBlock () {
            super();
            id = 0x8002;
            name = TABLE_NAME;
        }
        
        public String getName(int index){
        	return getTableName(index);
        }
        
        public int getCount(){
        	return getTableCount();
        }
        
        /*
    	 * read Mapping tables properties / names
    	 */
    	public void readProperties(DataInputStream dis) throws IOException {
            
        	MappingTable mt;
        	int nameCount = dis.readShort();
        	
        	for (int i=0; i< nameCount; i++) {
        		
        		// Looks tables up by position, so the outer readProperties must already have
        		// loaded at least nameCount tables; otherwise mt is null.
        		mt = getMappingTableAt(i);
        		
        		int propertySize = dis.readShort();
        		byte[] buf;
        		
        		// Each record holds propertySize bytes: either a 0 byte followed by a 4-byte flags
        		// int, or a name filling the rest of the record. Example: flags 7 and name "AB"
        		// give size 7, bytes 00 00 00 00 07 41 42. The loop reads the flags (index 5),
        		// then takes 0x41 as the name's first byte and reads the 1 remaining byte.
        		for (int index=0; index < propertySize; ) {
        			
        			int propertyId = dis.read();
        			switch (propertyId) {
        			
        				case ID_FLAGS : 
        					mt.setTableFlags(dis.readInt());
        					index+=5;
        					break;
        					
        				default :
        					buf = new byte[propertySize-index];
        					// The byte just read as an id is the name's first character, so it is
        					// put back at the start of the buffer.
        					buf[0] = (byte) propertyId;
        					dis.readFully(buf, 1, buf.length-1);
        					mt.setName(new String(buf, java.nio.charset.StandardCharsets.ISO_8859_1));
        					index = propertySize;
        					break;
        			}
        		}

        	}
        }
        
        public void writeProperties(DataOutputStream dos) throws IOException {
        	
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	DataOutputStream tmpDos = new DataOutputStream(baos);
        	// The count is written directly; each table's record is then built in baos so its
        	// length is known before it is written.
        	dos.writeShort(mappingTables.size());
        	
        	MappingTable mt;
        	int tableFlags;
        	
        	for (Enumeration tables = mappingTables.elements(); tables.hasMoreElements();) {        		
        		// Cleared for each table so the record holds only that table's bytes. tmpDos
        		// writes straight into baos without buffering, so baos.size is accurate without a
        		// flush.
        		baos.reset();
        		mt = (MappingTable) tables.nextElement();
        		
        		tableFlags = mt.getTableFlags();
        		
        		// Flags of 0 are omitted, and the reader then never calls setTableFlags for that
        		// table.
        		if (tableFlags > 0) {        			
        			tmpDos.write(ID_FLAGS);
        			tmpDos.writeInt(tableFlags);
        		}
        		
        		// writeBytes keeps only the low byte of each char, which the reader decodes as
        		// ISO-8859-1.
        		tmpDos.writeBytes(mt.getName());
        		        		
        		dos.writeShort(baos.size());
        		dos.write(baos.toByteArray());        		
        	}
        }
	}
}
