package com.dalvivik.pma.ctrlport;

import com.dalvivik.pma.session.PmaSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import javax.swing.Timer;

/**
 * A class used to open communications with a PMA equipped printer.  The main
 * purpose is to enforce a timeout on the ctrlPort.init() call.
 */
public class PmaOpenPortThread extends Thread implements ActionListener {

   protected PmaSession session;
   protected boolean timedOut = false;
   protected long timeStarted;
   protected int timeOut;
   protected int error = -1;
   /**
    * The Swing timer ticks once a second, so a timeout is noticed up to a second late; with
    * timeOut 5 it is flagged between 5 and 6 s.
    */
   protected Timer timer = new Timer(1000,this);
    
   /**
    * Constructs a thread used to open port communications.
    *
    * @param session Pma session used to hold reference to the ctrl port.
    * @param timeOut time in seconds for init to timeout.
    * @see PmaCtrlPort
    */
   public PmaOpenPortThread(PmaSession session, int timeOut) {
      this.session = session;
      this.timeOut = timeOut * 1000;
   }

   /**
    * Called when the thread is started.  Causes the control port to attempt
    * communications with the printer.
    * @see PmaCtrlPort#init
    */
    public void run() {
      int result = 0;
      timer.start();
      timeStarted = System.currentTimeMillis();
      try {
         // Result 0 leaves error at -1; 1 maps to 33 and any other nonzero value to 34.
         result = session.ctrlport.init();
         if (result != 0) {
             if (result == 1) {
                 error = 33;
             } else {
                 error = 34;
             }
         }
      } catch (UnknownHostException uhe) {
    		error = 31;
      } catch (ConnectException ce) {
	        error = 40;
      } catch (NoRouteToHostException nre) {
	    	error = 32;
      } catch (Exception e) {
	    	error = 30;
      }
      timer.stop();
   }

   public boolean getTimeout() {
      return timedOut;
   }

   public int getError() {
       return error;
   }

   // ActionListener for the timeout.
   public void actionPerformed (ActionEvent e) {
      if (System.currentTimeMillis() > (timeStarted + timeOut)) {
         timedOut = true;
         timer.stop();
         // interrupt() only sets the thread's interrupt flag; init ends early only if it responds
         // to that flag.
         interrupt();
      }
   }
}
