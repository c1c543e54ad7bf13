/*
 * Serializable request body holding four strings and one int, each written by Gson under a JSON
 * key equal to its field name. The constructor sets all five values together, and the getters and
 * setters read or replace them one at a time afterwards.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyBlackList implements Serializable {

    /**
     * No no-argument constructor is declared, so code building this body must supply all five
     * values at once; null strings are stored as given.
     */
    public BodyBlackList(String shado, String wise, String ur, int pt, String lip) {
        this.shado = shado;
        this.wise = wise;
        this.ur = ur;
        this.pt = pt;
        this.lip = lip;
    }

    @SerializedName("shado")
    private String shado;
    @SerializedName("wise")
    private String wise;
    @SerializedName("ur")
    private String ur;
    @SerializedName("pt")
    private int pt;
    @SerializedName("lip")
    private String lip;

    public String getLip() {
        return lip;
    }

    public int getPt() {
        return pt;
    }

    public String getShado() {
        return shado;
    }

    public String getUr() {
        return ur;
    }

    public String getWise() {
        return wise;
    }

    public void setLip(String lip) {
        this.lip = lip;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public void setShado(String shado) {
        this.shado = shado;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    public void setWise(String wise) {
        this.wise = wise;
    }
}
