/*
 * Key/value pair of strings read from the lowercase keyname and keyvalue JSON keys into camel-case
 * fields.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * server response
 */
public class ResponseServerBean implements Serializable {
    @SerializedName("keyname")
    public String keyName;
    @SerializedName("keyvalue")
    public String keyValue;
}
