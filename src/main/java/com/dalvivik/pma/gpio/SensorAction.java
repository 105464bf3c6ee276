package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Class for holding an Event object for controlling sensor actions. */
public class SensorAction extends AgmAction {
  private static final int TYPE_MIN = 0;
  /** Action for label sensor events. */
  public static final int TYPE_LABEL_SENSOR = 0;
  /** Action for gap sensor events. */
  public static final int TYPE_GAP_SENSOR = 1;
  /**
   * TYPE_MAX equals TYPE_LABEL_SENSOR, so setSensorType accepts only 0 and ignores TYPE_GAP_SENSOR
   * (1).
   */
  private static final int TYPE_MAX = TYPE_LABEL_SENSOR;
  
  private static final int ACTION_MIN = 0;
  /** Ignore off. */
  public static final int ACTION_IGNORE_OFF = 0;
  /** Ignore on. */
  public static final int ACTION_IGNORE_ON = 1;
  /** Disable sensor. */
  public static final int ACTION_SENSOR_OFF = 2;
  /** Enable sensor. */
  public static final int ACTION_SENSOR_ON = 3;
  /**
   * setSensorAction accepts 0 to 3.
   */
  private static final int ACTION_MAX = ACTION_SENSOR_ON;

  /** Array of sensor types. Index is sensorType value. **/
  public static final String [] sensorTypes = { "Media" };
  
  /** Array of sensor actions. Index is sensorAction value. **/
  public static final String [] sensorActions = { "Ignore Off", "Ignore On", "Off", "On" };
  
  private int sensorType = TYPE_LABEL_SENSOR; 
  private int sensorAction = ACTION_IGNORE_OFF;

  /** Default constructor. */
  public SensorAction() {
    super("Sensor Action", 527, 65536);
    hasParameters = true;
    setLevel(7);
  }

  /** Get the sensor type to monitor.
   * @return sensor type.
   * @see #TYPE_LABEL_SENSOR */
  public int getSensorType() {
    return sensorType;
  }
  
  /** Set the sensor type.
   * @param type sensor type.
   * @see #TYPE_LABEL_SENSOR */
  public void setSensorType(int type) {
    // Out-of-range values are ignored and the previous type is kept.
    if (type >= TYPE_MIN && type <= TYPE_MAX) {
      sensorType = type;
    }
  }
  
  /** Set the sensor action.
   * @param action sensor action.
   * @see #ACTION_IGNORE_ON
   * @see #ACTION_IGNORE_OFF
   * @see #ACTION_SENSOR_ON
   * @see #ACTION_SENSOR_OFF */
  public void setSensorAction(int action) {
    if (action >= ACTION_MIN && action <= ACTION_MAX) {
      sensorAction = action;
    }
  }
  
  /** Get the sensor action. One of the ACTION_ values.
   * @return sensor action.
   * @see #ACTION_IGNORE_ON
   * @see #ACTION_IGNORE_OFF
   * @see #ACTION_SENSOR_ON
   * @see #ACTION_SENSOR_OFF */
  public int getSensorAction() {
    return sensorAction;
  }
  
  /** Provides a short one line descriptive information about the entity.*/
  @Override
  public String getInfo() {
    return sensorTypes[sensorType] + " Sensor " + '\u0104' + sensorActions[sensorAction] + '\u0104';
  }
  
  /** Check if the action should be present. Not allowed for printer model 1.
   *  @return 2 if the test fails or 0 if passed. */ 
  @Override
  public int validateEntity() {
    int currentModel = GpioProperties.getPrinterModel();
    // Unlike SelectTableAction, super.validateEntity is not consulted; only the printer model
    // decides.
    return currentModel == 1 ? 2 : 0;
  }

  @Override
  public GpioEntity read(DataInputStream dis) throws IOException {
    // assume type && size has been read
    setSensorType(dis.readShort());
    // Values go through the setters, so out-of-range input leaves the defaults or the previous
    // values.
    setSensorAction(dis.readShort());
    return this;
  }
  
  @Override
  public void write(DataOutputStream dos) throws IOException{
    // The layout is short 0, int id, short 4, then type and action. 4 is the byte size of the two
    // shorts that follow. read does not consume this header.
    dos.writeShort(0);
    dos.writeInt(id);
    dos.writeShort(4);
    dos.writeShort(sensorType);
    dos.writeShort(sensorAction);
  }
}
