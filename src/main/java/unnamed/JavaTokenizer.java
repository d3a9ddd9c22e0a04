package unnamed;

import java.util.EnumSet;

public class JavaTokenizer implements Tokenizer, SourceScanner {
   private static final int TOKEN_CLASS_ONE = 1;
   private static final int TOKEN_CLASS_TWO = 2;
   private static CharClass[] charClasses;
   private static Keyword[] keywordTable;
   private static boolean[] tokenHasValue;
   private static Keyword restrictedKeywordOne;
   private static Keyword restrictedKeywordTwo;
   private static final int MIN_KEYWORD_LENGTH = 2;
   private static final int MAX_KEYWORD_LENGTH = 12;
   private static final int EOF_CHAR = -1;
   private static boolean[] simpleEscapeChars;
   private static boolean[] textBlockEscapeChars;
   private int status;
   private char[] tokenBuffer = new char[100];
   private int tokenLength;
   private boolean lenient;
   private char[] source;
   private int sourceLimit;
   private boolean inBlockComment;
   private boolean inTextBlock;
   private String fileName;
   private String errorMessage;
   private int nextIndex;
   private int currentChar;
   private int lookahead;
   private int currentPos;
   private int lineNumber;
   private int previousPos;
   private int backslashCount;
   private ErrorHandler mode;
   private boolean allowRestrictedOne;
   private boolean allowRestrictedTwo;
   private boolean allowLambdaArrows;
   private boolean singleLine;
   private boolean preferAlternateText;
   private static final String[] messages;

   static {
      String[] decoded = new String[70];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int offset = -1;

      decode:
      while (true) {
         int key = 107;
         ++offset;
         String chunk = packed.substring(offset, offset + chunkLength);
         int pass = -1;

         while (true) {
            String value = decodeChars(key, prepareChars(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     break;
                  }

                  break decode;
               default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     continue decode;
                  }

                  packed = "";
                  packedLength = "".length();
                  chunkLength = 'T';
                  offset = -1;
                  break;
            }

            key = 42;
            ++offset;
            chunk = packed.substring(offset, offset + chunkLength);
            pass = 0;
         }
      }

