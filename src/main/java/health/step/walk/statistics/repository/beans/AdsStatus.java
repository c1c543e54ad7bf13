/*
 * Gson-mapped record for one ad entry: numeric platform name and type codes, each with a
 * percentage, plus an ad id string; toString resolves both codes to readable names through
 * PlatformName and PlatformType.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import health.step.walk.statistics.constant.PlatformName;
import health.step.walk.statistics.constant.PlatformType;

import java.io.Serializable;

public class AdsStatus implements Serializable {
    @SerializedName("name")
    public int name;
    @SerializedName("namePercent")
    public int namePercent;
    @SerializedName("type")
    public int type;
    @SerializedName("typePercent")
    public int typePercent;
    @SerializedName("adid")
    public String adid;


    @Override
    public String toString() {
        // Codes become names only in this text; the stored fields stay ints, so serialization
        // keeps the raw values.
        return "AdsStatus{" +
                "name=" + PlatformName.getName(name) +
                ", namePercent=" + namePercent +
                ", type=" + PlatformType.getName(type) +
                ", typePercent=" + typePercent +
                ", adid='" + adid + '\'' +
                '}';
    }
}
