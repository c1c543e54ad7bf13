/*
 * Request body that extends BodyProductId with app version values, an aid, a channel, an
 * install-days count and the device country. The constructor passes productId up to the superclass
 * and reads the country from DeviceInfo's locale at construction time, so local reflects the
 * locale when the object is built, not when it is sent, unless setLocal replaces it. Every field
 * serializes under its own name through its Gson key.
 */
package health.step.walk.statistics.repository.beans;

import app.device.DeviceInfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyServerConfig extends BodyProductId implements Serializable {

    @SerializedName("aver")
    private int aver;
    @SerializedName("aid")
    private String aid;
    @SerializedName("cVersion")
    private int cVersion;
    @SerializedName("cVersionName")
    private String cVersionName;
    @SerializedName("local")
    private String local;
    @SerializedName("channel")
    private String channel;
    @SerializedName("installDays")
    private long installDays;

    /**
     * The argument order puts cVersion before cVersionName and channel before installDays; local
     * is not a parameter and is filled from the device instead.
     */
    public BodyServerConfig(long productId, int aver, String aid,
                            int cVersion, String cVersionName, String channel,
                            long installDays) {
        super(productId);
        this.aver = aver;
        this.aid = aid;
        this.cVersion = cVersion;
        this.cVersionName = cVersionName;
        // Captured once here; a later locale change on the device is not picked up by this object.
        this.local = DeviceInfo.getLocale().getCountry();
        this.channel = channel;
        this.installDays = installDays;
    }

    public String getAid() {
        return aid;
    }

    public int getAver() {
        return aver;
    }

    public String getChannel() {
        return channel;
    }

    public long getInstallDays() {
        return installDays;
    }

    public String getLocal() {
        return local;
    }

    /**
     * Getter and setter names keep the lower-case c of cVersion exactly as the field is spelled.
     */
    public int getcVersion() {
        return cVersion;
    }

    public String getcVersionName() {
        return cVersionName;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAver(int aver) {
        this.aver = aver;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallDays(long installDays) {
        this.installDays = installDays;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setcVersion(int cVersion) {
        this.cVersion = cVersion;
    }

    public void setcVersionName(String cVersionName) {
        this.cVersionName = cVersionName;
    }
}
