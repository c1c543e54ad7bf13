/*
 * Holds two strings set in the constructor and read back through getFirst and getSecond.
 */
package app.ui.dialog;

public class StringPair {
    public String second;
    public String first;

    public StringPair(String first, String second) {
        this.second = second;
        this.first = first;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
