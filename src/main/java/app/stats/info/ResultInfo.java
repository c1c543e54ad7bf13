/*
 * Holds an operation outcome; state starts at -1 and neither constructor sets it, while the empty
 * one leaves result 0.
 */
package app.stats.info;

public class ResultInfo {
    public int state = -1;
    public int result;
    public String message;
    public String detail;

    public ResultInfo(int result, String message, String detail) {
        this.result = result;
        this.message = message;
        this.detail = detail;
    }

    public ResultInfo() {
    }
}
