/*
 * Gson maps this reply like ResponseResult, except that data holds a JSON array read into a list
 * of T.
 */
package health.step.walk.thirdlib.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply carrying a list.
 */
public class ResponseServerResult<T> implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<T> data;
}
