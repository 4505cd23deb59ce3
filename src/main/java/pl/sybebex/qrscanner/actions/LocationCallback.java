/*
 * Declares the callback that receives each location fix passed on by a tracker.
 */
package pl.sybebex.qrscanner.actions;

import android.location.Location;

public interface LocationCallback {

    void onLocation(Location location);
}
