package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionMessages;

class HashTableView extends SimpleLinkedHashView
{
    public GenericLinkedView.HashTableStructureType structureType;

    private String typeName;
    private String nodeTypeName;
    private List<String> displayFields;

    private static Map<String,PresentationView.Settings> perClassSettings;

    private final static String[] strings;

    // Decodes the obfuscated string table in chunks, switching to a second
    // source and key after the first one is exhausted.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '[';
        int pos = -1;
        outer: while (true) {
            int key = 126;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toDecodeChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        perClassSettings = new HashMap<String,PresentationView.Settings>();
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 71;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    HashTableView(
            ViewerCreateData createData,
            GenericLinkedView.HashTableStructureType structureType,
            String typeName,
            String nodeTypeName,
            List<String> displayFields)
    {
        super(
                createData,
                structureType.valueExpression.length,
                structureType.nextExpression != null && !structureType.nextExpression.equals(""),
                structureType.wrappers);
        this.structureType = structureType;
        this.typeName = typeName;
        this.nodeTypeName = nodeTypeName;
        this.displayFields = displayFields;
    }

    @Override
    public List<String> getDisplayFields()
    {
        return displayFields;
    }

    @Override
    public Value getElement(Value container, int index, DebugContext debugContext)
        throws ViewerException
    {
        NameToValue[] values = new NameToValue[] {
                new NameToValue(strings[7], container),
                new NameToValue(strings[3],
                        debugContext.createPrimitiveValue(
                                strings[14], String.valueOf(index)))
        };
        try
        {
            return debugContext.evaluate(
                    structureType.elementExpression,
                    null,
                    values).getValue();
        }
        catch (ViewerException e)
        {
            setError(strings[1] + ExceptionMessages.messageOf(e));
            return debugContext.createNullValue();
        }
    }

    @Override
    public int getElementCount(Value container, DebugContext debugContext)
        throws ViewerException
    {
        NameToValue[] values = new NameToValue[] {
                new NameToValue(strings[7], container)
        };
        try
        {
            return debugContext.evaluate(
                    structureType.sizeExpression,
                    null,
                    values).getValue().toInt(debugContext);
        }
        catch (ViewerException e)
        {
            setError(strings[5] + ExceptionMessages.messageOf(e));
            return 0;
        }
    }

    @Override
    public Value getFirstNode(Value container, Value index, DebugContext debugContext)
        throws ViewerException
    {
        NameToValue[] values = new NameToValue[] {
                new NameToValue(strings[7], container),
                new NameToValue(strings[13], index),
        };
        try
        {
            return debugContext.evaluate(
                    structureType.firstExpression,
                    null,
                    values).getValue();
        }
        catch (ViewerException e)
        {
            setError(strings[0] + ExceptionMessages.messageOf(e));
            return debugContext.createNullValue();
        }
    }

    @Override
    public void getInfo(ViewerInfo info)
    {
    }

    @Override
    public Value getNextNode(Value container, Value index, DebugContext debugContext)
        throws ViewerException
    {
        if (structureType.nextExpression.length() == 0) return debugContext.createNullValue();

        NameToValue[] values = new NameToValue[] {
                new NameToValue(strings[7], container),
                new NameToValue(strings[11], index),
        };
        try
        {
            return debugContext.evaluate(
                    structureType.nextExpression,
                    null,
                    values).getValue();
        }
        catch (ViewerException e)
        {
            setError(strings[10] + ExceptionMessages.messageOf(e));
            return debugContext.createNullValue();
        }
    }

    @Override
    public String getNodeArrayField()
    {
        return structureType.nodeArrayField;
    }

    @Override
    public String getNodeType()
        throws ViewerException
    {
        return nodeTypeName;
    }

    @Override
    public Value getNodeValue(Value container, Value index, int fieldIndex, DebugContext debugContext)
            throws ViewerException
        {
            if (GenericLinkedView.isEmptyExpression(structureType.valueExpression[fieldIndex])) return debugContext.createPrimitiveValue(strings[6], "");
        NameToValue[] values = new NameToValue[] {
                new NameToValue(strings[15], container),
                new NameToValue(strings[2], index),
        };
        try
        {
            return debugContext.evaluate(
                    structureType.valueExpression[fieldIndex],
                    null,
                    values).getValue();
        }
        catch (ViewerException e)
        {
            setError(strings[9] + ExceptionMessages.messageOf(e));
            return debugContext.createPrimitiveValue(
                    strings[4], "");
        }
    }

    @Override
    public String getNodeValueText(
            Value node, Value key, Value value, int index, DebugContext debugContext)
        throws ViewerException
    {
        if (structureType.textExpression.length <= index || GenericLinkedView.isEmptyExpression(structureType.textExpression[index]))
            return super.getNodeValueText(node, key, value, index, debugContext);

        NameToValue[] values = new NameToValue[] {
                new NameToValue(strings[7], node),
                new NameToValue(strings[11], key),
                new NameToValue(strings[8], value),
        };
        try
        {
            return debugContext.evaluate(
                    structureType.textExpression[index],
                    null,
                    values).getValue().toString(debugContext);
        }
        catch (ViewerException e)
        {
            setError(strings[12] + ExceptionMessages.messageOf(e));
            return super.getNodeValueText(node, key, value, index, debugContext);
        }
    }

    @Override
    public PresentationView.Settings getPerClassSettings()
    {
        PresentationView.Settings settings = perClassSettings.get(typeName);
        if (settings == null)
        {
            settings = createGlobalSettings();
            perClassSettings.put(typeName, settings);
        }

        return settings;
    }

    private static char[] toDecodeChars(String s) {
        char[] chars = s.toCharArray();
        int ptr = 0;
        if (chars.length < 2) chars[ptr] ^= 0x7f ^ 0x38;
        return chars;
    }
    private static String decode(int i, char[] arr) {
        int ptr = 0;
        while (arr.length > ptr) {
            arr[ptr] = (char) (arr[ptr] ^ (i ^ ((ptr % 7 == 0) ? 0x7f ^ 0x14 : (ptr % 7 == 1) ? 0x7f ^ 0x66 :
                           (ptr % 7 == 2) ? 0x7f ^ 0x0a : (ptr % 7 == 3) ? 0x7f ^ 0x02 :
                           (ptr % 7 == 4) ? 0x7f ^ 0x7a : (ptr % 7 == 5) ? 0x7f ^ 0x24 : 0x7f ^ 0x38)));
            ptr ++;
        }
        return new String(arr).intern();
    }
}
