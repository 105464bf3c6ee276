package com.dalvivik.pma.cfg;

import com.dalvivik.pma.ctrlport.DefaultReader;
import com.dalvivik.pma.ctrlport.StreamConsumer;
import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.PrinterCommConstants;
import com.dalvivik.pma.util.BinaryAscii;
import com.dalvivik.pma.util.PpmUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Helper class that uses a stream reader to get configuration data.
 */
public class PmaCfgReceiver implements StreamConsumer, PrinterCommConstants {
	/** length of the configuration names block */
	public static final int NAMESLEN = 320;

	private Printer printer;

	/**
	 * Counts every byte passed in, including terminators and anything after them.
	 */
	private int bytesRead = 0;
	private volatile boolean proccessing = false;
	private volatile boolean canceled = false;

	private byte[] buffer = null;
	private byte[] buffer2 = null;

	private ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
	private ByteArrayOutputStream baos2 = new ByteArrayOutputStream(1024);

	private BinaryAscii ba = new BinaryAscii();

	private Object owner = null;

	/**
	 * construct a receiver
	 * 
	 * @param printer
	 *            to get data from
	 */
	public PmaCfgReceiver(Printer printer)
	{
		this.printer = printer;
	}

	/**
	 * construct a receiver
	 * 
	 * @param printer
	 *            to get data from
	 * @param owner
	 *            of stream included in ctrl sets and writes for locking
	 */
	public PmaCfgReceiver(Printer printer, Object owner)
	{
		this.printer = printer;
		this.owner = owner;
	}

	/**
	 * signal stream completion
	 * 
	 * @param streamName
	 *            stream of interest
	 */
	public void complete(String streamName)
	{
	}

	/**
	 * handle stream data
	 * 
	 * @param streamName
	 *            stream of interest
	 * @param ser
	 *            stream data
	 */
	public void handleStreamData(String streamName, byte[] ser)
	{
		// Names and INITCFGL data have their own collectors, so a names reply can arrive while
		// another stream is read. A buffer is published only once byte 6 is seen.
		if (streamName.equals("INITCFGN"))
			if (handleStreamData(ser, baos2))
			{
				buffer2 = baos2.toByteArray();
				baos2.reset();
			}
			else
				;
		else if (streamName.equals("INITCFGL"))
			if (handleStreamData(ser, ba))
				buffer = ba.getBuffer();
			else
				;
		else if (handleStreamData(ser, baos))
		{
			buffer = baos.toByteArray();
			baos.reset();
		}
		bytesRead += ser.length;
	}

	/**
	 * helper method for a generic handler
	 * 
	 * @param ser
	 *            a stream entry
	 * @param os
	 *            the stream to write to
	 * @return true if the terminating byte 6 was reached in ser
	 */
	private boolean handleStreamData(byte[] ser, OutputStream os)
	{
		int i = 0;
		while (i < ser.length)
		{
			byte b = ser[i++];

			// Byte 6 ends a reply and is not stored. The rest of this chunk is dropped.
			if (b == 6) return true;

			try
			{
				os.write(b);
			}
			catch (IOException x)
			{
				System.out.println("ConfigurationHandler.handleStreamData (byte [] , OutputStream) - \n" + x);
			}
		}
		return false;
	}

	/**
	 * set printer
	 * 
	 * @param printer
	 *            to get data from
	 */
	public void setPrinter(Printer printer)
	{
		this.printer = printer;
	}

	/**
	 * active printer
	 * 
	 * @return printer in use
	 */
	public Printer getPrinter()
	{
		return printer;
	}

	/**
	 * The INITCFGV request also makes the printer send names on INITCFGN. The names reader starts
	 * before the request so no early data is lost.
	 */
	private void getConfigurationSettings()
	{
		DefaultReader names_r = new DefaultReader(this, "INITCFGN");
		names_r.start();

		buffer2 = null;

		getData("INITCFGV", new byte[] { 0x17 });

		while (buffer2 == null && !canceled)
			PpmUtils.pause(50);

		names_r.dispose();
	}

