/*
 * Runs the whole program once instead of testing it. It starts the weather feed stub on port 80
 * from stubs/places.txt, opens the launcher, saves a manual location through the location screen,
 * and creates and shows an engine. It then waits for the weather sync, draws five frames with 100
 * ms of looper time between them, and saves the last frame as target/village.png. Each step prints
 * a line so the run can be followed.
 */
package quaravan.FeelingGoodLW.village;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.EditText;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import weatherfeed.WeatherFeedStub;

/**
 * The start: runs the wallpaper as Android would, with the weather feed's stand-in answering, and
 * saves the last frame as target/village.png. Not one of the tests: README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VillageStart {

	@Test
	public void start() throws Exception {
		HttpServer feed = WeatherFeedStub.start(Path.of("stubs/places.txt"), 80);
		System.out.println("weather feed stand-in: listening on 127.0.0.1:80 with stubs/places.txt");

		Robolectric.buildActivity(FeelingGoodLW1Launch.class).setup();
		System.out.println("launcher FeelingGoodLW1Launch: started");

		FeelingGoodLW1Location location = Robolectric.buildActivity(FeelingGoodLW1Location.class).setup().get();
		((EditText) location.findViewById(R.id.latitude)).setText("42.88");
		((EditText) location.findViewById(R.id.longitude)).setText("-8.54");
		((Button) location.findViewById(R.id.ButtonSave)).performClick();
		System.out.println("location screen: manual location 42.88,-8.54 (Santiago in stubs/places.txt) saved");

		// The engine is created first and shown as a separate step, so each step gets its own log
		// line.
		FeelingGoodLW1.CubeEngine engine = Host.createEngine();
		System.out.println("wallpaper FeelingGoodLW1: onCreate, onCreateEngine, engine onCreate, onSurfaceChanged 720x1280");
		engine.onVisibilityChanged(true);
		System.out.println("engine: onVisibilityChanged(true)");
		// Waits at most 100 × 100 ms = 10 s while the sync has no result yet, or has result 1 but
		// weatherLastQueryOK is still null.
		for (int i = 0; i < 100 && (FeelingGoodLW1.weatherLastQueryResult == 0
				|| (FeelingGoodLW1.weatherLastQueryResult == 1 && FeelingGoodLW1.weatherLastQueryOK == null)); i++) {
			Thread.sleep(100);
		}
		System.out.println("real weather: sync result " + FeelingGoodLW1.weatherLastQueryResult + " (1 ok, 2 failed), "
				+ "metereologia " + Host.get(engine, "metereologia") + " (0 few clouds, 1 clear, 2 many clouds, 3 rain), "
				+ "wind " + Host.get(engine, "viento") + ", day " + Host.get(engine, "modoDia"));

		Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		for (int i = 1; i <= 5; i++) {
			engine.drawCube(new Canvas(frame));
			// Looper time moves 100 ms between draws, so timed animation advances from frame to
			// frame.
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			System.out.println("frame " + i + " drawn");
		}
		// The target directory must exist. The stream is closed by try-with-resources even if
		// compress throws.
		try (FileOutputStream out = new FileOutputStream("target/village.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame saved as target/village.png");
		// stop(0) closes the server without waiting for open exchanges.
		feed.stop(0);
	}
}
