/*
 * Data of a version-check reply, filled by Gson by field name: version, version_status and
 * version_url, all kept as strings.
 */
package app.com.ldh.bean;

public class Version {
    private String version;
    private String version_status;
    private String version_url;

    public String getVersion() {
        return version;
    }

    public String getVersion_status() {
        return version_status;
    }

    public String getVersion_url() {
        return version_url;
    }
}