	private void getData(String streamName, byte[] command)
	{
		DefaultReader dr = new DefaultReader(this, streamName);
		dr.start();

		// Cleared before the command is sent so the wait below sees only this reply. The wait ends
		// on a terminator or on cancel.
		buffer = null;
		printer.sendCommand(command, false, owner);

		while (buffer == null && !canceled)
			PpmUtils.pause(50);
		dr.dispose();
	}

	/**
	 * read configuration data from printer
	 * 
	 * @param streamName
	 *            stream name
	 * @return requested data
	 */
	public byte[] getConfigData(String streamName)
	{
		return getConfigData(streamName, -1);
	}

	/**
	 * read configuration data from printer
	 * 
	 * @param streamName
	 *            stream name
	 * @param commandData
	 *            data used in command necessary to start stream
	 * @return requested data
	 */
	public byte[] getConfigData(String streamName, int commandData)
	{
		// One request at a time. Later callers poll every 50 ms until the current one clears
		// proccessing.
		synchronized (this)
		{
			// wait until we can start processing...
			while (proccessing && !canceled)
				PpmUtils.pause(50);

			// lock it
			proccessing = true;
		}

		buffer = null;

		// Cancel or an unknown stream name returns null. INITCFGN returns the names captured by
		// the last INITCFGV request.
		if (!canceled)
			if (streamName.equals("INITCFGS"))
				getData(streamName, new byte[] { 0x06 });
			else if (streamName.equals("INITCFGV"))
				getConfigurationSettings();
			else if (streamName.equals("INITCFGN"))
				buffer = buffer2;
			else if (streamName.equals("INITFEAT"))
				getData(streamName, new byte[] { 0x1c });
			else if (streamName.equals("INITCFGL"))
				getData(streamName, new byte[] { 0x16, (byte) (commandData & 0xff) });
			else if (streamName.equals("INITRULD"))
				// query current forms config
				getData(streamName, new byte[] { 0x0b, 0x52 });

		proccessing = false;
		return buffer;
	}

	/**
	 * convenience method to get names from raw setting char data
	 * 
	 * @param ca
	 *            raw data, partitioned as 40 byte configuration names
	 * @return 8 configuration names
	 */
	public static String[] getRawNames(byte[] ca)
	{
		final String[] names = new String[8];

		for (int i = 0; i < 8; i++)
		{
			// Name i occupies bytes 40*i to 40*i+39, so ca needs at least 320 bytes. The "X"
			// prefix makes trim drop only trailing blanks: "  AB  " yields "  AB".
			String sa = new String(ca, 40 * i, 40);
			sa = "X" + sa;
			sa = sa.trim();
			names[i] = sa.substring(1);
		}
		return names;
	}

	/**
	 * set raw configuration data
	 * 
	 * @param ca
	 *            raw data: configuration names followed by menu settings
	 * @return false if successful
	 */
	public boolean setRawSettings(byte[] ca)
	{
		boolean fCancel = false;

		try
		{
			Vector[] CfgVec = parseMenu(ca);

			int i;

			printer.addStreamReader(this, "INITCFGD");

			final ByteArrayOutputStream serbaout = new ByteArrayOutputStream(20 * 1024);

			// download config menu by config menu
			for (i = 0; i <= 8 && !fCancel; i++)
				if (CfgVec[i] != null && CfgVec[i].size() != 0)
				{
					if (fCancel = sendCommandAndWaitForAcknowledge()) break;

					Enumeration enu = CfgVec[i].elements();

					while (enu.hasMoreElements())
					{
						RawMenu raw = (RawMenu) enu.nextElement();
						serbaout.write(raw.rawMenuData.getBytes());
					}

					printer.sendBytes(serbaout.toByteArray(), owner);
					serbaout.reset();

					fCancel = sendCommandAndWaitForAcknowledge();
				}
			printer.removeStreamReader(this, "INITCFGD");

			// download configuration names
			if (!fCancel)
				for (i = 0; i < 8; i++)
				{
					// 42 bytes: 0x1d, a letter 'A' to 'H' for the slot, then the 40-byte name.
					// Names are sent only if no menu block failed.
					byte[] serbuf = new byte[42];

					serbuf[0] = 0x1d;
					serbuf[1] = (byte) ('A' + i);

					System.arraycopy(ca, 40 * i, serbuf, 2, 40);

					printer.sendCommand(serbuf, true, owner);
				}
		}
		catch (Exception x)
		{
			// Any exception, such as a malformed record, is reported as a failure (true).
			fCancel = true;
		}

		return fCancel;
	}

