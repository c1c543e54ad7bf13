/*
 * Gson maps the JSON keys code, msg and data onto the fields of the same names.
 */
package health.step.walk.thirdlib.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server reply carrying one object.
 */
public class ResponseResult<T> implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
