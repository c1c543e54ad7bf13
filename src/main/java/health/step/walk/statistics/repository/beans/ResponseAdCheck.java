/*
 * Gson-mapped response part with three groups prefixed b, f and n, each pairing an int day value
 * with a boolean pass flag; the snake_case JSON keys match the field names exactly.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAdCheck implements Serializable {
    @SerializedName("b_day")
    public int b_day;
    @SerializedName("b_ispass")
    public boolean b_ispass;
    @SerializedName("f_day")
    public int f_day;
    @SerializedName("f_ispass")
    public boolean f_ispass;
    @SerializedName("n_day")
    public int n_day;
    @SerializedName("n_ispass")
    public boolean n_ispass;
}
