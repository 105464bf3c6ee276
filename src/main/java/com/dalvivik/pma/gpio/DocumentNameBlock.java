/*
 * Holds the program's document name, trimmed, and stores it as raw bytes with no length or
 * terminator, so reading takes every byte the stream reports as available.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DocumentNameBlock extends GpioBlock {

	public final static String PROPERTY_DOCUMENT_NAME_CHANGED = "DocumentNameChanged";

	private final static String NAME = "Document Name Block";

	private final static String DEFAULT_DOCUMENT_NAME = "GPIOProgram";
	
	private final static String DEFAULT_EXTENSION = ".gpf";

	public static int docCount = 0;

	private String documentName = "";

	public DocumentNameBlock() {
		super();
		id = 32768;
		name = NAME;
	}

	public void setDocumentName(String name) {
		// Trimming before the compare means " a " and "a" count as the same name and fire no
		// change event; a null name throws here.
		name = name.trim();
		if (!name.equals(documentName)) {
			String old = documentName;
			documentName = name;
			firePropertyChanged(PROPERTY_DOCUMENT_NAME_CHANGED, old, documentName);
		}
	}

	public String getDocumentName() {
		return documentName;
	}

	public void reset() {
		super.reset();
		// With docCount 0 this gives "GPIOProgram0.gpf".
		setDocumentName(DEFAULT_DOCUMENT_NAME + docCount + DEFAULT_EXTENSION);		
	}

	public void readProperties(DataInputStream dis) throws IOException {
		byte[] data = new byte[dis.available()];
		dis.read(data);
		setDocumentName(new String(data));
	}
	
	public void writeProperties(DataOutputStream dos) throws IOException {
		if (documentName.length() > 0) {
			// getBytes uses the platform default charset, and new String in readProperties decodes
			// with the same one.
			dos.write(documentName.getBytes());
		}
	}

}
