/*
 * Polls stream names round robin on its own thread. For the current name it asks the consumer's
 * printer how many bytes wait and passes them to the consumer; otherwise it moves on to the next
 * name. It stops when dispose sets the flag, or when a full pass finds no data after the timeout
 * has passed. It then unregisters each name and calls complete for it.
 */
package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.util.PpmUtils;

/**
 * A thread that polls the printer's named streams in turn and passes each chunk to the consumer.
 * It is registered as a reader of every name from start until run ends.
 */
public class DefaultReader extends Thread 
{
	
	/* ---------------------------------------------------------
	 * 	              Attributes
	 * --------------------------------------------------------*/
	
	protected StreamConsumer consumer         = null;
  protected String         streamName       = null;
  /**
   * Volatile so that a dispose call from another thread reaches the loop.
   */
  protected volatile boolean stopReader     = false;
  private String[]         streamNames      = null;
  private long             handledTime      = 0;
  /**
   * Zero disables the idle timeout, which is checked only at the end of a pass with no data.
   */
  private long             timoutInMillis   = 0;

	
  /* ---------------------------------------------------------
   * 	              Constructor
   * --------------------------------------------------------*/
    
  public DefaultReader(StreamConsumer consumer, String[] streamNames, long timoutInMillis) 
  {
		this.timoutInMillis = timoutInMillis;
		this.streamNames = streamNames;
		this.consumer = consumer;
	  // For a null or empty array streamName stays null and run returns at once.
	  if( streamNames != null && streamNames.length > 0 ) 
	  	this.streamName = streamNames[0];
	  
	}

  /* ---------------------------------------------------------
   * 	              Constructor
   * --------------------------------------------------------*/
    
  public DefaultReader(StreamConsumer consumer, String streamName, long timoutInMillis)
  {
  	this(consumer,new String[]{streamName},timoutInMillis);
  }
  
  /* ---------------------------------------------------------
   * 	              Constructor
   * --------------------------------------------------------*/
    
  public DefaultReader(StreamConsumer consumer, String streamName)
  {
  	this(consumer,streamName,0);
  }
  
  // ---------------------------------------------------------
	// 	               Interface implementation
	// ---------------------------------------------------------

  /**
   * Registers the reader for its names before the thread runs, so no reply is missed.
   */
  @Override
  public synchronized void start()
  {
  	if( consumer != null && streamNames != null )
  		for( int i = 0; i < streamNames.length; i++ )
  			consumer.getPrinter().addStreamReader(this,streamNames[i]);
  	super.start();
  }

  /**
   * Implementation of Thread.run()
   */
  @Override
	public void run() 
  {
  	if( consumer == null || streamNames == null || streamNames.length <= 0 )
  		return;
  		
  	Printer printer = consumer.getPrinter();
  	
  	boolean recieved = false;
  	int rIndex = 0;
  	// Idle time counts from the start of run until the first chunk arrives.
  	handledTime = System.currentTimeMillis();
  	while( !stopReader ) 
    {
  		
      // The index stays put after data, so a busy stream is drained before the next name is
      // polled.
      if( printer.getAvailable(this,streamName) > 0 ) 
      {
      	recieved = true;
      	
      	consumer.handleStreamData(streamName,printer.getBytes(this,streamName));
      	handledTime = System.currentTimeMillis();
      	
      }else {
      	
      	rIndex++;
      	// Example: timeout 2000, last chunk 2100 ms ago, empty pass: stopReader is set, the 50 ms
      	// pause still runs, then the loop exits.
      	if( rIndex >= streamNames.length ) {
      		if( !recieved ) {
      		  
      			long idleTime = (System.currentTimeMillis() - handledTime);
      		  
      			if( timoutInMillis != 0 && idleTime >= timoutInMillis )
      			  stopReader = true;
      				
      			PpmUtils.pause(50); 
      		}
      		rIndex = 0;
      		recieved = false;
      	}
      	streamName = streamNames[rIndex];
      }
    }
    
    // Runs after a timeout or a dispose, so the consumer hears complete for each name.
    for( int i = 0; i < streamNames.length; i++ ) {
    	printer.removeStreamReader(this,streamNames[i]);
    	consumer.complete(streamNames[i]);
    }
    
  }

  /**
   * Sets the stop flag for this reader
   */
  public void dispose()
  {
  	stopReader = true;
  }

}
