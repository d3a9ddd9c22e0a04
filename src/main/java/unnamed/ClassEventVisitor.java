/*
 * Declares 38 void callbacks and no default methods, so every implementation must define all of
 * them, and since none returns a value an implementation can only record what it receives, not
 * steer the parse. Most callbacks take only ints and booleans; the type and method declaration
 * callbacks also take lists of tokens, and a few take AnnotationInfo, MethodParameter or Utf8Entry
 * values instead.
 */
package unnamed;

import java.util.List;

/**
 * Receives the declarations and statements that a Java source parser finds, in source order.
 * Tokens are passed as {@link ConstantPoolEntry} (a token with its kind and offset), type
 * references as {@link InstructionRef}.
 */
public interface ClassEventVisitor
{
	void visitCompilationUnit(List<Integer> version, List<Integer> flags);

	/**
	 * Like the class, enum and interface callbacks, takes the tokens of the declaration as a List
	 * of ConstantPoolEntry beside several single tokens.
	 */
	void visitAnnotationTypeDeclaration(boolean valid, List<ConstantPoolEntry> entries, ConstantPoolEntry name, ConstantPoolEntry host, int minor, ConstantPoolEntry major, ConstantPoolEntry extra);

	/**
	 * One of three callbacks outside the declarations, with visitMemberReference and
	 * visitVariableDeclarator, that receive tokens as ConstantPoolEntry and so can read their kind
	 * and offset.
	 */
	void visitQualifiedAccess(ConstantPoolEntry extension, int depth, ConstantPoolEntry methodName, int methodIndex, ConstantPoolEntry owner);

	void visitBlock(int dispatch, int offset);

	void visitMemberReference(ConstantPoolEntry extension, int control1, ConstantPoolEntry control2, boolean cond);

	void visitForStatement(int index, int exceptionType, int bci, boolean lineNumber, boolean source);

	void visitBinaryExpression(int group, int guard, int target);

	void visitReturnStatement(int seen, int seen2);

	/**
	 * The only callback that receives AnnotationInfo values, as a list.
	 */
	void visitAnnotatedType(int statusCode, int entryName, int bytes, boolean flag, List<AnnotationInfo> status);

	void visitConditionalExpression(boolean complete, int entryName, int startBci, int level, int retype);

	void visitClassDeclaration(boolean complete, List<ConstantPoolEntry> entries, boolean interfaces, ConstantPoolEntry type, ConstantPoolEntry superType, int minor, ConstantPoolEntry major, int methods, ConstantPoolEntry extra);

	void visitAssignment(int index, int exceptionType, int bytecodeIndex);

	void visitThrowStatement(int group, int handle);

	void visitLambdaExpression(int index, int parameterCount, int exceptionType, int bytecodeIndex, int lineNumber, int bytes, int trapType, int argumentType);

	void visitIfStatement(int group, int index, int exceptionGroup, int guard, int target);

	void visitBreakStatement(int count, int exceptionType);

	void visitContinueStatement(int parameterCount, int exceptionType);

	/**
	 * Receives two single tokens as ConstantPoolEntry mixed with plain ints.
	 */
	void visitVariableDeclarator(int count, int i, ConstantPoolEntry parameterIndexArray, int classStringList, ConstantPoolEntry stateArray, int status);

	void visitEnumDeclaration(boolean isSynthetic, List<ConstantPoolEntry> entries, ConstantPoolEntry entryName, ConstantPoolEntry entryVersion, int entryId, ConstantPoolEntry target, ConstantPoolEntry source, ConstantPoolEntry opcode);

	void visitCastExpression(int parameters, int parameterAttrs, boolean nest);

	void visitExpressionStatement(int linkageStatus, int linkageType);

	void visitWhileStatement(int localIndex, int classIndex, int nameIndex, int descIndex, int start, int length);

	void visitDoStatement(int index, int stackType, int stackSize, int stackDepth, int lineNumber, int minLine);

	void visitSynchronizedStatement(int count, int exceptionType);

	void visitLabeledStatement(int count, int exceptionType);

	void visitInterfaceDeclaration(boolean isFinal, List<ConstantPoolEntry> entries, ConstantPoolEntry enumName, ConstantPoolEntry enumType, int enumTypeConstant, ConstantPoolEntry parameterName, ConstantPoolEntry startLine);

	void visitEmptyStatement(int methodOffset, int maxLocals);

	void visitUnaryExpression(int g, int h, int i);

	/**
	 * The only callback that receives type references as InstructionRef: one as hint and a list as
	 * entries2, beside its ConstantPoolEntry tokens.
	 */
	void visitMethodDeclaration(boolean isInfoMode, int access, List<ConstantPoolEntry> entries, InstructionRef hint, ConstantPoolEntry methodRef, List<InstructionRef> entries2, int arrayRef, int codeOffset1, int codeOffset2, int index);

	/**
	 * The only callback given a Utf8Entry rather than a ConstantPoolEntry.
	 */
	void visitNameDeclaration(int index, Utf8Entry moduleTargetName, int descriptor);

	void visitInitializer(int structure, int offset);

	/**
	 * The only callback that receives MethodParameter values, as a list.
	 */
	void visitSwitchStatement(int h, List<MethodParameter> structure, int offset, boolean i, boolean j);

	void visitAssertStatement(int types, int offset);

	/**
	 * Unlike the type and method declaration callbacks, gets no token list, only single
	 * ConstantPoolEntry tokens among ints.
	 */
	void visitFieldDeclaration(int source, int target, ConstantPoolEntry extension, int length, ConstantPoolEntry control1, int control2);

	void visitArrayAccess(int handler, int startPc, int endPc, int categoryCount);

	void visitParenthesizedExpression(int h, int offset);

	void visitNewExpression(boolean isReturn, int depth, int length, int code, int j, int k, int l);

	void visitInstanceofExpression(int i, int j, int k, int l, int m, int n);
}
