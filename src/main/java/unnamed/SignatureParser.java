/*
 * Turns JVM type, field and method signatures, including generic ones, into readable text, writing
 * a fully qualified form into one buffer and a simple-name form into another; either buffer may be
 * null to skip that form. parseType is a recursive descent parser that returns the index just past
 * what it consumed, calling itself for parameters, type arguments, wildcard bounds and return
 * types. A leading type parameter section is split off by parseTypeArguments, and its bounds are
 * put before the inherited type variable list so that T references can be replaced by their bounds
 * in the full form. Flags select bound display, argument skipping and varargs rewriting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureParser
{               
    private final static String[] strings;
    static
    {
        // decode the string table
        String[] mStrings = new String[24];
        int m = 0;
        String s = "";
        int sLength = "".length();
        char ch = 4;
        int offset = -1;
        int shift = 126;
        boolean secondPart = false;
        while (true)
        {
            int index = (offset += 1);
            String encoded = s.substring( index, index + ch);
            char[] b = encoded.toCharArray();
            if (b.length < 2)
            {
                b[0] ^= 0x17;
            }
            int bLength = b.length;
            int o = 0;
            while (bLength > o)
            {
                int pos = o;
                int mask;
                switch (o % 7)
                {
                case 0: mask = 124; break;
                case 1: mask = 113; break;
                case 2: mask = 13; break;
                case 3: mask = 46; break;
                case 4: mask = 96; break;
                case 5: mask = 54; break;
                default: mask = 23; break;
                }
                b[pos] ^= shift ^ mask;
                o += 1;
            }
            mStrings[ m++ ] = new String(b).intern();
            if ((offset += ch) < sLength)
            {
                ch = s.charAt( offset );
                continue;
            }
            if (secondPart)
                break;
            s = "";
            sLength = "".length();
            ch = 3;
            offset = -1;
            shift = 114;
            secondPart = true;
        }
        strings = mStrings;
    }

    /**
     * Options combined by OR. FLAG_BOUNDS keeps a type variable's name in front of its bound.
     * FLAG_SKIP_ARGUMENTS reduces a top-level non-method signature to sigLeft, leaves type
     * arguments out of the full form and skips the return type. FLAG_VARARGS rewrites the tail of
     * the parameter list.
     */
    public static final int FLAG_BOUNDS         = 0x01;
    public static final int FLAG_SKIP_ARGUMENTS = 0x02;
    public static final int FLAG_VARARGS        = 0x04;
    
    /**
     * Set on every recursive call so the FLAG_SKIP_ARGUMENTS shortcut applies to the outermost
     * signature only; a caller passing it disables that shortcut.
     */
    private static final int FLAG_NESTED        = 0x08;
    

    /**
     * Parses one type starting at pos, never reading at or past end, appends its text to both
     * buffers and returns the next index. A non-null sigLeft is written after a plain type, or
     * between a method's return type and its parameter list; followedByLeft writes sigLeft in
     * place of the return type. Malformed input appends a marker string and mostly returns end, so
     * callers stop.
     */
    public static int parseType(String signature,int pos,int end,String sigLeft,StringBuilder fsigBuffer, StringBuilder ssigBuffer,boolean followedByLeft,List<Edge2> typeVars, int flags)
    {    
        if (pos >= end)
            return pos;

        // a leading '|' means the rest is used as it is
        if (pos == 0 && signature.charAt(pos) == '|')
        {
            appendString(fsigBuffer,ssigBuffer,signature.substring(pos+1));
            return end;
        }
        
        // with FLAG_SKIP_ARGUMENTS, a top-level signature that is not a
        // method only yields sigLeft
        if ((flags & (FLAG_SKIP_ARGUMENTS | FLAG_NESTED)) == FLAG_SKIP_ARGUMENTS && signature.charAt(pos) != '(')
        {
            appendString(fsigBuffer,ssigBuffer,sigLeft);
            return end;
        }
        
        // On failure a marker is appended and pos stays on '<'. New bounds go before inherited
        // ones because the T lookup stops at the first matching name, so inner declarations shadow
        // outer ones.
        if (signature.charAt(pos) == '<')
        {
            TypeArgsResult result = parseTypeArguments(signature,pos);
            if (result == null)
            {
                appendString(fsigBuffer,ssigBuffer,strings[11]);
            }
            else
            {
                pos = result.end();
                if (typeVars == null)
                    typeVars = result.bounds();
                else
                {
                    List<Edge2> temp = typeVars;
                    typeVars = new ArrayList<Edge2>(result.bounds());
                    typeVars.addAll(temp);
                }
            }
        }
        
        flags |= FLAG_NESTED;
        
        // Parameters are collected in separate buffers so that the return type text and then
        // sigLeft can be written to the caller's buffers first, with the parenthesised list
        // appended after them; e.g. (I)V with sigLeft m yields the return type, then m, then the
        // parameter list.
        if (signature.charAt(pos) == '(')
        {
            StringBuilder fBuffer = null;
            if (fsigBuffer != null)
                fBuffer = new StringBuilder();
            StringBuilder sBuffer = null;
            if (ssigBuffer != null)
                sBuffer = new StringBuilder();
            
            appendChar(fBuffer,sBuffer,'(');
            
            pos += 1;
            boolean first = true;
            while (pos < end && signature.charAt(pos) != ')')
            {
                if (!first)
                    appendString(fBuffer,sBuffer,strings[6]);
                first = false;
                // Each parameter is parsed with sigLeft null and the same type variables and
                // flags, so generic parameters resolve against the method's bounds.
                pos = parseType(signature,pos,end,null,fBuffer,sBuffer,false,typeVars,flags);
            }
            pos += 1;
            
            // A signature ending at ')' has no return type; the method returns here and leaves the
            // caller's buffers unchanged.
            if (pos >= end)
                return pos;

            // A two-character tail of the parameter text is replaced; the length check needs more
            // than the opening '(' plus two characters. strings[14] is the suffix also written per
            // array dimension below, so in the simple form a trailing array parameter is
            // rewritten.
            if ((flags & FLAG_VARARGS) != 0)
            {
                if (fBuffer != null && fBuffer.length() > 2)
                {
                    String tail = fBuffer.substring(fBuffer.length() - 2);
                    if (tail.equals(strings[18]))
                    {
                        fBuffer.setLength(fBuffer.length() - 2);
                        fBuffer.append(strings[7]);
                    }
                }
                if (sBuffer != null && sBuffer.length() > 2)
                {
                    String tail = sBuffer.substring(sBuffer.length() - 2);
                    if (tail.equals(strings[14]))
                    {
                        sBuffer.setLength(sBuffer.length() - 2);
                        sBuffer.append(strings[22]);
                    }
                }
            }

            appendChar(fBuffer,sBuffer,')');

            if (followedByLeft)
                appendString(fsigBuffer,ssigBuffer,sigLeft);
            else
            {
                // Without FLAG_SKIP_ARGUMENTS the return type is parsed with sigLeft, so sigLeft
                // follows it; with the flag only the full form gets sigLeft and the return type is
                // left out.
                if ((flags & FLAG_SKIP_ARGUMENTS) == 0)
                    parseType(signature,pos,end,sigLeft,fsigBuffer,ssigBuffer,false,typeVars,flags);
                else
                    if (fsigBuffer != null && sigLeft != null)
                        fsigBuffer.append(sigLeft);
            }
            
            if (fsigBuffer != null)
                fsigBuffer.append(fBuffer);
            if (ssigBuffer != null)
                ssigBuffer.append(sBuffer);
            
            // A method signature is taken to run to end, so end is returned.
            return end;
        }
        
       // Leading '[' characters count array dimensions; one suffix per dimension is written after
       // the element type and before sigLeft, and input that ends right after '[' writes a marker.
       int dimensions = 0;
       while(pos < end && signature.charAt(pos) == '[')
       {
           dimensions += 1;
           pos += 1;
       }
       if (pos >= end)
       {
           appendString(fsigBuffer,ssigBuffer,strings[20]);
           return pos;
       }
       
       char base = signature.charAt(pos);
       switch (base)
       {
           case 'Z' : appendString(fsigBuffer,ssigBuffer,strings[1]); break;
           case 'B' : appendString(fsigBuffer,ssigBuffer,strings[13]); break;
           case 'C' : appendString(fsigBuffer,ssigBuffer,strings[8]); break;
           case 'S' : appendString(fsigBuffer,ssigBuffer,strings[21]); break;
           case 'I' : appendString(fsigBuffer,ssigBuffer,strings[4]); break;
           case 'J' : appendString(fsigBuffer,ssigBuffer,strings[3]); break;
           case 'F' : appendString(fsigBuffer,ssigBuffer,strings[10]); break;
           case 'D' : appendString(fsigBuffer,ssigBuffer,strings[17]); break;
           case 'V' : appendString(fsigBuffer,ssigBuffer,strings[2]); break;                   
           // Each loop pass writes one name segment ending at ';' or at an earlier '<', with '/'
           // turned into '.'. For example, Ljava/util/List<Ljava/lang/String;>; gives
           // java.util.List<java.lang.String> in the full form and List<String> in the simple
           // form, and returns the index after the last ';'.
           case 'L' :
               while (true)
               {
                   int nameEnd = signature.indexOf(';',pos);
                   int argsStart = signature.indexOf('<',pos);
                   
                   if (argsStart >= 0 && argsStart < nameEnd)
                       nameEnd = argsStart;
                   
                   if (nameEnd < 0)
                   {
                       appendString(fsigBuffer,ssigBuffer,strings[12]);
                       return end;
                   }
                   
                   String fullTypeName = signature.substring(pos+1,nameEnd).replace('/','.');
                   if (fsigBuffer != null)
                       fsigBuffer.append(fullTypeName);
                   if (ssigBuffer != null)
                       ssigBuffer.append(simpleName(fullTypeName));
                   pos = nameEnd;
                   
                   // With FLAG_SKIP_ARGUMENTS, type arguments go to the simple form only, because
                   // fBuffer is null for them and for every type nested inside them.
                   if (signature.charAt(pos) == '<')
                   {
                       StringBuilder fBuffer = fsigBuffer;
                       if ((flags & FLAG_SKIP_ARGUMENTS) != 0)
                           fBuffer = null;
                       appendChar(fBuffer,ssigBuffer,'<');
                       
                       pos += 1;
                       boolean first = true;
                       while (pos < end && signature.charAt(pos) != '>')
                       {
                           if (!first)
                               appendString(fBuffer,ssigBuffer,strings[15]);
                           first = false;
                           pos = parseType(signature,pos,end,null,fBuffer,ssigBuffer,false,typeVars,flags);
                       }
                       
                       if (pos >= end || signature.charAt(pos) != '>')
                       {
                           appendString(fBuffer,ssigBuffer,strings[23]);
                           return end;
                       }
                       
                       appendChar(fBuffer,ssigBuffer,'>');
                       pos += 1;
                   }
                   
                   // Stopping on ';' leaves pos there, so the final pos+1 skips it.
                   if (pos >= end || signature.charAt(pos) == ';')
                       break;
                   
                   // Anything other than ';' or '.' after a segment is malformed. A '.' starts an
                   // inner class: Lp/Outer<TT;>.Inner; gives p.Outer<bound of T>$Inner in the full
                   // form and Outer<T>$Inner in the simple form.
                   if (signature.charAt(pos) != '.')
                   {
                       appendString(fsigBuffer,ssigBuffer,strings[16]);
                       return end;
                   }
                   
                   // a '.' separates an inner class and is written as '$'
                   appendChar(fsigBuffer,ssigBuffer,'$');
               }
               break;
               
           // A type variable runs from T to ';'; the simple form always keeps its name, while the
           // full form may show its bound.
           case 'T' :
               int nameEnd = signature.indexOf(';',pos);
               if (nameEnd < 0)
               {
                   appendString(fsigBuffer,ssigBuffer,strings[19]);
                   return end;
               }
               String typeVarName = signature.substring(pos+1,nameEnd);
               String replacement = typeVarName;
               if (typeVars != null)
               {
                   // The first match wins. With FLAG_BOUNDS the name is kept and the bound follows
                   // it; otherwise the bound replaces the name. An unknown name stays as written.
                   for (Edge2 edge : typeVars)
                   {
                       if (edge.name().equals(replacement))
                       {
                           if ((flags & FLAG_BOUNDS) != 0)
                               replacement = replacement + "" + edge.bound();
                           else
                               replacement = edge.bound();
                           break;
                       }
                   }
               }
               if (fsigBuffer != null)
                   fsigBuffer.append(replacement);
               if (ssigBuffer != null)
                   ssigBuffer.append(typeVarName);
               pos = nameEnd;
               break;          
               
           // A bounded wildcard writes its prefix and returns the result of parsing the bounded
           // type directly, so no sigLeft or dimension suffix is added at this level.
           case '-' : 
           case '+' : 
               pos++;
               appendString(fsigBuffer,ssigBuffer,base == '+' ? strings[5] : strings[9]);               
               return parseType(signature,pos,end,null,fsigBuffer,ssigBuffer,false,typeVars,flags);              
               
           // An unbounded wildcard writes nothing visible and consumes one character.
           case '*' :
               appendString(fsigBuffer,ssigBuffer,"");               
               break;               
               
           // An unknown character writes a marker and consumes one character.
           default :
               appendString(fsigBuffer,ssigBuffer,strings[0]);
               break;
       }
       // Dimension suffixes are written only when a full buffer is present; appendString then
       // writes them to both buffers.
       if (fsigBuffer != null)
           for (int i = 0; i < dimensions; i += 1)
               appendString(fsigBuffer,ssigBuffer,strings[14]);      
       
       if (sigLeft != null)
       {
           appendString(fsigBuffer,ssigBuffer,"");
           appendString(fsigBuffer,ssigBuffer,sigLeft);
       }       

       // pos is on the last character consumed, such as a primitive's letter or the ';' of a class
       // or variable, so pos+1 starts the next type; e.g. for IJ at 0 the result is 1.
       return pos+1;
    }
    
    
    /**
     * Scans to the '>' that balances the '<' at pos by counting depth, and returns null if pos is
     * not on '<' or the brackets never balance. For <T:Ljava/lang/Object;>(TT;)V the closing '>'
     * is at 21, so the result's end is 22, on the '('.
     */
    public static TypeArgsResult parseTypeArguments(String signature,int pos)
    {
        if (signature.charAt(pos) != '<')
            return null;
        int begin = pos;
        int depth = 1;
        pos += 1;
        int end = signature.length();
        while (pos < end && depth > 0)
        {
            char c = signature.charAt(pos);
            if (c == '<')
                depth += 1;
            else
                if (c == '>')
                    depth -= 1;
            pos += 1;
        }
        if (depth != 0)
            return null;
        // The bracketed text, both brackets included, goes to ColorSpec.parse; when that yields
        // null, the end is still returned with null bounds.
        ColorSpec spec = ColorSpec.parse(signature.substring(begin,pos) + "");
        if (spec == null)
            return new TypeArgsResult(pos,null);
        else
            return new TypeArgsResult(pos,spec.getEdges());             
    }
        
    /**
     * Writes to whichever buffers exist, which lets one parse fill either form or both.
     */
    private static void appendChar(StringBuilder fsigBuffer,StringBuilder ssigBuffer,char ch)
    {
        if (fsigBuffer != null)
            fsigBuffer.append(ch);
        if (ssigBuffer != null)
            ssigBuffer.append(ch);
    }
    
    private static void appendString(StringBuilder fsigBuffer,StringBuilder ssigBuffer,String s)
    {
        if (fsigBuffer != null)
            fsigBuffer.append(s);
        if (ssigBuffer != null)
            ssigBuffer.append(s);
    }
    
    /**
     * Returns the text after the last dot, e.g. java.util.Map$Entry gives Map$Entry; a name
     * without dots is returned as it is.
     */
    private static String simpleName(String s)
    {
        int lastDot = s.lastIndexOf('.');
        if (lastDot >= 0)
            return s.substring(lastDot + 1);
        else
            return s;
    }            

}
