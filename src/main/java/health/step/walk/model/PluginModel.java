package health.step.walk.model;

import java.io.Serializable;

/**
 * Serializable plugin record; install marks whether the plugin is installed.
 */
public class PluginModel implements Serializable {
    public String packagename;
    public String name;
    public String url;
    public int vercode;
    public boolean install;//安装不安装
}
