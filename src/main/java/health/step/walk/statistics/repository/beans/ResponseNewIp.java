/*
 * Four strings read from JSON keys lon, query, lat and countryCode; coordinates are kept as text,
 * and any absent key leaves its field null.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseNewIp implements Serializable {
    @SerializedName("lon")
    public String lon;
    @SerializedName("query")
    public String query;
    @SerializedName("lat")
    public String lat;
    @SerializedName("countryCode")
    public String countryCode;

}
