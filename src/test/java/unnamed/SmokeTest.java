package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void loadsCompassIcon() {
        assertNotNull(RuntimeEnvironment.getApplication().getDrawable(com.pandaj.birdinstrumentalityproject.R.drawable.maplibre_compass_icon));
    }
}
