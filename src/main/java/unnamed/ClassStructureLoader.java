/*
 * Parses one source buffer with a ClassReaderImpl and returns the ClassModel that a
 * ClassStructureBuilder fills from the parser's callbacks. A ParseException does not propagate;
 * its message is stored on the model, so a failed parse still returns the partly built model.
 */
package unnamed;

import java.util.EnumSet;

public class ClassStructureLoader {
  public static ClassModel loadClassStructure(
      Settings robotState, char[] sourceChars, int learnerState, String exceptionMessage,
      EnumSet<ParseOption> parseOptions) {
    // The ENTRIES option selects the INFO2 handler; without it, INFO is used.
    ErrorHandler handler = parseOptions.contains(ParseOption.ENTRIES) ? 
      ErrorHandler.INFO2 : ErrorHandler.INFO;

    ClassReaderImpl reader = new ClassReaderImpl(robotState, 
      sourceChars, learnerState, exceptionMessage, handler);
    ClassStructureBuilder structureBuilder = new ClassStructureBuilder(sourceChars);
    try {
      reader.getParser().parse(structureBuilder);
    }
    catch (ParseException e) {
      structureBuilder.getStructure().setError(ExceptionMessages.messageOf(e));
    }

    return structureBuilder.getStructure();
  }
}
