/*
 * Presents a debugged value as a linked list whose links, tail, wrapper and per-column node values
 * come from expressions and field names in a ListStructureType. The superclass drives the walk:
 * getFirst turns the head into the first node, getNext and getPrevious follow links, and
 * getNodeValue and getNodeValueText produce each column. Each step binds the current node and its
 * token under names from the decoded string table and evaluates the relevant expression through
 * the DebugContext. Failures are recorded with setError and replaced by a debugger null or empty
 * value. Settings are shared per class name through a static map.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionMessages;

class LinkedStructureView extends SimpleLinkedListView
{
    /**
     * Filled by the static initializer; methods index it by position for binding names, primitive
     * type names and error prefixes.
     */
    private static final String[] decodedStrings;
    /**
     * Static: all LinkedStructureView instances for the same className share one Settings object.
     */
    private static Map<String, PresentationView.Settings> settingsByClass;

    // Decodes the class's string table.
    static 
    {
        String[] strings = new String[13];
        int stringsCount = 0;
        String str = "".intern();
        int len = str.length();
        char chr = '\006';
        int offset = -1;
        label100:
        while(true)
        {
            int key = 65;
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
                    chr = '\006';
                    offset = -1;
                    break;
                }
                key = 98;
                offset++;
                encStr = str.substring(offset, offset + chr);
                pass = 0;
            }
        }
        decodedStrings = strings;
        settingsByClass = new HashMap<String, PresentationView.Settings>();
    }

    /**
     * Public, so the superclass and other code can read the structure's expressions directly.
     */
    public GenericLinkedView.ListStructureType listStructure;
    private String className;
    private String nodeType;
    private List<String> displayFields;

    LinkedStructureView(ViewerCreateData data, GenericLinkedView.ListStructureType listStructure, String className, String nodeType, List<String> displayFields)
    {
        // The flags are combined from the structure. A non-empty backward link makes the list
        // DOUBLY_LINKED, and the two booleans add the wrap-around flags. The number of value
        // expressions sets how many value columns there are, so a structure with three
        // valueExpression entries passes 3.
        super(data, 
                (listStructure.backwardLinkExpression != null && !listStructure.backwardLinkExpression.equals("") ? DOUBLY_LINKED : 0) 
                | (listStructure.firstNodeLinksToLast ? FIRST_LINKS_TO_LAST : 0) 
                | (listStructure.lastNodeLinksToFirst ? LAST_LINKS_TO_FIRST : 0), 
                listStructure.labels, 
                listStructure.valueExpression.length);
        this.listStructure = listStructure;
        this.className = className;
        this.nodeType = nodeType;
        this.displayFields = displayFields;
    }

    public List<String> getDisplayFields()
    {
        return displayFields;
    }

    /**
     * With no wrapper expression, the head node itself is the first node; otherwise the expression
     * maps the head to the first node.
     */
    public Value getFirst(Value headNode, DebugContext context)
    throws ViewerException
    {
        if(GenericLinkedView.isEmptyExpression(listStructure.wrapperExpression))
            return headNode;
        NameToValue nameToValue[] = new NameToValue[1];
        nameToValue[0] = new NameToValue(decodedStrings[8], headNode);
        try
        {
            return context.evaluate(listStructure.wrapperExpression, null, nameToValue).getValue();
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[3] + ExceptionMessages.messageOf(e));
        }
        return context.createNullValue();
    }

    /**
     * Exposes the wrapper's field name as the structure reports it, separate from the expression
     * used in getFirst.
     */
    public String getFirstNodeField()
    {
        return listStructure.getWrapperField();
    }

    /**
     * Adds nothing to the ViewerInfo.
     */
    public void getInfo(ViewerInfo info)
    {
    }

    /**
     * The tail is read directly as the field named tailField on the head's type, not through an
     * expression. If the type has no such field the result is a debugger null value, the same as
     * after an error.
     */
    public Value getLast(Value headNode, DebugContext context)
    throws ViewerException
    {
        Field field;
        try
        {
            field = headNode.getType(context).getField(listStructure.tailField);
            if(field == null)
                return context.createNullValue();
            return headNode.getFieldValue(context, field);
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[6] + ExceptionMessages.messageOf(e));
            return context.createNullValue();
        }
    }

    /**
     * An empty tailField means there is no tail label, reported as null rather than an empty
     * string.
     */
    public String getLastLabel()
    {
        return listStructure.tailField.equals("") ? null : listStructure.tailField;
    }

    /**
     * The forward link expression is evaluated without an emptiness check; it gets both the node
     * and its token.
     */
    public Value getNext(Value node, Value nodeToken, DebugContext context)
    throws ViewerException
    {
        NameToValue nameToValue[] = new NameToValue[2];
        nameToValue[0] = new NameToValue(decodedStrings[10], node);
        nameToValue[1] = new NameToValue(decodedStrings[0], nodeToken);
        try
        {
            return context.evaluate(listStructure.forwardLinkExpression, null, nameToValue).getValue();
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[5] + ExceptionMessages.messageOf(e));
        }
        return context.createNullValue();
    }

    public String getNodeType()
    throws ViewerException
    {
        return nodeType;
    }

    /**
     * The index selects one value column and must be below valueExpression.length, the column
     * count given to the superclass. An empty expression for that column yields a primitive value
     * with empty text instead of evaluating anything.
     */
    public Value getNodeValue(Value node, Value nodeToken, int index, DebugContext context)
    throws ViewerException
    {
        
        if(GenericLinkedView.isEmptyExpression(listStructure.valueExpression[index]))

            return context.createPrimitiveValue(decodedStrings[12], "");
        NameToValue nameToValue[] = new NameToValue[2];
        nameToValue[0] = new NameToValue(decodedStrings[8], node);
        nameToValue[1] = new NameToValue(decodedStrings[11], nodeToken);
        try
        {
            return context.evaluate(listStructure.valueExpression[index], null, nameToValue).getValue();
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[4] + ExceptionMessages.messageOf(e));
        }
        // After a failed evaluation the column shows an empty primitive value, keeping the row in
        // place while the recorded error explains the problem.
        return context.createPrimitiveValue(decodedStrings[7], "");
    }

    public String getNodeValueText(Value node, Value nodeToken, Value nodeValue, int index, DebugContext context)
    throws ViewerException
    {
        
        // textExpression may be shorter than valueExpression; a column with no entry or an empty
        // expression uses the superclass text. For example, with two text expressions, index 2
        // falls back to the superclass.
        if(listStructure.textExpression.length <= index || GenericLinkedView.isEmptyExpression(listStructure.textExpression[index]))

            return super.getNodeValueText(node, nodeToken, nodeValue, index, context);
        
        NameToValue nameToValue[] = new NameToValue[3];
        nameToValue[0] = new NameToValue(decodedStrings[8], node);
        nameToValue[1] = new NameToValue(decodedStrings[11], nodeToken);
        nameToValue[2] = new NameToValue(decodedStrings[2], nodeValue);
        
        try
        {
            return context.evaluate(listStructure.textExpression[index], null, nameToValue).getValue().toString(context);
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[9] + ExceptionMessages.messageOf(e));
        }
        return super.getNodeValueText(node, nodeToken, nodeValue, index, context);
    }

    /**
     * Lazily creates the shared Settings for className on first request and returns the same
     * object afterwards.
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
     * Returns Java null when there is no backward link, but a debugger null value when evaluating
     * the link fails, so callers can tell "no backward link" apart from "link evaluated with an
     * error".
     */
    public Value getPrevious(Value node, Value nodeToken, DebugContext context)
    throws ViewerException
    {
        
        if(GenericLinkedView.isEmptyExpression(listStructure.backwardLinkExpression))
            
            return null;
        NameToValue nameToValue[] = new NameToValue[2];
        nameToValue[0] = new NameToValue(decodedStrings[8], node);
        nameToValue[1] = new NameToValue(decodedStrings[11], nodeToken);
        try
        {
            return context.evaluate(listStructure.backwardLinkExpression, null, nameToValue).getValue();
        }
        catch(ViewerException e)
        {
            setError(decodedStrings[1] + ExceptionMessages.messageOf(e));
        }
        return context.createNullValue();
    }

    /**
     * Only one-character strings get this extra XOR before decodeXor; longer strings are
     * unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ 'Y');
        return chars;
    }

    /**
     * Each character is XORed in place with key combined with one of seven constants picked by
     * position modulo 7, so positions 0 and 7 share a constant; the result is interned.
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
                key3 = 0xa;
                break;

            case 1:
                key3 = 0x47;
                break;

            case 2:
                key3 = 0xf;
                break;

            case 3:
                key3 = 0x6d;
                break;

            case 4:
                key3 = 0x6c;
                break;

            case 5:
                key3 = 0x7a;
                break;

            default:
                key3 = 0x59;
                break;
            }
            chars[count] = (char)(chars[count] ^ (key ^ key3));
            count++;
        } while(true);
        return (new String(chars)).intern();
    }
}
