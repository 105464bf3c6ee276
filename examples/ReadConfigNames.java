/*
 * Example of the printer link: opens a printer on a serial port, reads its configuration with
 * PmaCfgReceiver and prints the configuration names.
 *
 * Run (after mvn package, with the printer stand-in of the README on port 1):
 *   PMASP_PORT1=/tmp/pma-port1 java -Djava.library.path=target \
 *     -cp target/classes:$HOME/.m2/repository/jdom/jdom/b9/jdom-b9.jar examples/ReadConfigNames.java 1
 */
import com.dalvivik.pma.cfg.PmaCfgReceiver;
import com.dalvivik.pma.ctrlport.PmaSerialSettings;
import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.device.PrinterProperties;

public class ReadConfigNames {

  public static void main(String[] args) {
    PmaSerialSettings serial = new PmaSerialSettings();
    serial.setPortNum(args.length > 0 ? Integer.parseInt(args[0]) : 1);
    Printer printer = new Printer(new PrinterProperties(serial, null, false));
    if (!printer.open(10)) {
      System.out.println("The printer cannot be opened.");
      System.exit(1);
    }
    PmaCfgReceiver receiver = new PmaCfgReceiver(printer);
    System.out.println(receiver.getConfigData("INITCFGV").length + " bytes of settings");
    String[] names = PmaCfgReceiver.getRawNames(receiver.getConfigData("INITCFGN"));
    for (int i = 0; i < names.length; i++) {
      System.out.println("Configuration " + (i + 1) + ": " + names[i]);
    }
    printer.close();
    System.exit(0);
  }
}
