/*
 * Collects the reply bytes a reader hands in, into either a BinaryAscii stream or a growable byte
 * buffer. It treats the reply as finished when byte 6 arrives or when complete is called. The
 * complete flag gates both sides: writes stop while it is set, and getData returns the bytes only
 * while it is set and then clears it for the next reply.
 */
package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.util.BinaryAscii;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DefaultStreamConsumer implements StreamConsumer
{
	
	private Printer printer       = null;
	private OutputStream os       = null;
  private boolean complete      = false;
  
  // ---------------------------------------------------------
	// 	               Constructors
	// ---------------------------------------------------------
  
	public DefaultStreamConsumer(Printer printer, boolean binaryAscci, int initialSize) {
	
		this.printer = printer;
		if( binaryAscci ) 
			os = new BinaryAscii();
		else 
		  os =  new ByteArrayOutputStream(initialSize);
	}
  
	public DefaultStreamConsumer(Printer printer, int initialSize)
	{
		this(printer,false,initialSize);
	}
  
  // ---------------------------------------------------------
	// 	               Overrides implementation
	// ---------------------------------------------------------
	
	public void complete(String source) 
	{ 
		complete = true; 
	}
  
	public void handleStreamData(String source, byte[] streamData)
	{	  

		// Example: chunk {65, 66, 6, 67} writes 65 and 66, sets complete and drops 67; later
		// chunks are dropped until getData clears the flag.
		for(int i=0; i < streamData.length && ! complete; i++) {
			
  		byte value = streamData[i];
  		// ACK marks the end of the data
  		if( value == 6 ){
  			complete = true;
  			continue;
  		}
  		try {
	  		os.write(value);
	    } catch (IOException e) {
			  // A failed write loses that byte only; the loop goes on.
			  e.printStackTrace();
			}
		}
	}
	
	public Printer getPrinter() 
	{ 
		return printer; 
	}
	
	// ---------------------------------------------------------
	// 	               Public methods
	// ---------------------------------------------------------
	
	public boolean isComplete() 
	{ 
		return complete; 
	}
	
	public int getBytesRead()
	{
		int r = 0;
		if( os instanceof ByteArrayOutputStream )
			r = ((ByteArrayOutputStream)os).size();
		else if( os instanceof BinaryAscii )
			r = (int)((BinaryAscii)os).getBytesProcessed();
		
		return r;
	}
	
	public byte[] getData()
	{
		byte[] data = null;
		
		// Returns null until complete. Only the ByteArrayOutputStream is reset after copying, so
		// its next reply starts empty.
		if( complete ) {
			
			if( os instanceof ByteArrayOutputStream ) {
				data = ((ByteArrayOutputStream)os).toByteArray();
				((ByteArrayOutputStream)os).reset();
			}else if( os instanceof BinaryAscii ) {
				data = ((BinaryAscii)os).getBuffer();
			}
			complete = false;
		}
		
		return data;
	}
}
