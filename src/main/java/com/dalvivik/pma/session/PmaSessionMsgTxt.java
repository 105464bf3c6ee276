/*
 * Message texts for printer status and error ids, held as three constant tables of {short text,
 * long text} pairs. An id picks its table by range and indexes it after subtracting the table's
 * first id: 0 for status, 30 for errors and 58 for fatal errors. Example ids are the 5, 41 and 39
 * that PmaSession passes to setStatus and setError. Fields of an interface are implicitly public
 * static final, so any class implementing it reads these tables by plain name.
 */
package com.dalvivik.pma.session;

/**
 * Texts of the messages a printer sends its observers, as {short text, long text} per id: status
 * ids 0-29 index statusMsg, error ids 30-57 index errorMsg at id - 30, fatal error ids from 58 on
 * index fatalErrorMsg at id - 58.
 */
public interface PmaSessionMsgTxt {

  /**
   * Status ids start at 0, so the row index equals the id. The rows cover ids 0 to 15, so
   * statusMsg[5][0] is "Opening port", the status set while a serial port opens.
   */
  String[][] statusMsg = {
    { "Initializing modem", "Checking that the modem answers." },                  // 0
    { "Modem ready", "The modem answered and is being set up." },                  // 1
    { "Dialing", "Waiting for the printer's modem to answer." },                   // 2
    { "Connected", "The modem connection to the printer is up." },                 // 3
    { "Hanging up", "Ending the modem connection." },                              // 4
    { "Opening port", "Opening the printer's serial port." },                      // 5
    { "Waiting for call", "The modem answers the next incoming call." },           // 6
    { "Incoming call", "The modem is answering a call." },                         // 7
    { "Disconnected", "The modem connection has ended." },                         // 8
    { "Printer connected", "The printer's streams are being read." },              // 9
    { "Reconnecting", "Opening the printer's connection again." },                 // 10
    { "Cancelling", "The connect in progress is being cancelled." },               // 11
    { "Cancelled", "The connect was cancelled by the user." },                     // 12
    { "Exclusive access", "One owner alone talks to the printer." },               // 13
    { "Exclusive access ended", "Every owner may talk to the printer again." },    // 14
    { "Connection closed", "The printer's connection has been closed." }           // 15
  };

  /**
   * Row index is id - 30, and the 21 rows cover ids 30 to 50. Example: the open timeout, error 41,
   * reads errorMsg[11], and the failed port close, error 39, reads errorMsg[9]. Column 0 holds the
   * short text and column 1 the long one.
   */
  String[][] errorMsg = {
    { "Port error", "The port could not be opened." },                             // 30
    { "Unknown host", "The printer's host name is not known." },                   // 31
    { "No route to host", "The printer's host cannot be reached." },               // 32
    { "Port not available", "The serial port cannot be opened." },                 // 33
    { "Port setup failed", "The serial port does not take its settings." },        // 34
    { "Printer not open", "The printer has no open connection." },                 // 35
    { "Printer busy", "Another owner has exclusive access to the printer." },      // 36
    { "Command refused", "Another owner has exclusive access; nothing was sent." }, // 37
    { "Already open", "The printer's connection is already open." },               // 38
    { "Port close failed", "The serial port did not close." },                     // 39
    { "Connection refused", "The printer refused the connection." },               // 40
    { "Open timed out", "The port did not open in time." },                        // 41
    { "No modem", "The modem does not answer." },                                  // 42
    { "Modem setup failed", "The modem refused echo off and numeric results." },   // 43
    { "Line busy", "The printer's line is busy." },                                // 44
    { "Modem error", "The modem refused a command." },                             // 45
    { "No response", "The modem did not answer in time." },                        // 46
    { "No answer", "The printer's modem does not answer the call." },              // 47
    { "No carrier", "The connection could not be made or was lost." },             // 48
    { "No dial tone", "The modem hears no dial tone." },                           // 49
    { "No call", "No call came in while waiting." }                                // 50
  };

  /**
   * Row index is id - 58, and the 9 rows cover ids 58 to 66, so id 64 reads fatalErrorMsg[6],
   * "Connection lost". Ids from 51 to 57 fall between errorMsg and this table and have no row in
   * either.
   */
  String[][] fatalErrorMsg = {
    { "Port library missing", "The native serial library pmasp cannot be loaded." }, // 58
    { "Modem connection failed", "The printer could not be reached by modem." },   // 59
    { "Write failed", "Bytes could not be written to the printer." },              // 60
    { "Stream error", "The bytes waiting on a stream could not be counted." },     // 61
    { "Stream read failed", "A stream could not be read." },                       // 62
    { "Stream queue failed", "A reader's stream queue could not be made." },       // 63
    { "Connection lost", "The printer's port can no longer be read." },            // 64
    { "Session closed", "The session was closed after the connection was lost." }, // 65
    { "Printer unavailable", "The connection will be opened again." }              // 66
  };
}
