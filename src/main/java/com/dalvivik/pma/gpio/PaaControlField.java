/*
 * Declares the numeric reply and control codes of a PAA state field and keeps two static tables
 * that map them to display names. Codes below 0x10000 are replies (NACK, ACK) and the rest are
 * controls. getInfo picks the table by that split, while the other static helpers list the names
 * or convert a control name back to its code. Instances are IntegerField objects built with the
 * label "PAA State", ACK_REPLACE and 4098.
 */
package com.dalvivik.pma.gpio;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class PaaControlField extends IntegerField {
	
	// Define the magic codes for discreet GPIO events
	public static final int GPIO_NACK             	= 0x0000;
	public static final int GPIO_ACK              	= 0x0001;
	public static final int ACK_REPLACE            	= 0x10000;
	public static final int ACK_REMOVE             	= 0x10001;
	public static final int ACK_INSERT             	= 0x10003;
	public static final int ACK_FLUSH_START        	= 0x10010;
	public static final int ACK_FLUSH_END          	= 0x10011;
	public static final int ACK_FLUSH_COUNT        	= 0x10012;
	public static final int ACK_TRANS_START        	= 0x10020;
	public static final int ACK_TRANS_END          	= 0x10021;
	public static final int ACK_TRANS_COUNT        	= 0x10022;
	public static final int ACK_TRANS_GFX        	= 0x10023;
	public static final int ACK_CST_SELECT         	= 0x10030;
	public static final int ACK_CST_ON             	= 0x10031;
	public static final int ACK_CST_OFF            	= 0x10032;
	public static final int ACK_CST_RESET           = 0x10033;
	public static final int ACK_REPLY              	= 0x10040;
	public static final int ACK_GPIO_EVENT         	= 0x10050;
	public static final int ACK_STORE              	= 0x10060;
	public static final int ACK_VAR_RESET           = 0x10061;
	/**
	 * Fixes the order in which getReplyStates returns reply names: NACK first, then ACK.
	 */
	public static final Integer[] replyKeys        	= { GPIO_NACK, GPIO_ACK };
	
	// Create Hashtables for the replies and controls mapping
	private static Hashtable replyStates   	 = new Hashtable();
	private static Hashtable controlStates 	 = new Hashtable();
	
	// Populate the static hashtables
	static {
		replyStates.put(replyKeys[0],"NACK");
		replyStates.put(replyKeys[1],"ACK");
		
		
		controlStates.put(new Integer(ACK_REPLACE),"Replace");
		controlStates.put(new Integer(ACK_REMOVE),"Remove");
		controlStates.put(new Integer(ACK_INSERT),"Insert");
		controlStates.put(new Integer(ACK_FLUSH_START),"Flush Start");
		controlStates.put(new Integer(ACK_FLUSH_END),"Flush End");
		controlStates.put(new Integer(ACK_FLUSH_COUNT),"Flush Count");
		controlStates.put(new Integer(ACK_TRANS_START),"Transparent Start");
		controlStates.put(new Integer(ACK_TRANS_END),"Transparent End");
		controlStates.put(new Integer(ACK_TRANS_COUNT),"Transparent Count");
		controlStates.put(new Integer(ACK_TRANS_GFX),"Transparent GFX");
		controlStates.put(new Integer(ACK_CST_SELECT),"CST Select");
		controlStates.put(new Integer(ACK_CST_ON),"CST On");
		controlStates.put(new Integer(ACK_CST_OFF),"CST Off");
		controlStates.put(new Integer(ACK_CST_RESET),"CST Reset");
		controlStates.put(new Integer(ACK_REPLY),"Reply");
		controlStates.put(new Integer(ACK_GPIO_EVENT),"GPIO Event");
		controlStates.put(new Integer(ACK_STORE),"Store");
		controlStates.put(new Integer(ACK_VAR_RESET),"Reset Variables");
	}
	
	public PaaControlField() {
		super("PAA State",ACK_REPLACE,4098);
	}
	
	/**
	 * Names come out in the Hashtable's own iteration order, which need not follow the numeric
	 * order of the constants.
	 */
	public static Object[] getControlStates() {	
	    return controlStates.values().toArray();
	}
	
	public static Object[] getReplyStates() {
		Object[] states = new Object[replyKeys.length];
		
		for(int i=0; i<replyKeys.length; i++)
			states[i] = replyStates.get(replyKeys[i]);
		
		return states;
	}  
	
	/**
	 * Reverse lookup by a linear scan that compares each control name with equals. Only control
	 * names are searched, so "Reply" gives 0x10040 while "ACK" or an unknown name gives -1.
	 */
	public static int getControlState(Object value) {
		for(Iterator i=controlStates.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			if(entry.getValue().equals(value))
				return ((Integer)entry.getKey()).intValue();
		}
		return -1;
	}
	
	/**
	 * Returns null for any code missing from the control table, reply codes included.
	 */
	public static String getControlDescription(int value) {
		return (String)controlStates.get(new Integer(value));
	}
	
	/**
	 * Examples: 0x0001 gives "ACK" and 0x10050 gives "GPIO Event". 0x0002, or any negative value,
	 * finds no reply entry and gives "Invalid State!!".
	 */
	public static String getInfo(int value) {
		String desc = null;
		
		if(value < 0x10000)
			desc = (String)replyStates.get(new Integer(value));
		else
			desc = getControlDescription(value);
		
		if(desc == null)
			desc = "Invalid State!!";
		
		return desc;
	}
}
