package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.util.XmlUtils;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Modem settings. They are persisted through Java serialization and as attributes of a ModemProps
 * XML element.
 */
public class ModemProperties implements Serializable
{
	/**
	 * Serialized instances can only be read back while this value stays the same.
	 */
	static final long serialVersionUID = 9218563786423014850L;
	
  /**
   * In XML these codes are stored by their constant names. Changing the name strings below changes
   * the persisted format.
   */
  public static final int FC_NONE = 0;
  public static final int FC_XON_XOFF = 1;
  public static final int FC_DTR_CTS = 2;
  
  public static final int DM_TONE = 0;
  public static final int DM_PULSE = 1;

  protected String phoneNumber;
  protected String callBackNumber;
  protected boolean waitForDialTone;
  protected boolean enableCallBack;
  protected boolean showStatus;
  protected int flowControl;
  protected int dialMethod;
  
  /**
   * encodeXmlElement and decodeXmlElement use these defaults as reference values, so any change
   * here changes how both read and write settings.
   */
  public ModemProperties() {
  	phoneNumber = "";
  	callBackNumber = "";
  	waitForDialTone = true;
  	enableCallBack = false;
  	showStatus = true;
  	flowControl = FC_NONE;
  	dialMethod = DM_TONE;
  }
  
  /**
   * Set the wait for dial tone property.
   * If true, the  modem will wait to detect the dial tone before dialing.
   * Otherwise, once activated, a command is send to the modem and immediately dials 
   * the number without waiting for the dial tone.
   * @param wait
   */
  public void setWaitForDialTone(boolean wait) { this.waitForDialTone = wait; }
  /**
   * Get the wait for dial tone property.
   * @return the property.
   * @see ModemProperties#setWaitForDialTone(boolean)
   */
  public boolean getWaitForDialTone() { return this.waitForDialTone; }
  /**
   * Change the flow control scheme.
   * Valid scheme are:
   * <ul>
   * <li>ModemProperties.FC_NONE</li>
   * <li>ModemProperties.FC_XON_XOFF</li>
   * <li>ModemProperties.FC_DTR_CTS</li>
   * </ul>
   * @param control a valid flow control scheme
   */
  public void setFlowControl(int control) { this.flowControl = control; }
  /**
   * Get the current flow control scheme.
   * @return the current flow control scheme.
   * @see ModemProperties#setFlowControl(int)
   */
  public int getFlowControl() { return this.flowControl; }
  /**
   * Set the display status enabled property.
   * @param status
   */
  public void setShowStatus(boolean status) { this.showStatus = status; }
  /**
   * Tests if display status is enabled.
   * @return true when enabled.
   * @see ModemProperties#setShowStatus(boolean)
   */
  public boolean getShowStatus() { return this.showStatus; }
  /**
   * Set the phone number to be dialed.
   * @param number
   */
  public void setPhoneNumber(String number) { this.phoneNumber = number; }
  /**
   * Returns the phone number to be dialed.
   * @return the phone number
   * @see ModemProperties#setPhoneNumber(String)
   */
  public String getPhoneNumber() { return this.phoneNumber; }
  /**
   * Set the callback phone number.
   * @param number
   */
  public void setCallBackNumber(String number) { this.callBackNumber = number; }
  /**
   * Get the callback phone number.
   * @return the callback phone number.
   * @see ModemProperties#setCallBackNumber(String)
   */
  public String getCallBackNumber() { return this.callBackNumber; }
  /**
   * Set the enable callback property.
   * @param enabled
   */
  public void setEnableCallBack(boolean enabled) { this.enableCallBack = enabled; }
  /**
   * Tests if callback number is enabled.
   * @return true when enabled, false otherwise.
   * @see ModemProperties#setEnableCallBack(boolean)
   */
  public boolean getEnableCallBack() { return this.enableCallBack; }
  /**
   * Set the method used to dial the phone number.
   * Valid method are:
   * <ul>
   * <li>ModemProperties.DM_TONE</li>
   * <li>ModemProperties.DM_PULSE</li>
   * </ul>
   * @param method the method to be used
   */
  public void setDialMethod(int method) { this.dialMethod = method; }
  /**
   * Get the currently used method used to dial the phone number
   * @return the currently used method.
   * @see ModemProperties#setDialMethod(int)
   */
  public int getDialMethod() { return this.dialMethod; }
 
