package app.text.codec;

/** Hidden-string accessors; their tables are blank, so each entry reads as its own index. */
public class StringLookup {

    public static class StringDecoder2 {

        public static String decodeString(int index) {
            return String.valueOf(index);
        }
    }
}
