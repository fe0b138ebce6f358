package quaravan.FeelingGoodLW.village;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class FeelingGoodLW1 extends WallpaperService {
	class CubeEngine extends WallpaperService.Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private boolean mVisible;
		private float mTouchX = -1;
		private float mTouchY = -1;

		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private final Runnable mtestRingertoneMode = new Runnable() {
			public void run() {
				testRingertoneMode();
			}
		};
		private final Runnable mAvisoCampanadas = new Runnable() {
			public void run() {
				campanadas();
			}
		};
		private final Runnable mMartilloCampana = new Runnable() {
			public void run() {
				martilloCampana();
			}
		};

		private SharedPreferences mPrefs = FeelingGoodLW1.this.getSharedPreferences(
				"bluelake2settings", Context.MODE_PRIVATE);

		public Boolean getModoDia() {
			boolean modoDiaTmp = true;
			dt = new Date();

			Location lc = getCurrentLocation();

			// modoDiaNocheSETTINGS : 0=automático 1=dia 2=noche
			switch (modoDiaNocheSETTINGS) {
			case 0:
				double zenith = 90.833333; // official
				SunriseSunset calculator = new SunriseSunset();
				// The zone is looked up by the default zone's short display name, with its
				// daylight-saving form when the zone uses DST.
				TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault()
						.getDisplayName(
								TimeZone.getDefault().useDaylightTime(),
								TimeZone.SHORT));
				Date menor;
				Date mayor;

				if (lc == null
						&& (manualLatitude == null || manualLongitude == null)) {
					if (pantallaDialogOpened == false) {
						pantallaDialogOpened = true;
						pantallaDialog();
					}
				} else {
					userMessageCounter = 0;
					todaySunrise = calculator.getSunrise(lc.getLatitude(),
							lc.getLongitude(), dt, zenith, tz);
					todaySunset = calculator.getSunset(lc.getLatitude(),
							lc.getLongitude(), dt, zenith, tz);

					// Calculamos si lo que tenemos ahora es DIA o NOCHE:

					// sunset < sunrise
					if (todaySunset.compareTo(todaySunrise) < 0) {
						// Sunset earlier than sunrise in the same day, so night is the span
						// between them: with sunset 02:00 and sunrise 09:00, 05:00 is night and
						// 12:00 is day.
						if (dt.compareTo(todaySunrise) < 0
								&& dt.compareTo(todaySunset) >= 0)
							modoDiaTmp = false;
						else
							modoDiaTmp = true;
					} else
					{
						if (dt.compareTo(todaySunrise) >= 0
								&& dt.compareTo(todaySunset) < 0)
							modoDiaTmp = true;
						else
							modoDiaTmp = false;
					}

					// Comprobamos a qué HORA va a cambiar:
					// el siguiente evento en el tiempo, ya sea en el mismo
					// día o a medianoche del siguiente

					if (todaySunrise.compareTo(todaySunset) < 0) {
						menor = todaySunrise;
						mayor = todaySunset;
					} else {
						menor = todaySunset;
						mayor = todaySunrise;
					}

					// The next change is the earlier of the two times still ahead, or else
					// midnight of tomorrow. With sunrise 07:30, sunset 19:45 and now 20:00, the
					// next change is 00:00 tomorrow.
					if (dt.compareTo(menor) < 0)
						nextModoDiaEvent = menor;
					else if (dt.compareTo(mayor) < 0)
						nextModoDiaEvent = mayor;
					else {
						// no hace falta comprobar si ya pasó porque ya están
						// los dos primeros descartados
						Calendar c = Calendar.getInstance();
						c.setTime(dt);
						c.add(Calendar.DATE, 1);
						nextModoDiaEvent = c.getTime();
						// These setters leave the milliseconds of the current moment in place.
						nextModoDiaEvent.setHours(0);
						nextModoDiaEvent.setMinutes(0);
						nextModoDiaEvent.setSeconds(0);
					}

				}
				break;
			case 1: // day
				modoDiaTmp = true;
				nextModoDiaEvent = null;
				userMessageCounter = 0;
				break;
			case 2: // night
				modoDiaTmp = false;
				nextModoDiaEvent = null;
				userMessageCounter = 0;
				break;
			}

			// Runs after the day/night switch because the random weather depends on modoDiaTmp.
			switch (weatherSETTINGS) {
			case 0:
				metereologia = mRnd.nextInt(4);

				// 75% hay viento
				if (mRnd.nextInt(4) > 0) {
					viento = true;
				}

				// de noche solo se mantiene la metereologia 3
				if (!modoDiaTmp && metereologia != 3) {
					metereologia = 0;
				}

				break;
			case 1:
				metereologia = 3;
				viento = true;
				break;
			case 2:
				metereologia = mRnd.nextInt(2);
				if (metereologia == 0) {
					viento = true;
				}
				break;
			case 3:
				// metereología real consultada en un servicio
				if (lc == null
						&& (manualLatitude == null || manualLongitude == null)) {
					if (pantallaDialogOpened == false) {
						pantallaDialogOpened = true;
						pantallaDialog();
					}
					// Without any location, automatic mode falls back to day here.
					if (modoDiaNocheSETTINGS == 0)
						modoDiaTmp = true;
				} else {
					Boolean comprueba = false;
					if (weatherMetereologia != null && weatherViento != null
							&& weatherLastQueryPlusOneHour != null) {
						// como mucho una consulta por hora
						if (dt.compareTo(weatherLastQueryPlusOneHour) > 0)
							comprueba = true;
					} else
						comprueba = true;

					if (comprueba) {
						// Reset before the asynchronous query starts, so a stale result is not
						// read while it runs.
						weatherLastQueryResult=0;
						GetWeather miask = new GetWeather();
						miask.execute(Double.toString(lc.getLatitude()) + ","
								+ Double.toString(lc.getLongitude()));

						Calendar c = Calendar.getInstance();
						c.setTime(dt);
						c.add(Calendar.HOUR, 1);
						weatherLastQueryPlusOneHour = c.getTime();
					}
				}
				break;
			}

			return modoDiaTmp;
		}

		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		public void onDestroy() {
			super.onDestroy();

			sonidoOff(); // jamas habrá más sonidos

			campanadasCuartos = 0;
			campanadasHoras = 0;

			mHandler.removeCallbacks(mDrawCube);
			mHandler.removeCallbacks(mtestRingertoneMode);
			mHandler.removeCallbacks(mAvisoCampanadas);
			mHandler.removeCallbacks(mMartilloCampana);
			campanadasProgramadas = false;
		}

		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				display.getMetrics(metrics);
				mWidth = metrics.widthPixels;
				mHeight = metrics.heightPixels;
				// we call mOnSurfaceChanged to make sure
				// mCenterX, mCenterY
				// and escala are
				// correct:
				mOnSurfaceChanged(mWidth, mHeight);

				mPrefs = FeelingGoodLW1.this.getSharedPreferences(
						"bluelake2settings", Context.MODE_PRIVATE);
				this.onSharedPreferenceChanged(mPrefs, null);

				modoDia = getModoDia();

				actualizaInicializaWeatherConditions();

				testRingertoneMode();

				campanadas();

				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);

				mHandler.removeCallbacks(mtestRingertoneMode);
				// With sound effect setting 0, the chimes stay scheduled while the wallpaper is
				// hidden.
				if (soundEfectSETTINGS != 0) {
					campanadasHoras = 0;
					campanadasCuartos = 0;
					campanadasProgramadas = false;
					mHandler.removeCallbacks(mMartilloCampana);
					mHandler.removeCallbacks(mAvisoCampanadas);
				}
			}
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			mOnSurfaceChanged(width, height);
			super.onSurfaceChanged(holder, format, width, height);
		}

		public void mOnSurfaceChanged(int width, int height) {

			orientationHeight = height;
			orientationWidth = width;

			// The scale comes from the larger side against 1280. On a 720x1280 portrait screen
			// escala is 1.0, newWidth is 1600 and mCenterX is (1600-720)/2 = 440. On a 1920x1080
			// landscape screen escala is 1.5 and mCenterX is (2400-1920)/2 = 240.
			if (width < height) {
				// portrait: (escala se basa en la medida máxima)
				newHeight = height;
				escala = height / 1280f;
				portrait = true;
			} else {
				// landscape: (escala se basa en la medida máxima)
				newHeight = width;
				escala = width / 1280f;
				portrait = false;
			}

			newWidth = 1600 * escala;
			newWidthScrollm = 1000 * escala;
			newWidthScroll1400 = 1400 * escala;
			newWidthScrolla = 1700 * escala;
			newWidthScrollb = 1800 * escala;
			newWidthScrollc = 1850 * escala;
			mCenterY = (float) newHeight / 2;
			mCenterX = (newWidth - width) / 2;
			// A layer narrower than the screen gets no scroll. At escala 1.5 the 1000 layer is
			// 1500 wide, so on a 1920 screen mCenterXScrollm is clamped to 0.
			if (mCenterX < 0)
				mCenterX = 0;

			mCenterXScrollm = (newWidthScrollm - width) / 2;
			if (mCenterXScrollm < 0)
				mCenterXScrollm = 0;
			mCenterXScroll1400 = (newWidthScroll1400 - width) / 2;
			if (mCenterXScroll1400 < 0)
				mCenterXScroll1400 = 0;
			mCenterXScrolla = (newWidthScrolla - width) / 2;
			if (mCenterXScrolla < 0)
				mCenterXScrolla = 0;
			mCenterXScrollb = (newWidthScrollb - width) / 2;
			if (mCenterXScrollb < 0)
				mCenterXScrollb = 0;
			mCenterXScrollc = (newWidthScrollc - width) / 2;
			if (mCenterXScrollc < 0)
				mCenterXScrollc = 0;
		}

		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;

			mHandler.removeCallbacks(mDrawCube);

			mHandler.removeCallbacks(mAvisoCampanadas);
		}

		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			if (!offsetManualSETTINGS) {
				mOffset = xOffset;
				drawFrame();
			}
		}

		public void onTouchProcesado()
		{
			boolean touchUsed=false;

			if (mTouchX != -1) {
				if (!doubleTap) {
					// toque simple sobre los globos: suelta uno nuevo
					if (showGlobos && Math
							.abs((mTouchX - (globosPosX + ((0 - mOffset) * mCenterXScrollc*2)))) < (escala * 75)
							&& Math.abs(mTouchY - globosPosY) < (escala * 75)) {
						globo newGlobo = new globo();
						newGlobo.x = globosPosX;
						newGlobo.y = globosPosY;
						newGlobo.color = mRnd.nextInt(7);
						globosSueltos.add(newGlobo);
					}
				} else {
					// doble toque: revienta un globo suelto o abre los settings
					if (showGlobos) {
						for (int i = 0; i < globosSueltos.size(); i++) {
							globo miGlobo = globosSueltos.get(i);
							if (Math.abs((mTouchX - (miGlobo.x + ((0 - mOffset)
									* mCenterXScrollc*2)))) < (escala*50)
									&& Math.abs(mTouchY - miGlobo.y) < (escala*50)) {
								// The pop sound plays only when RingModeReceiver is 2 and the
								// sound setting is below 10. A failed start falls back to
								// sonidoOn().
								if (RingModeReceiver == 2
										&& soundEfectSETTINGS < 10) {
									try {
										mpSonidoGlobo.start();
									} catch (Exception e) {
										sonidoOn();
									}
								}
								// Removing by index is followed by break, so the loop never
								// continues over the shifted list.
								globosSueltos.remove(i);

								touchUsed=true;
								break;
							}
						}
					}
					// The settings area is centred at (1110, 664) in 1280-based units and also
					// scrolls with layer c.
					if (!touchUsed && Math.abs((escala*1110) + ((0 - mOffset)
							* mCenterXScrollc*2) - mTouchX) < (escala*200)
							&& Math.abs((escala*664) - mTouchY) < (escala*400)) {// pantalla settings
						pantallaSettings();
					}

				}
				// -1 marks that no touch is pending. The flag and the coordinates are cleared so
				// each press is handled only once.
				doubleTap = false;
				mTouchX = -1;
				mTouchY = -1;
			}
		}
		public void onTouchEvent(MotionEvent event) {

			// The gesture detector is fed only in manual offset mode. In that mode, system offsets
			// are ignored in onOffsetsChanged.
			if (offsetManualSETTINGS)
				gestureDetector.onTouchEvent(event);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = event.getX();
				mTouchY = event.getY();
			}

			super.onTouchEvent(event);
		}

		void drawFrame() {
			// The next frame is posted before drawing, so the 100 ms loop continues even when no
			// canvas can be locked.
			mHandler.removeCallbacks(mDrawCube);

			if (mVisible) {
				// invalida ese y lanza un mDrawCube aprox cada 100ms
				mHandler.postDelayed(mDrawCube, 100);
			}

			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;

			try {
				c = holder.lockCanvas();
				if (c != null) {
					drawCube(c);
				}
			} finally {
				// The canvas is posted only if it was locked. Errors from posting are ignored.
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
					}
			}
		}
	}

	public class globo {
		float x;
		float y;
		int color;
		float margenX;
		float margenY;
	}

	private boolean modoDia;
	private Date nextModoDiaEvent;
	private int orientationHeight, orientationWidth;
	private final Handler mHandler = new Handler();
	private Context mContext;
	MediaPlayer mpSonidoGlobo = new MediaPlayer();
	private Random mRnd = new Random();

	private int modoDiaNocheSETTINGS;
	private int soundEfectSETTINGS = 0;

	private int RingModeReceiver = 0;

	private float newWidth, newHeight, newWidthScrollm, newWidthScrolla,
			newWidthScrollb, newWidthScrollc, newWidthScroll1400;
	private float mCenterXScrollm;
	private float mCenterXScrolla;
	private float mCenterXScrollb;
	private float mCenterXScrollc;
	private float mCenterXScroll1400;
	private float mCenterX;
	private float mCenterY;
	private int mWidth;
	private int mHeight;

	private boolean portrait = true;
	private float escala;

	private Date dt = new Date();
	private int userMessageCounter = 0;

	private int weatherSETTINGS = 0;

	private float mOffset;

	private ArrayList<globo> globosSueltos = new ArrayList<globo>();
	private double x[][];
	private float globosPosX;
	private float globosPosY;
	private boolean showGlobos = true;

	private int metereologia = 0;

	private boolean viento = true;

	private int campanadasHoras = 0;
	private int campanadasCuartos = 0;
	private boolean campanadasProgramadas = false;
	private Date todaySunrise = null;
	private Date todaySunset = null;

	Integer weatherMetereologia = null;
	Boolean weatherViento = null;
	Date weatherLastQueryPlusOneHour = null;
	private boolean offsetManualSETTINGS = true;

	private GestureDetector gestureDetector = null;
	private boolean doubleTap = false;

	static Float manualLongitude = null;
	static Float manualLatitude = null;
	static Integer weatherLastQueryResult = null;

	/**
	 * Starts true, so getModoDia opens the location dialog only once this has become false.
	 */
	static boolean pantallaDialogOpened = true;

}
