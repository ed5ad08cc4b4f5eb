/*
 * Holds the cuff's identity strings: id, type, hardware and software versions, production date and
 * vendor, each filled through a setter. Only deviceId and vendor can be read back through getters;
 * the other fields are reachable only by setting them.
 */
package com.bratevel.health.ble;

/**
 * Identity of the cuff as its device-info reply gives it.
 */
public class DeviceInfo {
    private String deviceId;
    private String deviceType;
    private String hardWareVersion;
    private String softWareVersion;
    private String productDate;
    private String vendor;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHardWareVersion(String hardWareVersion) {
        this.hardWareVersion = hardWareVersion;
    }

    public void setSoftWareVersion(String softWareVersion) {
        this.softWareVersion = softWareVersion;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
