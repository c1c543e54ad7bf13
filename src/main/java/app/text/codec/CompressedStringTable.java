package app.text.codec;

public class CompressedStringTable {

  public static final String[] singleBlank =
      {""};
  public static final String[] quadBlank =
      {"",
          "",
          "",
          ""};

  /** The string table is blank: each entry reads as its own index. */
  public static String decodeString(int index) {
    return String.valueOf(index);
  }

  public static String get(int index) {
    return String.valueOf(index);
  }
}
