package com.dalvivik.pma.gpio;

/**
 * Label Printed Event
 *   Named "Page Printed" for printer model 1.
 *
 */

public class LabelPrintedEvent extends GpioEvent {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_TEST = 1;
	public static final int TYPE_OVERSTRIKE_RFID = 2;
	public static final int TYPE_OVERSTRIKE_ODV = 3;
	public static final int TYPE_OVERSTRIKE_OTHER = 4;

    /**
     * Rows are indexed by the TYPE_ constants, and setLabelType copies each row's level and
     * options onto the event, so row order must match those constants.
     */
    public static final GpioEventInfo[] LABEL_TYPES = {
    	new GpioEventInfo(0x20D, "Normal", 0, 0x70000),
    	new GpioEventInfo(0x663, "Test", 11, 0x70001),
    	new GpioEventInfo(0x601, "Overstrike RFID", 0, 0x10000),
    	new GpioEventInfo(0x661, "Overstrike ODV", 11, 0x10001),
    	new GpioEventInfo(0x662, "Overstrike MANUAL", 11, 0x10001)
    };

	private int labelType = TYPE_NORMAL;

	/**
	 * Class constructor.
	 */
	public LabelPrintedEvent() {
		super("", 0x20D);
		hasParameters = true;
	}

	public LabelPrintedEvent(int eventId) {

	    this();

		// Finds the row whose id equals the event id; an unknown id falls back to Normal.
		for (int i = 0; i < LABEL_TYPES.length; i++) {
	    	if (LABEL_TYPES[i].id == eventId) {
	    		setLabelType(i);
	    		return;
	    	}
	    }

		setLabelType(TYPE_NORMAL);
	}

	/**
	 * An out-of-range type is ignored, so the previous type, level and options stay as they were.
	 */
	public void setLabelType(int type) {
		if (type >= 0 && type < LABEL_TYPES.length) {
			labelType = type;
			this.setLevel(LABEL_TYPES[type].level);
			this.setOption(true, LABEL_TYPES[type].options);
		}
	}

	public int getLabelType() {
		return labelType;
	}

	public int getEventId() {
		return LABEL_TYPES[labelType].id;
	}

	/**
	 * Get the Event name
	 *
	 * @return Event name
	 */
	public String getName() {
		return (GpioProperties.getPrinterModel() == 1) ? "Page Printed " : "Label Printed ";
	}

	/**
	 * Get the Event information.
	 *
	 * @return Event info
	 */
	public String getInfo() {
		return getName() + '\u0104' + LABEL_TYPES[labelType].name + '\u0104';
	}


	/**
	 * Determines if the specified entity is equal to or somehow matches this entity.
	 * @param obj entity to check.
	 * @return true if the entity matches the criteria, false otherwise.
	 */
	public boolean equals(Object obj) {
		// Matches any LabelPrintedEvent, whatever its label type.
		return (obj instanceof LabelPrintedEvent);
	}

	/**
	 * Verify that the entity is or can be compatible with the current printer model.
	 * @return 0 if compatible, 1 if not, 2 if not and cannot be made compatible.
	 */
	public int validateEntity() {

		int result = 0;
		if (GpioProperties.getPrinterModel() == 1) {
			// On model 1, only rows whose options include 0x20000 are compatible. Normal and Test
			// (0x70000) have it, and the overstrike rows (0x10000, 0x10001) do not.
			result = (LABEL_TYPES[labelType].options & 0x20000) > 0 ? 0 : 2;
		}

		return result;
	}

}
