package com.dalvivik.pma.gpio;

import com.dalvivik.pma.components.PpmTextField;
import com.dalvivik.pma.util.Entity;
import com.dalvivik.pma.util.ResourceHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This interface is to be implemented by all entities like Conditions, Actions
 * and Extended Entities in order to have a common reference when working with
 * them.
 */
public interface GpioEntity extends Entity {

  /**
   * A ResourceHandler object that the different GPIO entity classes can use to
   * get access to resources like labels, tool tips etc.
   */
  public static final ResourceHandler resources = new ResourceHandler('e',
      "com.dalvivik.pma.resources.GpioConfigManager");

  /**
   * An utility object that may be used to translate values to text and text to
   * byte and integers.
   */
  public static final PpmTextField byteConverter = new PpmTextField();

  /**
   * Object is ok.
   */
  public static final int ENTITY_OK = 0;

  /**
   * Object is not defined in this printer model.
   */
  public static final int ENTITY_NOT_DEFINED = 1;

  /**
   * Object is not allowed to be used in the current programming mode.
   */
  public static final int ENTITY_NOT_ALLOWED = 2;

  /**
   * Object is validated without any errors or warnings.
   */
  public static final int VALIDATE_OK = 0;

  /**
   * Object has some warnings.
   */
  public static final int VALIDATE_WARNING = 1;

  /**
   * Object has some errors or is not operable in the current programming mode.
   */
  public static final int VALIDATE_ERROR = 2;

  /**
   * Object is disabled (and doesn't need to be validated).
   */
  public static final int VALIDATE_DISABLED = 3;

  /**
   * Check whether this Entity is using an Entity of the provided type.
   * 
   * @param type
   *          The type of the used Entity.
   * @param id
   *          The id of the used Entity.
   * @param parent
   *          The parent DefaultMutableTreeNode.
   */
  public boolean usesGpioEntity(int type, int id, DefaultMutableTreeNode parent);

  /**
   * Apart from getName this method should give additional info about the object
   * it is associated with.
   */
  public String getInfo();

  /**
   * Returns the options of this object.
   */
  public int getOptions();

  /**
   * Returns the revision level for this object.
   */
  public int getLevel();

  /**
   * Checks if this object is supported by the current model and/or version.
   * 
   * @return Either ENTITY_OK (supported), ENTITY_NOT_DEFINED (not supported by current model) or
   *         ENTITY_NOT_ALLOWED (not allowed to be used in current programming mode).
   */
  public int isSupported();

  /**
   * Reads the entity from a DataInputStream.
   */
  public GpioEntity read(DataInputStream dis) throws IOException;

  /**
   * Writes the entity to a DataOutputStream.
   */
  public void write(DataOutputStream dos) throws IOException;

}
