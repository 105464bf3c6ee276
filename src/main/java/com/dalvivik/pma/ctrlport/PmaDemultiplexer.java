/*
 * Runs as a background thread that reads bytes from the control port and hands them to named
 * streams, each of which copies a byte to the pipe of every consumer registered on it. A byte of 1
 * is followed by a four-byte primary stream name and a byte of 2 by a four-byte secondary name;
 * any other byte is data for the current stream and the wildcard stream. Consumers register with
 * addConsumer and read through getBytes, getByte or getAvailable, while stopReading and
 * resumeReading set a flag that the read loop polls.
 */
package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.session.PmaSession;
import com.dalvivik.pma.util.PpmUtils;

import java.io.IOException;
import java.io.PipedInputStream;

public class PmaDemultiplexer extends Thread{

   protected PmaCtrlPort ctrlport = null;
   protected PmaDemultiplexedStreams outputStreams = null;
   protected PmaStreamName currentStreamName = null;
   protected PmaStreamName wildCardStreamName = new PmaStreamName("****");
   /**
    * Name written in the last MISC header, so a new header goes out only when unread bytes come
    * from a different stream.
    */
   protected String lastMiscStreamName = null;
   protected PmaStream currentStream = null;
   protected PmaStream wildCardStream = null;
   protected PmaSession parent = null;

   // Lots of calls to read from PipedInputStreams and ctrlport can be expensive.
   // Read data from ctrlport and from PipedInputStreams in bulk to improve performance.
   protected byte[] inbuf = new byte[65535];
   /**
    * inbufcnt is how many bytes the last port read put in inbuf, and inbufctr is the next one to
    * hand out. Once inbufctr reaches inbufcnt, the buffer is refilled.
    */
   protected int inbufcnt = 0;
   protected int inbufctr = 0;

   /**
    * Volatile because other threads set it through stopReading and resumeReading while run and
    * readCtrlPort poll it.
    */
   private volatile boolean interrupted = false;
   private volatile boolean isReading = false;
   private boolean keepRunning = true;
   private long bytesReceived = 0;  // used to throttle reading
   
   public PmaDemultiplexer() {
      outputStreams = new PmaDemultiplexedStreams();
	  currentStream = outputStreams.newPmaStream("MISC");
      currentStreamName = new PmaStreamName("MISC");
      lastMiscStreamName = "MISC";
   }

   public void reset() {
     currentStream = outputStreams.getPmaStream("MISC");
     currentStreamName.name = "MISC";
   }

   /**
    * A non-null port starts the thread, and Thread.start throws IllegalThreadStateException when
    * called twice, so a second non-null call fails after the field is already replaced.
    */
   public void setPmaCtrlPort(PmaCtrlPort ctrlport) {
      if (ctrlport == null) {
         this.ctrlport = null;
      }
      else {
         this.ctrlport = ctrlport;
         start();
      }
   }
   
   public void setParent(PmaSession parent) {
      this.parent = parent;
   }

   public PmaSession getParent() {
      return parent;
   }

   public PipedInputStream getInputStream(Object consumer, String streamName) {
      return outputStreams.getPmaStream(streamName).getPmaStreamQueue(consumer);
   }

   public void deleteInputStream(Object consumer, String streamName) {
      outputStreams.getPmaStream(streamName).deletePmaStreamQueue(consumer);
   }

   /**
    * Sizes the buffer to the bytes already waiting, but at least one, so with nothing waiting the
    * read blocks until a byte arrives; on IOException error 62 is set and the array is returned
    * unfilled.
    */
   public byte[] getBytes(Object consumer, String streamName) {
      PipedInputStream inStream = getInputStream(consumer, streamName);
      byte[] b = null;
      try {
         b = new byte[Math.max(inStream.available(), 1)];
         inStream.read(b,0,b.length);
      } catch (IOException ee) {
          parent.getPrinter().setError(62);
      }
      return b;
   }

   /**
    * The int from read is cast to byte, so end of stream (-1) and a data byte of 0xFF both come
    * back as -1.
    */
   public byte getByte(Object consumer, String streamName) {
      PipedInputStream inStream = getInputStream(consumer, streamName);
      byte b = 0;
      try {
	  b = (byte)inStream.read();
      } catch (IOException ee) {
	  parent.getPrinter().setError(62);
      }
      return b;
   }

   public int getAvailable(Object consumer, String streamName) {
      int num = 0;
      PipedInputStream inStream = outputStreams.getPmaStream(streamName).getPmaStreamQueue(consumer);
      try {
	  num = inStream.available();
      } catch (IOException ee) {
	  parent.getPrinter().setError(61);
      }
      return num;
   }

   public void setBytes(byte[] b) {
      ctrlport.writeBytes(b);
   }