      messages = decoded;
      charClasses = new CharClass[]{CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.Y,
            CharClass.Y, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.Y, CharClass.N, CharClass.N, CharClass.N, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N, CharClass.Y, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.Y, CharClass.N,
            CharClass.Y, CharClass.O, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N,
            CharClass.N, CharClass.N, CharClass.N, CharClass.N, CharClass.N};
      Keyword[] table = new Keyword[128];
      String[] texts = messages;
      table[0] = new Keyword(texts[57], 287);
      table[1] = new Keyword(texts[52], 310);
      table[2] = new Keyword(texts[9], 271);
      table[3] = null;
      table[4] = new Keyword(texts[38], 284);
      table[5] = null;
      table[6] = null;
      table[7] = new Keyword(texts[36], 272);
      table[8] = null;
      table[9] = new Keyword(texts[53], 290);
      table[10] = null;
      table[11] = null;
      table[12] = new Keyword(texts[61], 293);
      table[13] = null;
      table[14] = new Keyword(texts[28], 292);
      table[15] = null;
      table[16] = null;
      table[17] = null;
      table[18] = null;
      table[19] = new Keyword(texts[4], 303);
      table[20] = null;
      table[21] = new Keyword(texts[35], 282);
      table[22] = null;
      table[23] = new Keyword(texts[15], 291);
      table[24] = null;
      table[25] = null;
      table[26] = null;
      table[27] = null;
      table[28] = null;
      table[29] = new Keyword(texts[23], 263);
      table[30] = null;
      table[31] = null;
      table[32] = null;
      table[33] = new Keyword(texts[66], 275);
      table[34] = new Keyword(texts[58], 305);
      table[35] = null;
      table[36] = new Keyword(texts[24], 264);
      table[37] = new Keyword(texts[69], 299);
      table[38] = null;
      table[39] = null;
      table[40] = null;
      table[41] = null;
      table[42] = null;
      table[43] = new Keyword(texts[16], 278);
      table[44] = new Keyword(texts[12], 307);
      table[45] = new Keyword(texts[46], 277);
      table[46] = new Keyword(texts[64], 285);
      table[47] = new Keyword(texts[0], 276);
      table[48] = new Keyword(texts[47], 294);
      table[49] = new Keyword(texts[60], 281);
      table[50] = null;
      table[51] = null;
      table[52] = null;
      table[53] = new Keyword(texts[33], 283);
      table[54] = null;
      table[55] = null;
      table[56] = null;
      table[57] = new Keyword(texts[1], 265);
      table[58] = null;
      table[59] = null;
      table[60] = null;
      table[61] = null;
      table[62] = new Keyword(texts[59], 306);
      table[63] = null;
      table[64] = null;
      table[65] = null;
      table[66] = new Keyword(texts[41], 313);
      table[67] = null;
      table[68] = null;
      table[69] = new Keyword(texts[6], 289);
      table[70] = null;
      table[71] = null;
      table[72] = new Keyword(texts[17], 300);
      table[73] = new Keyword(texts[2], 261);
      table[74] = null;
      table[75] = new Keyword(texts[42], 260);
      table[76] = new Keyword(texts[25], 274);
      table[77] = null;
      table[78] = null;
      table[79] = new Keyword(texts[29], 301);
      table[80] = new Keyword(texts[67], 266);
      table[81] = new Keyword(texts[48], 279);
      table[82] = null;
      table[83] = null;
      table[84] = null;
      table[85] = null;
      table[86] = new Keyword(texts[62], 302);
      table[87] = null;
      table[88] = null;
      table[89] = null;
      table[90] = null;
      table[91] = null;
      table[92] = new Keyword(texts[43], 267);
      table[93] = new Keyword(texts[30], 280);
      table[94] = new Keyword(texts[40], 262);
      table[95] = null;
      table[96] = null;
      table[97] = new Keyword(texts[22], 269);
      table[98] = null;
      table[99] = null;
      table[100] = new Keyword(texts[13], 297);
      table[101] = null;
      table[102] = new Keyword(texts[32], 270);
      table[103] = new Keyword(texts[54], 295);
      table[104] = null;
      table[105] = new Keyword(texts[5], 304);
      table[106] = null;
      table[107] = null;
      table[108] = new Keyword(texts[50], 286);
      table[109] = null;
      table[110] = null;
      table[111] = null;
      table[112] = new Keyword(texts[8], 310);
      table[113] = new Keyword(texts[27], 268);
      table[114] = null;
      table[115] = new Keyword(texts[51], 298);
      table[116] = null;
      table[117] = new Keyword(texts[39], 296);
      table[118] = null;
      table[119] = null;
      table[120] = null;
      table[121] = null;
      table[122] = null;
      table[123] = new Keyword(texts[18], 288);
      table[124] = null;
      table[125] = null;
      table[126] = null;
      table[127] = new Keyword(texts[10], 258);
      keywordTable = table;
      tokenHasValue = new boolean[345];
      tokenHasValue[308] = true;
      tokenHasValue[312] = true;
      tokenHasValue[343] = true;
      tokenHasValue[309] = true;
      tokenHasValue[311] = true;
      restrictedKeywordOne = new Keyword(texts[21], 259);
      restrictedKeywordTwo = new Keyword(texts[55], 273);
      simpleEscapeChars = new boolean[256];
      textBlockEscapeChars = new boolean[256];
      simpleEscapeChars[98] = true;
      simpleEscapeChars[116] = true;
      simpleEscapeChars[110] = true;
      simpleEscapeChars[102] = true;
      simpleEscapeChars[114] = true;
      simpleEscapeChars[34] = true;
      simpleEscapeChars[39] = true;
      simpleEscapeChars[92] = true;
      simpleEscapeChars[115] = true;
      simpleEscapeChars[48] = true;
      simpleEscapeChars[49] = true;
      simpleEscapeChars[50] = true;
      simpleEscapeChars[51] = true;
      simpleEscapeChars[52] = true;
      simpleEscapeChars[53] = true;
      simpleEscapeChars[54] = true;
      simpleEscapeChars[55] = true;
      System.arraycopy(simpleEscapeChars, 0, textBlockEscapeChars, 0, simpleEscapeChars.length);
      textBlockEscapeChars[10] = true;
      textBlockEscapeChars[13] = true;
   }

   public static String decodeString(char[] text, int start, int end) {
      char[] result = new char[end - start + 1];
      int backslashes = 0;
      int length = 0;

      for (int index = start; index <= end; ++index) {
         if (text[index] != '\\') {
            backslashes = 0;
            result[length++] = text[index];
         } else {
            ++backslashes;
            // an odd backslash followed by 'u' starts a unicode escape
            if ((backslashes & 1) != 0 && index + 1 <= end && text[index + 1] == 'u') {
               for (++index; index <= end && text[index] == 'u'; ++index) {
               }

               int value = 0;

               for (int digits = 0; digits < 4 && index <= end; ++digits) {
                  byte digit = TextUtil.hexDigitValue(text[index++]);
                  if (digit < 0) {
                     break;
                  }

                  value = (char) (value << 4) + digit;
               }

               --index;
               result[length++] = (char) value;
               backslashes = 0;
               continue;
            }

            result[length++] = '\\';
         }
      }

      return new String(result, 0, length);
   }

   public static String parseQualifiedName(char[] text, int length) {
      JavaTokenizer tokenizer = new JavaTokenizer();
      tokenizer.reset(null, text, length, "", ErrorHandler.CSD);
      Position range = new Position();

      int token;
      do {
         token = tokenizer.nextToken(range);
      } while (token != 0 && token != 289 && token != 341);

      if (token != 289) {
         tokenizer.takeErrorMessage();
         return null;
      }

      StringBuilder builder = new StringBuilder();
      int next;
      while ((next = tokenizer.nextToken(range)) == 308) {
         builder.append(new String(text, range.start, range.end - range.start + 1));
         next = tokenizer.nextToken(range);
         if (next != 46) {
            break;
         }

         builder.append('.');
      }

      tokenizer.takeErrorMessage();
      if (next == 341) {
         return null;
      }

      return builder.toString();
   }

   @Override
   public int tokenize(Settings options, char[] text, char[] styles, int start, int end, int initialState, int ignored, MismatchListener listener) {
      this.mode = ErrorHandler.CSD;
      this.lenient = true;
      this.allowRestrictedOne = options.hasOption(66);
      this.allowRestrictedTwo = options.hasOption(67);
      this.allowLambdaArrows = options.hasOption(68);
      this.inBlockComment = initialState == 1;
      this.inTextBlock = initialState == 2;
      boolean continuesComment = this.inBlockComment;
      boolean continuesTextBlock = this.inTextBlock;
      this.source = text;
      this.sourceLimit = end;
      this.backslashCount = 0;
      this.nextIndex = start;

      // the low 6 bits of a style char hold the style; chars flagged 0x100 or 0x200 are left untouched
      while (this.nextIndex < this.sourceLimit && (styles[this.nextIndex] & 512) != 0) {
         ++this.nextIndex;
      }

      this.advance();
      int firstChanged = -1;
      int position = this.currentPos;
      Position range = new Position();

      int token;
      while ((token = this.nextToken(range)) != 0) {
         for (; position < range.start; ++position) {
            char previous = styles[position];
            if ((previous & 512) == 0 && (previous & 256) == 0) {
               styles[position] &= '\uff00';
               if (firstChanged < 0 && (styles[position] & 63) != (previous & 63)) {
                  firstChanged = position;
               }
            }
         }

         int style = 0;
         switch (token) {
            case 40:
            case 41:
               style = 14;
               break;
            case 91:
            case 93:
               style = 15;
               break;
            case 123:
            case 125:
               style = 13;
               break;
            case 308:
               style = 6;
               break;
            case 309:
               style = 4;
               break;
            case 312:
               style = 1;
               break;
            case 342:
               style = 2;
               break;
            case 343:
               style = 3;
               break;
            case 344:
               style = 5;
               break;
            default:
               break;
         }

         int index;
         for (index = range.start; index <= range.end; ++index) {
            char previous = styles[index];
            if ((previous & 512) == 0 && (previous & 256) == 0) {
               styles[index] &= '\uff00';
               styles[index] |= style;
               if (firstChanged < 0 && (styles[index] & 63) != (previous & 63)) {
                  firstChanged = index;
               }
            }
         }

         position = index;
         if (!this.inBlockComment && !this.inTextBlock) {
            styles[range.end] |= 128;
         }

         if (!continuesComment && !continuesTextBlock) {
            styles[range.start] |= 64;
         } else {
            continuesComment = false;
            continuesTextBlock = false;
         }
      }

      for (; position < end; ++position) {
         char previous = styles[position];
         if ((previous & 512) == 0 && (previous & 256) == 0) {
            styles[position] &= '\uff00';
            if (firstChanged < 0 && (styles[position] & 63) != (previous & 63)) {
               firstChanged = position;
            }
         }
      }

      this.source = null;
      if (listener != null) {
         listener.styleChangedAt(firstChanged);
      }

      return this.inBlockComment ? 1 : (this.inTextBlock ? 2 : 0);
   }

   public String takeErrorMessage() {
      this.source = null;
      String message = this.errorMessage;
      this.errorMessage = null;
      return message;
   }

   @Override
   public int getStatus() {
      return this.status;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public String getTokenText() {
      return new String(this.tokenBuffer, 0, this.tokenLength);
   }

   public int lineAt(int position) {
      return TextUtil.lineNumberAt(position, this.source, this.sourceLimit);
   }

   @Override
   public void reset(Settings options, char[] text, int length, String fileName, ErrorHandler mode) {
      this.errorMessage = null;
      this.status = 0;
      this.fileName = fileName;
      this.lenient = false;
      this.sourceLimit = length;
      this.nextIndex = 0;
      this.backslashCount = 0;
      this.mode = mode;
      this.allowRestrictedOne = options != null && options.hasOption(66);
      this.allowRestrictedTwo = options != null && options.hasOption(67);
      this.allowLambdaArrows = options != null && options.hasOption(68);
      this.source = text;
      this.tokenLength = 0;
      this.singleLine = false;
      this.advance();
   }

   public boolean isInBlockComment() {
      return this.inBlockComment;
   }

   public boolean isInTextBlock() {
      return this.inTextBlock;
   }

   @Override
   public int nextToken(Position range) {
      int token = -1;
      int start = 0;
      int line = 0;
      int depth = 0;

      while (token == -1) {
         start = this.currentPos;
         line = this.lineNumber;
         if (this.lenient && this.inTextBlock) {
            token = 312;
            this.scanTextBlockBody();
            if (this.currentChar == EOF_CHAR) {
               token = 0;
            } else {
               if (this.lookahead == 34) {
                  this.inTextBlock = false;
               }

               this.advance();
            }
            break;
         }

         this.advance();
         if (this.currentChar == EOF_CHAR) {
            token = 0;
            break;
         }

         if (this.lenient && this.inBlockComment) {
            token = 343;

            while (this.currentChar != EOF_CHAR) {
               if (this.currentChar == 42 && this.lookahead == 47) {
                  this.inBlockComment = false;
                  this.advance();
                  break;
               }

               this.advance();
            }
            break;
         }

         int codePoint = this.currentChar;
         if (this.currentChar >= '\ud800' && this.currentChar <= '\udbff') {
            codePoint = Character.toCodePoint((char) this.currentChar, (char) this.lookahead);
         }

         if (Character.isJavaIdentifierStart(codePoint)) {
            token = 308;
            int length = 0;
            this.tokenBuffer[length++] = (char) this.currentChar;
            if (this.currentChar != codePoint) {
               this.advance();
               this.tokenBuffer[length++] = (char) this.currentChar;
            }

            while (this.lookahead != EOF_CHAR) {
               int nextCodePoint = this.lookahead;
               if (this.lookahead >= '\ud800' && this.lookahead <= '\udbff') {
                  this.advance();
                  nextCodePoint = Character.toCodePoint((char) this.currentChar, (char) this.lookahead);
               }

               if (!Character.isJavaIdentifierPart(nextCodePoint)) {
                  break;
               }

               if (length + 1 >= this.tokenBuffer.length) {
                  char[] grown = new char[this.tokenBuffer.length * 2];
                  System.arraycopy(this.tokenBuffer, 0, grown, 0, this.tokenBuffer.length);
                  this.tokenBuffer = grown;
               }

               if (this.lookahead != nextCodePoint) {
                  this.tokenBuffer[length++] = (char) this.currentChar;
               }

               this.tokenBuffer[length++] = (char) this.lookahead;
               this.advance();
            }

            this.tokenLength = length;
            if (length >= MIN_KEYWORD_LENGTH && length <= MAX_KEYWORD_LENGTH) {
               // slot in the 128-entry keyword hash table
               int slot = this.tokenBuffer[0] * 31 + length * 7 + (this.tokenBuffer[1] << 2) & 127;
               if (keywordTable[slot] != null && keywordTable[slot].matches(this.tokenBuffer, length)) {
                  token = keywordTable[slot].getToken();
               }

               if (token == 308) {
                  if (slot == 15 && this.allowRestrictedTwo && restrictedKeywordTwo.matches(this.tokenBuffer, length)) {
                     token = restrictedKeywordTwo.getToken();
                  } else if (slot == 53 && this.allowRestrictedOne && restrictedKeywordOne.matches(this.tokenBuffer, length)) {
                     token = restrictedKeywordOne.getToken();
                  }
               }

               if (this.lenient && token != 308) {
                  token = 342;
               }

               if (token == 272 && this.mode == ErrorHandler.CSD) {
                  int savedNextIndex = this.nextIndex;
                  int savedCurrentPos = this.currentPos;
                  int savedPreviousPos = this.previousPos;
                  int savedLookahead = this.lookahead;

                  while (this.lookahead == 32 || this.lookahead == 9) {
                     this.advance();
                  }

                  if (this.lookahead == 105) {
                     this.advance();
                     if (this.lookahead == 102) {
                        this.advance();
                        if ((this.lookahead & '\uffff') == this.lookahead && !Character.isJavaIdentifierPart((char) this.lookahead)) {
                           token = 340;
                        }
                     }
                  }

                  if (token != 340) {
                     this.nextIndex = savedNextIndex;
                     this.currentPos = savedCurrentPos;
                     this.previousPos = savedPreviousPos;
                     this.lookahead = savedLookahead;
                  }
               }
            }
         } else if (!CharTypes.isDigit(this.currentChar) && (this.currentChar != 46 || !CharTypes.isDigit(this.lookahead))) {
            switch (this.currentChar) {
               case EOF_CHAR:
                  token = 0;
                  break;
               case 10:
                  if (this.mode == ErrorHandler.CPG) {
                     RangeRecorder.markLineBreak(start);
                  }
                  break;
               case 33:
                  token = this.lenient ? 344 : 33;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 323;
                     }

                     this.advance();
                  }
                  break;
               case 34:
                  token = 312;
                  boolean emptyString = this.scanStringBody();
                  if (this.lookahead == 34) {
                     this.advance();
                     if (this.lookahead == 34 && emptyString) {
                        this.advance();
                        if (this.lookahead == 10 || this.lookahead == 13 || this.lookahead == EOF_CHAR && this.lenient) {
                           this.advance();
                           if (this.currentChar == 13 && this.lookahead == 10) {
                              this.advance();
                           }

                           this.scanTextBlockBody();
                           if (this.lookahead == 34) {
                              this.advance();
                           } else {
                              if (!this.lenient) {
                                 token = 341;
                              }

                              if (this.lenient || this.mode == ErrorHandler.EVAL) {
                                 this.inTextBlock = true;
                              }
                           }
                           break;
                        }

                        token = 341;
                        this.reportErrorAt(messages[7], this.currentPos, this.currentPos, false);
                     }
                  } else if (!this.lenient) {
                     token = 341;
                     this.reportErrorAt(messages[11], start, start, false);
                  }
                  break;
               case 37:
                  token = this.lenient ? 344 : 37;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 328;
                     }

                     this.advance();
                  }
                  break;
               case 38:
                  token = this.lenient ? 344 : 38;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 334;
                     }

                     this.advance();
                  } else if (this.lookahead == 38) {
                     if (!this.lenient) {
                        token = 324;
                     }

                     this.advance();
                  }
                  break;
               case 39:
                  if (this.lookahead != 39 && this.lookahead != 92 && this.lookahead != 10 && this.lookahead != 13) {
                     this.advance();
                     token = this.lenient ? 312 : 311;
                     if (this.lookahead == 39) {
                        this.advance();
                     } else {
                        token = 341;
                        this.reportErrorAt(messages[26], start, start, false);
                     }
                  } else if (this.lookahead == 92) {
                     this.advance();
                     if (this.mode == ErrorHandler.EVAL && this.lookahead >= 0 && this.lookahead < 256 && !simpleEscapeChars[this.lookahead]) {
                        this.reportErrorAt(messages[14], this.currentPos, this.currentPos + 1, false);
                     }

                     int escapeChar = this.lookahead;
                     if (this.lookahead != EOF_CHAR) {
                        this.advance();
                     }

                     int escapeLength = 1;
                     int nonOctal = 0;

                     while (this.lookahead != EOF_CHAR && this.lookahead != 39 && this.lookahead != 10 && this.lookahead != 13) {
                        ++escapeLength;
                        if (this.lookahead < 48 || this.lookahead > 55) {
                           nonOctal = 1;
                        }

                        this.advance();
                     }

                     if (this.lookahead == 39) {
                        token = this.lenient ? 312 : 311;
                        this.advance();
                     } else {
                        token = 341;
                        this.reportErrorAt(messages[63], start, start, false);
                     }

                     if (this.mode == ErrorHandler.EVAL) {
                        if (escapeChar >= 48 && escapeChar <= 55) {
                           if (nonOctal != 0 || escapeLength > 3 || escapeLength == 3 && escapeChar > 51) {
                              token = 341;
                              this.reportErrorAt(messages[63], start, start, false);
                           }
                        } else if (escapeLength > 1) {
                           token = 341;
                           this.reportErrorAt(messages[63], start, start, false);
                        }
                     }
                  } else {
                     token = 341;
                     this.reportErrorAt(messages[63], start, start, false);
                  }
                  break;
               case 42:
                  token = this.lenient ? 344 : 42;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 326;
                     }

                     this.advance();
                  }
                  break;
               case 43:
                  token = this.lenient ? 344 : 43;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 329;
                     }

                     this.advance();
                  } else if (this.lookahead == 43) {
                     if (!this.lenient) {
                        token = 315;
                     }

                     this.advance();
                  }
                  break;
               case 45:
                  token = this.lenient ? 344 : 45;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 330;
                     }

                     this.advance();
                  } else if (this.lookahead == 45) {
                     if (!this.lenient) {
                        token = 316;
                     }

                     this.advance();
                  } else if (this.allowLambdaArrows && this.lookahead == 62) {
                     if (!this.lenient) {
                        token = 339;
                     }

                     this.advance();
                  }
                  break;
               case 46:
                  token = 46;
                  if (this.lookahead == 46) {
                     this.advance();
                     if (this.lookahead == 46) {
                        token = this.lenient ? 344 : 337;
                        this.advance();
                     } else {
                        this.reportErrorAlternate(messages[20], messages[56], start, this.currentPos - 1, false);
                     }
                  }
                  break;
               case 47:
                  if (this.lookahead == 42) {
                     if (this.lenient || this.mode == ErrorHandler.COMP) {
                        token = 343;
                     }

                     this.advance();
                     boolean closed = false;
                     boolean first = true;

                     while (this.lookahead != EOF_CHAR) {
                        if (this.currentChar == 42 && this.lookahead == 47 && !first) {
                           closed = true;
                           break;
                        }

                        if (this.lookahead == 10) {
                           if (this.mode == ErrorHandler.CPG) {
                              RangeRecorder.markLineBreak(this.currentPos);
                           }

                           this.advance();

                           while (this.lookahead == 32 || this.lookahead == 9) {
                              this.advance();
                           }
                        } else {
                           this.advance();
                        }

                        first = false;
                     }

                     if (closed) {
                        if (this.mode == ErrorHandler.CPG) {
                           RangeRecorder.markComment(start, this.currentPos);
                        }

                        this.advance();
                     } else if (this.mode == ErrorHandler.EVAL) {
                        this.inBlockComment = true;
                        token = 341;
                     } else if (!this.lenient) {
                        token = 341;
                        this.reportErrorAt(messages[45], start, start, false);
                     } else {
                        this.inBlockComment = true;
                     }
                  } else if (this.lookahead == 47) {
                     if (this.lenient || this.mode == ErrorHandler.COMP) {
                        token = 343;
                     }

                     while (this.lookahead != EOF_CHAR && this.lookahead != 10 && this.lookahead != 13) {
                        this.advance();
                     }

                     if (this.mode == ErrorHandler.CPG) {
                        RangeRecorder.markComment(start, this.currentPos - 1);
                     }
                  } else if (this.lookahead == 61) {
                     token = this.lenient ? 344 : 327;
                     this.advance();
                  } else {
                     token = this.lenient ? 344 : 47;
                  }
                  break;
               case 58:
                  token = this.lenient ? 344 : 58;
                  if (this.allowLambdaArrows && this.lookahead == 58) {
                     if (!this.lenient) {
                        token = 338;
                     }

                     this.advance();
                  }
                  break;
               case 60:
                  token = this.lenient ? 344 : 60;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 320;
                     }

                     this.advance();
                  } else if (this.lookahead == 60) {
                     if (!this.lenient) {
                        token = 317;
                     }

                     this.advance();
                     if (this.lookahead == 61) {
                        if (!this.lenient) {
                           token = 331;
                        }

                        this.advance();
                     }
                  }
                  break;
               case 61:
                  token = this.lenient ? 344 : 61;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 322;
                     }

                     this.advance();
                  }
                  break;
               case 62:
                  token = this.lenient ? 344 : 62;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 321;
                     }

                     this.advance();
                  } else if (this.lookahead == 62) {
                     if (!this.lenient) {
                        token = 318;
                     }

                     this.advance();
                     if (this.lookahead == 61) {
                        if (!this.lenient) {
                           token = 332;
                        }

                        this.advance();
                     } else if (this.lookahead == 62) {
                        if (!this.lenient) {
                           token = 319;
                        }

                        this.advance();
                        if (this.lookahead == 61) {
                           if (!this.lenient) {
                              token = 333;
                           }

                           this.advance();
                        }
                     }
                  }
                  break;
               case 64:
                  token = this.lenient ? 344 : 64;
                  break;
               case 94:
                  token = this.lenient ? 344 : 94;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 335;
                     }

                     this.advance();
                  }
                  break;
               case 124:
                  token = this.lenient ? 344 : 124;
                  if (this.lookahead == 61) {
                     if (!this.lenient) {
                        token = 336;
                     }

                     this.advance();
                  } else if (this.lookahead == 124) {
                     if (!this.lenient) {
                        token = 325;
                     }

                     this.advance();
                  }
                  break;
               default:
                  if (this.currentChar == 96 && (this.lenient || this.mode == ErrorHandler.EVAL || this.mode == ErrorHandler.INFO3)) {
                     if (this.mode != ErrorHandler.EVAL && this.mode != ErrorHandler.INFO3) {
                        token = 308;
                     } else {
                        token = 314;
                     }

                     while (this.lookahead != EOF_CHAR && this.lookahead != 96) {
                        this.advance();
                     }

                     if (this.lookahead != 96) {
                        token = 341;
                        this.reportErrorAt(messages[34], start, start, false);
                     } else {
                        this.advance();
                     }
                  } else if ((this.currentChar & 255) == this.currentChar && charClasses[this.currentChar] != CharClass.N) {
                     if (this.lenient && (this.currentChar & 255) == this.currentChar && charClasses[this.currentChar] == CharClass.O) {
                        token = 344;
                     } else {
                        token = this.currentChar;
                     }
                  }
                  break;
            }
         } else {
            int numberStart = this.previousPos;
            token = 309;
            if (this.currentChar == 48 && (this.lookahead == EOF_CHAR || this.lookahead == 120 || this.lookahead == 88 || this.lookahead == 98 || this.lookahead == 66)) {
               if (this.lookahead == 120 || this.lookahead == 88) {
                  this.advance();
                  if (this.lookahead == 95) {
                     this.reportErrorAt(messages[44], this.currentPos, this.currentPos, false);
                  }

                  while (CharTypes.isHexDigit(this.lookahead) || this.lookahead == 95) {
                     this.advance();
                  }

                  boolean hasFraction = false;
                  if (this.lookahead == 46) {
                     hasFraction = true;
                     this.advance();
                     if (this.lookahead == 95) {
                        this.reportErrorAt(messages[44], this.currentPos, this.currentPos, false);
                     }

                     while (CharTypes.isHexDigit(this.lookahead) || this.lookahead == 95) {
                        this.advance();
                     }
                  }

                  if (this.lookahead == 112 || this.lookahead == 80) {
                     this.advance();
                     if (this.lookahead == 43 || this.lookahead == 45) {
                        this.advance();
                     }

                     if (this.lookahead == 95) {
                        this.reportErrorAt(messages[44], this.currentPos, this.currentPos, false);
                     }

                     while (CharTypes.isDigit(this.lookahead) || this.lookahead == 95) {
                        this.advance();
                     }
                  } else if (hasFraction) {
                     this.reportErrorAt(messages[20], numberStart, this.currentPos - 1, false);
                  }

                  if (this.currentChar == 95) {
                     this.reportErrorAt(messages[44], this.previousPos, this.currentPos - 1, false);
                  }

                  if (this.lookahead == 102 || this.lookahead == 70 || this.lookahead == 100 || this.lookahead == 68) {
                     this.advance();
                  }
               } else if (this.lookahead == 98 || this.lookahead == 66) {
                  this.advance();
                  if (this.lookahead == 95) {
                     this.reportErrorAt(messages[44], this.currentPos, this.currentPos, false);
                  }

                  while (this.lookahead == 48 || this.lookahead == 49 || this.lookahead == 95) {
                     this.advance();
                  }

                  if (this.currentChar == 95) {
                     this.reportErrorAt(messages[44], this.previousPos, this.currentPos - 1, false);
                  }
               }

               if (this.lookahead == 108 || this.lookahead == 76) {
                  this.advance();
               }
            } else {
               boolean hasFraction = this.currentChar == 46;

               while (CharTypes.isDigit(this.lookahead) || this.lookahead == 95) {
                  this.advance();
               }

               if (!hasFraction) {
                  hasFraction = this.lookahead == 46;
                  if (hasFraction) {
                     this.advance();
                     if (this.lookahead == 95) {
                        this.reportErrorAt(messages[31], this.currentPos, this.currentPos, false);
                     }

                     while (CharTypes.isDigit(this.lookahead) || this.lookahead == 95) {
                        this.advance();
                     }
                  }
               }

               if (this.currentChar == 95) {
                  this.reportErrorAt(messages[44], this.previousPos, this.currentPos - 1, false);
               }

               if (this.lookahead == 101 || this.lookahead == 69) {
                  this.advance();
                  if (this.lookahead == 43 || this.lookahead == 45) {
                     this.advance();
                  }

                  if (this.lookahead == 95) {
                     this.reportErrorAt(messages[44], this.currentPos, this.currentPos, false);
                  }

                  int exponentDigits = 0;

                  while (CharTypes.isDigit(this.lookahead) || this.lookahead == 95) {
                     this.advance();
                     ++exponentDigits;
                  }

                  if (exponentDigits == 0) {
                     this.reportErrorAt(messages[19], numberStart, this.currentPos, false);
                  }

                  if (this.currentChar == 95) {
                     this.reportErrorAt(messages[44], this.previousPos, this.currentPos - 1, false);
                  }

                  if (this.lookahead == 102 || this.lookahead == 70 || this.lookahead == 100 || this.lookahead == 68) {
                     this.advance();
                  }
               } else if (!hasFraction && (this.lookahead == 108 || this.lookahead == 76) || this.lookahead == 102 || this.lookahead == 70 || this.lookahead == 100 || this.lookahead == 68) {
                  this.advance();
               }
            }
         }

         if (this.mode == ErrorHandler.INFO || this.mode == ErrorHandler.INFO2) {
            int maxDepth = this.mode == ErrorHandler.INFO ? 0 : 1;
            int tokenDepth = depth;
            if (token == 123) {
               ++depth;
            } else if (token == 125) {
               --depth;
               --tokenDepth;
            }

            if (tokenDepth > maxDepth && token != 0) {
               token = -1;
            }
         }
      }

      range.start = start;
      range.end = this.currentPos - 1;
      range.line = line;
      if (this.mode == ErrorHandler.CPG && token != 0) {
         RangeRecorder.markToken(start, this.currentPos - 1, (short) token);
      }

      return token;
   }

   private boolean scanStringBody() {
      boolean empty = true;

      while (this.lookahead != 34 && this.lookahead != 10 && this.lookahead != 13 && this.lookahead != EOF_CHAR) {
         empty = false;
         if (this.lookahead == 92) {
            this.advance();
            if (this.mode == ErrorHandler.EVAL && this.lookahead >= 0 && this.lookahead < 256 && !simpleEscapeChars[this.lookahead]) {
               this.reportErrorAt(messages[37], this.currentPos, this.currentPos + 1, false);
            }

            if (this.lookahead == EOF_CHAR || this.lookahead == 10 || this.lookahead == 13) {
               break;
            }
         }

         this.advance();
      }

      return empty;
   }

   private void scanTextBlockBody() {
      while (this.lookahead != EOF_CHAR) {
         if (this.lookahead != 34) {
            if (this.lookahead == 92) {
               this.advance();
               if (this.mode == ErrorHandler.EVAL && this.lookahead >= 0 && this.lookahead < 256 && !textBlockEscapeChars[this.lookahead]) {
                  this.reportErrorAt(messages[14], this.currentPos, this.currentPos + 1, false);
               }
            }

            this.advance();
         } else {
            this.advance();
            if (this.lookahead == 34) {
               this.advance();
               if (this.lookahead == 34) {
                  break;
               }
            }
         }
      }
   }

   @Override
   public long nextTokenEncoded(Position range) {
      int token = this.nextToken(range);
      long encoded = (long) token << 48;
      if (!tokenHasValue[token]) {
         return encoded;
      }

      if (token == 308) {
         encoded |= Long.MIN_VALUE;
      } else if (token == 312) {
         encoded |= 4611686018427387904L;
      } else if (token == 343) {
         encoded |= -4611686018427387904L;
      }

      return encoded | TokenTextEncoder.encode(this.source, range.start, range.end - range.start + 1);
   }

   @Override
   public void begin(Object options, char[] text, int length, String fileName) {
      this.reset((Settings) options, text, length, fileName, ErrorHandler.CSD);
   }

   public void setPreferAlternateText(boolean preferAlternateText) {
      this.preferAlternateText = preferAlternateText;
   }

   public void reportError(String message, int from, int to) {
      this.reportErrorAt(message, from, to, true);
   }

   public void reportErrorAt(String message, int from, int to, boolean atOrBefore) {
      if (this.errorMessage == null) {
         EnumSet flags = EnumSet.noneOf(ErrorFlag.class);
         if (this.singleLine) {
            flags.add(ErrorFlag.SINGLE_LINE);
         }

         if (atOrBefore) {
            flags.add(ErrorFlag.AT_OR_BEFORE);
         }

         this.errorMessage = TextUtil.formatError(this.fileName, message, this.source, this.sourceLimit, from, to - from + 1, flags);
      }

      this.status = 2;
   }

   public void reportErrorAlternate(String message, String alternateMessage, int from, int to, boolean atOrBefore) {
      if (this.errorMessage == null) {
         EnumSet flags = EnumSet.noneOf(ErrorFlag.class);
         if (this.singleLine) {
            flags.add(ErrorFlag.SINGLE_LINE);
         }

         if (atOrBefore) {
            flags.add(ErrorFlag.AT_OR_BEFORE);
         }

         String chosen = this.preferAlternateText ? alternateMessage : message;
         this.errorMessage = TextUtil.formatError(this.fileName, chosen, this.source, this.sourceLimit, from, to - from + 1, flags);
      }

      this.status = 2;
   }

   @Override
   public void reportErrorSpan(String message, Position range) {
      this.reportErrorRange(message, range, true, false);
   }

   public void reportErrorRange(String message, Position range, boolean atOrBefore, boolean override) {
      if (this.errorMessage != null && !override) {
         if (message == null && range == null) {
            this.errorMessage = null;
         }

         return;
      }

      if (range != null) {
         EnumSet flags = EnumSet.noneOf(ErrorFlag.class);
         if (this.singleLine) {
            flags.add(ErrorFlag.SINGLE_LINE);
         }

         if (atOrBefore) {
            flags.add(ErrorFlag.AT_OR_BEFORE);
         }

         this.errorMessage = TextUtil.formatError(this.fileName, message, this.source, this.sourceLimit, range.start, range.end - range.start + 1, flags);
      } else {
         this.errorMessage = message;
      }

      this.status = 2;
   }

   public void enableAllFeatureFlags() {
      this.allowRestrictedOne = true;
      this.allowRestrictedTwo = true;
      this.allowLambdaArrows = true;
   }

   public void setSingleLine(boolean singleLine) {
      this.singleLine = singleLine;
   }

   private void advance() {
      this.currentChar = this.lookahead;
      this.previousPos = this.currentPos;
      this.currentPos = this.nextIndex;
      if (this.nextIndex >= this.sourceLimit) {
         this.lookahead = EOF_CHAR;
         return;
      }

      this.lookahead = this.source[this.nextIndex++];
      if (this.lookahead == 10) {
         ++this.lineNumber;
      }

      if (this.lookahead != 92) {
         this.backslashCount = 0;
         return;
      }

      ++this.backslashCount;
      // only an odd backslash can start a unicode escape
      if (this.backslashCount % 2 == 0) {
         return;
      }

      if (this.nextIndex < this.sourceLimit && this.source[this.nextIndex] == 'u') {
         this.backslashCount = 0;

         while (this.nextIndex < this.sourceLimit && this.source[this.nextIndex] == 'u') {
            ++this.nextIndex;
         }

         this.lookahead = 0;

         for (int digits = 0; digits < 4; ++digits) {
            if (this.nextIndex >= this.sourceLimit) {
               this.reportErrorAlternate(messages[49], messages[68], this.nextIndex, this.nextIndex, false);
               this.lookahead = EOF_CHAR;
               return;
            }

            byte digit = TextUtil.hexDigitValue(this.source[this.nextIndex++]);
            if (digit < 0) {
               this.reportErrorAlternate(messages[3], messages[65], this.nextIndex - 1, this.nextIndex - 1, false);
               this.lookahead = EOF_CHAR;
               return;
            }

            this.lookahead = (char) (this.lookahead << 4);
            this.lookahead += digit;
         }
      }
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 5;
      }

      return chars;
   }

   private static String decodeChars(int key, char[] chars) {
      for (int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 105;
               break;
            case 1:
               mask = 65;
               break;
            case 2:
               mask = 1;
               break;
            case 3:
               mask = 32;
               break;
            case 4:
               mask = 10;
               break;
            case 5:
               mask = 59;
               break;
            default:
               mask = 5;
               break;
         }

         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }
}
