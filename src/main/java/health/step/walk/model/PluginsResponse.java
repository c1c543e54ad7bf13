package health.step.walk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper holding a code, a message and a PluginModel list.
 */
public class PluginsResponse implements Serializable {
    public int code;
    public String msg;
    public List<PluginModel> data;
}
