package com.dalvivik.pma.ctrlport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Records the bytes a control port writes and reads, one hex and text line per transfer, in
 * pmactrlport.trc in the temporary folder.
 */
public class PmaCtrlPortTrace
{
	protected PrintWriter out;

	public PmaCtrlPortTrace()
	{
		try {
			out = new PrintWriter(new FileWriter(new File(System.getProperty("java.io.tmpdir"), "pmactrlport.trc"), true));
		} catch (IOException ioe) {
			// no trace file: the trace goes to the console
			out = new PrintWriter(System.out);
		}
	}

	public void putBytes(byte[] b, String prefix) { putBytes(b, b.length, prefix); }

	/**
	 * Writes the first len bytes after the prefix; nothing for len 0 or less.
	 */
	public synchronized void putBytes(byte[] b, int len, String prefix)
	{
		if (len <= 0) return;
		StringBuilder hex = new StringBuilder(prefix);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < len; i++) {
			hex.append(String.format("%02X ", b[i] & 0xff));
			text.append(b[i] >= 32 && b[i] < 127 ? (char) b[i] : '.');
		}
		out.println(hex.append(' ').append(text));
	}

	public synchronized void flush() { out.flush(); }
}
