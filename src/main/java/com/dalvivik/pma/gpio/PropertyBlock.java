/*
 * Holds GPIO-wide settings in a single lazily created block, with keys and default values taken
 * from the separate defaults instance. setProperty stores a value only when it is non-null, of the
 * same class as the current value and different from it, and then fires a property change. It also
 * sets the level to 3 if any setting differs from its default, and to 0 otherwise. Settings are
 * read from and written to XML attributes through xmlIo, one attribute per default key.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.XmlPropertyIO;
import com.dalvivik.pma.util.XmlUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jdom.Element;

public class PropertyBlock extends GpioBlock {

	private static PropertyBlock defaults      = new PropertyBlock();
	private static PropertyBlock propertyBlock = null;
	
	public  static final String PROP_HARDWARE = "PROP_HARDWARE";
	
	//------------------------------------------------------
	// MEMBER DATA
	//------------------------------------------------------
	
	Hashtable<String,Object> properties = new Hashtable<String,Object>();
	
	//------------------------------------------------------
	// Helper class for reading and writing the properties as XML
	//------------------------------------------------------
	
	private XmlPropertyIO xmlIo = new XmlPropertyIO(null) {     
		// Only keys present in defaults are read or written; a key held only in properties is
		// ignored.
		public void extractProperties(Element base) { 
			Enumeration<String> keys = defaults.properties.keys();        	
			while(keys.hasMoreElements()) {
				String key = keys.nextElement();
				setProperty(key,XmlUtils.getAttribute(base, key,defaults.properties.get(key)));
			}
		}    
		public void writeProperties(Element base) {       	
			Enumeration<String> keys = defaults.properties.keys();        	
			while(keys.hasMoreElements()) {
				String key = keys.nextElement();
				XmlUtils.setAttribute(base, key, properties.get(key), defaults.properties.get(key));
			}
		}   
	};

	/**
	 * Fills properties directly rather than through setProperty. While the defaults instance
	 * itself is being built, the defaults field is still null, and needToSave would dereference
	 * it.
	 */
	private PropertyBlock() {
		setName("Property");
		id = 0x08004;
		xmlIo.setHeaderData(false);
		
		// Default GPIO property values
		properties.put(PROP_HARDWARE,true);
	}
	
	/**
	 * Copies each default through setProperty, so changed values fire events and the level drops
	 * back to 0.
	 */
	public void reset() {
		super.reset();
		// Force default values into properties
		Enumeration<String> keys = defaults.properties.keys();        	
		while(keys.hasMoreElements()) {
			String key = keys.nextElement();
			setProperty(key,defaults.properties.get(key));
		}
	}
	
	//----------------------------------------------
	// PUBLIC INTERFACE
	//----------------------------------------------
	
	public static final PropertyBlock GET_PROPERTYBLOCK() {
		if(propertyBlock == null)
			propertyBlock = new PropertyBlock();
		return propertyBlock;
	}
	
	public static final Object GET_PROPERTY(String key) {
		return GET_PROPERTYBLOCK().getProperty(key);
	}
	
	public static final void SET_PROPERTY(String key, Object newValue) {
		GET_PROPERTYBLOCK().setProperty(key,newValue);
	}
	
	//----------------------------------------------
	// IMPLEMENTATION
	//----------------------------------------------
	
	private void setProperty(String key, Object newValue) {
		// The key must already exist, because a missing key leaves oldValue null and getClass then
		// throws NullPointerException. A value of another class, e.g. the String "false" for the
		// Boolean PROP_HARDWARE, is not stored.
		if (newValue == null) return;
		
		Object oldValue = properties.get(key);

		if(oldValue.getClass() == newValue.getClass()) {
			if (!oldValue.equals(newValue)) {	
				properties.put(key,newValue);
				firePropertyChanged(key,oldValue,newValue);
			}
		}
		
		// The level is recomputed even when nothing changed: setting PROP_HARDWARE to false gives
		// 3, and setting it back to true gives 0.
		setLevel(needToSave()?3:0);
	}
	
    /**
     * @return true if any of the properties in this block is different from its default value
     */
    private boolean needToSave() {
    	Enumeration<String> keys = defaults.properties.keys();        	
		while(keys.hasMoreElements()) {
			String key = keys.nextElement();
			Object value = properties.get(key);
			if(!value.equals(defaults.properties.get(key))) 
			    return true;
		}
		
		return false;
    }
    
	private Object getProperty(String key) {
		return properties.get(key);
	}
	
    public void readProperties(DataInputStream dis) throws IOException {
    	xmlIo.read(dis,true);
	}
    
    public void writeProperties(DataOutputStream dos) throws IOException {
        // When every setting is at its default, nothing is written to the stream.
        if(needToSave()) 		    
            xmlIo.write(dos,true);
    }	
}
