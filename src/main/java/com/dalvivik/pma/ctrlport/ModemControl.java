package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.session.PmaSession;
import com.dalvivik.pma.session.PmaSessionMsgTxt;
import com.dalvivik.pma.util.PpmUtils;

/**
 * This class handles the control of a Hayes-compatible external modem on the
 * control port of the PC. Verifies that the modem is operative, connects to a
 * remote host, and disconnects when given the command.
 */
public class ModemControl implements PmaSessionMsgTxt
{
	/**
	 * Numeric result codes as sent after ATE0V0. TIME_OUT and USER_CANCEL are negative, so they
	 * never clash with a modem digit.
	 */
	private static final int	BUSY					= 7;
  private static final int	ERROR			     	= 4;
  private static final int	NO_CARRIER			= 3;
	/** The modem did not detect dial tone */
  private static final int	NO_DIALTONE			= 6;
	/** The modem did not receive an answer at the other end */
  private static final int	NO_ANSWER			= 8;
	private static final int	OK						= 0;
  private static final int	RING					= 2;
	/** The modem did not respond in the appropriate amount of time */
	private static final int	TIME_OUT				= -1;
	private static final int	USER_CANCEL				= -2;

	private byte[]				inbuf;
	private int					inbufcnt;
	private Printer				printer					= null;
	private PmaCtrlPort			ctrlport				= null;
	private ModemProperties 	mp						= null;
	/** one byte of an earlier read and two full reads of inbuf */
	private byte[]				tmpBuf					= new byte[201];
	private boolean				connected;

	public ModemControl()
	{
		inbuf = new byte[100];
		connected = false;
	}

	/**
	 * This method verifies that the modem is properly configured and
	 * operational. It checks by sending an AT command.
	 * 
	 * @return true if initialized
	 */
	public boolean init(PmaSession session)
	{
		boolean success = false;
		String response = "";
		int timeOut = 0;

		printer = session.getPrinter();
		ctrlport = session.ctrlport;
		mp = printer.getPrinterProperties().getModemProps();

		printer.setStatus(0, "", 0);

		// The reset command is written from a separate thread.
		new Thread()
		{
			public void run()
			{
				// The reset is written on its own thread while this thread waits 1 s and then
				// polls for the reply.
				ctrlport.writeBytes(new String("ATZ\r").getBytes());
			}
		}.start();
		// Wait for one seconds
		PpmUtils.pause(1000);

		/*
		 * Reads the port until the modem responds, or till 30 read
		 * attempts have been made.
		 */

		while (!success && timeOut++ < 30)
		{
			if ((inbufcnt = ctrlport.readBytes(inbuf)) > 0)
			{
				response += new String(inbuf, 0, inbufcnt);
				// Accepts the verbose OK or the numeric code 0 from a modem already in numeric
				// mode. Any '0' in the text gathered so far also counts.
				if (response.indexOf("OK") != -1 || response.indexOf('0') != -1)
					success = true;
			}
		}

		if (success)
		{
			printer.setStatus(1, "", 0);
			// Turn off echo and set single byte result codes
			ctrlport.writeBytes(new String("ATE0V0\r").getBytes());
			PpmUtils.pause(200);
			inbufcnt = ctrlport.readBytes(inbuf);
			// In numeric mode the reply is the digit followed by CR, so the digit is second from
			// the end. For example, "0\r" gives a count of 2 with inbuf[0] == '0'. Fewer than 2
			// bytes counts as failure.
			if (inbufcnt < 2 || inbuf[inbufcnt - 2] != '0')
			{
				printer.setError(43);
				success = false;
			}
		} else
			printer.setError(42);

		return success;
	}

	/**
	 * Dial out to the remote computer. Dials, waits for a response, sets the
	 * printer status according to the success or failure of the attempt.
	 * 
	 * @return true if connected
	 */
	public boolean connect()
	{
		String dialString;
		String initString = "AT";
		int result;

		// Can either use wait for dial tone or blind dialing option
		if (!mp.getWaitForDialTone())
			initString += "X1";
		else
			initString += "X4";

		// S12=50 sets the escape guard time to 1 s, since S12 counts fiftieths of a second.
		// disconnect pauses 1.5 s before sending +++ to respect it.
		initString += "s12=50";
		initString += "&D0\r";
		result = sendCommand(initString, 3000, false);

		// If the setup string fails, its code goes straight to handleResponse and no number is
		// dialed.
		if (result == OK)
		{
			if (mp.getDialMethod() == ModemProperties.DM_TONE)
				dialString = new String("ATDT" + mp.getPhoneNumber() + "\r");
			else
				dialString = new String("ATDP" + mp.getPhoneNumber() + "\r");

			printer.setStatus(2, mp.getPhoneNumber() + ".", 0);

			// Now dial the number and wait for response for up to 60 seconds.
			result = sendCommand(dialString, 60000, true);
		}
		handleResponse(result);
		return connected;
	}

