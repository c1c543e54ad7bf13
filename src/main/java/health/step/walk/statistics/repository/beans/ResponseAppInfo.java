/*
 * Top-level Gson response combining a currentTime long, a boolean, and nested ResponseAdCheck and
 * ResponseAdSetting objects, which stay null when their keys are absent.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAppInfo implements Serializable {
    @SerializedName("currentTime")
    public long currentTime;
    /**
     * The JSON key BLlist is read into a field named isWhiteList, so callers see that server value
     * under this name.
     */
    @SerializedName("BLlist")
    public boolean isWhiteList;
    @SerializedName("invalidAdCheck")
    public ResponseAdCheck invalidAdCheck;
    @SerializedName("developmentAdSetting")
    public ResponseAdSetting developmentAdSetting;
}
