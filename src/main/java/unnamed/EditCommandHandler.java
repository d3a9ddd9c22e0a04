package unnamed;

class EditCommandHandler implements Listener {

   final BuildSupport buildSupport;

   EditCommandHandler(BuildSupport buildSupport) {
      this.buildSupport = buildSupport;
   }

   @Override
   public void onChanged(InputDialog dialog, String command) {
      byte choice = -1;
      switch(command.hashCode()) {
      case -1535817068:
         if(command.equals(strings[12])) {
            choice = 1;
         }
         break;
      case -1383405164:
         if(command.equals(strings[8])) {
            choice = 2;
         }
         break;
      case 2245473:
         if(command.equals(strings[11])) {
            choice = 0;
         }
      }

      switch(choice) {
      case 0:
         Workbench.showHelp(strings[10], BuildSupport.pageOwner);
         break;
      case 1:
         char[] replacement = dialog.getSecondaryText().toCharArray();
         this.buildSupport.searchTarget.setReplacement(replacement, replacement.length);
         break;
      case 2:
         this.buildSupport.searchTarget.resetSearch();
         break;
      default:
         String searchText = dialog.getPrimaryText();
         if(searchText.length() == 0) {
            Dialogs.showWarning(this.buildSupport.frame, strings[9]);
            return;
         }

         int flags = 0;
         OutputFormat format = dialog.getFormat();
         FoldAction action = dialog.getAction();
         if(action == FoldAction.SKIP) {
            flags |= 0x20;
         } else if(action == FoldAction.UNFOLD) {
            flags |= 0x10;
         }

         flags += dialog.isCheckBoxSelected()?0:8;
         DisplayMode mode = dialog.getMode();
         if(mode == DisplayMode.REG_EXPR) {
            flags += 64;
         }

         char[][] patterns = this.buildSupport.resolveSources(searchText, format, mode);
         int[] lengths = new int[patterns.length];

         for(int index = 0; index < patterns.length; ++index) {
            lengths[index] = patterns[index].length;
         }

         if(command.equals(strings[3])) {
            this.buildSupport.searchTarget.find(patterns, lengths, format, flags);
         } else if(command.equals(strings[6])) {
            this.buildSupport.searchTarget.find(patterns, lengths, format, flags + 1);
         } else if(command.startsWith(strings[5])) {
            char[] replaceText = dialog.getSecondaryText().toCharArray();
            byte replaceChoice = -1;
            switch(command.hashCode()) {
            case -2052867248:
               if(command.equals(strings[0])) {
                  replaceChoice = 2;
               }
               break;
            case 505467004:
               if(command.equals(strings[1])) {
                  replaceChoice = 1;
               }
               break;
            case 2096459253:
               if(command.equals(strings[2])) {
                  replaceChoice = 0;
               }
            }

            switch(replaceChoice) {
            case 0:
               this.buildSupport.searchTarget.replace(patterns, lengths, replaceText, replaceText.length, format, flags);
               break;
            case 1:
               if(!this.buildSupport.searchTarget.replaceAll(patterns, lengths, replaceText, replaceText.length, format, flags)) {
                  Dialogs.showWarning(this.buildSupport.frame, strings[4]);
               }
               break;
            case 2:
               this.buildSupport.searchTarget.setReplacement(replaceText, replaceText.length);
               this.buildSupport.searchTarget.find(patterns, lengths, format, flags);
            }
         } else if(command.equals(strings[7])) {
            this.buildSupport.searchTarget.findAll(patterns, lengths, format, flags);
         }
      }

   }

   @Override
   public boolean isActive() {
      return this.buildSupport.searchTarget.isSearchable();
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
               seed = 101;
               break;
            case 1:
               seed = 99;
               break;
            case 2:
               seed = 107;
               break;
            case 3:
               seed = 111;
               break;
            case 4:
               seed = 70;
               break;
            case 5:
               seed = 14;
               break;
            default:
               seed = 64;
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
         chars[0] ^= 0x40;
      }

      return chars;
   }

   private static final String[] strings;

   // Unpacks the string table: first group with seed 59, second group with seed 90.
   static {
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0011';
      int pos = -1;
      outer:
      while(true) {
         int seed = 59;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int phase = -1;
         while(true) {
            String value = decodeString(seed, decodeChars(chunk));
            switch(phase) {
            case 0:
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  break;
               }
               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }
               packed = "";
               packedLength = "".length();
               chunkLength = '\u0004';
               pos = -1;
               break;
            }
            seed = 90;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            phase = 0;
         }
      }
   }
}
