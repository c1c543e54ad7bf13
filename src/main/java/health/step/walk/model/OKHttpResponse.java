package health.step.walk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; data stays null when the JSON has no data key.
 */
public class OKHttpResponse implements Serializable {
    public int code;
    public String msg;
    public List<OKHttpDataModel> data;
}
