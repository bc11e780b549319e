package cn.aldevia.tianji3.clientUpdate;

/**
 * The newest app version the cloud offers ({"version", "url"}), read by UpdateInfoService.
 */
public class UpdateInfo {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
