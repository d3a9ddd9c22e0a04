/*
 * Presents a debugged value as an array whose size, elements, element text, "used" test and index
 * list come from expressions held in an ArrayStructureType rather than from the value's real
 * layout. Each accessor binds the container value and, where needed, the element index (as a
 * primitive value built from its decimal text) to names from the decoded string table, evaluates
 * the matching expression through the DebugContext, and converts the result. When an evaluation
 * fails, the error is recorded with setError and a fallback is returned, so one bad expression
 * does not stop the view. Settings are shared through a static map keyed by class name.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionMessages;

class ArrayStructureView extends SimplePresentationArrayView
{
    /**
     * Filled once by the static initializer; the methods below read it by fixed position to get
     * expression binding names, primitive type names and error-message prefixes.
     */
    private static final String[] decodedStrings;
    /**
     * Static, so every ArrayStructureView with the same className reads and updates the same
     * Settings object.
     */
    private static Map<String, PresentationView.Settings> settingsByClass;

    // Decodes the class's string table.
    static 
    {
        String[] strings = new String[11];
        int stringsCount = 0;
        String str = "".intern();
        int len = str.length();
        char chr = '\b';
        int offset = -1;
        label100:
        while(true)
        {
            int key = 9;
            offset++;
            String encStr = str.substring(offset, offset + chr);
            int pass = -1;
            while(true)
            {
                String decoded = decodeXor(key, toXorChars(encStr));
                switch(pass)
                {
                case 0:
                    strings[stringsCount++] = decoded;
                    if((offset += chr) < len)
                    {
                        chr = str.charAt(offset);
                        break;
                    }
                    break label100;

                default:
                    strings[stringsCount++] = decoded;
                    if((offset += chr) < len)
                    {
                        chr = str.charAt(offset);
                        continue label100;
                    }
                    str = "".intern();
                    len = str.length();
                    chr = '\007';
                    offset = -1;
                    break;
                }
                key = 18;
                offset++;
                encStr = str.substring(offset, offset + chr);
                pass = 0;
            }
        }
        decodedStrings = strings;
        settingsByClass = new HashMap<String, PresentationView.Settings>();
    }

    /**
     * Public and mutable: getIndexes clears indexExpressions after using it once.
     */
    public GenericLinkedView.ArrayStructureType arrayStructure;
    private String className;
    private List<String> displayFields;

    ArrayStructureView(ViewerCreateData data, GenericLinkedView.ArrayStructureType arrayStructure, String className, List<String> displayFields)
    {
        super(data, false);
        this.arrayStructure = arrayStructure;
        this.className = className;
        this.displayFields = displayFields;
    }

    /**
     * With no element-used expression, every element counts as used; otherwise the expression sees
     * the container and the index, and its value is converted to a boolean.
     */
    public boolean elementUsed(Value space, Value element, int index, DebugContext context)
    throws ViewerException
    {
        if(GenericLinkedView.isEmptyExpression(arrayStructure.elementUsedExpression))
            return true;
        NameToValue nameToValue[] = new NameToValue[2];
        nameToValue[0] = new NameToValue(decodedStrings[3], space);
        nameToValue[1] = new NameToValue(decodedStrings[5], context.createPrimitiveValue(decodedStrings[6], String.valueOf(index)));
        try
        {
            return context.evaluate(arrayStructure.elementUsedExpression, null, nameToValue).getValue().toBoolean(context);
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[7] + ExceptionMessages.messageOf(e));
        }
        // After an evaluation error the element is treated as used, so it stays visible and the
        // recorded error explains the problem.
        return true;
    }

    public List<String> getDisplayFields()
    {
        return displayFields;
    }

    /**
     * Falls back to the superclass text both when no text expression is set and when evaluating it
     * fails; the expression can also refer to the element itself, bound as a third name.
     */
    public String getElementText(Value space, Value element, int index, DebugContext context)
    throws ViewerException
    {
        
        if(GenericLinkedView.isEmptyExpression(arrayStructure.elementTextExpression))

            return super.getElementText(space, element, index, context);
        NameToValue nameToValue[] = new NameToValue[3];
        nameToValue[0] = new NameToValue(decodedStrings[0], space);
        nameToValue[1] = new NameToValue(decodedStrings[9], context.createPrimitiveValue(decodedStrings[10], String.valueOf(index)));
        nameToValue[2] = new NameToValue(decodedStrings[8], element);
        
        try
        {
            return context.evaluate(arrayStructure.elementTextExpression, null, nameToValue).getValue().toString(context);
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[4] + ExceptionMessages.messageOf(e));
        }
        return super.getElementText(space, element, index, context);
    }

    /**
     * A non-empty indexExpressions string in arrayStructure takes the place of the caller's
     * indexes once. If it differs, the change is reported through updateData, then the field is
     * cleared so later calls use the indexes the caller passes.
     */
    public List<IndexItem> getIndexes(Value value, String indexes, List<IndexItem> currentIndexes, ViewerUpdateData updateData, DebugContext context)
    throws ViewerException
    {
        
        if(arrayStructure.indexExpressions.length() > 0)
        {
            if(!arrayStructure.indexExpressions.equals(indexes))
            {
                indexes = arrayStructure.indexExpressions;
                updateData.changeIndexes(indexes);
            }
            arrayStructure.indexExpressions = "";
        }
        // A null index string, or one that evaluates to no items, gives null rather than an empty
        // list.
        if(indexes == null)
            
            return null;
        List<IndexItem> newIndexes = IndexItem.evalIndexExpressions(indexes, currentIndexes, context);
        if(newIndexes.size() == 0)
            
            return null;
        return newIndexes;
    }

    /**
     * Adds nothing to the ViewerInfo.
     */
    public void getInfo(ViewerInfo info)
    {
    }

    /**
     * Settings are created lazily on the first request for a className and reused afterwards; for
     * example, two views with className "A" get the same Settings object.
     */
    public PresentationView.Settings getPerClassSettings()
    {
        PresentationView.Settings settings = settingsByClass.get(className);
        if(settings == null)
        {
            settings = createGlobalSettings();
            settingsByClass.put(className, settings);
        }
        return settings;
    }

    /**
     * Unlike the other accessors, the size expression is evaluated without an emptiness check and
     * sees only the container value.
     */
    public int getSize(Value value, DebugContext context)
    throws ViewerException
    {
        NameToValue nameToValue[] = new NameToValue[1];
        nameToValue[0] = new NameToValue(decodedStrings[3], value);
        try
        {
            return context.evaluate(arrayStructure.sizeExpression, null, nameToValue).getValue().toInt(context);
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[2] + ExceptionMessages.messageOf(e));
        }
        // A failed size evaluation yields 0, so the view shows no elements rather than propagating
        // the exception.
        return 0;
    }

    /**
     * The element is whatever elementExpression yields for the container and index; for index 4
     * the index is bound as a primitive value created from the text "4".
     */
    public Value getValue(Value value, int index, DebugContext context)
    throws ViewerException
    {
        NameToValue nameToValue[] = new NameToValue[2];
        nameToValue[0] = new NameToValue(decodedStrings[3], value);
        nameToValue[1] = new NameToValue(decodedStrings[5], context.createPrimitiveValue(decodedStrings[6], String.valueOf(index)));
        try
        {
            return context.evaluate(arrayStructure.elementExpression, null, nameToValue).getValue();
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[1] + ExceptionMessages.messageOf(e));
        }
        // On failure a debugger null value is returned instead of Java null, so callers can still
        // work with the result.
        return context.createNullValue();
    }

    /**
     * Only single-character strings get this extra XOR before decodeXor runs; longer strings pass
     * through unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ 'S');
        return chars;
    }

    /**
     * XORs each character in place with key combined with one of seven position constants chosen
     * by count % 7, then interns the resulting string.
     */
    private static String decodeXor(int key, char chars[])
    {
        int len = chars.length;
        int count = 0;
        do
        {
            if(len <= count)
                break;
            int key3;
            switch(count % 7)
            {
            case 0:
                key3 = 0x5e;
                break;

            case 1:
                key3 = 0x6f;
                break;

            case 2:
                key3 = 0x1b;
                break;

            case 3:
                key3 = 0x2c;
                break;

            case 4:
                key3 = 0x75;
                break;

            case 5:
                key3 = 0x63;
                break;

            default:
                key3 = 0x53;
                break;
            }
            // Position 8, for example, uses 8 % 7 = 1 and so takes the same constant as position
            // 1.
            chars[count] = (char)(chars[count] ^ (key ^ key3));
            count++;
        } while(true);
        return (new String(chars)).intern();
    }
}
