package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

class PrinterSettings {

   private String printerName;

   PrinterSettings(PrintService service) {
      this.printerName = service.getName();
   }

   PrinterSettings(String settings) {
      String[] lines = Codec.decode(settings, 0, settings.length()).split("\n");

      for(int index = 0; index < lines.length - 1; ++index) {
         String key = lines[index];
         String value = lines[index + 1];
         if(key.equals(strings[0])) {
            this.printerName = value;
         }
      }

   }

   public String toSettingsString() {
      StringBuilder builder = new StringBuilder();
      if(this.printerName != null) {
         builder.append(strings[1]);
         builder.append(this.printerName);
         builder.append('\n');
      }

      return Codec.encode(builder.toString(), true);
   }

   public void applyTo(PrinterJob job) {
      if(this.printerName == null) {
         return;
      }

      PrintService[] services = PrinterJob.lookupPrintServices();
      int count = services.length;

      for(int index = 0; index < count; ++index) {
         PrintService service = services[index];
         if(this.printerName.equals(service.getName())) {
            try {
               job.setPrintService(service);
            } catch (PrinterException ignored) {
               // the printer cannot be used; keep the job's current service
            }
            break;
         }
      }

   }

   static String getPrinterName(PrinterSettings settings) {
      return settings.printerName;
   }

   private static String decodeString(int seed, char[] chars) {
      while(true) {
         char[] buffer = chars;
         int base = seed;

         int index;
         for(index = 0; buffer.length > index; ++index) {
            char original = buffer[index];
            switch(index % 7) {
            case 0:
               seed = 75;
               break;
            case 1:
               seed = 44;
               break;
            case 2:
               seed = 65;
               break;
            case 3:
               seed = 9;
               break;
            case 4:
               seed = 52;
               break;
            case 5:
               seed = 2;
               break;
            default:
               seed = 110;
            }

            char decoded = (char)(original ^ base ^ seed);
            buffer[index] = decoded;
         }

         return (new String(buffer)).intern();
      }
   }

   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x6e;
      }

      return chars;
   }

   private static final String[] strings;

   // Unpacks the string table from length-prefixed chunks.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int pos = -1;

      while(true) {
         pos++;
         String value = decodeString(73, decodeChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if((pos += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      strings = decoded;
   }
}
