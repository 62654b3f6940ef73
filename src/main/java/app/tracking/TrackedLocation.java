/*
 * Plain holder for one recorded location fix: its coordinates, its accuracy, and the time it was
 * saved, both as a number and as a Firebase Timestamp. The getters and setters let a fix be stored
 * in saved lists and rebuilt from them.
 */
package app.tracking;

import com.google.firebase.Timestamp;

public class TrackedLocation {
    float accuracy;
    /**
     * Set by TrackingService.saveLocation to epoch seconds; it is boxed, so it can be null.
     */
    Long time;
    Timestamp timestamp;
    double latitude;
    double longitude;

    public float getAccuracy() {
        return accuracy;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Long getTime() {
        return time;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
