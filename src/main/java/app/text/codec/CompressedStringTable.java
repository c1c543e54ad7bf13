package app.text.codec;

public class CompressedStringTable {

  public static final String[] singleBlank =
      {""};
  public static final String[] quadBlank =
      {"",
          "",
          "",
          ""};
}
