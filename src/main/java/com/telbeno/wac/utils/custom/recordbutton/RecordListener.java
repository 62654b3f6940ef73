/*
 * The callbacks RecordButton calls in order: onPress, then onHold if the press lasts long enough,
 * then onRelease.
 */
package com.telbeno.wac.utils.custom.recordbutton;

/**
 * What a RecordButton reports: the first touch, a press held past the hold time, and the release.
 */
public interface RecordListener {
    void onPress();

    void onHold();

    void onRelease();
}
