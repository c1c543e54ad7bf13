package health.step.walk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One element of OKHttpResponse.data. Gson fills each field from the JSON key named in its
 * annotation.
 */
public class OKHttpDataModel implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("name")
    public String name;

    @SerializedName("vercode")
    public int vercode;

    @SerializedName("mi")
    public int mi;

    @SerializedName("ma")
    public int ma;

    @SerializedName("ua")
    public boolean ua;

    @SerializedName("md5Code")
    public String md5Code;

    @SerializedName("data")
    public String data;
}
