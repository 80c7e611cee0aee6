package com.inno.innosdk.pb;

/**
 * STAND-IN for the Inno device/anti-fraud SDK's start options (the SDK is not served).
 */
public class Option {

    boolean bReportJSData;

    public void setbReportJSData(boolean bReportJSData) {
        this.bReportJSData = bReportJSData;
    }
}
