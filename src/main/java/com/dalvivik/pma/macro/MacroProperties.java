package com.dalvivik.pma.macro;

import java.io.Serializable;

public class MacroProperties implements Serializable {

	static final long serialVersionUID = 2669769759478310735L;

	protected String strMacroString = ""; // SPP text for printable characters
	protected String strMacroName = ""; // textLabel of button
	protected boolean bUseFile = false; // use strFileName instead of
	// strMacroString
	protected String strFileName = ""; // name of file to load
	protected String strFileDir = ""; // directory of file to load
	protected int repeatCount = 1; // number of times to execute macro, 1 means
	// execute once

	public MacroProperties(String macroName) {
		strMacroName = macroName;
	}

	/**
	 * accessor method
	 */
	public String getMacroString() {
		return strMacroString;
	}

	/**
	 * accessor method
	 */
	public void setMacroString(String strMacroString) {
		this.strMacroString = strMacroString;
	}

	/**
	 * accessor method
	 */
	public String getMacroName() {
		return strMacroName;
	}

	/**
	 * accessor method
	 */
	public void setMacroName(String strMacroName) {
		this.strMacroName = strMacroName;
	}

	/**
	 * accessor method
	 */
	public boolean getUseFile() {
		return bUseFile;
	}

	/**
	 * accessor method
	 */
	public void setUseFile(boolean bUseFile) {
		this.bUseFile = bUseFile;
	}

	/**
	 * accessor method
	 */
	public void setRepeatCount(int count) {
		repeatCount = count;
	}

	/**
	 * accessor method
	 */
	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * accessor method
	 */
	public String getFileName() {
		return strFileName;
	}

	/**
	 * accessor method
	 */
	public void setFileName(String macroFileName) {
		strFileName = macroFileName;
	}

	/**
	 * accessor method
	 */
	public String getFileDir() {
		return strFileDir;
	}

	/**
	 * accessor method
	 */
	public void setFileDir(String macroFileDir) {
		strFileDir = macroFileDir;
	}

	/**
	 * getFullName - returns the directory and filename as a string
	 * 
	 * @return String
	 */
	public String getFullName() {
		return strFileDir + strFileName;
	}
} // class MacroProperties
