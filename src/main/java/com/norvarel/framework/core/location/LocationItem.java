/*
 * Plain holder for one latitude and longitude pair in degrees.
 */
package com.norvarel.framework.core.location;

/**
 * 经纬度
 */
public class LocationItem {
    public double Latitude;
    public double Longitude;
}
