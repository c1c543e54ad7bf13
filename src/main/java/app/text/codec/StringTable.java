/*
 * Rebuilds a string from an integer code: packed start positions in offsets give its character
 * range, and each position maps through charsHigh into charsLow.
 */
package app.text.codec;

public class StringTable {
    public static final String[] charsLow = new String[]{
            ""
    };

    public static final String[] charsHigh = new String[]{
            ""
    };

    public static final String[] offsets = new String[]{
            ""
    };

    public static String decodeString(int code) {
        int oi = code / 4096;
        int ii = code % 4096;
        int oi2 = (code + 1) / 4096;
        int ii2 = (code + 1) % 4096;
        String o = offsets[oi];
        String o2 = offsets[oi2];
        // Each offset entry spans two chars, the low 16 bits first.
        int start = (o.charAt(2 * ii) & 0xFFFF) | ((o.charAt(2 * ii + 1) & 0xFFFF) << 16);
        // The length is the next code's start minus this start, so entry code+1 must exist.
        int len = (o2.charAt(2 * ii2) | (o2.charAt(2 * ii2 + 1) << 16)) - start;
        char[] ret = new char[len];
        for (int i = 0; i < len; i++) {
            int just = start + i;
            int hi = just / 8192;
            int lo = just % 8192;
            // The charsHigh char is a packed index: its quotient by 8192 picks the charsLow
            // string, and its remainder picks the character.
            ret[i] = charsLow[charsHigh[hi].charAt(lo) / 8192].charAt(charsHigh[hi].charAt(lo) % 8192);
        }
        return new String(ret);
    }
}
