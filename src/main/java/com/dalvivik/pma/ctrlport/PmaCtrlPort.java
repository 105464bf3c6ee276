package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.session.PmaSession;

import java.io.IOException;

/**
 * The control port a session talks to its printer through.
 * @see DefaultCtrlPort
 */
public interface PmaCtrlPort
{
	public void setTrace();
	public void setHostName(String hostName);
	public String getHostName();
	public void setPort(int nRawPortOffset);
	public void setPort(PmaSerialSettings portSettings, boolean hwFlowCtrl);
	public PmaSerialSettings getPort();
	public void setParent(PmaSession parent);
	public PmaSession getParent();
	public void writeBytes(byte[] b);
	public long getIdleTime();
	public long getReadIdleTime();
	public long getWriteIdleTime();
	public int available() throws IOException;
	public void setIsDownloading(boolean downloading);
	public boolean isDownloading();
	public boolean isReadyForDownload();
	public void reInit() throws Exception;
	/**
	 * Opens the port.
	 * @return 0 when open, another number for the reason it is not
	 */
	public int init() throws Exception;
	public boolean closePort();
	public void writeBytes(byte[] b, int mode) throws IOException;
	/**
	 * @return the number of bytes read into inbuf, 0 when none are there, negative on error
	 */
	public int readBytes(byte[] inbuf);
}