  /**
   * Maps a dial method code to its constant name. Unknown codes give "".
   */
  public static String setDialMethodName(int value) {
    switch (value)
    {
    case DM_TONE: return "DM_TONE";
    case DM_PULSE: return "DM_PULSE";
    default: return "";
    }
  }
  
  /**
   * Maps a name back to its code and returns -1 for an unknown name. A null name throws a
   * NullPointerException.
   */
  public static int getFlowControlName(String name) {
    if (name.equals("FC_NONE")) return FC_NONE;
    if (name.equals("FC_XON_XOFF")) return FC_XON_XOFF;
    if (name.equals("FC_DTR_CTS")) return FC_DTR_CTS;
    return -1;
  }
  
  public static String setFlowControlName(int value) {
    switch (value)
    {
    case FC_NONE: return "FC_NONE";
    case FC_XON_XOFF: return "FC_XON_XOFF";
    case FC_DTR_CTS: return "FC_DTR_CTS";
    default: return "";
    }
  }
  
  /**
   * Returns -1 for an unknown name. A null name throws a NullPointerException.
   */
  public static int getDialMethodName(String name) {
    if (name.equals("DM_TONE")) return DM_TONE;
    if (name.equals("DM_PULSE")) return DM_PULSE;
    return -1;
  }

  public Element encodeXmlElement()
  {
    // A fresh instance supplies the default for each attribute, so the values given to XmlUtils
    // always match the constructor.
    ModemProperties dft = new ModemProperties();
    Element elem = new Element("ModemProps");
    
    XmlUtils.setStringAttribute(elem, "phoneNumber", phoneNumber, dft.phoneNumber);
    XmlUtils.setStringAttribute(elem, "callBackNumber", callBackNumber, dft.callBackNumber);
    XmlUtils.setBooleanAttribute(elem, "waitForDialTone", waitForDialTone, dft.waitForDialTone);
    XmlUtils.setBooleanAttribute(elem, "enableCallBack", enableCallBack, dft.enableCallBack);
    XmlUtils.setBooleanAttribute(elem, "showStatus", showStatus, dft.showStatus);
    XmlUtils.setStringAttribute(elem, "flowControl", setFlowControlName(flowControl), 
        setFlowControlName(dft.flowControl));
    XmlUtils.setStringAttribute(elem, "dialMethod", setDialMethodName(dialMethod), 
        setDialMethodName(dft.dialMethod));
    
    return elem;
  }
  
  /**
   * A missing ModemProps child yields all defaults. base must not be null.
   */
  public static ModemProperties decodeXmlElement(Element base) 
  {
    ModemProperties mp = new ModemProperties();
    Element elem = base.getChild("ModemProps");
    
    if( elem != null ) {
    
    	mp.phoneNumber = XmlUtils.getStringAttribute(elem, "phoneNumber", mp.phoneNumber);
      mp.callBackNumber = XmlUtils.getStringAttribute(elem, "callBackNumber", mp.callBackNumber);
      mp.waitForDialTone = XmlUtils.getBooleanAttribute(elem, "waitForDialTone", mp.waitForDialTone);
      mp.enableCallBack = XmlUtils.getBooleanAttribute(elem, "enableCallBack", mp.enableCallBack);
      mp.showStatus = XmlUtils.getBooleanAttribute(elem, "showStatus", mp.showStatus);
      // An unrecognized name is stored as -1, not as the default. An out-of-range code encodes as
      // "" and decodes back as -1.
      mp.flowControl = getFlowControlName(XmlUtils.getStringAttribute(elem, "flowControl", 
          setFlowControlName(mp.flowControl)));
      mp.dialMethod = getDialMethodName(XmlUtils.getStringAttribute(elem, "dialMethod", 
          setDialMethodName(mp.dialMethod)));
    }
    return mp;
  }

}
