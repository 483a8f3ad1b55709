/*
 * Identifies a device picture to decrypt by device serial and key checksum, with equals and
 * hashCode over both fields so it can act as a map or cache key.
 */
package com.videogo.glide.decrypt;

/** Decrypt a device's picture with the device's passwords; keyMd5 is the checksum of its key. */
public class DecryptFileInfo {

    public final String deviceSerial;
    public final String keyMd5;

    public DecryptFileInfo(String deviceSerial, String keyMd5) {
        this.deviceSerial = deviceSerial;
        this.keyMd5 = keyMd5;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DecryptFileInfo)) {
            return false;
        }
        DecryptFileInfo other = (DecryptFileInfo) o;
        // String.valueOf turns a null field into the text null, so null fields compare equal and
        // neither method throws.
        return String.valueOf(deviceSerial).equals(String.valueOf(other.deviceSerial))
                && String.valueOf(keyMd5).equals(String.valueOf(other.keyMd5));
    }

    @Override
    public int hashCode() {
        return String.valueOf(deviceSerial).hashCode() * 31 + String.valueOf(keyMd5).hashCode();
    }
}
