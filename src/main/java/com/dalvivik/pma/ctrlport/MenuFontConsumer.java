package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.device.DefaultPrinterObserver;
import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.PrinterCommConstants;
import com.dalvivik.pma.oppanel.MenuFontRepository;

public class MenuFontConsumer extends DefaultStreamConsumer implements PrinterCommConstants 
{	
	private MenuFontConsumer(Printer printer) {	
		super(printer,16384);
	}
	
	public static void upload(Printer printer, int type)
	{	
	  if( printer == null || type < 0 || type > 3 )
	  	return;
	  	
	  // type 3 is the UTF-8 menu font
	  if( (type == 3) && !printer.isUTF8() )
	  	return;
	  
    String cmd = "\u000bP" + type;
    MenuFontConsumer consumer = new MenuFontConsumer(printer);
    
    if( !printer.getExclusiveAccess(consumer) )
    	return;
  	try {
  		
  		
  		DefaultReader reader = new DefaultReader(consumer,"INITMFNT");
  		DefaultPrinterObserver observer = printer.getObserverForExclusiveOwner(consumer);
  		reader.start();
    		
  		printer.sendCommand(cmd,false,consumer);
	    while( !consumer.isComplete() )
	    	Thread.sleep(10);
	    reader.dispose();
	    
	    observer.disconnect();
	    
	    byte[] rawData = consumer.getData();
	    if( rawData != null )
	    	MenuFontRepository.parseMenuFont(printer, type, rawData);
	    	
  	} catch (Exception e) {
    } finally {
  	  printer.giveUpExclusiveAccess(consumer,0);
    }
	}

}
