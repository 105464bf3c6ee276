/*
 * Models an overstrike-pending GPIO event whose label type selects one entry of LABEL_TYPES. That
 * entry supplies the event id, level, options and the name shown by getInfo. Building from an
 * event id searches the table and falls back to the RFID entry.
 */
package com.dalvivik.pma.gpio;

/**
 * Generate an Overstrike Pending Event
 */
public class OverstrikePendingEvent extends GpioEvent {
	
    /**
	 * Defines the various Label types for the OverstrikePendingEvent
	 */
	public static final int TYPE_OVERSTRIKE_RFID   = 0;
	public static final int TYPE_OVERSTRIKE_ODV    = 1;
	public static final int TYPE_OVERSTRIKE_MANUAL = 2;
	
	public static final GpioEventInfo[] LABEL_TYPES = { 
	    new GpioEventInfo(0x600,"RFID",    0,  0x10000),
	    new GpioEventInfo(0x640,"ODV",     11, 0x10001),
	    new GpioEventInfo(0x641,"MANUAL",  12, 0x10001)  };		
	    
	private int labelType = TYPE_OVERSTRIKE_RFID;
	public  OverstrikePendingEvent() {		
		super("",0,0x10000);
		hasParameters = true;
	}
	
	/**
	 * The first entry whose id equals eventId wins, e.g. 0x640 selects index 1 (ODV); an id that
	 * matches no entry leaves the RFID type.
	 */
	public OverstrikePendingEvent(int eventId) {
		this();
	    for (int i=0; i<LABEL_TYPES.length; i++) {
	        if (LABEL_TYPES[i].id == eventId) {
	            setLabelType(i);
	            return;
	        }
	    }
	    setLabelType(TYPE_OVERSTRIKE_RFID);
	}
	
	/**
	 * Out-of-range indexes are ignored, which keeps the previous type, level and options together.
	 */
	public void setLabelType(int type) {
		if(type >= 0 && type < LABEL_TYPES.length) {
			labelType = type;
			setLevel(LABEL_TYPES[type].level);
			setOption(true,LABEL_TYPES[type].options);
		}
	}
	
	public int getLabelType() {
		return labelType;
	}
	
	@Override
	public int getEventId() {
		return LABEL_TYPES[labelType].id;
	}
	
	@Override
	public String getName() {
		return "Overstrike Pending";
	}
	
	@Override
	public String getInfo() {
		return getName() + " " + '\u0104' + LABEL_TYPES[labelType].name + '\u0104';
	}
	
	@Override
	public boolean equals(Object obj) {
	    // Any two instances compare equal, whatever their label types.
	    return (obj instanceof OverstrikePendingEvent);
	}
	
	@Override
	public int validateEntity() {
	    int result = 0x00;
        int currentModel = GpioProperties.getPrinterModel();
        if (currentModel == 1) {
            result = 2;
        }
        return result;
	}
}
