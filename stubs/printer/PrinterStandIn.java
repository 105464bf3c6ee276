/*
 * Stand-in for the printer at the far end of the serial line (and, with -modem, for the Hayes
 * modem in front of it), for the library's printer link. It answers the commands the library
 * sends from the data it holds, framed as PmaDemultiplexer reads them: 0x01 and a 4-char primary
 * name, 0x02 and a 4-char secondary name, the data, ACK 6. Setting records and configuration
 * names it is sent replace what it holds and come back the next time; a menu of a setting shows
 * that setting's value in configuration 0.
 * The modem answers Hayes commands with numeric result codes; the last digit of a dialled number
 * picks the result: 3 no carrier, 6 no dial tone, 7 busy, 8 no answer, any other connect.
 *
 * Run: java stubs/printer/PrinterStandIn.java DEVICE [-modem]
 * where DEVICE is the printer's end of a pty pair, made for example by
 *   socat pty,raw,echo=0,link=/tmp/pma-port1 pty,raw,echo=0,link=/tmp/pma-port1.printer
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterStandIn {

  static DataInputStream in;
  static OutputStream out;
  static String[] names = { "Factory", "Shipping labels", "Tags", "Tickets", "Receipts", "Wristbands",
      "Cards", "Test" };
  static List<String> settings = new ArrayList<>();
  static List<String> tags = List.of("DARKNESS", "SPEED", "DISRUPT");
  static String features = "GPIO RFID UTF8";
  static String rules = "FORM=4X6 RULES=2";
  /** menu structures by tag; a setting's menu takes its current value after the first tab */
  static Map<String, String> menus = new HashMap<>();
  /** menu fonts by type: glyph height, then per glyph its code and one hex byte per row */
  static String[] fonts = { "07" + "00410E11111F111111" + "008202040E111F100E", "07" + "00421E111E1111111E",
      "07" + "00430E11101010110E", "07" + "20AC06091E081E0906" };
  static boolean modem, online, refuse;
  static int plus;

  public static void main(String[] args) throws IOException {
    for (int cfg = 0; cfg <= 2; cfg++) {
      settings.add(record(cfg, 4 + cfg, "DARKNESS", ".i"));
      settings.add(record(cfg, 6, "SPEED", ".i"));
      settings.add(record(cfg, 1, "DISRUPT", ".e"));
    }
    menus.put("DISRUPT", "\u00360Disruption%p\t00000003OFF\tON\tAUTO\t");
    menus.put("DARKNESS", "\u00320Darkness%p%d\t0000000A0000000000000001");
    menus.put("VERSION", "\u00350Versi\\xa2n%p1.2");
    in = new DataInputStream(new FileInputStream(args[0]));
    out = new FileOutputStream(args[0]);
    modem = args.length > 1 && args[1].equals("-modem");
    online = !modem;
    System.out.println("ready");
    StringBuilder line = new StringBuilder();
    for (int c = in.read(); c >= 0; c = in.read()) {
      if (online) {
        printer(c);
      } else if (c != '\r') {
        line.append((char) c);
      } else {
        hayes(line.substring(Math.max(line.indexOf("AT"), 0)));
        line.setLength(0);
      }
    }
  }

  static String record(int cfg, int value, String tag, String type) {
    return cfg + String.format("%08X", value) + "01" + tag + " " + type + " ";
  }

  static void printer(int c) throws IOException {
    plus = c == '+' ? plus + 1 : 0;
    switch (c) {
      case 0x17:
        send("CFGV", String.join("", settings));
        send("CFGN", String.join("", List.of(names).stream().map(n -> String.format("%-40s", n)).toList()));
        break;
      case 0x06:
        send("CFGS", configuration(0));
        break;
      case 0x1c:
        send("FEAT", features);
        break;
      case 0x16:
        StringBuilder hex = new StringBuilder();
        for (byte b : configuration(in.read()).getBytes(StandardCharsets.ISO_8859_1)) {
          hex.append(String.format("%02X", b));
        }
        send("CFGL", hex.toString());
        break;
      case 0x0b:
        int what = in.read();
        if (what == 'R') {
          send("RULD", rules);
        } else if (what == 'P') {
          send("MFNT", fonts[(in.read() - '0') & 3]);
        } else if (what == 'M') {
          send("MNUS", menu(read(16).trim()));
        }
        break;
      case 0x0f:
        send("CFGD", refuse ? "0" : "1");
        refuse = false;
        break;
      case 0x1d:
        int slot = in.read() - 'A';
        names[slot & 7] = read(40);
        break;
      case '+':
        if (modem && plus == 3) {
          online = false;
          plus = 0;
          reply(0);
        }
        break;
      default:
        if (c >= '0' && c <= '8') {
          take((char) c + read(10) + token() + token());
        }
    }
  }

  /** keeps a downloaded setting record; one it cannot take makes the next acknowledge refuse */
  static void take(String rec) {
    String tag = rec.substring(11, rec.indexOf(' ', 11));
    if (!rec.substring(1, 11).matches("[0-9A-Fa-f]{10}") || !tags.contains(tag)) {
      refuse = true;
      return;
    }
    settings.removeIf(s -> s.startsWith(rec.substring(0, 1)) && s.startsWith(tag + " ", 11));
    settings.add(rec);
  }

  static String menu(String tag) {
    String menu = menus.getOrDefault(tag, "");
    int tab = menu.indexOf('\t') + 1;
    for (String s : settings) {
      if (tab > 0 && s.charAt(0) == '0' && s.startsWith(tag + " ", 11)) {
        return menu.substring(0, tab) + s.substring(1, 9) + menu.substring(tab);
      }
    }
    return menu;
  }

  static String configuration(int cfg) {
    return String.join("", settings.stream().filter(s -> s.charAt(0) == '0' + cfg).toList());
  }

  static void hayes(String cmd) throws IOException {
    if (cmd.equals("ATZ")) {
      out.write("\r\nOK\r\n".getBytes());
    } else if (cmd.equals("ATE0V0") || cmd.startsWith("ATX") || cmd.equals("ATH0") || cmd.equals("ATS0=0")) {
      reply(0);
    } else if (cmd.matches("ATD[TP][0-9]+")) {
      for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
        if (in.available() > 0) {
          in.read(); // any byte aborts the dial
          reply(3);
          return;
        }
        pause(50);
      }
      char last = cmd.charAt(cmd.length() - 1);
      int code = "3678".indexOf(last) >= 0 ? last - '0' : 1;
      reply(code);
      online = code == 1;
    } else if (cmd.equals("ATS0=1")) {
      reply(0);
      pause(2000);
      reply(2);
      pause(2000);
      reply(1);
      online = true;
    } else {
      reply(4);
    }
  }

  static void reply(int code) throws IOException {
    out.write((code + "\r").getBytes());
  }

  static void send(String secondary, String data) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write(1);
    b.writeBytes("INIT".getBytes());
    b.write(2);
    b.writeBytes(secondary.getBytes());
    b.writeBytes(data.getBytes(StandardCharsets.ISO_8859_1));
    b.write(6);
    out.write(b.toByteArray());
  }

  static String read(int n) throws IOException {
    byte[] b = new byte[n];
    in.readFully(b);
    return new String(b, StandardCharsets.ISO_8859_1);
  }

  /** reads up to and with the next space */
  static String token() throws IOException {
    StringBuilder s = new StringBuilder();
    for (int c = in.read(); c >= 0; c = in.read()) {
      s.append((char) c);
      if (c == ' ') {
        break;
      }
    }
    return s.toString();
  }

  static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
