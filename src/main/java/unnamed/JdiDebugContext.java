/*
 * Adapts a JDI thread to the viewer's DebugContext so that expressions, local variables, types and
 * method calls are resolved against one stack frame of the debugged VM. The frame in use,
 * currentContext, starts at the root frame; adjustForScope moves it to an outer frame whose scope
 * matches, and restoreDefaultScope moves it back. Outer frames are wrapped lazily and kept in
 * contexts, and each scope lookup's answer is memoized in scopeCache, so repeated lookups never
 * re-read the stack. Most other methods take their thread, VM or frame from currentContext, so
 * they act on whichever frame the last scope change selected. Messages and type names come from
 * stringTable, which the static initializer fills when the class is loaded.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

public class JdiDebugContext implements DebugContext
{
	/**
	 * Frame the context starts on; restoreDefaultScope returns currentContext to it.
	 */
	private StackContext rootContext; // context for the root frame
	/**
	 * Frame that evaluate, getLocalVariables, getValue and getThread act on; only adjustForScope
	 * and restoreDefaultScope change it.
	 */
	private StackContext currentContext;
	/**
	 * Index of the deepest frame wrapped so far; it only grows, so each outer frame is wrapped at
	 * most once however many scope lookups run.
	 */
	private int frameIndex;
	/**
	 * Outer frames wrapped so far, in increasing frame index; it never holds the root frame and
	 * stays null until the first stack scan.
	 */
	private List<StackContext> contexts;
	/**
	 * Memoized answers per scope and test; a key mapped to null records a lookup that found no
	 * frame.
	 */
	private Map<ScopeKey,StackContext> scopeCache;
	private DebugSession session;
	private boolean dalvikVm;
	/**
	 * Names that isObjectName rejects, filled by the static initializer from eight table entries.
	 */
	private static Set<String> reservedNames;
	
	public JdiDebugContext(StackContext rootContext, DebugSession session)
	{
		this.rootContext = rootContext;
		// Scanning for outer frames resumes from the frame just past the root.
		frameIndex = this.rootContext.getFrameIndex();
		currentContext = rootContext;
		this.session = session;
		dalvikVm = session.isDalvikVm();
	}
	
	/**
	 * Looks in the cache, then the frames already wrapped, then wraps new frames until one
	 * matches; the first match, nearest the root, wins and becomes current.
	 */
	public boolean adjustForScope(Scope scope, ScopeTest test)
	{
		 ScopeKey scopeKey = new ScopeKey(scope, test);
		 
		 if (scopeCache != null)
		 {
			 StackContext stackContext = scopeCache.get(scopeKey);
			 if (stackContext != null)
			 {
				 currentContext = stackContext;
				 return true;
			 }
			 // containsKey separates a cached miss, stored as null, from a key never tried, so a
			 // known miss returns false without scanning the stack again.
			 if (scopeCache.containsKey(scopeKey))
			 {
				 return false;
			 }
		 }
		 
		if (contexts != null)
		{
			for (StackContext stackContext : contexts)
			{
				if (scope.includes(stackContext.getScope(), test))
				{
					currentContext = stackContext;
					if (scopeCache == null)
						scopeCache = new HashMap<ScopeKey,StackContext>();
					scopeCache.put(scopeKey, stackContext);
					return true;
				}
			}
		}
		
		ThreadReference threadReference = rootContext.getThread();
		// The frame count is read on each call, so frames are wrapped only as far as a lookup
		// needs; for example with the root at 0 and three frames, frames 1 and 2 are tried.
		int frameCount = JdiSupport.frameCount(threadReference);
		if (contexts == null)
			contexts = new ArrayList<StackContext>();
		while (frameIndex + 1 < frameCount)
		{
			// frameIndex advances before wrapping, so a later call resumes where this one stopped
			// rather than re-wrapping frames.
			frameIndex++;
			StackContext stackContext = new StackContext(threadReference, frameIndex);
			contexts.add(stackContext);
			if (scope.includes(stackContext.getScope(), test))
			{
				currentContext = stackContext;
				if (scopeCache == null)
					scopeCache = new HashMap<ScopeKey,StackContext>();
				scopeCache.put(scopeKey, stackContext);
				return true;
			}
		}
		
		if (scopeCache == null)
			scopeCache = new HashMap<ScopeKey,StackContext>();
		// Records the miss; a failed lookup leaves currentContext unchanged.
		scopeCache.put(scopeKey, null);
		return false;
	}
	
	public String canInvokeOrEval()
	{
		// invokeMethod treats a non-null result as the reason a call cannot be made.
		return session.checkInvokable(getThread());
	}

	public solsavo.viewer.jgrdi.Value createNullValue()
	{
		return new ValueWrapper(null);
	}
	
	public solsavo.viewer.jgrdi.Value createPrimitiveValue(String typeName, String valueText)
		throws ViewerException
	{
		// The mirror is created in the VM that owns the current thread.
		com.sun.jdi.VirtualMachine vm = getThread().virtualMachine();
		
		try
		{
			Value value = null;
			if (typeName.equals(stringTable[40]))
			{
				// Boolean.parseBoolean never throws: any text other than a case-insensitive "true"
				// gives false.
				value = vm.mirrorOf(Boolean.parseBoolean(valueText));
			}
			else if (typeName.equals(stringTable[3]))
			{
				value = vm.mirrorOf(Long.parseLong(valueText));
			}
			else if (typeName.equals(stringTable[50]))
			{
				value = vm.mirrorOf(Integer.parseInt(valueText));
			}
			else if (typeName.equals(stringTable[25]))
			{
				value = vm.mirrorOf(Short.parseShort(valueText));
			}
			else if (typeName.equals(stringTable[48]))
			{
				// A character value must be exactly one character long; "ab" or an empty string is
				// rejected.
				if (valueText.length() != 1)
				{
					throw new BadFormatException(stringTable[36]);
				}
				value = vm.mirrorOf(valueText.charAt(0));
			}
			else if (typeName.equals(stringTable[12]))
			{
				value = vm.mirrorOf(Byte.parseByte(valueText));
			}
			else if (typeName.equals(stringTable[11]))
			{
				value = vm.mirrorOf(Double.parseDouble(valueText));
			}
			else if (typeName.equals(stringTable[7]))
			{
				value = vm.mirrorOf(Float.parseFloat(valueText));
			}
			else if (typeName.equals(stringTable[8]) || typeName.equals(stringTable[44]))
			{
				// Both matching names produce a string mirror created in the target VM.
				value = vm.mirrorOf(valueText);
			}
			else
			{
				throw new UnknownTypeException(stringTable[4] + typeName +
					stringTable[51]);
			}
			return new ValueWrapper(value);
		}
		catch (NumberFormatException ex)
		{
			// Parse failures from the other numeric branches, such as "12x", become
			// BadFormatException carrying the parser's message.
			throw new BadFormatException(stringTable[32] + ExceptionMessages.messageOf(ex));
		}
		catch (VMDisconnectedException e)
		{
			throw new ViewerException(stringTable[30], e);
		}
		catch (VMOutOfMemoryException e)
		{
			throw new ViewerException(stringTable[31], e);
		}
	}
	
	private static ValueAndType toValueAndType(ObjectReference exception)
	{
		// A null exception yields null, so the ViewerException carries no exception value.
		return exception == null ? null : new ValueAndType(new ValueWrapper(exception),
				new TypeWrapper(JdiSupport.typeOf(exception)), false);
	}
	
	public ValueAndType evaluate(String expressionText, solsavo.viewer.jgrdi.Value pseudoClass,
			                     NameToValue[] variables)
					     throws ViewerException
	{
		Value evaluatedValue;
		Type valueType;
		boolean needParenthesis;
		try
		{
			ClassObjectReference pseudoClassRef = null;
			// A pseudo-class must wrap a class object; any other value is rejected before
			// evaluation starts.
			if (pseudoClass != null)
			{
				Value pcValue = (Value)pseudoClass.getNativeValue();
				if (!(pcValue instanceof ClassObjectReference))
				{
					throw new ValueIsNotAClassObjectException(stringTable[15]
						+ JdiSupport.valueName(pcValue)
						+ stringTable[19]);
				}
				pseudoClassRef = (ClassObjectReference)pcValue;
			}
			
			NamedValue[] namedValues = null;
			// Copies each name with its raw JDI value; when variables is null, the evaluator
			// receives null rather than an empty array.
			if (variables != null)
			{
				namedValues = new NamedValue[variables.length];
				for (int i = 0; i < variables.length; i++)
				{
					namedValues[i] = new NamedValue(variables[i].getName(),
							(Value)variables[i].getValue().getNativeValue());
				}
			}
			com.sun.jdi.VirtualMachine vm = getThread().virtualMachine();
			
			// Evaluation runs in the current frame with class loading forced, using the session's
			// class path for the current thread.
			EvaluationResult evalResult =  ExpressionEvaluator.evaluate(null, expressionText,
				currentContext, vm, session, null, pseudoClassRef,
				namedValues, false, false,
				EnumSet.of(EvalOption.FORCE_CLASS_LOADING), session.getClassPath(currentContext.getThread()),
				null, session.getEvalContext(), stringTable[39],
					stringTable[45], null);
			
			evaluatedValue = evalResult.value();
			valueType = evalResult.type();
			// Parentheses are reported as needed unless the evaluator set DONT_NEED_PAREN.
			needParenthesis = !evalResult.hasFlag(EvalFlag.DONT_NEED_PAREN);
		}
		catch (Throwable ex)
		{
			// Any failure inside evaluation, including the pseudo-class check, is rewrapped as a
			// ViewerException.
			ex.printStackTrace();
			throw new ViewerException(stringTable[2] + ex, ex);
		}

		// An exception happened while evaluating the expression.
		if (evaluatedValue instanceof EvalException)
		{
			throw new ViewerException(((EvalException)evaluatedValue).getMessage()
				+ stringTable[26]  + expressionText + stringTable[17],
				null, toValueAndType(((EvalException)evaluatedValue).getStack()));
		}
		
		// The evaluator reports failures as result values rather than throwing; their stack value
		// is attached to the thrown ViewerException.
		if (evaluatedValue instanceof EvalError)
		{
			throw new ViewerException(((EvalError)evaluatedValue).getMessage()
				+ stringTable[9] + expressionText + stringTable[33],
				null, toValueAndType(((EvalError)evaluatedValue).getStack()));
		}	
		
		return new ValueAndType(new ValueWrapper(evaluatedValue), new TypeWrapper(valueType),
				needParenthesis);
	}
	
	public solsavo.viewer.jgrdi.Type getContextClass()
	{
		ReferenceType referenceType = currentContext.getType();
		if (referenceType == null)
			return null;
		// One particular type name is reported as having no context class.
		if (referenceType.name().equals(stringTable[47]))
			return null;
		return new TypeWrapper(referenceType);
	}
	
	public Scope getContextScope()
	{
		return currentContext.getScope();
	}
	
	public DebugSession getSession()
	{
		return session;
	}
	
	public LocalVariable[] getLocalVariables()
	        throws LocalsNotAvailableException
	{
		// The checks up to visibleVariables pass true to the exception; failures raised by
		// visibleVariables itself pass false.
		if (currentContext == null)
		{
			throw new LocalsNotAvailableException(stringTable[18], true);
		}
		StackFrame frame = currentContext.getFrame();
		
		if (frame == null)
		{
			throw new LocalsNotAvailableException(stringTable[41], true);
		}

	
		if (FrameChecks.isNativeFrame(frame))
		{
			throw new LocalsNotAvailableException(stringTable[41], true);
		}
		
		if (FrameChecks.isSynthetic(frame))
		{
			throw new LocalsNotAvailableException(stringTable[27], true);
		}

		List<com.sun.jdi.LocalVariable> nativeLocals;
		try
		{
			nativeLocals = frame.visibleVariables();
		}
		catch (AbsentInformationException ex)
		{
			throw new LocalsNotAvailableException(stringTable[34], false);
		}
		catch (NativeMethodException ex)
		{
			throw new LocalsNotAvailableException(stringTable[0], false);
		}
		catch (InvalidStackFrameException ex)
		{
			throw new LocalsNotAvailableException(stringTable[37], false);
		}
		catch (VMDisconnectedException e)
		{
			throw new LocalsNotAvailableException(stringTable[23], false);
		}
		catch (VMOutOfMemoryException e)
		{
			throw new LocalsNotAvailableException(stringTable[42], false);
		}
		
		// Each JDI local is wrapped in order, so the array keeps the order visibleVariables
		// returned.
		LocalVariable[] wrappedLocals = new LocalVariable[nativeLocals.size()];
		for (int i = 0; i < nativeLocals.size(); i++)
		{
			com.sun.jdi.LocalVariable nativeLocal = nativeLocals.get(i);
			wrappedLocals[i] = new LocalVariableWrapper(nativeLocal);
		}
		return wrappedLocals;
	}
	
	public int getTargetMajorVersionNumber()
	{
		return session.getTargetMajorVersion();
	}
	
	public ThreadReference getThread()
	{
		return currentContext.getThread();
	}
	
	public solsavo.viewer.jgrdi.Type getType(String name)
		throws NoSuchTypeException
	{
		com.sun.jdi.VirtualMachine vm = getThread().virtualMachine();
			
		// Loaded classes are searched first; when several loaders define the name, the first one
		// listed is used.
		List<ReferenceType> types = vm.classesByName(name);
		if (types.size() > 0)
		{
			return new TypeWrapper(types.get(0));
		}

		// Falls back to the session's search for a class not yet loaded.
		ReferenceType type = session.findClass(name, getThread());
		if (type != null)
		{
			return new TypeWrapper(type);
		}
			
		throw new NoSuchTypeException(stringTable[10] + name + stringTable[14]);
	}
	
	/**
	 * Returns null rather than throwing when there is no frame or the read fails.
	 */
	public solsavo.viewer.jgrdi.Value getValue(LocalVariable variable)
	{
		if (currentContext == null)
			return null;
		StackFrame frame = currentContext.getFrame();
		if (frame == null)
			return null;
		try
		{
			Value value = frame.getValue((com.sun.jdi.LocalVariable)variable.getNativeLocalVariable());
			return new ValueWrapper(value);
		}
		catch (Throwable ex)
		{
			return null;
		}
	}
	
	public com.sun.jdi.Value invokeMethod(ClassType type, ObjectReference instance, Method method,
		List<Value> arguments, boolean bypassAccess)
			throws ViewerException
	{
		// Both session checks run before any thread state is saved, so a refusal leaves the thread
		// untouched.
		String errorMessage = session.checkInvokable(getThread());
		if (errorMessage != null)
		{
			throw new WrongStateException(stringTable[35] + errorMessage);
		}
		if (session.isVmBusy())
		{
			throw new WrongStateException(stringTable[5]);
		}
		
		ThreadReference thread = getThread();
		// Thread state is saved before the call and restored in the finally block, but only when
		// saveThreadState returned non-null.
		Object stepState = session.saveThreadState(stringTable[49], thread);
		
		try
		{	
			// INVOKE_SINGLE_THREADED resumes only this thread during the call; the other threads
			// stay suspended.
			int options = ObjectReference.INVOKE_SINGLE_THREADED;
			// A non-null type means a static call or constructor; bypassAccess applies only to
			// instance calls.
			if (type != null)
			{
				if (method.isConstructor())
				{
					return type.newInstance(thread, method, arguments, options);
				}
				return type.invokeMethod(thread, method, arguments, options);
			}
			if (bypassAccess)
			{
				// INVOKE_NONVIRTUAL calls the given method itself instead of dispatching to an
				// override.
				options |= ObjectReference.INVOKE_NONVIRTUAL;
			}
			return instance.invokeMethod(thread, method, arguments, options);
		}
		catch (InvalidTypeException ex)
		{
			throw new BadArgumentException(stringTable[38] + ExceptionMessages.messageOf(ex));
		}
		catch (IncompatibleThreadStateException ex)
		{
			throw new WrongStateException(stringTable[1] +
				ExceptionMessages.messageOf(ex));
		}
		catch (Exception e)
		{
			throw new ViewerException(stringTable[43] + e, e);
		}
		finally
		{
			if (stepState != null)
			{
				session.restoreThreadState(thread, stepState);
			}
		}
	}
	
	public void restoreDefaultScope()
	{
		// Only the current frame is reset; wrapped frames and cached lookups stay for later calls.
		currentContext = rootContext;
	}
	
	/**
	 * If the given type name represents an array type, returns the name of the element
	 * type.
	 * @param typeName the name of a type.
	 * @return the name of the element type, if typeName represents an array,
	 * or null if it doesn't.
	 */
	public String getArrayElementTypeName(String typeName)
	{
		if (!typeName.endsWith(stringTable[6]))
			return null;
		return typeName.substring(0, typeName.length() - 2);
	}
	
	/**
	 * Returns true if the given name represents an object or array that could
	 * be anonymous. Returns false if the given name is a reserved word or a
	 * reserved name. 
	 */
	public boolean isObjectName(String name)
	{
		return !reservedNames.contains(name);
	}
	
	/**
	 * If the given name could represent an array, returns true. Otherwise,
	 * returns false. 
	 */
	public boolean isArrayName(String name)
	{
		return name.endsWith(stringTable[21]);
	}
	
	public boolean isDalvikVM()
	{
		return dalvikVm;
	}
	
	private static final String[] stringTable;
	/**
	 * Fills the 52 entries by walking a source string in chunks, each chunk's length taken from
	 * the character before it; a second loop handles further chunks with a different key, and
	 * stringTable and reservedNames are assigned only after the last chunk.
	 */
	static
	{
		String[] strings = new String[52];
		int stringIndex = 0;
		String rawString = "";
		int maxIndex = "".length();
		int charsPerString = 24;
		int index = -1;
	outer:
		while (true)
		{
			int encoding = 1;
			index++;
			String encodedString = rawString.substring(index, index + charsPerString);
			int pass = -1;
			while (true)
			{
				String value = decodeString(encoding, toCharArray(encodedString));
				switch (pass)
				{
				case 0:
					strings[ stringIndex++ ] = value;
					// The character at the new index gives the next chunk's length; reaching
					// maxIndex ends the current loop.
					if ((index += charsPerString) < maxIndex)
					{
						charsPerString = rawString.charAt( index );
						break;
					}
					stringTable = strings;
					reservedNames = new HashSet<String>(Arrays.asList(
				            stringTable[13],
				            stringTable[16],
				            stringTable[46],
				            stringTable[29],
				            stringTable[22],
				            stringTable[20],
				            stringTable[24],
				            stringTable[28]));
					break outer;
				default:
					strings[ stringIndex++ ] = value;
					if ((index += charsPerString) < maxIndex)
					{
						charsPerString = rawString.charAt( index );
						continue outer;
					}
					// Switches to the second loop: it starts again at index 0 with a chunk length
					// of 3, and later entries use key 121.
					rawString = "";
					maxIndex = "".length();
					charsPerString = 3;
					index = -1;
					break;
				}
				// the second part of the table is decoded with another key
				encoding = 121;
				index++;
				encodedString = rawString.substring(index, index + charsPerString);
				pass = 0;
			}
		}
	}
	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		// A chunk of one character has its only character XORed with 5 as well.
		if (chars.length < 2)
		{
			chars[0] = (char) (chars[0] ^ 5);
		}
		return chars;
	}	
	/**
	 * XORs each character with the encoding XOR a key that cycles over seven values by position;
	 * for example, position 0 with encoding 1 uses 1^60 = 61, and position 7 reuses that key.
	 */
	private static String decodeString(int encoding, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
			case 0:
				key = 60;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 50;
				break;
			case 4:
				key = 35;
				break;
			case 5:
				key = 86;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] ^= (encoding ^ key);
		}
		// Interning makes equal entries share one String instance.
		return new String(chars).intern();
	}
}
