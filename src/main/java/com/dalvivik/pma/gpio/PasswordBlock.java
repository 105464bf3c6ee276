package com.dalvivik.pma.gpio;

import com.dalvivik.pma.session.SecurityCheck;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PasswordBlock extends GpioBlock {
	
	public static final String PROPERTY_PASSWORD = "PASSWORD";
	
	private static final String NAME = "Password Block";
	private String password = "";
	
	public PasswordBlock() {
		id   = 0x08001;
		name = NAME;
	}
	
	public void setPassword(String newPassword) {
		// Trimming happens before the comparison, so a change in surrounding whitespace alone
		// fires no event. A null argument throws NullPointerException.
		newPassword = newPassword.trim();
		if(!this.password.equals(newPassword)) {
			// The event fires before the field changes, so getPassword still returns the old value
			// inside listeners.
			firePropertyChanged(PROPERTY_PASSWORD,password,newPassword);
			password = newPassword;
		}
	}
	
	public String getPassword() {
		return password;
	}
	
	public void reset() {
		super.reset();
		setPassword("");
	}	

	public void readProperties(DataInputStream dis) throws IOException {

		/*
		 * Key has to be reset to its default value so that the input
		 * stream gets properly decrypted.
		 */
		SecurityCheck.resetKey();

		// read in all of the data
		byte[] buf= new byte[dis.available()];

		dis.read(buf);

		// The bytes are turned into a String with the platform default charset, matching getBytes
		// in writeProperties.
		setPassword(SecurityCheck.decrypt(new String(buf)));
	}
	
	/**
	 * An empty password writes no bytes at all.
	 */
	public void writeProperties(DataOutputStream dos) throws IOException {
		/*
		 * Key has to be reset to its default value so that the output
		 * gets properly encrypted.
		 */
		if(password.length() > 0) {
			// Encrypt with the default key
			SecurityCheck.resetKey();
			dos.write(SecurityCheck.encrypt(password).getBytes());
		}
	}
	
}
