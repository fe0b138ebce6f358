/*
 * Test helper that plays Android's part for the wallpaper. It resets FeelingGoodLW1's static
 * fields and builds the service and its engine through the calls a host makes. It also writes the
 * bluelake2settings and location_settings preferences, switches providers on the shadow
 * LocationManager, and reads or writes the service's private fields by reflection. Tests call
 * newProcess first, then store settings, then create or show an engine, because a shown engine
 * reads what is stored.
 */
package quaravan.FeelingGoodLW.village;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does what Android does for the wallpaper: creates the service and its engine and shows it. */
class Host {

	/** The process starts afresh: the wallpaper's static state as a new process has it. */
	static void newProcess() {
		// Static fields outlive a test in the same JVM, so each one is reset here to the value a
		// fresh process has.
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
		// onCreate comes before onSurfaceChanged at 720x1280, the order a host uses, so the engine
		// has a size before it is shown or drawn.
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
		// commit writes synchronously, so the value is stored before the next engine or screen
		// reads it.
		prefs("bluelake2settings").edit().putString(key, value).commit();
	}

	static void manualLocation(String latitude, String longitude) {
		prefs("location_settings").edit().putString("latitude", latitude).putString("longitude", longitude).commit();
	}

	static android.content.SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static void providers(boolean gps, boolean network) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
	}

	/** A field that the program keeps to itself. */
	private static Field field(Class<?> owner, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			// A wrong field name fails the test at once instead of forcing a checked exception on
			// every caller.
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(FeelingGoodLW1.CubeEngine engine, String name) {
		try {
			// The cast is unchecked: if T differs from the field's type, the ClassCastException
			// appears at the caller's use of the value.
			return (T) field(FeelingGoodLW1.class, name).get(service(engine));
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(FeelingGoodLW1.CubeEngine engine, String name, Object value) {
		try {
			field(FeelingGoodLW1.class, name).set(service(engine), value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static FeelingGoodLW1 service(FeelingGoodLW1.CubeEngine engine) {
		try {
			// CubeEngine is an inner class of FeelingGoodLW1, and this$0 is its field holding the
			// enclosing service.
			return (FeelingGoodLW1) field(FeelingGoodLW1.CubeEngine.class, "this$0").get(engine);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