	/**
	 * Disconnect from the remote source
	 * @return true if disconnected, false otherwise.
	 */
	public boolean disconnect()
	{
		/**
		 * Send the +++ escape sequence, then the ATH0 command to hang up.
		 */

		if (!connected)
			return true;

		printer.setStatus(4, "", 4);

		PpmUtils.pause(1500);

		// +++ must return OK, and ATH0 is not sent if it does not. For ATH0 any reply is enough;
		// only a timeout counts as failure.
		if (sendCommand("+++", 3000, false) != OK || sendCommand("ATH0\r", 3000, false) == TIME_OUT)
			printer.setError(45);
		else
		{
			printer.setStatus(8, "", 4);
			connected = false;
		}

		return !connected;
	}

	/**
	 * Waits for a call to be received by the modem.
	 */
	public boolean waitForCall(int waitTime)
	{
		String answerString = "ATS0=1\r";
		int response;

		// waitTime is in seconds and is converted to milliseconds below.
		if (sendCommand(answerString, 3000, false) == OK)
		{
			printer.setStatus(6, "", 0);

			// wait a long time before automatically hanging up
			response = waitForResponse(waitTime * 1000, true);

			if (response == USER_CANCEL)
			{
				// Turns auto-answer back off so the modem stops answering after the user cancels.
				ctrlport.writeBytes("ATS0=0\r".getBytes());
				printer.setStatus(12, "", 0);
			} else if (response == RING)
			{
				printer.setStatus(7, "", 0);
				// After RING, the connect result has up to 10 s to arrive.
				response = waitForResponse(10000, false);
				handleResponse(response);
			} else
				printer.setError(50);
		} else
			printer.setError(45);

		return connected;
	}

	/**
	 * Takes appropriate action based on what the modem returned.
	 */
	protected void handleResponse(int modemResponse)
	{
		// Any code not listed counts as connected, including OK (0) and RING (2).
		switch (modemResponse)
		{
		case USER_CANCEL:
			printer.setStatus(12, "", 0);
			break;

		case NO_DIALTONE:
			printer.setError(49);
			break;

		case BUSY:
			printer.setError(44);
			break;

		case NO_ANSWER:
			printer.setError(47);
			break;

		case NO_CARRIER:
			printer.setError(48);
			break;

		case ERROR:
			printer.setError(45);
			break;

		case TIME_OUT:
			printer.setError(46);
			break;

		default:
			printer.setStatus(3, "", 2);
			connected = true;
			break;
		}
	}

	/**
	 * This method sends a command string to the modem on the port. It then
	 * waits for the proscribed amount of time for a response
	 */
	protected int sendCommand(final String modemCommand, int waitTime, boolean checkUserCancel)
	{
		ctrlport.writeBytes(modemCommand.getBytes());
		return (waitForResponse(waitTime, checkUserCancel));
	}

	/**
	 * This method waits up to maxWaitTime milliseconds for the modem to return
	 * a numeric result code. Returns TIME_OUT if nothing was received and
	 * USER_CANCEL if the user cancelled the connect.
	 */
	protected int waitForResponse(int maxWaitTime, boolean checkUserCancel)
	{
		int received = 0;
		int timeSpent = 0;
		int ret = 0;
		boolean gotResponse = false;
		boolean abort = false;

		// When expecting a response, user input supercedes.
		while (!gotResponse && timeSpent < maxWaitTime && !abort)
		{
			// Check to see if the user is trying to cancel the connect
			if (checkUserCancel && printer.isCancelConnect())
			{
				// The cancel path takes at least 2 s. It always returns USER_CANCEL, whatever the
				// modem replies.
				ctrlport.writeBytes("@".getBytes());
				PpmUtils.pause(1000);
				ctrlport.writeBytes("ATZ\r".getBytes());
				PpmUtils.pause(1000);
				ret = USER_CANCEL;
				gotResponse = true;
				abort = true;
				continue;
			}
			// timeSpent counts only these pauses, so the real wait is longer than maxWaitTime when
			// reads take time.
			PpmUtils.pause(100);
			timeSpent += 100;
			if ((inbufcnt = ctrlport.readBytes(inbuf)) > 0)
			{
				for (int i = 0; i < inbufcnt; i++)
					tmpBuf[received++] = inbuf[i];

				// One byte is not a full reply. The method waits for at least the digit and a
				// terminator, then waits 1 s more for any trailing bytes.
				if (received >= 2)
				{
					// Wait for the rest of the response
					PpmUtils.pause(1000);
					if ((inbufcnt = ctrlport.readBytes(inbuf)) > 0)
						for (int i = 0; i < inbufcnt; i++)
							tmpBuf[received++] = inbuf[i];

					// Parses decimal digits and skips the last byte. CR or LF resets the value, so
					// the last number wins. For example, "10\r" gives 10, and "0\r\n" gives 0.
					for (int i = 0; i < (received - 1); i++)
					{
						if (tmpBuf[i] == '\r' || tmpBuf[i] == '\n')
							ret = 0;
						else
							ret = (ret * 10) + (tmpBuf[i] - '0');
					}
					gotResponse = true;
				}
			}
		}
		if (!gotResponse)
			ret = TIME_OUT;

		return ret;
	}
}
