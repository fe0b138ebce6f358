package quaravan.FeelingGoodLW.village;

import android.content.Context;
import android.graphics.PixelFormat;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does what Android does for the wallpaper: creates the service and its engine and shows it. */
class Host {

	/** The process starts afresh: the wallpaper's static state as a new process has it. */
	static void newProcess() {
		FeelingGoodLW1.pantallaDialogOpened = true;
		FeelingGoodLW1.manualLatitude = null;
		FeelingGoodLW1.manualLongitude = null;
		FeelingGoodLW1.lastKnowLatitude = null;
		FeelingGoodLW1.lastKnowLongitude = null;
		FeelingGoodLW1.weatherLastQueryOK = null;
		FeelingGoodLW1.weatherLastQueryResult = null;
	}

	static FeelingGoodLW1.CubeEngine createEngine() {
		FeelingGoodLW1 service = Robolectric.setupService(FeelingGoodLW1.class);
		FeelingGoodLW1.CubeEngine engine = (FeelingGoodLW1.CubeEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 720, 1280);
		return engine;
	}

	static FeelingGoodLW1.CubeEngine showEngine() {
		FeelingGoodLW1.CubeEngine engine = createEngine();
		engine.onVisibilityChanged(true);
		return engine;
	}

	static void setting(String key, String value) {
		prefs("bluelake2settings").edit().putString(key, value).commit();
	}

	static void manualLocation(String latitude, String longitude) {
		prefs("location_settings").edit().putString("latitude", latitude).putString("longitude", longitude).commit();
	}

	static android.content.SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A field of the wallpaper that the program keeps to itself. */
	@SuppressWarnings("unchecked")
	static <T> T get(FeelingGoodLW1.CubeEngine engine, String name) {
		try {
			Field f = FeelingGoodLW1.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(service(engine));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(FeelingGoodLW1.CubeEngine engine, String name, Object value) {
		try {
			Field f = FeelingGoodLW1.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(service(engine), value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static FeelingGoodLW1 service(FeelingGoodLW1.CubeEngine engine) {
		try {
			Field f = FeelingGoodLW1.CubeEngine.class.getDeclaredField("this$0");
			f.setAccessible(true);
			return (FeelingGoodLW1) f.get(engine);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
