/*
 * Plain holder whose setters store null as "", so the getters never return null; OS, platform and
 * SDK version are fixed strings, not stored fields.
 */
package app.store;

/**
 * App and device details sent with each request and with the empty profile upload.
 */
public class CustomDataStore {
    private String appVersion = "", androidVersion = "", appVersionCode = "", deviceModel = "", deviceManufacturer = "";

    public void setAppVersion(String v) { appVersion = v != null ? v : ""; }
    public void setAndroidVersion(String v) { androidVersion = v != null ? v : ""; }
    public void setAppVersionCode(String v) { appVersionCode = v != null ? v : ""; }
    public void setDeviceModel(String v) { deviceModel = v != null ? v : ""; }
    public void setDeviceManufacturer(String v) { deviceManufacturer = v != null ? v : ""; }

    public String getAppVersion() { return appVersion; }
    public String getAndroidVersion() { return androidVersion; }
    public String getAppVersionCode() { return appVersionCode; }
    public String getDeviceModel() { return deviceModel; }
    public String getDeviceManufacturer() { return deviceManufacturer; }
    /**
     * These three return constants and have no setters, so every call returns the same value.
     */
    public String getOs() { return "android"; }
    public String getPlatform() { return "android"; }
    public String getSdkVersion() { return "1.0.0"; }
}
