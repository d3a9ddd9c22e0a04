package unnamed;

/** Which flavours of a transfer an editor reads text from. */
enum TransferMode
{
    /** Any of the editor's text flavours ({@link EditorComponent#textMimeTypes}). */
    ANY
}
