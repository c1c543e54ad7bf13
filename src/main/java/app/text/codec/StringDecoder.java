package app.text.codec;

/** Hidden-string accessor; its table is blank, so each entry reads as its own index. */
public class StringDecoder {

    public static String decode(int index) {
        return String.valueOf(index);
    }
}
