// SKELETON
package unnamed;

public interface CamcorderProfileSource {
    android.media.CamcorderProfile getCamcorderProfile(int p0, int p1);
    boolean hasCamcorderProfile(int p0, int p1);
}
