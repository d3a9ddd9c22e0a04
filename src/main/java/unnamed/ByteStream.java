/*
 * Holds a series of six-field entries (start line, end line, start column, end column, content
 * offset, length) in a byte buffer. Each entry is stored in a 10-byte short form or a 25-byte wide
 * form, and a flag byte ends every record. Filling a stream takes two passes: addEntry is called
 * for every entry to total the size, then allocate creates the buffer, then writeEntry is called
 * for the same entries in the same order. build reads an existing buffer from back to front and
 * shifts each entry's lines and columns by the drift it measures against the given content. It
 * then writes the shifted entries into a new stream using that same sequence.
 */
package unnamed;

class ByteStream
{
    private byte[] bytes;
    /**
     * Total bytes the entries need; addEntry adds to it and allocate uses it.
     */
    private int byteCount;
    /**
     * Write cursor into bytes, which each writeEntry call advances.
     */
    private int position;
    private int entryCount;
    
    private ByteStream() {
    }
    
    /**
     * Only sizes the entry: the short form is 9 data bytes plus the flag, and the wide form is six
     * ints plus the flag. This test must match the one in writeEntry or the buffer will be the
     * wrong size.
     */
    public void addEntry(final int line1, final int line2, final int col1, final int col2, final int offset, final int length) {
        final boolean packed = line2 < 65536 && col1 < 256 && col2 < 256 && offset < 65536 && length < 256;
        ++this.entryCount;
        this.byteCount += (packed ? 10 : 25);
    }
    
    public byte[] getBytes() {
        return this.bytes;
    }
    
    public int getEntryCount() {
        return this.entryCount;
    }
    
    public int getByteCount() {
        return this.byteCount;
    }
    
    /**
     * Must come after every addEntry call and before any writeEntry call, since the writes fill
     * exactly byteCount bytes.
     */
    public void allocate() {
        this.bytes = new byte[this.byteCount];
    }
    
    /**
     * Returns a new stream. If the first pass finds no entries it stops early, and the result's
     * buffer stays null.
     */
    public ByteStream build(final char[] content) {
        final ByteStream s2 = new ByteStream();
        // Pass 0 counts the entries and sizes the buffer, pass 1 writes them.
        for (int pass = 0; pass < 2; ++pass) {
            int skewLine = 0;
            int skewCol = 0;
            int lastLine = -1;
            // Scans from the end, so the last entry written is read first; each record ends with
            // its flag byte, which tells which form to read.
            int i = this.bytes.length;
            while (i > 0) {
                int count;
                int offset;
                int col1;
                int col2;
                int line3;
                int line2;
                // Flag 0 marks the short form: the length byte, the 16-bit offset, two column
                // bytes and two 16-bit lines, read in reverse order.
                if (this.bytes[--i] == 0) {
                    count = (this.bytes[--i] & 0xFF);
                    offset = EditorComponent.readShort(this.bytes, i);
                    i -= 2;
                    col2 = (this.bytes[--i] & 0xFF);
                    col1 = (this.bytes[--i] & 0xFF);
                    line3 = EditorComponent.readShort(this.bytes, i);
                    i -= 2;
                    line2 = EditorComponent.readShort(this.bytes, i);
                    i -= 2;
                }
                else {
                    count = EditorComponent.readInt(this.bytes, i);
                    i -= 4;
                    offset = EditorComponent.readInt(this.bytes, i);
                    i -= 4;
                    col2 = EditorComponent.readInt(this.bytes, i);
                    i -= 4;
                    col1 = EditorComponent.readInt(this.bytes, i);
                    i -= 4;
                    line3 = EditorComponent.readInt(this.bytes, i);
                    i -= 4;
                    line2 = EditorComponent.readInt(this.bytes, i);
                    i -= 4;
                }
                // Column drift only applies within one original line, so it resets when the start
                // line changes.
                if (line2 != lastLine) {
                    lastLine = line2;
                    skewCol = 0;
                }
                line2 += skewLine;
                line3 += skewLine;
                col1 += skewCol;
                // The end column is shifted only when the entry starts and ends on the same line.
                if (line2 == line3) {
                    col2 += skewCol;
                }
                if (pass == 0) {
                    s2.addEntry(line2, line3, col1, col2, offset, count);
                }
                else {
                    s2.writeEntry(line2, line3, col1, col2, offset, count);
                }
                int offsetLine = line2;
                int offsetCol = col1;
                for (int index = 0; index < count; ++index) {
                    if (content[offset + index] == '\n') {
                        ++offsetLine;
                        offsetCol = 0;
                    }
                    else {
                        ++offsetCol;
                    }
                }
                skewLine += line3 - offsetLine;
                skewCol += col2 - offsetCol;
                // lastLine moves forward by the number of lines the entry spans, so a following
                // entry that starts on the line where this one ended keeps its column drift.
                lastLine += offsetLine - line2;
            }
            if (pass == 0) {
                if (s2.getEntryCount() == 0) {
                    break;
                }
                s2.allocate();
            }
        }
        return s2;
    }
    
    public void writeEntry(final int line1, final int line2, final int col1, final int col2, final int offset, final int length) {
        // Uses the same short-form test as addEntry. The flag byte written last is 0 for the short
        // form and 1 for the wide form.
        final boolean pack = line2 < 65536 && col1 < 256 && col2 < 256 && offset < 65536 && length < 256;
        final boolean end = !pack;
        if (pack) {
            this.position = EditorComponent.writeShort(this.bytes, this.position, line1);
            this.position = EditorComponent.writeShort(this.bytes, this.position, line2);
            this.bytes[this.position++] = (byte)col1;
            this.bytes[this.position++] = (byte)col2;
            this.position = EditorComponent.writeShort(this.bytes, this.position, offset);
            this.bytes[this.position++] = (byte)length;
        }
        else {
            this.position = EditorComponent.writeInt(this.bytes, this.position, line1);
            this.position = EditorComponent.writeInt(this.bytes, this.position, line2);
            this.position = EditorComponent.writeInt(this.bytes, this.position, col1);
            this.position = EditorComponent.writeInt(this.bytes, this.position, col2);
            this.position = EditorComponent.writeInt(this.bytes, this.position, offset);
            this.position = EditorComponent.writeInt(this.bytes, this.position, length);
        }
        this.bytes[this.position++] = (byte)(end ? 1 : 0);
    }
    
    ByteStream(final StringDropFilter tag) {
        this();
    }
}
