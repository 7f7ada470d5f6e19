/*
 * Looks up a camcorder profile by camera id and quality, with a separate check for whether one
 * exists.
 */
package unnamed;

import android.media.CamcorderProfile;

public interface CamcorderProfileSource {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);

    boolean hasCamcorderProfile(int cameraId, int quality);
}
