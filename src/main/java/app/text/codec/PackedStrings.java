package app.text.codec;

/**
 * Decodes strings stored as packed character tables: offsetData holds the start offset
 * of each entry as two chars (low and high 16 bits), indexData maps each position to a
 * character index, and charData holds the characters themselves.
 */
public class PackedStrings {
    public static final String[] charData = {""};
    public static final String[] indexData = {""};
    public static final String[] offsetData = {""};

    public static String decodeString(int entryIndex) {
        int offsetBlock = entryIndex / 4096;
        int offsetPos = entryIndex % 4096;
        int nextEntryIndex = entryIndex + 1;
        int nextBlock = nextEntryIndex / 4096;
        int nextPos = nextEntryIndex % 4096;

        String oBlock = offsetData[offsetBlock];
        String nBlock = offsetData[nextBlock];

        int startOffset = (oBlock.charAt(offsetPos * 2) & 0xffff) | (oBlock.charAt(offsetPos * 2 + 1) << 16);
        int endOffset = (nBlock.charAt(nextPos * 2) & 0xffff) | (nBlock.charAt(nextPos * 2 + 1) << 16);

        int length = endOffset - startOffset;
        char[] res = new char[length];
        for (int i = 0; i < length; i++) {
            int dataIdx = startOffset + i;
            int idxBlock = dataIdx / 8192;
            int idxPos = dataIdx % 8192;
            int mapIndex = indexData[idxBlock].charAt(idxPos) & 0xffff;

            int dBlock = mapIndex / 8192;
            int dPos = mapIndex % 8192;
            res[i] = charData[dBlock].charAt(dPos);
        }
        return new String(res);
    }
}
