/*
 * Gson-mapped response with five int limits; because they are primitives, any key missing from the
 * JSON leaves its field at 0.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAdSetting implements Serializable {
    @SerializedName("maxBLevel")
    public int maxBLevel;
    @SerializedName("maxFLevel")
    public int maxFLevel;
    @SerializedName("maxNLevel")
    public int maxNLevel;
    @SerializedName("maxTime")
    public int maxTime;
    @SerializedName("maxClick")
    public int maxClick;
}
