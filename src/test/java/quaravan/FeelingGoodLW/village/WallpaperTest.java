/*
 * Checks that the wallpaper engine paints the village into a 720 by 1280 bitmap. Before each test
 * a new process is made through Host. The test stores two settings, shows the engine, has it draw
 * onto a Canvas over the bitmap, and reads back two pixels.
 */
package quaravan.FeelingGoodLW.village;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The NATIVE graphics mode makes Canvas really draw into the Bitmap, so pixels read back show what
 * the engine painted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	@Before
	public void newProcess() {
		Host.newProcess();
	}

	@Test
	public void theEngineDrawsTheVillage() {
		Host.setting("bluelake_clima", "2");
		Host.setting("bluelake_modo", "1");
		FeelingGoodLW1.CubeEngine engine = Host.showEngine();
		// The size matches the w720dp-h1280dp screen in @Config, so (360,100) and (100,700) both
		// lie inside the frame.
		Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		engine.drawCube(new Canvas(frame));
		assertNotEquals(0xff000000, frame.getPixel(360, 100));
		assertNotEquals(0xff000000, frame.getPixel(100, 700));
	}
}
