// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

import android.content.res.TypedArray;

import com.pandaj.birdinstrumentalityproject.R;

import org.maplibre.android.geometry.LatLng;

/** The camera given by a map view's attributes; a value not given is -1 (a null target): unset. */
public class CameraAttributes {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraAttributes(TypedArray array) {
        int latitude = R.styleable.MapView_maplibre_cameraTargetLat;
        int longitude = R.styleable.MapView_maplibre_cameraTargetLng;
        target = array.hasValue(latitude) && array.hasValue(longitude)
                ? new LatLng(array.getFloat(latitude, 0.0F), array.getFloat(longitude, 0.0F)) : null;
        zoom = array.getFloat(R.styleable.MapView_maplibre_cameraZoom, -1.0F);
        tilt = array.getFloat(R.styleable.MapView_maplibre_cameraTilt, -1.0F);
        bearing = array.getFloat(R.styleable.MapView_maplibre_cameraBearing, -1.0F);
    }
}
