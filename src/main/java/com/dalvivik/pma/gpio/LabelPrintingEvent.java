package com.dalvivik.pma.gpio;

/**
 * Label Printing Event
 *
 */

public class LabelPrintingEvent extends AgmEvent {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_OVERSTRIKE_RFID = 1;
	public static final int TYPE_TEST = 2;
	public static final int TYPE_OVERSTRIKE_ODV = 3;
	public static final int TYPE_OVERSTRIKE_OTHER = 4;

    /**
     * The array index is the event id minus 0x280, so 0x283 is Overstrike ODV; order must match
     * the TYPE_ constants.
     */
    public static final String[] LABEL_TYPES = {
        "Normal",
        "Overstrike RFID",
        "Test",
        "Overstrike ODV",
        "Overstrike MANUAL",
    };

   	private int labelType = TYPE_NORMAL;

	/**
	 * Class constructor.
	 */
	public LabelPrintingEvent() {
		super("Label Printing", 0x280, 0x10000);
		setLevel(7);
		hasParameters = true;
	}

	public LabelPrintingEvent(int eventId)
	{
		this();
		// Ids outside 0x280..0x284 are ignored by setPrintType, so the type stays Normal.
		setPrintType(eventId - 0x280);
	}

	public void setPrintType(int type) {
		if (type >= 0 && type < LABEL_TYPES.length)	{
			labelType = type;
			// ODV and MANUAL overstrike (types 3 and 4) need level 11; the rest need level 7.
			if (type > 2) {
				setLevel(11);
			} else {
				setLevel(7);
			}
		}
	}

	public int getLabelType() {
		return labelType;
	}

	public int getEventId() {
		return 0x280 + labelType;
	}

		/**
	 * Get the Event information.
	 *
	 * @return Event info
	 */
	public String getInfo() {
		return "\u0104" + LABEL_TYPES[labelType] + '\u0104' + " Label Printing";
	}


	/**
	 * Determines if the specified entity is equal to or somehow matches this entity.
	 * @param obj entity to check.
	 * @return true if the entity matches the criteria, false otherwise.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof LabelPrintingEvent);
	}

	/**
	 * Verify that the entity is or can be compatible with the current printer model.
	 * @return 0 if compatible, 1 if not, 2 if not and cannot be made compatible.
	 */
	public int validateEntity() {
		int currentModel = GpioProperties.getPrinterModel();
		// This event is never compatible with model 1.
		return ((currentModel == 1)) ? 2 : 0;
	}
}