	/**
	 * Returns true when the printer rejects the block or the user cancels. A leftover reply is
	 * drained first so it is not mistaken for this one.
	 */
	private boolean sendCommandAndWaitForAcknowledge()
	{
		// check buffer for uncaught settings acks
		if (printer.getAvailable(this, "INITCFGD") != 0)
			printer.getBytes(this, "INITCFGD");

		// send unbuffered ack
		printer.sendCommand((byte) 0x0f, owner);

		// wait for ack
		while (!canceled && printer.getAvailable(this, "INITCFGD") == 0)
			PpmUtils.pause(10);

		return canceled || printer.getBytes(this, "INITCFGD")[0] != '1';
	}

	/** 
	 * @return byte transferred
	 */
	public int bytesRead()
	{
		return bytesRead;
	}

	/**
	 * mark canceled
	 */
	public void setCanceled()
	{
		canceled = true;
	}

	/**
	 * @return true if user canceled
	 */
	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * mark canceled
	 */
	public void dispose()
	{
		canceled = true;
	}

	/**
	 * @param data
	 *            raw setting data
	 * @return true if data is acceptable config data
	 */
	public boolean testRawSetting(byte[] data)
	{
		// Same parse as parseMenu, but a non-digit or 9 as config number, or a record cut short,
		// rejects the data. Data no longer than NAMESLEN passes with no menus.
		if (data == null) return false;

		Vector[] CfgVec = new Vector[9];

		int offset = NAMESLEN;
		while (offset < data.length)
		{
			RawMenu raw = new RawMenu();

			try
			{
				offset = raw.load(data, offset);

				int i = Integer.parseInt(raw.cfgNumber);

				if (CfgVec[i] == null)
					CfgVec[i] = new Vector();

				CfgVec[i].addElement(raw);
			}
			catch (NumberFormatException | IndexOutOfBoundsException x)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * @param data raw setting data
	 * @return menus by configuration number
	 */
	public Vector[] parseMenu(byte[] data)
	{
		Vector[] CfgVec = new Vector[9];

		int index = NAMESLEN;
		while (index < data.length)
		{
			RawMenu raw = new RawMenu();

			index = raw.load(data, index);

			try
			{
				int i = Integer.parseInt(raw.cfgNumber);

				if (CfgVec[i] == null)
					CfgVec[i] = new Vector();

				CfgVec[i].addElement(raw);
			}
			catch (NumberFormatException x)
			{
			}
		}
		return CfgVec;
	}

	// helper class to process raw menu data
	class RawMenu {

		public String rawMenuData = null;
		public String cfgNumber = null;
		public String menuValue = null;
		public String menuAccess = null;
		public String menuTag = null;
		public String menuType = null;

		public RawMenu()
		{
		}

		/**
		 * Record layout: 1 config digit, 8 value chars and 2 access chars, then a tag and a type,
		 * each ended by a space. Example "30000000101TAG .i " returns index+18. A missing space
		 * runs past the array.
		 */
		public int load(byte[] buf, int index)
		{
			int ix = index;
			cfgNumber = new String(buf, ix++, 1);
			menuValue = new String(buf, ix, 8);
			ix += 8;
			menuAccess = new String(buf, ix, 2);
			ix += 2;

			int anchor = ix;
			while (buf[ix++] != ' ')
				;
			menuTag = new String(buf, anchor, ix - anchor - 1);

			anchor = ix;
			while (buf[ix++] != ' ')
				;
			menuType = new String(buf, anchor, ix - anchor - 1);

			// The whole record, both spaces included, is kept verbatim for download.
			rawMenuData = new String(buf, index, ix - index);

			return ix;
		}
	}

}
