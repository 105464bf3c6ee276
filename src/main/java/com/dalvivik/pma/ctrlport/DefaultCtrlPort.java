package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.session.PmaSession;

import java.io.IOException;

/**
 * Base for control ports. Subclasses supply init, closePort, readBytes and the mode-taking
 * writeBytes. The other methods are defaults that do nothing or return a fixed value.
 */
public abstract class DefaultCtrlPort implements PmaCtrlPort
{
	protected PmaCtrlPortTrace	trace = null;
	protected PmaSession		parent = null;
	/**
	 * Both idle clocks start at the same instant, when the object is built. Nothing in this class
	 * moves them, so until a subclass resets them all three idle times are equal.
	 */
	protected long				readIdleStart = System.currentTimeMillis();
	protected long				writeIdleStart = readIdleStart;
	protected boolean			bIsDownloading = false;
	
	/**
	 * Create an instance of the control port trace facility.
	 */
	public void setTrace() { trace = new PmaCtrlPortTrace(); }
	
	/**
	 * Constructor
	 */
	public DefaultCtrlPort() { }
	
	/**
	 * No operation is performed.
	 * Must be implemented by subclass if usefull!
	 * @param hostName
	 */
	public void setHostName(final String hostName) {	}
	/**
	 * No operation is performed, returns null.
	 * Must be implemented by subclass if usefull!
	 * @return null
	 */
	public String getHostName() { return null; }
	/**
	 * No operation is performed.
	 * Must be implemented by subclass if usefull!
	 * @param nRawPortOffset
	 */
	public void setPort(final int nRawPortOffset) {	}
	/**
	 * No operation is performed.
	 * Must be implemented by subclass if usefull!
	 * @param portSettings
	 * @param hwFlowCtrl
	 */
	public void setPort(final PmaSerialSettings portSettings, final boolean hwFlowCtrl) { }
	/**
	 * No operation is performed, returns null.
	 * Must be implemented by subclass if usefull!
	 * @return null
	 */
	public PmaSerialSettings getPort() { return null; }
	
	/**
	 * Set the associated parent session.
	 * @param parent the parent session, usually a printer session.
	 */
	public void setParent(final PmaSession parent) { this.parent = parent; }
	/**
	 * Return the parent session.
	 * @return the parent session.
	 */
	public PmaSession getParent() { return parent; }
	
	/**
	 * Output a byte array.
	 * @param b byte array to be output.
	 */
	public void writeBytes(final byte[] b)
	{ 
		try {
			// Always uses mode 3. An IOException is not passed on but reported as printer error
			// 60. setParent must have been called first, or the catch block itself throws a
			// NullPointerException.
			writeBytes(b, 3);
		} catch (IOException ioe) {
			parent.getPrinter().setError(60);
		}
	}
	
	/**
	 * Returns the idle time on the port, in seconds. This represents
	 * the smaller of the read and write idle times.
	 */
	public long getIdleTime()
	{
		// Measure from the most recent read or write activity.
		long lastActionTime = Math.max(readIdleStart, writeIdleStart);

		// Integer division truncates, so 2999 ms of idle time reports 2 seconds.
		return (System.currentTimeMillis() - lastActionTime)/1000L;
	}

	/**
	 * Returns the idle time on the port for read data, in seconds.
	 */
	public long getReadIdleTime()
	{
		return (System.currentTimeMillis() - readIdleStart)/1000L;
	}

	/**
	 * Returns the idle time on the port for written data, in seconds.
	 */
	public long getWriteIdleTime()
	{
		return (System.currentTimeMillis() - writeIdleStart)/1000L;
	}
	
	/**
	 * The number of bytes which are available to be read from the control port.
	 * @return number of bytes available.
	 */
	public int available() throws IOException { return 0; }
	
	/**
	 * Set the download state.
	 * @param downloading
	 */
	public void setIsDownloading(final boolean downloading) { bIsDownloading = downloading; }
	
	/**
	 * Returns the current downloading state.
	 * @return true when downloading, false otherwise.
	 */
	public boolean isDownloading() { return bIsDownloading; }
	
	/**
	 * Tests if <b>this</b> media is ready for a download.
	 * @return true.
	 */
	public boolean isReadyForDownload() { return true; }
	
	/**
	 * This method closes the control port, then initialize it again.
	 * @throws Exception
	 */
	public void reInit() throws Exception {
		// The result of closePort is ignored, so init runs even when the close failed.
		closePort();
		init();
	}
	
	/* ---------------- NEED IMPLEMENTATION BY CONCRETES CLASSES ---------------- */
	
	public abstract int init() throws Exception;
	public abstract boolean closePort();
	public abstract void writeBytes(byte[] b, int mode) throws IOException;
	public abstract int readBytes(byte [] inbuf);
}
