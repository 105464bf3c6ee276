package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Move Paper Action
 *   ID 0x207
 *
 * Parameters
 *  - Move paper direction
 *  - Top of form indicator
 */

public class MovePaperAction extends GpioAction {

	private static final int MAX_DISTANCE = 2000;
	private static final int DEFAULT_DISTANCE = 100;

	/**
	 * Long-format bits: 31 means forward, 30 top of form, 29 that the distance holds a data field
	 * id; the low 15 bits hold the distance.
	 */
	private static final int MASK_DISTANCE = 0x00007FFF;
	private static final int MASK_DIRECTION = 0x80000000;
	private static final int MASK_TOF = 0x40000000;
	private static final int MASK_USE_FIELD  = 0x20000000;

	private boolean toTopOfForm = false;
	private boolean forward = true;
	private boolean useField = false;
	private int distance = DEFAULT_DISTANCE;

	/**
	 * Static and shared by all instances; read uses the 4-byte format only when this equals 4,
	 * otherwise the 2-byte one.
	 */
	protected static int paramSize = 0; // saved parameter size from a read

	/**
	 * Class constructor.
	 */
	public MovePaperAction() {
		super("Move Paper", 0x207);
		hasParameters = true;
	}

	/**
	 * Set the paper movement direction.
	 * @param b true (forward) | false (backward)
	 */
	public void setForward(boolean b) {
		forward = b;
	}

	/**
	 * Returns the paper movement direction.
	 * @return true (forward) | false (backward)
	 */
	public boolean getForward() {
		return forward;
	}

	/**
	 * Sets the top of form indicator.
	 * @param b is paper to be move to top of form?
	 */
	public void setToTopOfForm(boolean b) {
		toTopOfForm = b;
	}

	/**
	 * Returns the top of form indicator.
	 * @return true if paper is to be moved to top of form; otherwise false.
	 */
	public boolean getToTopOfForm() {
		return toTopOfForm;
	}

	public void setUseField(boolean b) {
		useField = b;
	}

	/**
	 * Returns the selected user defined data field indicator.
	 * @return true if user defined data field is selected; otherwise false.
	 */
	public boolean getUseField() {
		return useField;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		// At top of form, 100 is reported whatever distance is stored.
		return toTopOfForm ? DEFAULT_DISTANCE : distance;
	}

	public int getMaxDistance() {
		return getMaxDistance(GpioProperties.getPrinterModel());
	}

	/**
	 * Determines the upper distance limit of the action.
	 * @param model identifies a printer model.
	 * @return maximum movement distance allowed.
	 */
	public static int getMaxDistance(int model) {
		// Model 1 writes the long format, whose 15-bit distance mask holds up to 32767; the short
		// format of the other models holds up to 2000 either way.
		return (model == 3) ? 100 : (model == 1) ? 32767 : MAX_DISTANCE;
	}

	/**
	 * Returns the lower distance limit of the action.
	 * @return 1
	 */
	public int getMinDistance() {
		return 1;
	}

	/**
	 * Returns the unit of the distance setting.
	 * @return X "/" distance unit String.
	 */
	public String getUnit() {
		return (GpioProperties.getPrinterModel() ==
				1) ? "288" : "100";
	}

	/**
	 * Get the Action information.
	 *
	 * @return Action info
	 */
	public String getInfo() {
		String info = "Move paper ";

		info += '\u0100' + (forward ? "Forward" : "Backward") + '\u0100';

		if (toTopOfForm) {
			info += " to TOF ";
		}
		else if (useField) {
			info += " using field " + '\u0104' + DataFieldFactory.getDataField(distance) + '\u0104';
		} else {
			info += " over " + '\u0104' + distance + '\u0104'  + "/" + getUnit() + " inch";
		}

		return info;
	}

	/**
	 * Verify that the entity is or can be compatible with the current printer model.
	 * @return 0 if compatible, 1 if not, 2 if not and cannot be made compatible.
	 */
	public int validateEntity() {

		int currentPrinterModel = GpioProperties.getPrinterModel();

		// Only a change of printer model can make the action incompatible. Backward on model 3 and
		// a distance above the new maximum cannot be fixed. Moving to or from model 1 changes the
		// unit (288 vs 100), giving 1.
		if (currentPrinterModel != printerModel) {

			if ((currentPrinterModel == 3) && !forward) {
				return 2;
			}
			else if (!toTopOfForm) {
				if (distance > getMaxDistance(currentPrinterModel)) {
					return 2;
				}
				else if (currentPrinterModel == 1 || printerModel == 1) {
					return 1;
				}
			}
		}

		return 0;
	}

	/**
	 * Reads a GpioEntity from a data input stream.
	 * @param dis data input stream containing a GpioEntity
	 * @return the GpioEntity that was read.
	 */
	public GpioEntity read(DataInputStream dis) throws IOException {

		int param = 0;
		MovePaperAction action = new MovePaperAction();

		if (paramSize == 4) {
			param = dis.readInt();

			action.distance = param & MASK_DISTANCE;
			action.toTopOfForm = (param & MASK_TOF) == MASK_TOF;
			action.forward = (param & MASK_DIRECTION) == MASK_DIRECTION;
			action.useField = (param & MASK_USE_FIELD) == MASK_USE_FIELD;
		}
		else
		{
			// Short format: 0 is forward to top of form and 1..2000 is a forward distance. Above
			// 2000 is backward, stored as distance + 2000, e.g. 2150 means back 150. 4001 is
			// backward to top of form.
			param = dis.readShort();
			if (param > MAX_DISTANCE) {
				action.toTopOfForm = (param == MAX_DISTANCE + 2001);
				action.forward = false;
				action.distance = param - MAX_DISTANCE;
			} else {
				action.toTopOfForm = (param == 0);
				action.forward = true;
				action.distance = param & MASK_DISTANCE;
			}
		}

		return action;
	}

	/**
	 * Write the entity to the data output stream.
	 * @param dos data output stream.
	 */
	public void write(DataOutputStream dos) throws IOException {

		super.write(dos);
		int param = 0;


		// The long format is used on model 1 or whenever a data field is chosen, since the short
		// form has no field flag.
		if (GpioProperties.getPrinterModel() == 1 ||
			useField == Boolean.TRUE.booleanValue()) {

			dos.writeShort(4);
			if (toTopOfForm) {
				// Top of form carries no distance bits.
				param |= MASK_TOF;
			} else {
				param  = distance & MASK_DISTANCE;
				if (useField == Boolean.TRUE.booleanValue()) {
					param |= MASK_USE_FIELD;
				}
			}
			if (forward) {
				param |= MASK_DIRECTION;
			}

			dos.writeInt(param);
		} else {
		// short parameter format

			dos.writeShort(2);

			if (toTopOfForm) {
				dos.writeShort(forward ? 0 : MAX_DISTANCE + 2001);
			} else {
				if (forward) {
					dos.writeShort(distance);
				} else {
					// The short-format decoding relies on forward distances never exceeding 2000.
					dos.writeShort(distance + MAX_DISTANCE);
				}
			}
		}
	}
}
