package com.dalvivik.pma.ctrlport;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents a source for which consumers can
 * create their own dedicated PmaStreamQueue.
 */
public class PmaStream {
   public String name;
   /**
    * One queue per consumer object; calling newPmaStreamQueue again for the same consumer replaces
    * its queue.
    */
   protected Hashtable streamQueues = new Hashtable();

   public PmaStream(String name) {
      this.name = name;
   }

   /**
    * Called by a consumer to create his own listener on
    * the source.  A PmaStreamQueue is created on the InputStream
    * returned, and this stream queue is supplied through putByte.
    * @param consumer the object which will be listening on the stream
    * @return InputStream to be used to get a stream of data from the source.
    */
    public PipedInputStream newPmaStreamQueue(Object consumer) throws IOException {
      PmaStreamQueue outQueue = new PmaStreamQueue();
      streamQueues.put(consumer, outQueue);
      return outQueue.in;
   }

   public void deletePmaStreamQueue(Object consumer) {
      streamQueues.remove(consumer);
   }

   public PipedInputStream getPmaStreamQueue(Object consumer) {
      if (streamQueues.containsKey(consumer)) {
	  return ((PmaStreamQueue)streamQueues.get(consumer)).in;
      } 
      else {
	  return null;
      }
   }

   /**
    * Returns true when at least one queue took the byte, so it is false when no consumer is
    * registered; the demultiplexer copies such bytes to MISC.
    */
   public boolean putByte(byte val) {
      boolean wroteSomebody = false;
      Enumeration enm = streamQueues.elements();
      PmaStreamQueue mq;
      while (enm.hasMoreElements()) {
          mq = (PmaStreamQueue)enm.nextElement();
	  try {
	      mq.out.write(val);
	      wroteSomebody = true;
	  } 
      catch (IOException ee) {
	// A broken pipe is recognised only by the message text that java.io piped streams use; any
	// other IOException is printed and the queue is kept.
	if (ee.toString().indexOf("Pipe broken") != -1 || ee.toString().indexOf("Read end dead") != -1) {
	    // remove the queue whose pipe can no longer be written
	    Object key;
	    for (Enumeration keys = streamQueues.keys(); keys.hasMoreElements(); ) {
 		key = keys.nextElement();
		if (streamQueues.get(key) == mq) {
		    streamQueues.remove(key);
		    break;
		}
	    }
	    System.out.println("PmaStream caught " + ee + ", queue removed on stream " + name);
	  }
	else {	
	  System.out.println("PmaStream caught " + ee);
	}
      }
    }
    return wroteSomebody;
   }
}
