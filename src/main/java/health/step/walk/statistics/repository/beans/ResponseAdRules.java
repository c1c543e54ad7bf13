/*
 * Gson-mapped response fields filled directly by deserialization: an int productId, aid,
 * adPlatform, a long unlockTimeMillis, an int total and an ip string, all public.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAdRules implements Serializable {

    @SerializedName("productId")
    public int productId;
    @SerializedName("aid")
    public String aid;
    @SerializedName("adPlatform")
    public String adPlatform;
    @SerializedName("unlockTimeMillis")
    public long unlockTimeMillis;
    @SerializedName("total")
    public int total;
    @SerializedName("ip")
    public String ip;


}