   public void addConsumer(Object obj, String name) {
      try {
          outputStreams.newPmaStreamQueue(obj, name);
      } catch (IOException ioe) {
          parent.getPrinter().setError(63);
      }
   }

   public void removeConsumer(Object obj, String name) {
      outputStreams.deletePmaStreamQueue(obj, name);
   }

   /**
    * Only sets flags: the loop sees interrupted at its next check and idles, and with keepRunning
    * false it leaves the loop and the thread ends.
    */
   public void stopReading(boolean keepRunning) {
      interrupted = true;
      this.keepRunning = keepRunning;
   }
   
   public void stopReading() {
      stopReading(false);
   }

   /**
    * The buffer indices are cleared before the flag, so the loop refills from the port instead of
    * handing out bytes buffered before the stop; nothing happens if the thread is not alive.
    */
   public void resumeReading() {
      if (isAlive()) {
         inbufctr = 0;
         inbufcnt = 0;
         interrupted = false;
      }
   }
      
   public boolean isReading() {
      return isReading;
   }
   
   /**
    * Serves buffered bytes and refills when they run out: a count of 0 is retried every 10 ms
    * until data comes or reading is interrupted, and a negative count sets error 64 while the
    * session is open and interrupts reading. A byte is returned even then, so callers check
    * interrupted and drop it.
    */
   private byte readCtrlPort() {
      if (inbufctr >= inbufcnt) {         
         inbufcnt = ctrlport.readBytes(inbuf);
         while (inbufcnt == 0 && !interrupted) {
            PpmUtils.pause(10);
         inbufcnt = ctrlport.readBytes(inbuf);
         }
         if (inbufcnt < 0) {
            if (parent.isOpen()) {
               parent.getPrinter().setError(64);
            }
            interrupted = true;
         }
         inbufctr = 0;
      }
      return inbuf[inbufctr++];
   }

   public void run() {
      byte val;
      byte[] name = new byte[4];

      while(keepRunning) {
         
         if (interrupted) {
            isReading = false;
            PpmUtils.pause(100);
            continue;
         }
         
         isReading = true;
         val = readCtrlPort();
         
         if (interrupted) {
            continue;
         }

		switch (val) {
		    case 1: // primary stream name follows
			// Stops early on an interrupt, and a partly read name is then not used.
			for (int i = 0; i < 4 && !interrupted; i++) {
                name[i] = readCtrlPort();
             }
             if (!interrupted) {
		    	    currentStreamName = new PmaStreamName(new String(name));
                currentStream = outputStreams.getPmaStream(currentStreamName.name);
                wildCardStream = null;
                if (currentStream == null) {
					currentStream = outputStreams.newPmaStream(currentStreamName.name);
                }
             }
			break;
		    case 2: // secondary stream name follows
			for (int i = 0; i < 4 && !interrupted; i++) {
               name[i] = readCtrlPort();
            }
            if (!interrupted) {
					currentStreamName.updateSecondary(new String(name));
               currentStream = outputStreams.getPmaStream(currentStreamName.name);
               if (currentStream == null) {
                     currentStream = outputStreams.newPmaStream(currentStreamName.name);
               }
               // Unlike the current stream, the wildcard stream is not created when missing, so
               // data then goes only to the current stream.
               wildCardStreamName.updateSecondary(new String(name));
               wildCardStream = outputStreams.getPmaStream(wildCardStreamName.name);
            }
			break;
		    default:
			boolean isStreamRead = wildCardStream == null ? false : wildCardStream.putByte(val);
			// Only data bytes are counted; at every 100th one, such as the 100th and the 200th,
			// the thread pauses 5 ms.
			if (++bytesReceived % 100 == 0) {
					PpmUtils.pause(5);
         }
         // Bytes that no consumer read are copied to the MISC stream, tagged
         // with the stream name, except for the PANLPLLB and CPTRPRNT streams.
			if (!currentStream.putByte(val) && !isStreamRead && 
                (    !currentStreamName.name.equals("PANLPLLB")
                  && !currentStreamName.name.equals("CPTRPRNT")) ) {
					// For example, two unread bytes x and y on a stream named N put CR, LF, N,
					// ':', x, y into MISC, and a third unread byte from N adds only itself.
					if (!lastMiscStreamName.equals(currentStreamName.name)) {
				    	outputStreams.getPmaStream("MISC").putByte((byte)13);
                    outputStreams.getPmaStream("MISC").putByte((byte)10);
				    	lastMiscStreamName = currentStreamName.name;
				    	byte[] b = lastMiscStreamName.getBytes();
				    	for (int bi = 0; bi < b.length; bi++) {
						    outputStreams.getPmaStream("MISC").putByte(b[bi]);
                    }
				    	outputStreams.getPmaStream("MISC").putByte((byte)':');
                }
                outputStreams.getPmaStream("MISC").putByte(val);
				}
			break;
         }
      }
   }
}
