/*
 * Gson-mapped response holding a nested State with an int status and a currentts string; the
 * timestamp stays text, so callers must parse it themselves.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseServerTime implements Serializable {

    @SerializedName("result")
    public State result;
    @SerializedName("currentts")
    public String currentts;

    public static class State implements Serializable {

        @SerializedName("status")
        public int status;

    }
}
