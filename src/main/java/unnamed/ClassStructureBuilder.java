/*
 * Listens to parser callbacks and turns class, enum and interface declarations into descriptors in
 * one ClassModel. It also sets match flags on that model when modifier tokens or method
 * declarations equal entries of a string table that the static initializer builds once. The reader
 * drives it by calling the visit methods. Most of them are empty; only the class, enum, interface,
 * method and name callbacks change the model. Every callback reads token text by slicing the
 * source characters given to the constructor, so they must be the array the parser tokenized.
 * Flags set by earlier callbacks decide how much later method callbacks still check.
 */
package unnamed;

import java.util.EnumSet;
import java.util.List;

public class ClassStructureBuilder implements ClassEventVisitor {
  /**
   * One model filled across all callbacks and handed out by getStructure, so a builder serves a
   * single parse.
   */
  private ClassModel structure = new ClassModel();
  /**
   * Buffer that token offsets index into; every getText and getName call in this class reads from
   * it.
   */
  private char[] sourceChars;
  /**
   * Nine compare strings; the declaration and method checks below use every index from 0 to 8.
   */
  private static final String[] strings;

  static {
    // decodes the string table in two passes with different keys
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk of the first table; each later chunk's length is the char stored
    // just before that chunk.
    char chunkLength = (char) 16;
    int index = -1;
    // The outer loop handles chunks of the first table with key 109. The inner loop, at stage 0,
    // handles the second table with key 66; stage -1 marks a first-table chunk.
    outer:
    while (true) {
      int key = 109;
      // Steps past the length char so the slice starts at the chunk's first content char.
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      int stage = -1;
      while (true) {
        String value = decryptString(key, toCharArrayXor(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((index += chunkLength) < packedLength) {
              chunkLength = packed.charAt(index);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            // Moves to the next length char. If one remains, it is read and the outer loop takes
            // the next first-table chunk; otherwise the second table starts.
            if ((index += chunkLength) < packedLength) {
              chunkLength = packed.charAt(index);
              continue outer;
            }
            // The first table is used up, so the second table, its first chunk length and an index
            // of -1 are loaded for the same skip-then-slice step.
            packed = "";
            packedLength = "".length();
            chunkLength = (char) 8;
            index = -1;
            break;
        }
        // Second-table chunks use key 66 instead of 109.
        key = 66;
        index++;
        chunk = packed.substring(index, index + chunkLength);
        stage = 0;
      }
    }
    strings = decoded;
  }

  public ClassStructureBuilder(char[] sourceChars) {
    this.sourceChars = sourceChars;
  }

  public ClassModel getStructure() {
    return structure;
  }

  @Override
  public void visitCompilationUnit(List<Integer> version, List<Integer> flags) {}

  @Override
  public void visitAnnotationTypeDeclaration(boolean valid, List<ConstantPoolEntry> entries, ConstantPoolEntry name, ConstantPoolEntry host, int minor, ConstantPoolEntry major, ConstantPoolEntry extra) {}

  @Override
  public void visitQualifiedAccess(ConstantPoolEntry extension, int depth, ConstantPoolEntry methodName, int methodIndex, ConstantPoolEntry owner) {}

  @Override
  public void visitBlock(int dispatch, int offset) {}

  @Override
  public void visitMemberReference(ConstantPoolEntry extension, int control1, ConstantPoolEntry control2, boolean cond) {}

  @Override
  public void visitForStatement(int index, int exceptionType, int bci, boolean lineNumber, boolean source) {}

  @Override
  public void visitBinaryExpression(int group, int guard, int target) {}

  @Override
  public void visitReturnStatement(int seen, int seen2) {}

  @Override
  public void visitAnnotatedType(int statusCode, int entryName, int bytes, boolean flag, List<AnnotationInfo> status) {}

  @Override
  public void visitConditionalExpression(boolean complete, int entryName, int startBci, int level, int retype) {}

  @Override
  public void visitClassDeclaration(boolean complete, List<ConstantPoolEntry> entries, boolean interfaces, ConstantPoolEntry type, ConstantPoolEntry superType, int minor, ConstantPoolEntry major, int methods, ConstantPoolEntry extra) {
    // Only complete declarations are recorded; an incomplete one adds nothing and cannot set the
    // annotation flag.
    if (!complete) return;
    EnumSet<AccessFlag> flags = EnumSet.noneOf(AccessFlag.class);
    // Each modifier token either maps to an access flag, or, if it has kind 308 and text equal to
    // entry 5 or 4, marks the model as annotation-matched. Tokens of other kinds are ignored.
    for (ConstantPoolEntry entry : entries) {
      AccessFlag flag = AccessFlag.fromToken(entry, sourceChars);
      if (flag != null) flags.add(flag);
      else if (entry.getKind() == 308) {
        String desc = entry.getText(sourceChars);
        if (desc.equals(strings[5]) || desc.equals(strings[4])) {
          structure.setAnnotationMatched(true);
        }
      }
    }

    // The descriptor takes its text from superType and its two offsets from type and extra, in
    // that order.
    ClassDescriptor desc = new ClassDescriptor(ClassKind.CLASS, 
      superType.getText(sourceChars), type.getOffset(), extra.getOffset(), flags);
    structure.addClass(desc);
  }

  @Override
  public void visitAssignment(int index, int exceptionType, int bytecodeIndex) {}

  @Override
  public void visitThrowStatement(int group, int handle) {}

  @Override
  public void visitLambdaExpression(int index, int parameterCount, int exceptionType, int bytecodeIndex, int lineNumber, int bytes, int trapType, int argumentType) {}

  @Override
  public void visitIfStatement(int group, int index, int exceptionGroup, int guard, int target) {}

  @Override
  public void visitBreakStatement(int count, int exceptionType) {}

  @Override
  public void visitContinueStatement(int parameterCount, int exceptionType) {}

  @Override
  public void visitVariableDeclarator(int count, int i, ConstantPoolEntry parameterIndexArray, int classStringList, ConstantPoolEntry stateArray, int status) {}

  @Override
  public void visitEnumDeclaration(boolean isSynthetic, List<ConstantPoolEntry> entries, ConstantPoolEntry entryName, ConstantPoolEntry entryVersion, int entryId, ConstantPoolEntry target, ConstantPoolEntry source, ConstantPoolEntry opcode) {
    // Here the gate is isSynthetic: a false value skips the whole declaration, including the
    // annotation check.
    if (!isSynthetic) return;
    EnumSet<AccessFlag> flags = EnumSet.noneOf(AccessFlag.class);
    for (ConstantPoolEntry entry : entries) {
      AccessFlag flag = AccessFlag.fromToken(entry, sourceChars);
      if (flag != null) flags.add(flag);
      else if (entry.getKind() == 308) {
        String desc = entry.getText(sourceChars);
        if (desc.equals(strings[5]) || desc.equals(strings[4])) {
          structure.setAnnotationMatched(true);
        }
      }
    }

    // Same descriptor shape as for classes, with kind ENUM, text from entryVersion and offsets
    // from entryName and opcode.
    ClassDescriptor desc = new ClassDescriptor(ClassKind.ENUM, 
      entryVersion.getText(sourceChars), entryName.getOffset(), opcode.getOffset(), flags);
    structure.addClass(desc);
  }

  @Override
  public void visitCastExpression(int parameters, int parameterAttrs, boolean nest) {}

  @Override
  public void visitExpressionStatement(int linkageStatus, int linkageType) {}

  @Override
  public void visitWhileStatement(int localIndex, int classIndex, int nameIndex, int descIndex, int start, int length) {}

  @Override
  public void visitDoStatement(int index, int stackType, int stackSize, int stackDepth, int lineNumber, int minLine) {}

  @Override
  public void visitSynchronizedStatement(int count, int exceptionType) {}

  @Override
  public void visitLabeledStatement(int count, int exceptionType) {}

  @Override
  public void visitInterfaceDeclaration(boolean isFinal, List<ConstantPoolEntry> entries, ConstantPoolEntry enumName, ConstantPoolEntry enumType, int enumTypeConstant, ConstantPoolEntry parameterName, ConstantPoolEntry startLine) {
    // Interfaces collect only access flags, with no kind-308 check, and go to the model through
    // addInterface rather than addClass.
    if (!isFinal) return;
    EnumSet<AccessFlag> flags = EnumSet.noneOf(AccessFlag.class);
    for (ConstantPoolEntry entry : entries) {
      AccessFlag flag = AccessFlag.fromToken(entry, sourceChars);
      if (flag != null) flags.add(flag);
    }

    ClassDescriptor desc = new ClassDescriptor(ClassKind.INTERFACE, 
      enumType.getText(sourceChars), enumName.getOffset(), startLine.getOffset(), flags);
    structure.addInterface(desc);
  }

  @Override
  public void visitEmptyStatement(int methodOffset, int maxLocals) {}

  @Override
  public void visitUnaryExpression(int g, int h, int i) {}

  @Override
  public void visitMethodDeclaration(boolean isInfoMode, int access, List<ConstantPoolEntry> entries, InstructionRef hint, ConstantPoolEntry methodRef, List<InstructionRef> entries2, int arrayRef, int codeOffset1, int codeOffset2, int index) {
    if (!isInfoMode) return;
    if (hint == null) return;
    // The modifier scan runs only while no earlier callback has set the annotation flag. Methods
    // compare against entries 6 and 8, not the 4 and 5 that type declarations use.
    if (!structure.isAnnotationMatched()) {
      for (ConstantPoolEntry entry : entries) {
        AccessFlag flag = AccessFlag.fromToken(entry, sourceChars);
        if (flag != null) continue;

        if (entry.getKind() == 308) {
          String desc = entry.getText(sourceChars);
          if (desc.equals(strings[6]) || 
              desc.equals(strings[8])) {
            structure.setAnnotationMatched(true);
          }
        }
      }
    }

    // Once the model reports the method check as done, every later method returns here.
    if (structure.isMethodCheckDone()) return;
    ConstantPoolEntry receiver = hint.getBaseToken();
    if (receiver == null) return;
    // A method is examined further only if its hint's base token has kind 305 and the hint's type
    // kind is 0.
    if (receiver.getKind() != 305) return;
    if (hint.getTypeKind() != 0) return;

    boolean hasInstanceofComparison = false,
            hasGetClassComparison = false,
            hasForcedEquals = false;
    // A kind-290 modifier rejects the method at once. Kinds 291, 292 and 295 set the three flags,
    // and repeated tokens change nothing.
    for (ConstantPoolEntry entry : entries) {
      switch (entry.getKind()) {
        case 290: return;
        case 291: hasForcedEquals = true; break;
        case 292: hasGetClassComparison = true; break;
        case 295: hasInstanceofComparison = true; break;
      }
    }

    String method = methodRef.getText(sourceChars);
    // For the name equal to entry 3, both the instanceof and getClass flags are required, plus
    // exactly one parameter of type kind 1 whose qualified name equals entry 1 or 0. A match sets
    // both the parameter flag and the method flag.
    if (method.equals(strings[3])) {
      if (!hasInstanceofComparison) return;
      if (!hasGetClassComparison) return;
      if (entries2.size() != 1) return;
      InstructionRef parameterType = entries2.get(0);
      if (parameterType.getTypeKind() != 1) return;
      Utf8Entry parameterTypeName = parameterType.getQualifiedName();
      if (parameterTypeName == null) return;

      String typeName = parameterTypeName.getName(sourceChars);
      if (typeName.equals(strings[1]) ||
            typeName.equals(strings[0])) {
        structure.setParameterMethodMatched(true);
        structure.setMethodMatched(true);
      }
    }
    else {
      // Other names count only while no parameter match exists, with no instanceof flag and zero
      // parameters. Example: a method named as entry 7 with a 291 modifier but no 292 still sets
      // the method flag, while a method named as entry 2 needs 292.
      if (structure.isParameterMethodMatched()) return;
      if (hasInstanceofComparison) return;
      if (entries2.size() != 0) return;

      if (method.equals(strings[2])) {
        if (hasGetClassComparison) structure.setMethodMatched(true);
      }
      else if (method.equals(strings[7])) {
        if (hasGetClassComparison || hasForcedEquals) structure.setMethodMatched(true);
      }
    }
  }

  @Override
  public void visitNameDeclaration(int index, Utf8Entry moduleTargetName, int descriptor) {
    // Each call overwrites the stored name, so the last name declaration seen wins.
    structure.setDeclaredName(moduleTargetName.getName(sourceChars));
  }

  @Override
  public void visitInitializer(int structure, int offset) {}

  @Override
  public void visitSwitchStatement(int h, List<MethodParameter> structure, int offset, boolean i, boolean j) {}

  @Override
  public void visitAssertStatement(int types, int offset) {}

  @Override
  public void visitFieldDeclaration(int source, int target, ConstantPoolEntry extension, int length, ConstantPoolEntry control1, int control2) {}

  @Override
  public void visitArrayAccess(int handler, int startPc, int endPc, int categoryCount) {}

  @Override
  public void visitParenthesizedExpression(int h, int offset) {}

  @Override
  public void visitNewExpression(boolean isReturn, int depth, int length, int code, int j, int k, int l) {}

  @Override
  public void visitInstanceofExpression(int i, int j, int k, int l, int m, int n) {}

  private static char[] toCharArrayXor(String str) {
    char[] r = str.toCharArray();
    // Single-char chunks get one extra XOR with 104 before the shared pass.
    if (r.length < 2) r[0] ^= 104;
    return r;
  }

  private static String decryptString(int key, char[] s) {
    // Each char is XORed with the key XOR a mask chosen by its position mod 7; positions 6, 13 and
    // so on use 104. Example: with key 109, the char at index 1 is XORed with 109^1 = 108.
    for (int i = 0, n = s.length; i < n; i++) {
      char q = s[i];
      char xor = 26;
      switch (i % 7) {
        case 0: xor = 26; break;case 1: xor = 1; break;
case 2: xor = 38; break;case 3: xor = 10; break;
case 4: xor = 70; break;case 5: xor = 125; break;
      default: xor = 104;
      }
      s[i] = (char) (q ^ (key ^ xor));
    }
    // Interning makes each table entry the canonical String instance for its text.
    return new String(s).intern();
  }
}
