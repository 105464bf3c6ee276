/*
 * GPIO action that carries one power-save choice, an index into powerSaveActions from ACTION_ON to
 * ACTION_EXIT. It is built with level 10, and getInfo shows it as "Power Save" followed by that
 * name.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PowerSaveAction extends AgmAction {
	
	// Define constant Power Save Actions
	private static final int ACTION_MIN = 0;
	public static final int ACTION_ON  	= 0;
	public static final int ACTION_OFF 	= 1;
	public static final int ACTION_ENTER = 2;
	public static final int ACTION_EXIT  = 3;
	private static final int ACTION_MAX  = 3;
	
	public static final String powerSaveActions[] = { "On", "Off", "Enter", "Exit" };
	
	private int powerSaveAction = ACTION_ON;
	
	public PowerSaveAction() {
		super("Power Save Action",528);
		hasParameters = true;
		setLevel(10);
	}
	
	public void setPowerSaveAction(int action) {
		if(action >= ACTION_MIN && action <= ACTION_MAX)
			this.powerSaveAction = action;
	}
	
	public int getPowerSaveAction() {
		return powerSaveAction;
	}
	
	public String getInfo() {
		return "Power Save " + '\u0104' + powerSaveActions[powerSaveAction] + '\u0104';
	}
	
	/**
	 * Reads only the trailing action short, not the three fields that write puts before it. A
	 * value outside 0..3 is dropped and the previous action is kept.
	 */
	public GpioEntity read(DataInputStream dis) throws IOException {
		setPowerSaveAction(dis.readShort());
		return this;
	}
	
	public void write(DataOutputStream dos) throws IOException {
		dos.writeShort(0);
		dos.writeInt(id);
		dos.writeShort(2);
		dos.writeShort(powerSaveAction);
	}
}
