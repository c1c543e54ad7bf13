/*
 * Rebuilds a string from its number: two 32-bit offsets give its start and end positions in the
 * character index, and each index entry picks one character from the character table.
 */
package app.text.codec;

//按编号从偏移表取出字符串的起止位置，再经字符索引表从字符表中取出各个字符
public class StringDecoder2
{
    public static final String[] charData = {
        ""
    };
    public static final String[] charIndex = {
        ""
    };
    public static final String[] offsetTable = {
        ""
    };

    public static String decodeString(int encodedValue) {
        int hi0 = encodedValue / 4096;
        int lo0 = encodedValue % 4096;
        // The next entry's offset is this string's end. For example, value 4095 reads chunk 0 slot
        // 4095, and the end comes from chunk 1 slot 0.
        int encodedLo = encodedValue + 1;
        int hi1 = encodedLo / 4096;
        int lo1 = encodedLo % 4096;
        String offsetBase0 = offsetTable[hi0];
        String offsetBase1 = offsetTable[hi1];
        // Each offset takes two chars: the low 16 bits come first, then the high 16 bits.
        int charIndexLo = (offsetBase0.charAt(lo0*2) & 0x00ffff) | (offsetBase0.charAt(lo0*2 + 1) << 16);
        int charIndexHi = (offsetBase1.charAt(lo1*2) & 0x00ffff) | (offsetBase1.charAt(lo1*2 + 1) << 16);
        int strLen = charIndexHi - charIndexLo;
        char[] resStr = new char[strLen];

        for (int i = 0; i<strLen; i++) {
            int index = charIndexLo + i;
            // Index and character chunks each hold 8192 chars.
            int indexHi = index / 8192;
            int indexLo = index % 8192;
            int tmpI = charIndex[indexHi].charAt(indexLo) & 0x00ffff;
            int tmpIHi = tmpI / 8192;
            int tmpILo = tmpI % 8192;
            resStr[i] = charData[tmpIHi].charAt(tmpILo);
        }
        String result = new String(resStr);
        return result;
    }
}
