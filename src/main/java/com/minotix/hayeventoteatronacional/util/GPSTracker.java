/*
 * Reads the last known location once, at construction, trying the GPS provider before the network
 * provider and keeping the first fix found.
 */
package com.minotix.hayeventoteatronacional.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Ultima posicion conocida del GPS o de la red; 0 cuando no hay ninguna.
 */
public class GPSTracker {

    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] proveedores = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String proveedor : proveedores) {
            if (locationManager.isProviderEnabled(proveedor)) {
                // Set as soon as any provider is enabled, even when that provider has no stored
                // fix, so canGetLocation can be true while both coordinates stay 0.
                canGetLocation = true;
                Location location = locationManager.getLastKnownLocation(proveedor);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Returning here keeps a GPS fix from being replaced by the network one.
                    return;
                }
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }
}
