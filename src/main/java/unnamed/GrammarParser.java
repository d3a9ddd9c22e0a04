package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Recursive-descent parser for markup documents.
 */
public class GrammarParser {
  public static final int TOKEN_SPACE = 256;
  public static final int TOKEN_WORD = 257;
  public static final int TOKEN_SYMBOL = 258;
  public static final int TOKEN_QUOTED = 259;
  public static final int TOKEN_END = 260;
  public static final int TOKEN_BLANK = 261;
  public static final int TOKEN_NEWLINE = 262;
  public static final int TOKEN_DIRECTIVE = 263;
  public static final int TOKEN_ENDTAG = 264;
  public static final int TOKEN_CLOSE = 265;
  public static final int TOKEN_EOF = 266;
  public static final int TOKEN_ERROR = 267;
  private static final int TOKEN_MARK = 267;

  private static final String[] STRINGS;
  private static String[] TOKEN_NAMES;
  private static final int FLAG_SKIPPABLE = 1;
  private static byte[] TOKEN_FLAGS;
  private static Set<String> RESERVED_WORDS;

  static {
    String[] decoded = new String[49];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0006';
    int index = -1;
    // The string table is packed in two blocks; after each chunk comes the length of the next one.
    while (true) {
      index++;
      decoded[count++] = xorChars(45, stringToChars(packed.substring(index, index + chunkLength)));
      if ((index += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt(index);
    }
    packed = "";
    packedLength = packed.length();
    chunkLength = '\u0002';
    index = -1;
    while (true) {
      index++;
      decoded[count++] = xorChars(62, stringToChars(packed.substring(index, index + chunkLength)));
      if ((index += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt(index);
    }
    STRINGS = decoded;
    TOKEN_NAMES = new String[268];
    for (int i = 0; i < 256; i++)
      TOKEN_NAMES[i] = "" + (char) i + "";
    TOKEN_NAMES[TOKEN_SPACE] = STRINGS[43];
    TOKEN_NAMES[TOKEN_WORD] = STRINGS[15];
    TOKEN_NAMES[TOKEN_SYMBOL] = STRINGS[9];
    TOKEN_NAMES[TOKEN_QUOTED] = STRINGS[46];
    TOKEN_NAMES[TOKEN_END] = STRINGS[30];
    TOKEN_NAMES[TOKEN_BLANK] = STRINGS[19];
    TOKEN_NAMES[TOKEN_NEWLINE] = STRINGS[42];
    TOKEN_NAMES[TOKEN_DIRECTIVE] = STRINGS[22];
    TOKEN_NAMES[TOKEN_ENDTAG] = STRINGS[6];
    TOKEN_NAMES[TOKEN_CLOSE] = STRINGS[32];
    TOKEN_NAMES[TOKEN_ERROR] = STRINGS[40];
    TOKEN_NAMES[TOKEN_EOF] = STRINGS[23];
    TOKEN_FLAGS = new byte[268];
    TOKEN_FLAGS[TOKEN_QUOTED] |= FLAG_SKIPPABLE;
    TOKEN_FLAGS[TOKEN_NEWLINE] |= FLAG_SKIPPABLE;
    TOKEN_FLAGS[TOKEN_BLANK] |= FLAG_SKIPPABLE;
    TOKEN_FLAGS['<'] |= FLAG_SKIPPABLE;
    RESERVED_WORDS = new HashSet<String>();
    RESERVED_WORDS.add(STRINGS[41]);
    RESERVED_WORDS.add(STRINGS[47]);
    RESERVED_WORDS.add(STRINGS[13]);
    RESERVED_WORDS.add(STRINGS[12]);
    RESERVED_WORDS.add(STRINGS[0]);
    RESERVED_WORDS.add(STRINGS[26]);
    RESERVED_WORDS.add(STRINGS[35]);
    RESERVED_WORDS.add(STRINGS[10]);
  }
  private Token endToken;
  private LinkedList<Token> lookahead = new LinkedList<Token>();

  private MarkupTokenizer lexer;
  private char[] source;
  private Position position = new Position();
  private boolean endOfInput;
  private ParseListener listener;

  /**
   * Creates a new parser.
   *
   * @param source Source text.
   * @param offset End of the text to parse.
   * @param listener Receives the parsed structure; may be null.
   */
  public GrammarParser(ScanContext context, char[] source, int offset, String filename, ErrorHandler errorHandler, ParseListener listener) {
    this.listener = listener;
    this.source = source;
    Position endPos = new Position();
    endPos.start = offset;
    endPos.end = offset;
    endToken = new Token(endPos);
    lexer = new MarkupTokenizer();
    lexer.reset(context, this.source, offset, filename, errorHandler);
  }

  public void parse() throws ParseException {
    parseFile();
    if (peek(0).type == '<' && peek(1).type == TOKEN_WORD) {
      parseSection(true);
      skipSpace();
      if (!endOfInput)
        lexer.reportError(STRINGS[11], peek(0).getStart(), peek(0).getEnd());
    } else if (!endOfInput) {
      lexer.reportError(STRINGS[4], peek(0).getStart(), peek(0).getEnd());
    }
    String error = lexer.getErrorMessage();
    if (error != null)
      throw new ParseException(error);
  }

  private Token consume() throws ParseException {
    fillLookahead(1);
    if (lookahead.size() < 1)
      return endToken;
    return lookahead.remove();
  }

  private Token expect(int type) throws ParseException {
    if (peek(0).type != type) {
      String name;
      if (type < TOKEN_NAMES.length && TOKEN_NAMES[type] != null)
        name = TOKEN_NAMES[type];
      else
        name = STRINGS[38] + type;
      lexer.reportError(STRINGS[3] + name + "", peek(0).getStart(), peek(0).getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
    fillLookahead(1);
    if (lookahead.size() < 1)
      return endToken;
    return lookahead.remove();
  }

  private Token acceptToken(int type) throws ParseException {
    if (peek(0).type != type)
      return null;
    fillLookahead(1);
    if (lookahead.size() < 1)
      return endToken;
    return lookahead.remove();
  }

  private void fillLookahead(int count) throws ParseException {
    if (endOfInput)
      return;
    while (lookahead.size() < count) {
      Token token;
      int type = lexer.nextToken(position);
      if (type == 0) {
        endOfInput = true;
        break;
      }
      if (listener != null && type == TOKEN_END) {
        listener.literal(position.start, position.end);
      } else if (listener != null && type == TOKEN_NEWLINE) {
        listener.newline(position.start, position.end);
      } else if (type == TOKEN_EOF) {
        // The tokenizer reports lexical errors with this token.
        String error = lexer.getErrorMessage();
        if (error == null) {
          lexer.reportError(STRINGS[33], position.start, position.start);
          error = lexer.getErrorMessage();
        }
        throw new ParseException(error);
      }
      token = new Token(position);
      token.type = type;
      lookahead.add(token);
    }
  }

  private Token peek(int index) throws ParseException {
    fillLookahead(index + 1);
    if (lookahead.size() <= index)
      return endToken;
    return lookahead.get(index);
  }

  private void parseKeyValues() throws ParseException {
    expect(TOKEN_SPACE);
    expect(TOKEN_WORD);
    acceptToken(TOKEN_SPACE);
    while (peek(0).type == TOKEN_WORD) {
      int key = consume().getStart();
      acceptToken(TOKEN_SPACE);
      parseReference();
      acceptToken(TOKEN_SPACE);
      int value = parseOptionalName();
      acceptToken(TOKEN_SPACE);
      if (listener != null)
        listener.keyValue(key, value);
    }
    acceptToken(TOKEN_SPACE);
  }

  private void parseAssignments() throws ParseException {
    while (peek(0).type == TOKEN_SPACE && peek(1).type == TOKEN_WORD) {
      consume();
      consume();
      expectEquals();
      expect(TOKEN_END);
    }
  }

  private void parseReference() throws ParseException {
    if (peek(0).type == TOKEN_WORD) {
      String name = peek(0).getText(source);
      if (RESERVED_WORDS.contains(name)) {
        consume();
      } else if (name.equals(STRINGS[16])) {
        consume();
        parseArgs();
      }
    } else {
      parseCall();
    }
  }

  private void parseQuantifier() throws ParseException {
    parseAlternatives();
    int type = peek(0).type;
    if (type == '?' || type == '*' || type == '+')
      consume();
  }

  private void parseParenthesized() throws ParseException {
    int open = expect('(').getStart();
    if (listener != null)
      listener.openParen(open);
    parseAlternatives();
  }

  private void parseAlternatives() throws ParseException {
    acceptToken(TOKEN_SPACE);
    parseAtom();
    acceptToken(TOKEN_SPACE);
    while (peek(0).type == '|' || peek(0).type == ',') {
      consume();
      acceptToken(TOKEN_SPACE);
      parseAtom();
      acceptToken(TOKEN_SPACE);
    }
    int close = expect(')').getEnd();
    if (listener != null)
      listener.closeParen(close);
  }

  private void parseElement() throws ParseException {
    if (peek(0).type == TOKEN_WORD) {
      String name = peek(0).getText(source);
      if (name.equals(STRINGS[37]) || name.equals(STRINGS[5])) {
        consume();
        return;
      }
    }
    if (peek(0).type != '(') {
      lexer.reportError(STRINGS[21], peek(0).getStart(), peek(0).getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
    int open = consume().getStart();
    if (listener != null)
      listener.openParen(open);
    acceptToken(TOKEN_SPACE);
    if (peek(0).type == TOKEN_SYMBOL && peek(0).getText(source).equals(STRINGS[1])) {
      consume();
      parseTail();
    } else
      parseQuantifier();
  }

  private void parseAtom() throws ParseException {
    int type = peek(0).type;
    if (type == TOKEN_WORD) {
      consume();
    } else {
      parseParenthesized();
    }
    type = peek(0).type;
    if (type == '?' || type == '*' || type == '+')
      consume();
  }

  private int parseOptionalName() throws ParseException {
    String text;
    if (peek(0).type == TOKEN_SYMBOL) {
      Token optional = consume();
      text = optional.getText(source);
      if (text.equals(STRINGS[45]) || text.equals(STRINGS[36]))
        return optional.getEnd();
      if (text.equals(STRINGS[48]))
        acceptToken(TOKEN_SPACE);
      else {
        lexer.reportError(STRINGS[31], optional.getStart(), optional.getEnd());
        throw new ParseException(lexer.getErrorMessage());
      }
    }
    return expect(TOKEN_END).getEnd();
  }

  private void parseRule() throws ParseException {
    if (peek(0).type == TOKEN_DIRECTIVE && peek(1).type == TOKEN_WORD) {
      String name = peek(1).getText(source);
      if (name.equals(STRINGS[27])) {
        int ruleStart = consume().getStart();
        consume();
        expect(TOKEN_SPACE);
        expect(TOKEN_WORD);
        parseOptionalExtension();
        acceptToken(TOKEN_SPACE);
        int postCheckStart = -1;
        int postCheckEnd = -1;
        if (peek(0).type == '[') {
          postCheckStart = consume().getStart();
          parseSequence();
          postCheckEnd = expect(']').getEnd();
          acceptToken(TOKEN_SPACE);
        }
        int ruleEnd = expect('>').getEnd();
        if (listener != null)
          listener.rule(ruleStart, postCheckStart, postCheckEnd, ruleEnd);
      }
    }
  }

  private void parseSection(boolean root) throws ParseException {
    Token head = expect('<');
    expect(TOKEN_WORD);
    parseAssignments();
    acceptToken(TOKEN_SPACE);
    if (peek(0).type == TOKEN_ENDTAG) {
      Token tail = consume();
      if (listener != null)
        listener.section(head.getStart(), tail.getEnd(), root);
      return;
    }
    expect('>');
    lexer.setInAttributes(true);
    for (Token token = peek(0); (TOKEN_FLAGS[token.type] & FLAG_SKIPPABLE) != 0; token = peek(0)) {
      if (token.type == '<') {
        lexer.setInAttributes(false);
        parseSection(false);
        lexer.setInAttributes(true);
      } else {
        if (listener != null)
          listener.content(token.getStart(), token.getEnd());
        consume();
      }
    }
    lexer.setInAttributes(false);
    expect(TOKEN_CLOSE);
    expect(TOKEN_WORD);
    acceptToken(TOKEN_SPACE);
    Token tail = expect('>');
    if (listener != null)
      listener.section(head.getStart(), tail.getEnd(), root);
  }

  private void parseHeader() throws ParseException {
    expect(TOKEN_SPACE);
    expect(TOKEN_WORD);
    expect(TOKEN_SPACE);
    parseElement();
    acceptToken(TOKEN_SPACE);
  }

  private void parseMode() throws ParseException {
    expect(TOKEN_SPACE);
    if (peek(0).type == TOKEN_WORD) {
      consume();
      expect(TOKEN_SPACE);
      parseOperand(false);
      acceptToken(TOKEN_SPACE);
    } else if (peek(0).type == '%') {
      consume();
      expect(TOKEN_SPACE);
      expect(TOKEN_WORD);
      expect(TOKEN_SPACE);
      parseOperand(true);
      acceptToken(TOKEN_SPACE);
    } else {
      lexer.reportError(STRINGS[18], peek(0).getStart(), peek(0).getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
  }

  private void parseOperand(boolean mark) throws ParseException {
    Token operand = consume();
    if (operand.type == TOKEN_WORD) {
      checkKeyword(operand);
      if (mark)
        return;
      else if (peek(0).type == TOKEN_SPACE && peek(1).type == TOKEN_WORD) {
        String name = peek(1).getText(source);
        if (name.equals(STRINGS[25])) {
          consume();
          consume();
          expect(TOKEN_SPACE);
          expect(TOKEN_WORD);
        }
      }
    } else if (operand.type != TOKEN_END) {
      lexer.reportError(STRINGS[29], operand.getStart(), operand.getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
  }

  private void parseCall() throws ParseException {
    int open = expect('(').getStart();
    if (listener != null)
      listener.openParen(open);
    acceptToken(TOKEN_SPACE);
    expect(TOKEN_WORD);
    acceptToken(TOKEN_SPACE);
    while (peek(0).type == '|') {
      consume();
      acceptToken(TOKEN_SPACE);
      expect(TOKEN_WORD);
      acceptToken(TOKEN_SPACE);
    }
    int close = expect(')').getEnd();
    if (listener != null)
      listener.closeParen(close);
  }

  private void expectEquals() throws ParseException {
    acceptToken(TOKEN_SPACE);
    expect('=');
    acceptToken(TOKEN_SPACE);
  }

  private void checkKeyword(Token keyword) throws ParseException {
    String name = keyword.getText(source);
    if (name.equals(STRINGS[39])) {
      expect(TOKEN_SPACE);
      expect(TOKEN_END);
    } else if (name.equals(STRINGS[20])) {
      expect(TOKEN_SPACE);
      expect(TOKEN_END);
      expect(TOKEN_SPACE);
      expect(TOKEN_END);
    } else {
      lexer.reportError(STRINGS[14], keyword.getStart(), keyword.getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
  }

  private void parseSequence() throws ParseException {
    while (true) {
      int type = peek(0).type;
      if (type == TOKEN_DIRECTIVE) {
        parseCommand();
      } else if (type == TOKEN_NEWLINE || type == TOKEN_BLANK || type == TOKEN_SPACE) {
        consume();
      } else if (type == '%') {
        parseVariable();
      } else {
        break;
      }
    }
  }

  private void parseCommand() throws ParseException {
    int start = expect(TOKEN_DIRECTIVE).getStart();
    Token nameToken = expect(TOKEN_WORD);
    String name = nameToken.getText(source);
    if (name.equals(STRINGS[44])) {
      parseHeader();
    } else if (name.equals(STRINGS[17])) {
      parseKeyValues();
    } else if (name.equals(STRINGS[28])) {
      parseMode();
    } else if (name.equals(STRINGS[24])) {
      parseMatch();
    } else {
      lexer.reportError(STRINGS[7], nameToken.getStart(), nameToken.getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
    int close = expect('>').getEnd();
    if (listener != null)
      listener.command(start, close);
  }

  private void skipSpace() throws ParseException {
    Token token = peek(0);
    while (token.type == TOKEN_NEWLINE || token.type == TOKEN_BLANK || token.type == TOKEN_SPACE) {
      consume();
      token = peek(0);
    }
  }

  private void parseTail() throws ParseException {
    acceptToken(TOKEN_SPACE);
    if (peek(0).type == ')') {
      int close = consume().getEnd();
      if (listener != null)
        listener.closeParen(close);
      return;
    }
    while (true) {
      acceptToken(TOKEN_SPACE);
      if (peek(0).type != '|')
        break;
      consume();
      acceptToken(TOKEN_SPACE);
      expect(TOKEN_WORD);
    }
    acceptToken(TOKEN_SPACE);
    int close = expect(')').getEnd();
    if (listener != null)
      listener.closeParen(close);
    expect('*');
  }

  private void parseMatch() throws ParseException {
    expect(TOKEN_SPACE);
    expect(TOKEN_WORD);
    expect(TOKEN_SPACE);
    Token token = expect(TOKEN_WORD);
    String name = token.getText(source);
    if (name.equals(STRINGS[39])) {
      expect(TOKEN_SPACE);
      expect(TOKEN_END);
    } else if (name.equals(STRINGS[20])) {
      expect(TOKEN_SPACE);
      expect(TOKEN_END);
      if (peek(0).type == TOKEN_SPACE && peek(1).type == TOKEN_END) {
        expect(TOKEN_SPACE);
        expect(TOKEN_END);
      }
    } else {
      lexer.reportError(STRINGS[34], token.getStart(), token.getEnd());
      throw new ParseException(lexer.getErrorMessage());
    }
    acceptToken(TOKEN_SPACE);
  }

  private void parseArgs() throws ParseException {
    expect(TOKEN_SPACE);
    int open = expect('(').getStart();
    if (listener != null)
      listener.openParen(open);
    acceptToken(TOKEN_SPACE);
    expect(TOKEN_WORD);
    acceptToken(TOKEN_SPACE);
    while (peek(0).type == '|') {
      consume();
      acceptToken(TOKEN_SPACE);
      expect(TOKEN_WORD);
      acceptToken(TOKEN_SPACE);
    }
    int close = expect(')').getEnd();
    if (listener != null)
      listener.closeParen(close);
  }

  private void parseVariable() throws ParseException {
    expect('%');
    expect(TOKEN_WORD);
    expect(';');
  }

  private void parseFile() throws ParseException {
    skipSpace();
    parseRule();
    skipSpace();
  }

  private void parseOptionalExtension() throws ParseException {
    if (peek(0).type == TOKEN_SPACE && peek(1).type == TOKEN_WORD) {
      String name = peek(1).getText(source);
      if (name.equals(STRINGS[8]) || name.equals(STRINGS[2])) {
        consume();
        consume();
        expect(TOKEN_SPACE);
        expect(TOKEN_END);
        if (name.equals(STRINGS[20])) {
          expect(TOKEN_SPACE);
          expect(TOKEN_END);
        }
      }
    }
  }

  private static char[] stringToChars(String dummyString) {
    char[] chars = dummyString.toCharArray();
    if (chars.length < 2)
      chars[0] ^= 0x21;
    return chars;
  }

  private static String xorChars(int key, char[] chars) {
    int i = 0, len = chars.length;
    while (i < len) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 37;
          break;
        case 1:
          mask = 112;
          break;
        case 2:
          mask = 102;
          break;
        case 3:
          mask = 41;
          break;
        case 4:
          mask = 114;
          break;
        case 5:
          mask = 124;
          break;
        default:
          mask = 33;
          break;
      }
      chars[i++] ^= (key ^ mask);
    }
    return new String(chars).intern();
  }
}
