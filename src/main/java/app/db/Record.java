/*
 * Builds one constant string once, when the class loads, by joining six decoded fragments from
 * StringDecoder in a fixed order.
 */
package app.db;

import app.text.codec.StringDecoder;

public class Record {

    public static final String JOINED_TEXT;

    static {
        StringDecoder.decode(259);
        StringDecoder.decode(260);
        StringDecoder.decode(261);
        StringDecoder.decode(262);
        StringDecoder.decode(263);

        // 由多个解码片段依次拼接而成
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(264));
        builder.append(StringDecoder.decode(265));
        builder.append(StringDecoder.decode(266));
        builder.append(StringDecoder.decode(267));
        builder.append(StringDecoder.decode(268));
        builder.append(StringDecoder.decode(269));

        // The final field is assigned exactly once here; fragments 264 to 269 are joined with no
        // separator between them.
        JOINED_TEXT = builder.toString();
    }
}
