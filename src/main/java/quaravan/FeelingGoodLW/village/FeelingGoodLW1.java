/*
 * Runs an Android live wallpaper. Each engine decodes bitmaps scaled from a 1280-unit design, then
 * redraws a layered scene on the service's Handler about every 100 ms while visible, shifting each
 * layer by its own share of the horizontal offset. Day or night comes from a fixed setting, or
 * from sunrise and sunset computed for a manual, GPS, network or remembered location. The same
 * call picks the weather at random or starts a background query whose result rewrites it. A
 * self-rescheduling chain plays quarter and hour chimes. All engines share the service's fields,
 * and onVisibilityChanged sets the setup order.
 */
package quaravan.FeelingGoodLW.village;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Nearly all scene state lives in the service's own fields, so every engine it creates reads and
 * writes the same sizes, counters, arrays and media players, and two engines alive at once share
 * one scene.
 */
public class FeelingGoodLW1 extends WallpaperService {
	
	private double k2;
	private double r;
	
	/**
	 * campanadas, getModoDia and drawCube each reassign this to the current time before reading
	 * it, so the hour, minute and second values they use come from their own call.
	 */
	private Date dt = new Date();
	

	/**
	 * Horizontal scroll fraction from 0 to 1. Each layer adds (0 - mOffset) times twice its own
	 * half-overflow, so at 1 the layer is shifted left by its whole overflow. At escala 1 on a
	 * 720-wide screen, mCenterXScrollc is (1850 - 720) / 2 = 565, so the shift runs from 0 to
	 * -1130, which brings the right edge of that 1850-wide layer onto the screen's right edge.
	 */
	private float mOffset;
	private float mCenterX;
	private float mCenterY;

	/**
	 * Plain coordinate pair in 1280-based design units; drawCube multiplies it by escala when it
	 * places the bitmap.
	 */
	public class Posicion{
		float x;
		float y;
	}
	
	private Context mContext;
	private Resources res;
	private AudioManager audioManager;
	
	/**
	 * Parsed from "bluelake_modo"; any change clears pantallaDialogOpened, so the location dialog
	 * may open again.
	 */
	private int modoDiaNocheSETTINGS;

	
	/**
	 * Added to 2 to give the number of frames between steps of counterWindEfect: with 2, the swing
	 * moves one step every fourth frame.
	 */
	private float counterMolinoEfectSETTINGS=2;

	/**
	 * Same shape as x, but only the first three columns are used; each new array starts every
	 * velocity at zero.
	 */
	private double[][] v; // velocity
	/**
	 * One row per bird with five columns, up to MAXnumeroPajarosSETTINGS rows. Column 4
	 * holds the initial direction, 1 or -1.
	 */
	private double[][] x; // position
	/**
	 * Frame counter for the two leader paths in drawCube. It grows by one on each frame that draws
	 * the flock and is reset to 0 whenever onSharedPreferenceChanged rebuilds the flock.
	 */
	private int n;
	private int mHeight;
	
	
	/**
	 * Shared record for three uses: the fixed cluster in globos, the entries in globosSueltos, and
	 * the five vacas entries. For vacas, color 0 or 1 picks one of two bitmaps instead of indexing
	 * COLORS_LOOKUP. margenX and margenY are jitter offsets bounded by topeMargenXGlobo and
	 * topeMargenYGlobo.
	 */
	public class globo{
		float x;
		float margenX;
		float y;
		float margenY;
		int color;
	}
	/**
	 * Position and radius are in 1280-based units. In iluminaVentanas, center picks the scroll
	 * factor (0 uses mCenterXScrolla, 1 uses mCenterXScrollb), and marco picks the light offset
	 * and which frame overlay, if any, is drawn over it.
	 */
	public class ventana{
		float x;
		float y;
		float radio;
		int color;
		int marco;
		int center;
		boolean tv;
	}
	/**
	 * Night glow spot in 1280-based units. In drawCube, center picks the layer scroll: 0 uses
	 * mCenterXScroll1400, 1 uses mCenterXScrollb and 2 uses mCenterXScrollc.
	 */
	public class foco{
		float x;
		float y;
		float radio;
		int color;
		int center;
	}
	private int test = 0;
	/**
	 * Selects the tren drawing: 0 draws mbTombstoneTrenLocomotora followed by vagones copies of
	 * mbTombstoneTrenVagon, and 1 draws the single mbTombstoneTren2 bitmap. A new value is picked
	 * at random each time the tren leaves the screen.
	 */
	private int tren = 0;


	/**
	 * Created with the service, so it posts to the looper of the thread that built it. The draw,
	 * ringer-poll and chime runnables all share it, so none of them runs at the same time as
	 * another.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * When true, scrolling comes from the engine's own drag gesture and onOffsetsChanged ignores
	 * launcher offsets. When false, only launcher offsets move mOffset and the gesture detector is
	 * not fed.
	 */
	private boolean offsetManualSETTINGS=true;
	private float ultimaPosicionDedoX=0;
	
	
	
	/**
	 * Index into KEYS for the next weather request. It advances modulo KEYS.length on every
	 * attempt, whether the request later succeeds or fails.
	 */
	private int keyCounter=0;
	
	/**
	 * Each newWidthScroll* field is a virtual layer width (1000, 1400, 1700, 1800 or 1850 design
	 * units times escala). The matching mCenterXScroll* is half of what that width exceeds the
	 * screen, floored at 0, so wider layers move farther for the same mOffset. mOnSurfaceChanged
	 * sets all of them.
	 */
	private float mCenterXScrolla;
	private float mCenterXScrollb;
	private float newWidthScrolla;
	private float newWidthScrollb;
	private float newWidthScrollc;
	private float newWidthScrollm;
	private float mCenterXScrollc;
	private float mCenterXScrollm;
	private float newWidth;
	private float newHeight;
	private int mWidth;
	private float escala;
	
	private Bitmap mbTombstoneBackIzq;
	private Bitmap mbTombstoneBackIzqTop;
	private Bitmap mbTombstoneBackDer;
	private Bitmap mbTombstoneFronta;
	private Bitmap mbTombstoneFrontb;
	private Bitmap mbTombstoneFrontcup;
	private Bitmap mbTombstoneFrontcdown;
	private Bitmap mbTombstoneFrontcupCapirote;
	private Bitmap mbTombstoneTren2;
	private Bitmap mbTombstoneGlobo;
	private Bitmap mbTombstoneGloboAero;
	private Bitmap mbTombstoneSueloLosas;
	private Bitmap mbTombstoneNube;
	private Bitmap mbTombstoneNube2;
	private Bitmap mbTombstoneHumo;
	private Bitmap mbTombstonePino1;
	private Bitmap mbTombstonePino3;
	private Bitmap mbTombstonePino2;
	private Bitmap mbTombstoneSenhorVentana;
	private Bitmap mbTombstoneSenhoraVentana;
	private Bitmap mbTombstoneVendedorGlobos;
	private Bitmap mbTombstoneMujerCarrito;
	private Bitmap mbTombstoneMolinoAspas;
	
	private Bitmap mbTombstoneMolinoModernoAspas;
	private Bitmap mbTombstoneMolinoModernoPoste;
	private Bitmap mbTombstoneSeto;
	private Bitmap mbTombstoneLetreroInternet;
	private Bitmap mbTombstoneLetreroOpen;
	private Bitmap mbTombstoneBocaTunel;
	/**
	 * Shared by every decode. The engine constructor sets inDensity and inTargetDensity so that
	 * decodeResource scales each image by the screen's longer side over 1280.
	 */
	private BitmapFactory.Options
    		options = new BitmapFactory.Options();
	

	private Bitmap mbTombstoneVaca1;
	private Bitmap mbTombstoneVaca2;
	private Bitmap mbTombstoneMan;
	private Bitmap mbTombstoneWoman;
	
	/**
	 * These first players give the release calls something to act on; sonidoOn replaces all three
	 * from raw resources, and sonidoOff leaves them null.
	 */
	MediaPlayer
    		mpSonidoCuarto= new MediaPlayer(),
    		mpSonidoHora= new MediaPlayer(),
    		mpSonidoGlobo= new MediaPlayer();
	private Random
			mRnd = new Random();
	private Random Ran = new Random();
	

	float minimovxRana=0, minimovyRana=0;

	private Bitmap mbTombstoneTrenLocomotora;
	private Bitmap mbTombstoneTrenVagon;
	private Bitmap mbTombstoneLuna;
	
	float minimovx=0, minimovy=0;

	/**
	 * Parsed from "bluelake_sound". Values of 10 or more silence the chimes and the mpSonidoGlobo
	 * sound. With a value of 0 the chime schedule keeps running while the wallpaper is hidden.
	 */
	private int 
	soundEfectSETTINGS=0;
	private float speedSETTINGS=1;
	
	/**
	 * Cached ringer mode. testRingertoneMode refreshes it each second while visible, and
	 * martilloCampana reads it directly while hidden. Sounds play only when it equals
	 * RINGER_MODE_NORMAL.
	 */
	private int RingModeReceiver=0;

	private Bitmap mbTombstoneBird1;
	private Bitmap mbTombstoneBird2;
	private Bitmap mbTombstoneBird3;
	private Bitmap mbTombstoneBird4;
	private Bitmap mbTombstoneBird5;
	private Bitmap mbTombstoneBird6;
	private Bitmap mbTombstoneBird1i;
	private Bitmap mbTombstoneBird2i;
	private Bitmap mbTombstoneBird3i;
	private Bitmap mbTombstoneBird4i;
	private Bitmap mbTombstoneBird5i;
	private Bitmap mbTombstoneBird6i;
	private Bitmap mbTombstoneVentana;
	private Bitmap mbTombstoneVentanaSinCristales;
	private Bitmap mbTombstoneVentana2SinCristales;
	private Bitmap mbTombstoneVentana3SinCristales;
	private Bitmap mbTombstoneVentana4SinCristales;
	
	/**
	 * Cleared if any bitmap decode runs out of memory; drawCube then draws only an apology text
	 * instead of the scene.
	 */
	private boolean enoughMemory=true;
	
	Paint p = new Paint();
	Paint pFondo = new Paint();
	Paint pCuerda = new Paint();
	Paint pTren = new Paint();
	Paint pTren2 = new Paint();

    
    public static final String SHARED_PREFS_NAME = "bluelake2settings"; 
    

	private String userMessage1=" ";
	private String userMessage2=" ";
	private String userMessage3=" ";
	private String userMessage4=" ";
	private String userMessage5=" ";
	private String userMessage6=" ";
	/**
	 * Number of frames for which drawCube still draws the six userMessage lines in a white box.
	 * Each drawn frame lowers it by one, and a known location sets it to 0.
	 */
	private int userMessageCounter=0;
	private float counterTrain=0;
	/**
	 * Starts far past the wrap limit, so the first daytime frame moves mbTombstoneNube to its left
	 * start point. counterNube2 and counterGloboAero use the same trick.
	 */
	private float counterNube=10000;
	private float counterNube2=10000;

	/**
	 * counterWindEfect swings between -6 and 6 in steps of counterWindDirection.
	 * counterWindDirection2 flips sign each time the swing hits 0, and mbTombstoneMolinoAspas
	 * turns by counterWindDirection2 * 3 * |counterWindEfect| degrees, so at most 18.
	 */
	private float counterWindEfect=0, counterWindEfectAux=0;
	private float counterWindDirection=1;
	private float counterWindDirection2=1;
	
	/**
	 * Cycles from 1 to 12 while viento is true; times 30 it gives the angle of the three
	 * mbTombstoneMolinoModernoAspas copies in 30-degree steps.
	 */
	private float counterWindEfectModernAux=0;
	private int numeroGlobosSETTINGS=50;
	/**
	 * The array length is fixed from numeroGlobosSETTINGS here, so drawCube and inicializaGlobos
	 * index it correctly only while that field keeps its initial value.
	 */
	private globo[] globos =new globo[numeroGlobosSETTINGS];
	private globo[] vacas =new globo[5];
	/**
	 * focos and ventanas are sized to match numFocos and numVentanas. The null test on their last
	 * slot in onSharedPreferenceChanged decides whether they still need filling.
	 */
	private foco[] focos = new foco[21];
	private ventana[] ventanas = new ventana[30];
	private ArrayList<globo> globosSueltos=new ArrayList<globo>();
	private Posicion[] posicionesLuna= new Posicion[5];
	/**
	 * Ten indices from 0 to 26, drawn by inicializaWeatherConditions for the night; the same index
	 * can appear twice.
	 */
	private int ventanasIluminadas[] = new int[10]; //algunas ventanas serán aleatorias iluminadas
	/**
	 * humo walks between 1 and 5 and sets the smoke bitmap's alpha and scale; humoaux lets it
	 * change only on every third frame.
	 */
	private int humo=1, humoaux=0;
	private boolean showGlobos=true;
	/**
	 * 0 draws mbTombstoneVentana, 2 and 3 draw mbTombstoneSenhoraVentana or
	 * mbTombstoneSenhorVentana at that spot, and 1 draws nothing there.
	 */
	private int ventanaMode=0;
	private boolean showHumo=true;
	//metereo
	private int metereologia=0;
	/**
	 * When false, mbTombstoneMolinoAspas is drawn without rotation, the modern sails keep their
	 * last angle, and mbTombstoneGloboAero is not drawn.
	 */
	private boolean viento=true;
	private float manPosX=0;
	private float womanPosX=0;
	private float mujerCarritoPosX;
	private float manGlobosPosX;
	private float manGlobosPosY;
	private boolean lucesMolinosOn;
	private int lucesMolinosCounter=0;
	/**
	 * Wagon count from 1 to 4, drawn again with each new tren; alphaVagones has one slot per
	 * possible wagon.
	 */
	private int vagones=2;
	private int posLuna=0;
	private int[] alphaVagones=new int[4];
	//El numero de ventanas se lleva la cuenta manualmente en funcion
	//del numero de ventanas que haya declarado mas arriba la array ventanas[]
	private int numVentanas=30;
	private int numFocos=21;

	
	/**
	 * Extra gap, in design units, that must scroll off the left edge before a new tren starts. It
	 * is a random 0 to 1399 times (trenSpeedSETTINGS * escala + 1), so a faster tren also waits
	 * over a longer distance.
	 */
	private int intervaloTren=0;
	/**
	 * Remaining hour and quarter strokes of the chime in progress. martilloCampana counts them
	 * down, and campanadas starts a new sequence only when both are 0.
	 */
	private int campanadasHoras=0;
	private int campanadasCuartos=0;
	/**
	 * False until campanadas has scheduled itself once. Only a scheduled call can start chimes, so
	 * the first call after a reset only arms the timer.
	 */
	private boolean campanadasProgramadas=false;
	private int trenSpeedSETTINGS;

	private float mCenterXScroll1400;
	private float newWidthScroll1400;

	/**
	 * Time of the next sunrise, sunset or midnight, after which drawCube calls getModoDia again.
	 * It is null in the fixed day and night modes, so no recheck happens then.
	 */
	private Date nextModoDiaEvent;
	private float alturaNube2;
	private Date todaySunrise=null;
	private Date todaySunset=null;

	private int weatherSETTINGS;

	/**
	 * Horizontal position and height of mbTombstoneGloboAero; see counterNube for why the start
	 * value is large.
	 */
	private float counterGloboAero=300000,alturaGloboAero;
	private float anchoGlobo;
	private float altoGlobo;
	private float globosMargenX;
	private float globosMargenY;
	private float topeMargenXGlobo;
	private float topeMargenYGlobo;
	private float topeMargenXGlobos;
	private float topeMargenYGlobos;

	private float globosPosX;
	private float globosPosY;
	
    private float vacasMinX;
	private float vacasMinY;
	private float vacasMaxX;
	private float vacasMaxY;
	
	/**
	 * Last parsed result from the background query. It is kept after a failed query, and
	 * GetWeather uses it only when weatherLastQueryResult is 1.
	 */
	Weather weather=null;
	
	Integer weatherMetereologia=null;//0=pocas nubes  1=nada 2=muchas nubes 3='lluvia'
	Boolean weatherViento=null;//true o false
	
	//ultima consulta al weather
	static Date weatherLastQueryOK=null;
	/**
	 * Earliest time of the next real-weather request; getModoDia sets it one hour after each
	 * request it starts.
	 */
	Date weatherLastQueryPlusOneHour=null;
	static Integer weatherLastQueryResult=null;//null=no determinado, 1=ok, 2=error
	/**
	 * Static, so the coordinates and the remembered fix outlive any single engine.
	 * onSharedPreferenceChanged reloads the manual pair, and getCurrentLocation updates the
	 * remembered one.
	 */
	static Float manualLongitude=null;
	static Float manualLatitude=null;
	static Float lastKnowLongitude=null;
	static Float lastKnowLatitude=null;
	ColorFilter filterColor;
	private int orientationWidth;
	private int orientationHeight;
	private boolean
	portrait=true;
	
	/**
	 * Each weather request appends one entry, and the next request uses the following entry,
	 * wrapping around.
	 */
	final private static String[] KEYS={"YOUR_WEATHER_API_KEY_1",
		"YOUR_WEATHER_API_KEY_2",
		"YOUR_WEATHER_API_KEY_3",
		"YOUR_WEATHER_API_KEY_4",
		"YOUR_WEATHER_API_KEY_5"
		
	};
	
	/**
	 * Multiply colors for LightingColorFilter. Index 0 tints the overcast day, and at night
	 * drawCube uses darknessSETTINGS + 1, so that setting must stay between 0 and 4 to index this
	 * six-entry table; the default "2" uses index 3.
	 */
	final private static int[] 
	DARKNESS_FILTER_LOOKUP = {

		  0xEEEEEEEE,
		  0xCCCCCCCC,
		  0x99999999,
		  0x88888888,
		  0x66666666,
		  0x44444444
	};
	/**
	 * Seven tints, matching the nextInt(7) used for every globo color.
	 */
	private static final int[] COLORS_LOOKUP = {Color.BLUE,Color.CYAN,Color.GREEN,Color.MAGENTA,Color.RED,Color.YELLOW,Color.WHITE};
	/**
	 * When false in landscape, drawCube moves the canvas up by half of what the 1280-unit scene
	 * height exceeds the screen, so the middle band shows. At 1280 x 720, escala is 1 and the
	 * shift is (1280 - 720) / 2 = 280.
	 */
	private boolean landscapeViewTopSETTINGS;
	private int darknessSETTINGS;
	private boolean modoDia;
	/**
	 * Scale of the screen's longer side to 1280, set in the engine constructor to drive bitmap
	 * decoding; drawing uses escala instead.
	 */
	private float mScaleScreen;
	/**
	 * Static, so its state is shared by every instance in the process. It starts true and is
	 * cleared whenever the weather or day/night setting changes, so getModoDia opens the location
	 * dialog only once this has become false.
	 */
	static boolean pantallaDialogOpened=true;

	private boolean showGente;

	private boolean showVacas;

	private boolean showCarrito;

	/**
	 * Rows 0 and 1 of x are the two leaders. drawCube draws rows 2 up to numeroPajarosSETTINGS -
	 * 1, and a value of 0 skips the flock entirely.
	 */
	private int numeroPajarosSETTINGS;
	private int MAXnumeroPajarosSETTINGS=60;
	/**
	 * When true, row 1 sits on leader 0, so both halves of the flock chase one point.
	 */
	private boolean bandadasJuntas=false;
	private GestureDetector gestureDetector=null;
	private boolean doubleTap=false;

	/**
	 * The application context is stored before super.onCreate, since every engine later uses it
	 * for system services and resources.
	 */
	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An engine's sonidoOff releases the players and clears them; without an engine, the
		// ones made with the service are released here.
		try{
			mpSonidoCuarto.release();
			mpSonidoHora.release();
			mpSonidoGlobo.release();
		}catch(Exception e){
		}
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Each call returns a new engine, but all engines draw from the service's shared fields.
		return new CubeEngine();
	}


    /**
     * Inner class, so each instance keeps its own per-year caches. getModoDia makes a fresh
     * instance per call and uses only getSunrise and getSunset.
     */
    public class SunriseSunset{

        public static final double ASTRONOMICAL_ZENITH = 108.0;
        public static final double NAUTICAL_ZENITH = 102.0;
        public static final double CIVIL_ZENITH = 96.0;
        public static final double OFFICIAL_ZENITH = 90.833333;

        private List<Double> southernSunlightForYear = null;
        private List<Double> northernSunlightForYear = null;
        private int southernYear;
        private int northernYear;


        /**
         * Recomputes the full year only on first use or when asked for another year, then returns
         * the cached list. getSunlightForNorthern48LatitudeForYear works the same way with its own
         * cache.
         */
        public List<Double> getSunlightForSouthern48LatitudeForYear(int year){
            if(southernSunlightForYear == null || southernYear != year){
                southernYear = year;
                southernSunlightForYear = getYearOfSunlightForPoint(year, 24.520833, -81.963611, TimeZone.getTimeZone("America/New_York"));
            }
            return southernSunlightForYear;
        }

        public List<Double> getSunlightForNorthern48LatitudeForYear(int year){
            if(northernSunlightForYear == null || northernYear != year){
                northernYear = year;
                northernSunlightForYear = getYearOfSunlightForPoint(year, 49.384358, -95.153314, TimeZone.getTimeZone("America/Chicago"));
            }
            return northernSunlightForYear;
        }

        /**
         * Builds one entry per day, the hours of light from getSunlightHours, walking the calendar
         * 24 hours at a time from January 1.
         */
        public List<Double> getYearOfSunlightForPoint(int year, double latitude, double longitude, TimeZone tz){
            ArrayList<Double> returnList = new ArrayList<Double>();
            Calendar calendar = Calendar.getInstance();

            calendar.set(year, Calendar.DECEMBER,31);
            // December 31's day-of-year is 365, or 366 in a leap year, which sets the loop length.
            int daysInYear = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.set(year, Calendar.JANUARY, 1);

            for(int i = 0; i < daysInYear; i++){
                returnList.add(new Double(getSunlightHours(latitude, longitude, calendar.getTime(), tz)));
                calendar.add(Calendar.HOUR_OF_DAY, 24);
            }

            return returnList;
        }

        public long getSunlight(double latitude, double longitude, Date date){
            return getSunlight(latitude, longitude, date, OFFICIAL_ZENITH, TimeZone.getDefault());
        }

        public long getSunlight(double latitude, double longitude, Date date, TimeZone tz){
            return getSunlight(latitude, longitude, date, OFFICIAL_ZENITH, tz);
        }

        /**
         * Returns milliseconds of light: 0 when there is no sunrise, a full 24 hours when there is
         * a sunrise but no sunset, and otherwise sunset minus sunrise.
         */
        public long getSunlight(double latitude, double longitude, Date date, double zenith, TimeZone tz){
            Date sunrise = getSunrise(latitude, longitude, date, tz);
            Date sunset = getSunset(latitude, longitude, date, tz);

            long sunlight = 0;

            if(sunrise != null){
                if(sunset == null){
                    //this is a 24 hour of day sunlight event.
                    sunlight =  60 * 60 * 24 * 1000L;
                }else{
                    //now that we have both sunrise and sunset we can figure out the sunlight hours.
                    Calendar sunLightCal = Calendar.getInstance(tz);
                    sunLightCal.setTime(sunrise);
                    Calendar sunsetCal = Calendar.getInstance(tz);
                    sunsetCal.setTime(sunset);

                    long diff = sunsetCal.getTimeInMillis() - sunLightCal.getTimeInMillis();

                    sunlight = diff;
                }
            }

            return sunlight;
        }

        public double getSunlightHours(double latitude, double longitude, Date date){
            return getSunlightHours(latitude, longitude, date, OFFICIAL_ZENITH, TimeZone.getDefault());
        }

        /**
         * The division by 60000 is done in long arithmetic, so minutes are truncated before
         * Math.round. For example, 45,030,000 ms becomes 750 minutes, then 12.5 hours.
         */
        public double getSunlightHours(double latitude, double longitude, Date date, double zenith, TimeZone tz){
            long minutes = Math.round(getSunlight(latitude, longitude, date, tz)/(1000 * 60));
            return minutes/60.0;
        }
        private double getSunlightHours(double latitude, double longitude, Date date, TimeZone tz){
            return getSunlightHours(latitude, longitude, date, OFFICIAL_ZENITH, tz);
        }

        public Date getSunset(double latitude, double longitude){
            return getSunset(latitude, longitude, new Date(), OFFICIAL_ZENITH, TimeZone.getDefault());
        }

        public Date getSunset(double latitude, double longitude, Date date){
            return getSunset(latitude, longitude, date, OFFICIAL_ZENITH, TimeZone.getDefault());
        }

        public Date getSunset(double latitude, double longitude, Date date, TimeZone tz){
            return getSunset(latitude, longitude, date, OFFICIAL_ZENITH, tz);
        }

        /**
         * Estimates sunset from the day-of-year plus a fractional day for 18:00 local mean time.
         * It then finds the mean anomaly, true longitude, right ascension and declination, and the
         * hour angle where the sun meets the given zenith. Finally it turns the UTC hours into a
         * wall-clock time on the same date in tz.
         */
        public Date getSunset(double latitude, double longitude, Date date, double zenith, TimeZone tz){
            final double PiOver180 = Math.PI / 180.0;
            final double One80OverPi = 180 / Math.PI;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeZone(tz);
            calendar.setTime(date);

            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int year = calendar.get(Calendar.YEAR);

            double longitudeHour = longitude/15.0;
            // Example: longitude -90 gives longitudeHour -6 and (18 + 6) / 24 = 1, so settingTime
            // is one day past dayOfYear.
            double settingTime = dayOfYear + ((18 - longitudeHour)/24);

            double sunMeanAnomaly = (0.9856 * settingTime) - 3.289;

            double sunTrueLongitude = (1.916 * Math.sin(sunMeanAnomaly * PiOver180)) + sunMeanAnomaly + (0.02 * Math.sin(2 * sunMeanAnomaly * PiOver180)) + 282.634;
            // Brings the true longitude back into the range 0 to 360 degrees.
            if(sunTrueLongitude < 0){
                sunTrueLongitude = sunTrueLongitude + 360;
            }
            if(sunTrueLongitude > 360){
                sunTrueLongitude = sunTrueLongitude - 360;
            }

            double sunRightAscension = One80OverPi * Math.atan(0.91764 * Math.tan(PiOver180 * sunTrueLongitude));

            // atan returns only -90 to 90 degrees, so the right ascension is moved into the same
            // 90-degree quadrant as the true longitude, then divided by 15 to turn degrees into
            // hours.
            double sunTrueLongitudeQuadrant = Math.floor(sunTrueLongitude/90) * 90;
            double sunRightAscensionQuadrant = Math.floor(sunRightAscension/90) * 90;

            sunRightAscension = (sunRightAscension + (sunTrueLongitudeQuadrant - sunRightAscensionQuadrant))/15.0;

            double sunTA = 0.39782 * Math.sin(PiOver180 * sunTrueLongitude);
            double sunTADenominator = Math.cos(Math.asin(sunTA));

            // cosA is the cosine of the hour angle at which the sun reaches the zenith; below -1
            // the sun stays above that zenith all day.
            double cosA = (Math.cos(PiOver180 * zenith) - (Math.sin(PiOver180 * latitude) * sunTA))/(Math.cos(PiOver180 * latitude) * sunTADenominator);

            if(cosA < -1){
                //sun never sets on this day at this location
                return null;
            }

            // acos gives 0 to 180 degrees; dividing by 15 turns them into hours.
            double localHourAngle = One80OverPi * Math.acos(cosA)/15;

            double localMeanTime = localHourAngle + sunRightAscension - (0.06571 * settingTime) - 6.622;
            double utcTime = localMeanTime - longitudeHour;
            if(utcTime < 0){
                utcTime = utcTime + 24;
            }

            // Converts UTC hours to milliseconds: 23.5 hours gives 84,600,000.
            int returnTime = (int)Math.floor(utcTime * 60 * 60 * 1000);

            // The cleared calendar starts at the epoch in tz. Adding the UTC milliseconds and then
            // the zone offset at date gives the local clock time, and the day and year of date are
            // set last. With utcTime 23.5 and an offset of -5 hours, the result is 18:30 local on
            // that date.
            calendar.clear();
            calendar.setTimeZone(tz);
            calendar.add(Calendar.MILLISECOND, returnTime);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(date.getTime()));
            calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            calendar.set(Calendar.YEAR, year);

            return calendar.getTime();
        }

        public Date getSunrise(double latitude, double longitude){
            return getSunrise(latitude, longitude, new Date(), OFFICIAL_ZENITH, TimeZone.getDefault());
        }

        public Date getSunrise(double latitude, double longitude, Date date){
            return getSunrise(latitude, longitude, date, OFFICIAL_ZENITH, TimeZone.getDefault());
        }

        /**
         * Returns a new Date, or null when the sun does not rise that day.
         */
        public Date getSunrise(double latitude, double longitude, Date date, TimeZone tz){
            Date gmtDate = getSunrise(latitude, longitude, date, OFFICIAL_ZENITH, tz);
            //no sunrise on this day at this location
            if(gmtDate == null){
                return null;
            }
            return new Date(gmtDate.getTime());
        }

        public Date getSunrise(double latitude, double longitude, Date date, double zenith, TimeZone tz){
            final double PiOver180 = Math.PI / 180.0;
            final double One80OverPi = 180 / Math.PI;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(date);
            calendar.setTimeZone(tz);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int year = calendar.get(Calendar.YEAR);

            double longitudeHour = longitude/15.0;

            // Same steps as getSunset, but starting from 06:00 local mean time.
            double risingTime = dayOfYear + ((6 - longitudeHour)/24);

            double sunMeanAnomaly = (0.9856 * risingTime) - 3.289;
            double sunTrueLongitude = (1.916 * Math.sin(sunMeanAnomaly * PiOver180)) + sunMeanAnomaly + (0.02 * Math.sin(2 * sunMeanAnomaly * PiOver180)) + 282.634;

            if(sunTrueLongitude < 0){
                sunTrueLongitude = sunTrueLongitude + 360;
            }

            if(sunTrueLongitude > 360){
                sunTrueLongitude = sunTrueLongitude - 360;
            }

            double sunRightAscension = One80OverPi * Math.atan(0.91764 * Math.tan(PiOver180 * sunTrueLongitude));

            double sunTrueLongitudeQuadrant = Math.floor(sunTrueLongitude/90) * 90;
            double sunRightAscensionQuadrant = Math.floor(sunRightAscension/90) * 90;
            sunRightAscension = sunRightAscension + (sunTrueLongitudeQuadrant - sunRightAscensionQuadrant);
            sunRightAscension = sunRightAscension/15;

            double sunTA = 0.39782 * Math.sin(PiOver180 * sunTrueLongitude);
            double sunTADenominator = Math.cos(Math.asin(sunTA));

            double cosA = (Math.cos(PiOver180 * zenith) - (Math.sin(PiOver180 * latitude) * sunTA))/(Math.cos(PiOver180 * latitude) * sunTADenominator);

            if(cosA > 1){
                //sun never rises on this day at this location
                return null;
            }

            // Rising uses 360 minus the acos angle, which places the event on the morning side.
            double localHourAngle = (360 - One80OverPi * Math.acos(cosA))/15.0;
            double localMeanTime = localHourAngle + sunRightAscension - (0.06571 * risingTime) - 6.622;
            double utcTime = localMeanTime - longitudeHour;
            if(utcTime < 0){
                utcTime = utcTime + 24;
            }

            // Keeps UTC hours within 0 to 24 in both directions.
            if(utcTime > 24){
                utcTime = utcTime - 24;
            }

            int returnTime = (int)Math.floor(utcTime * 60 * 60 * 1000);

            calendar.clear();
            calendar.setTimeZone(tz);
            calendar.add(Calendar.MILLISECOND, returnTime);

            calendar.add(Calendar.MILLISECOND, tz.getOffset(date.getTime()));

            calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            calendar.set(Calendar.YEAR, year);

            return calendar.getTime();
        }

    }

    /**
     * Fetches weather off the main thread. doInBackground writes the shared weather fields and
     * calls actualizaWeatherConditions from that worker thread; onPostExecute does nothing.
     */
    private class GetWeather extends AsyncTask<String, Float, Integer> {

        @Override
        protected Integer doInBackground(String... s) {
            try{
                URL gWeatherUrl=null;
                // s[0] is the "latitude,longitude" string built by getModoDia. The key index moves
                // on before the request is opened, and spaces become %20 before the URL is built.
                String queryString = "http://free.worldweatheronline.com/feed/weather.ashx?q="+s[0]+"&fx=no&format=xml&num_of_days=2&key="+KEYS[keyCounter];
                keyCounter=(keyCounter+1)%KEYS.length;
                gWeatherUrl=new URL(queryString.replace(" ", "%20"));

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                GoogleWeatherHandler gwh = new GoogleWeatherHandler();
                xr.setContentHandler(gwh);
                InputStream feed = gWeatherUrl.openStream();
                // The stream is closed even when parsing throws; the exception still reaches the
                // outer catch, which records result 2.
                try{
                    xr.parse(new InputSource(feed));
                }finally{
                    feed.close();
                }
                if (gwh.getWeatherSet()!=null){
                    weather=gwh.getWeatherSet();
                    weatherLastQueryResult=1;
                }else{
                    //Error al obtener info del tiempo
                    weatherLastQueryResult=2;
                }

            }catch(Exception e){
                //Error al obtener info del tiempo
                try{weatherLastQueryResult=2;
                }catch(Exception e2){}
            }

            // Classifies a good reading. Wind above 10 km/h sets weatherViento. Precipitation of
            // 0.5 mm or more gives 3; otherwise cloud cover above 70 gives 2, above 10 gives 0,
            // and 10 or less gives 1. For example, 40% cover with 0.1 mm gives 0. The scene is
            // then updated and the success time stored.
            try{
                if ((weather!=null) && (weatherLastQueryResult==1)){
                    //weatherViento
                    if (weather.in_windspeedKmph>10){
                        //10Km/h
                        weatherViento=true;
                    }else{
                        weatherViento=false;
                    }
                    //weatherMetereologia
                    if(weather.in_precipMM>=0.5){
                        weatherMetereologia=3;
                    }else if (weather.in_cloudcover>70){
                        //Mucha nuves
                        weatherMetereologia=2;
                    }else if (weather.in_cloudcover>10){
                        //Pocas nuves
                        weatherMetereologia=0;
                    }else{
                        //Muy pocas nuves
                        weatherMetereologia=1;
                    }
                    //Actualizar la imagen
                    actualizaWeatherConditions();
                    //Ok
                    weatherLastQueryResult=1;
                    weatherLastQueryOK=new Date();
                }else{
                    //Error al obtener info del tiempo
                    weatherLastQueryResult=2;
                }
            }catch(Exception e){
                //Error al obtener info del tiempo
                weatherLastQueryResult=2;
            }
        // The result is ignored; callers read the shared fields instead.
        return 0;
        }


        protected void onPostExecute(Integer bytes) {
        }
    }

    class Gota{
        int tipo;
        float x;
        float y;
        float xFin;
        float yFin;
    }

	/**
	 * One wallpaper engine. It owns the touch state and four self-rescheduling runnables, and it
	 * listens to the settings file so that every change re-reads all settings.
	 */
	class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private final Paint mPaint = new Paint();
		private float mTouchX = -1;
		private float mTouchY = -1;
		private long mStartTime;
		private boolean mVisible;
		/**
		 * Each runnable only forwards to its method. The method removes and reposts its own
		 * runnable, which keeps at most one pending copy of each loop on mHandler.
		 */
		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private final Runnable mtestRingertoneMode= new Runnable() {
			public void run() {
				testRingertoneMode();
			}
		};
		private final Runnable mAvisoCampanadas= new Runnable() {
			public void run() {
				campanadas();
			}
		};
		private final Runnable mMartilloCampana= new Runnable() {
			public void run() {
				martilloCampana();
			}
		};
 
		private SharedPreferences mPrefs;
	
		/**
		 * Order: settings are read first, then screen metrics choose the decode scale, then the
		 * bitmaps load, then the players are created. During that settings read, escala still
		 * holds its previous value (0 for the first engine), so escala-based values computed
		 * there, such as intervaloTren and the first inicializaGlobos and inicializaVacas results,
		 * use it.
		 */
		CubeEngine() {
			mPrefs = FeelingGoodLW1.this.getSharedPreferences("bluelake2settings", Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);			
			
			// obtain display parameters
			DisplayMetrics metrics = new DisplayMetrics();
			 				
			((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);

			mWidth = metrics.widthPixels;
			mHeight = metrics.heightPixels;
			
			// The longer side is compared with 1280. For 1080 x 1920, mScaleScreen is 1.5 and
			// decodeResource scales from density 1280 to 1920; at exactly 1280, scaling is
			// switched off.
			if (mWidth < mHeight)
			{
				//1280 is the density of the PNGs.
				mScaleScreen = (float)mHeight/1280;				
				if(mScaleScreen!=1)
				{
					FeelingGoodLW1.this.options.inDensity=1280;				
					FeelingGoodLW1.this.options.inTargetDensity=mHeight;
					FeelingGoodLW1.this.options.inScaled=true;
				}
				else
				{
					FeelingGoodLW1.this.options.inDensity=0;				
					FeelingGoodLW1.this.options.inTargetDensity=0;
					FeelingGoodLW1.this.options.inScaled=false;
				}	
			}
			else 
			{
				mScaleScreen = (float)mWidth/1280;
				if(mScaleScreen!=1)
				{
					FeelingGoodLW1.this.options.inDensity=1280;				
					FeelingGoodLW1.this.options.inTargetDensity=mWidth;
					FeelingGoodLW1.this.options.inScaled=true;
				}
				else
				{
					FeelingGoodLW1.this.options.inDensity=0;				
					FeelingGoodLW1.this.options.inTargetDensity=0;
					FeelingGoodLW1.this.options.inScaled=false;
				}
			}
			
			FeelingGoodLW1.this.res = mContext.getResources();
			
			// Requests a garbage collection before the large batch of decodes.
			Runtime.getRuntime().gc();
			
			enoughMemory = true;
			
		    // A single OutOfMemoryError stops the remaining decodes and switches drawCube to its
		    // text screen.
		    try {
		    	FeelingGoodLW1.this.mbTombstoneFronta=BitmapFactory.decodeResource(res, R.drawable.pueblofronta2,options);		    
		    	FeelingGoodLW1.this.mbTombstoneFrontb=BitmapFactory.decodeResource(res, R.drawable.pueblofrontb2,options);
		    	FeelingGoodLW1.this.mbTombstoneFrontcup=BitmapFactory.decodeResource(res, R.drawable.pueblofrontcup3,options);
		    	FeelingGoodLW1.this.mbTombstoneFrontcdown=BitmapFactory.decodeResource(res, R.drawable.pueblofrontcdown6,options);
		    	FeelingGoodLW1.this.mbTombstoneFrontcupCapirote=BitmapFactory.decodeResource(res, R.drawable.capirote,options);
		    	FeelingGoodLW1.this.mbTombstoneBackIzq=BitmapFactory.decodeResource(res, R.drawable.pueblobackizq66,options);
		    	FeelingGoodLW1.this.mbTombstoneBackIzqTop=BitmapFactory.decodeResource(res, R.drawable.pueblobackizq4top66,options);
		    	FeelingGoodLW1.this.mbTombstoneBackDer=BitmapFactory.decodeResource(res, R.drawable.pueblobackder66,options);
		    	FeelingGoodLW1.this.mbTombstoneBocaTunel=BitmapFactory.decodeResource(res, R.drawable.bocatunel2,options);
		    	FeelingGoodLW1.this.mbTombstoneMolinoAspas=BitmapFactory.decodeResource(res, R.drawable.molinoaspas,options);
		    	FeelingGoodLW1.this.mbTombstoneMolinoModernoAspas=BitmapFactory.decodeResource(res, R.drawable.molinomodernoaspas,options);
		    	FeelingGoodLW1.this.mbTombstoneMolinoModernoPoste=BitmapFactory.decodeResource(res, R.drawable.molinomodernopalo,options);
		    	FeelingGoodLW1.this.mbTombstoneSeto=BitmapFactory.decodeResource(res, R.drawable.seto,options);
		    	FeelingGoodLW1.this.mbTombstoneHumo=BitmapFactory.decodeResource(res, R.drawable.humo2,options);
		    	FeelingGoodLW1.this.mbTombstoneSueloLosas=BitmapFactory.decodeResource(res, R.drawable.suelolosas4,options);
		    	FeelingGoodLW1.this.mbTombstoneVentana=BitmapFactory.decodeResource(res, R.drawable.ventana,options);
		    	FeelingGoodLW1.this.mbTombstoneVentanaSinCristales=BitmapFactory.decodeResource(res, R.drawable.ventanasincristales2,options);
		    	FeelingGoodLW1.this.mbTombstoneVentana2SinCristales=BitmapFactory.decodeResource(res, R.drawable.ventana2sincristales2,options);
		    	FeelingGoodLW1.this.mbTombstoneVentana3SinCristales=BitmapFactory.decodeResource(res, R.drawable.ventana3sincristales2,options);
		    	FeelingGoodLW1.this.mbTombstoneVentana4SinCristales=BitmapFactory.decodeResource(res, R.drawable.ventana4sincristales,options);
		    	FeelingGoodLW1.this.mbTombstoneSenhorVentana=BitmapFactory.decodeResource(res, R.drawable.senhorventana,options);
		    	FeelingGoodLW1.this.mbTombstoneSenhoraVentana=BitmapFactory.decodeResource(res, R.drawable.senhoraventana,options);
		    	FeelingGoodLW1.this.mbTombstonePino1=BitmapFactory.decodeResource(res, R.drawable.pino2,options);
		    	FeelingGoodLW1.this.mbTombstonePino2=BitmapFactory.decodeResource(res, R.drawable.pino22,options);
		    	FeelingGoodLW1.this.mbTombstonePino3=BitmapFactory.decodeResource(res, R.drawable.pino2b,options);
		    	FeelingGoodLW1.this.mbTombstoneVaca1=BitmapFactory.decodeResource(res, R.drawable.vaca4,options);
		    	FeelingGoodLW1.this.mbTombstoneVaca2=BitmapFactory.decodeResource(res, R.drawable.vaca4b,options);
		    	FeelingGoodLW1.this.mbTombstoneTrenLocomotora=BitmapFactory.decodeResource(res, R.drawable.locomotora,options);
		    	FeelingGoodLW1.this.mbTombstoneTrenVagon=BitmapFactory.decodeResource(res, R.drawable.vagon,options);
		    	FeelingGoodLW1.this.mbTombstoneLetreroInternet=BitmapFactory.decodeResource(res, R.drawable.cartelinternet2,options);
		    	FeelingGoodLW1.this.mbTombstoneLetreroOpen=BitmapFactory.decodeResource(res, R.drawable.cartelopen2,options);
		    	FeelingGoodLW1.this.mbTombstoneMan=BitmapFactory.decodeResource(res, R.drawable.man2,options);
		    	FeelingGoodLW1.this.mbTombstoneWoman=BitmapFactory.decodeResource(res, R.drawable.woman2,options);
		    	FeelingGoodLW1.this.mbTombstoneGlobo=BitmapFactory.decodeResource(res, R.drawable.globo2,options);
		    	FeelingGoodLW1.this.mbTombstoneVendedorGlobos=BitmapFactory.decodeResource(res, R.drawable.vendedorglobos,options);
		    	FeelingGoodLW1.this.mbTombstoneMujerCarrito=BitmapFactory.decodeResource(res, R.drawable.mujercarrito,options);
		    	FeelingGoodLW1.this.mbTombstoneTren2=BitmapFactory.decodeResource(res, R.drawable.tren3,options);
		    	FeelingGoodLW1.this.mbTombstoneNube=BitmapFactory.decodeResource(res, R.drawable.nube,options);
		    	FeelingGoodLW1.this.mbTombstoneLuna=BitmapFactory.decodeResource(res, R.drawable.moon,options);
		    	FeelingGoodLW1.this.mbTombstoneNube2=BitmapFactory.decodeResource(res, R.drawable.nube2,options);
		    	FeelingGoodLW1.this.mbTombstoneGloboAero=BitmapFactory.decodeResource(res, R.drawable.globoaero2,options);
		    	FeelingGoodLW1.this.mbTombstoneBird1=BitmapFactory.decodeResource(res, R.drawable.bird1,options);
		    	FeelingGoodLW1.this.mbTombstoneBird2=BitmapFactory.decodeResource(res, R.drawable.bird2,options);
		    	FeelingGoodLW1.this.mbTombstoneBird3=BitmapFactory.decodeResource(res, R.drawable.bird3,options);
		    	FeelingGoodLW1.this.mbTombstoneBird4=BitmapFactory.decodeResource(res, R.drawable.bird4,options);
		    	FeelingGoodLW1.this.mbTombstoneBird5=BitmapFactory.decodeResource(res, R.drawable.bird5,options);
		    	FeelingGoodLW1.this.mbTombstoneBird6=BitmapFactory.decodeResource(res, R.drawable.bird6,options);
		    	FeelingGoodLW1.this.mbTombstoneBird1i=BitmapFactory.decodeResource(res, R.drawable.bird1i,options);
		    	FeelingGoodLW1.this.mbTombstoneBird2i=BitmapFactory.decodeResource(res, R.drawable.bird2i,options);
		    	FeelingGoodLW1.this.mbTombstoneBird3i=BitmapFactory.decodeResource(res, R.drawable.bird3i,options);
		    	FeelingGoodLW1.this.mbTombstoneBird4i=BitmapFactory.decodeResource(res, R.drawable.bird4i,options);
		    	FeelingGoodLW1.this.mbTombstoneBird5i=BitmapFactory.decodeResource(res, R.drawable.bird5i,options);
		    	FeelingGoodLW1.this.mbTombstoneBird6i=BitmapFactory.decodeResource(res, R.drawable.bird6i,options);
		    } catch(OutOfMemoryError e) {
		    	enoughMemory = false;
		    }		    
		    
		    FeelingGoodLW1.this.audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		    sonidoOn();
		}
		/**
		 * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
		 * context such as this service. Any failure shows a short toast instead.
		 */
		private void pantallaSettings(){
			try{
					Intent settingsbd = new Intent(getBaseContext(),FeelingGoodLW1Settings.class);
					settingsbd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getBaseContext().startActivity(settingsbd);
			}catch(Exception e){
					Toast.makeText(FeelingGoodLW1.this, "It was not possible to show settings",Toast.LENGTH_SHORT).show();   
			}
		}  
		/**
		 * Same launch as pantallaSettings, but failures are ignored.
		 */
		private void pantallaDialog(){
			try{
					Intent settingsdl = new Intent(getBaseContext(),ShowDialog.class);
					settingsdl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getBaseContext().startActivity(settingsdl);
			}catch(Exception e){
			}
		}  
		
		//---------------------------------------------------------------------
		//Gestiona el repique de campanadas de manera no intrusiva con el sleep
		//---------------------------------------------------------------------
		public void martilloCampana(){
			  // Plays one sound per call and reposts itself: first all quarter strokes, 2.5 s
			  // apart, then the hour strokes, 3 s apart, until both counts are 0. At 15:00,
			  // campanadas sets 4 quarters and 3 hours, so strokes start at 0, 2.5, 5 and 7.5 s,
			  // then at 10, 13 and 16 s. While the wallpaper is hidden the ringer poll is stopped,
			  // so the mode is read here.
			  mHandler.removeCallbacks(mMartilloCampana); 
				    
				    if(!mVisible){
			    		//------------------------
			    		//TEST DE MODO DE SONIDO
				        //------------------------
			    		RingModeReceiver = audioManager.getRingerMode();
			    	}
			  
		    // When the ringer is not normal or sounds are switched off, the pending sequence is
		    // dropped rather than delayed.
		    if(RingModeReceiver == AudioManager.RINGER_MODE_NORMAL && soundEfectSETTINGS < 10){	
				if(!(campanadasCuartos ==0 && campanadasHoras ==0)){
					  if(campanadasCuartos > 0){	
						  try{
							  // A failed start rebuilds the players with sonidoOn; that stroke is
							  // lost but still counted.
							  mpSonidoCuarto.start();
						  }catch(Exception e){
							  sonidoOn();
						  }
						  campanadasCuartos -= 1;
						  //Timer  
						  mHandler.postDelayed(mMartilloCampana, 2500);  
					  }else{
						  try{
							  mpSonidoHora.start();
						  }catch(Exception e){
							  sonidoOn();
						  }
						  campanadasHoras -= 1;
						  //Timer  
						  mHandler.postDelayed(mMartilloCampana, 3000);  
					  }
				}
		    }else{
  	    		campanadasHoras = 0;
  	    		campanadasCuartos = 0;		    	
		    }
		}
		//----------------------------------------------------
		//Gestiona lanzar una avisada de campanadas 'Postponed'
		//----------------------------------------------------
		public void campanadas(){
			  // A scheduled call that lands on second 0 with no sequence in progress sets the
			  // stroke counts from the minute and starts martilloCampana. On the hour it sets 4
			  // quarters plus the hour count; at 15, 30 and 45 it sets 1, 2 or 3 quarters. Hours
			  // 13 to 23 go down by 12, and 0 becomes 12, so both 00:00 and 12:00 strike 12.
			  dt = new Date();
			  if(campanadasProgramadas){
				  if(dt.getSeconds()==0){
					  if(campanadasCuartos ==0 && campanadasHoras ==0){
						  campanadasHoras = 0;
						  switch(dt.getMinutes()){
							  case 0:
							  	  campanadasCuartos = 4;
							  	  if(dt.getHours()>12){
							  		  campanadasHoras = dt.getHours()-12;
							  	  }else{
							  		  campanadasHoras = dt.getHours();
							  	  }
							  	  if(campanadasHoras==0)campanadasHoras = 12;
								  martilloCampana();
								  break;
							  case 15:
							  	  campanadasCuartos = 1;
								  martilloCampana();
								  break;
							  case 30:
							  	  campanadasCuartos = 2;
								  martilloCampana();
								  break;
							  case 45:
							  	  campanadasCuartos = 3;
								  martilloCampana();
								  break;
						  }
 
					  }
				  } 
			  } 
			  
			  // Always reschedules for the next quarter boundary, with a delay of ((15 - minute %
			  // 15) * 60 - second) seconds. A call at 10:07:20 waits 460 s until 10:15:00, and a
			  // call at 10:15:00 waits 900 s. If the timer fires after second 0, nothing strikes
			  // that quarter.
			  mHandler.removeCallbacks(mAvisoCampanadas);
			  campanadasProgramadas = true;
			  //Timer
			  mHandler.postDelayed(mAvisoCampanadas,1000*((15-dt.getMinutes()%15)*60-dt.getSeconds()));
		} 
		
		//-----------------------------------------
  		//Gestion de Recepcion de cambio en RINGER
		//-----------------------------------------
		public void testRingertoneMode() {
			// Reposts itself every second before reading the ringer, so the poll continues until
			// onVisibilityChanged(false) or onDestroy removes it.
			mHandler.removeCallbacks(mtestRingertoneMode);
		    // Reprogramación del siguiente tick
		    mHandler.postDelayed(mtestRingertoneMode, 1000);   
		    
    		RingModeReceiver = audioManager.getRingerMode();
		}
		
		//Arranca los sonidos
		public void sonidoOn(){
			// The players being replaced are released first, so they hold no native resources.
			try{
				mpSonidoCuarto.release();
				mpSonidoHora.release();
				mpSonidoGlobo.release();
			}catch(Exception e){
			}
			try{
		    	 // MediaPlayer.create returns prepared players, so start can be called at once. If
		    	 // any create returns null, the setLooping calls throw and the exception is
		    	 // swallowed.
		    	 mpSonidoCuarto = MediaPlayer.create(FeelingGoodLW1.this, R.raw.cuarto);
		    	 mpSonidoHora = MediaPlayer.create(FeelingGoodLW1.this, R.raw.hora);
		    	 mpSonidoGlobo = MediaPlayer.create(FeelingGoodLW1.this, R.raw.ballon);
		    	 
		    	 mpSonidoCuarto.setLooping(false); // No colocar nunca a true si va a usar Timer: el sonidoOFF no para el repetitivo!!!!
		    	 mpSonidoHora.setLooping(false); // No colocar nunca a true si va a usar Timer: el sonidoOFF no para el repetitivo!!!!
		    	 mpSonidoGlobo.setLooping(false); // No colocar nunca a true si va a usar Timer: el sonidoOFF no para el repetitivo!!!!
		    }catch(Exception e2){
		    			    
		    }
		}
		//Para los sonidos
		public void sonidoOff(){
			// Stops, releases and nulls all three players and clears pending strokes. A later
			// start on a null field throws, and martilloCampana and the double-tap branch catch it
			// by calling sonidoOn.
			try{		
				mpSonidoCuarto.stop();
				mpSonidoHora.stop();
				mpSonidoGlobo.stop();
			}catch(Exception ex){
			}
				try{		
					mpSonidoCuarto.release();
					mpSonidoHora.release();
					mpSonidoGlobo.release();
				}catch(Exception ex){
				}

			mpSonidoCuarto = null;
			mpSonidoHora = null;
			mpSonidoGlobo = null;
			
			campanadasCuartos = 0;
			campanadasHoras = 0;		
		}


        /**
         * Ignores key and re-reads every setting on each call; all stored values are strings
         * parsed here. It also builds, when their last slot is still empty, the gesture detector,
         * globos, vacas, moon positions, focos and ventanas, and it rebuilds the flock when its
         * size changes.
         */
        public void onSharedPreferenceChanged(SharedPreferences prefs,
                                              String key) {
            String sound = prefs.getString("bluelake_sound", "1");
            String recorte = prefs.getString("bluelake_landscapeview", "false");
            String modo = prefs.getString("bluelake_modo", "0");
            String dark = prefs.getString("bluelake_dark", "2");
            String pajaros = prefs.getString("bluelake_luci", "60");
            String speed = prefs.getString("bluelake_speed", "1.0f");
            String trenSpeed = prefs.getString("bluelake_tren", "0");
            String clima = prefs.getString("bluelake_clima", "3");
            String schroll = prefs.getString("bluelake_schroll", "true");
            Boolean comprueba = false;

            offsetManualSETTINGS = Boolean.parseBoolean(schroll);

            // Created once per engine. Its listener only flags double taps and turns drag distance
            // into offset.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        doubleTap = true;
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (offsetManualSETTINGS) {
                            // distanceX is positive when the finger moves left, so dragging one
                            // full screen width to the left adds 1. On a 720-wide screen, a
                            // 180-pixel drag adds 0.25.
                            mOffset = mOffset + (distanceX / orientationWidth);
                            if (mOffset > 1.0f) {
                                mOffset = 1.0f;
                            } else if (mOffset < 0.0f) {
                                mOffset = 0.0f;
                            }
                        }

                        return true;
                    }

                });

            }


            // A change of weather mode clears pantallaDialogOpened, so getModoDia may open the
            // location dialog again.
            if (weatherSETTINGS != (Integer.parseInt(clima))) {
                weatherSETTINGS = Integer.parseInt(clima);
                if (weatherSETTINGS != 0) {
                    comprueba = true;
                }

                pantallaDialogOpened = false;
            }

            //============== S T A R T - Si en manualLongitude hay una latitud se anula mensajeUsuario
            SharedPreferences settings = getSharedPreferences("location_settings", MODE_PRIVATE);
            // Manual coordinates come from a separate settings file. If either value is absent or
            // not a number, both become null and location falls back to the device providers.
            String latitude = settings.getString("latitude", "");
            String longitude = settings.getString("longitude", "");
            try {
                manualLatitude = Float.parseFloat(latitude);
                manualLongitude = Float.parseFloat(longitude);
            } catch (Exception e) {
                manualLatitude = null;
                manualLongitude = null;
            }

            // A complete manual pair hides the user message at once.
            if (manualLatitude != null && manualLongitude != null) {
                userMessageCounter = 0;
            }
            //============== E N D

            if (trenSpeedSETTINGS != (Integer.parseInt(trenSpeed))) {
                // intervaloTren is drawn again with the new speed so the gap matches it.
                trenSpeedSETTINGS = Integer.parseInt(trenSpeed);
                intervaloTren = (int) ((mRnd.nextInt(1400) * ((trenSpeedSETTINGS * escala) + 1)));
            }

            soundEfectSETTINGS = Integer.parseInt(sound);

            // Sound values of 10 or more cancel both chime runnables and clear the armed flag, so
            // campanadas must run again before chimes can resume.
            if (soundEfectSETTINGS >= 10) {
                //Reinicio todos los valores relativos al reloj de las campanadas
                campanadasHoras = 0;
                campanadasCuartos = 0;
                mHandler.removeCallbacks(mAvisoCampanadas);
                mHandler.removeCallbacks(mMartilloCampana);
                campanadasProgramadas = false;
            }


            speedSETTINGS = Float.parseFloat(speed);
            landscapeViewTopSETTINGS = Boolean.parseBoolean(recorte);
            darknessSETTINGS = Integer.parseInt(dark);

            //============== Inicialicacion globos
            if (globos[numeroGlobosSETTINGS - 1] == null) {

                // Only inicializaGlobos fills the last slot, so this runs once per service.
                inicializaGlobos();

            }
            //============== Fin Inicializacion globos


            //============== Inicialicacion vacas
            if (vacas[4] == null) {

                // Same one-time test for the five vacas entries.
                inicializaVacas();

            }
            //============== Fin Inicialización Vacas

            //============== Inicialización de pájaros
            if (x == null || numeroPajarosSETTINGS != Integer.parseInt(pajaros)) {
                //Si x es null es que no se ha inicializado todavía
                numeroPajarosSETTINGS = Integer.parseInt(pajaros);
                // Always allocates MAXnumeroPajarosSETTINGS rows, whatever count is set. Start
                // positions are random in -100 to 100 on both axes, the flap frame is 0 to 5 and
                // the direction is 1 or -1; the new arrays also set every velocity to zero.
                x = new double[MAXnumeroPajarosSETTINGS][5];
                v = new double[MAXnumeroPajarosSETTINGS][5];

                n = 0;

                for (int jj = 0; jj < MAXnumeroPajarosSETTINGS; jj += 1) {
                    x[jj][0] = -100 + (200 * Ran.nextFloat());
                    x[jj][1] = -100 + (200 * Ran.nextFloat());
                    x[jj][2] = 0;
                    x[jj][3] = mRnd.nextInt(6);
                    //sentido inicial aleatorio: 1 o -1
                    if (mRnd.nextBoolean()) {
                        x[jj][4] = 1;
                    } else {
                        x[jj][4] = -1;
                    }
                }
            }
            //============= Fin Inicializacion pájaros

            if (Integer.parseInt(modo) != modoDiaNocheSETTINGS) {
                modoDiaNocheSETTINGS = Integer.parseInt(modo);
                comprueba = true;
                pantallaDialogOpened = false;
            }

            //============== Inicialización de posiciones de luna
            if (posicionesLuna[posicionesLuna.length - 1] == null) {
                // Five fixed places for mbTombstoneLuna in design units.
                // inicializaWeatherConditions picks one per clear night and moves focos[20] 19
                // units right and down from it.
                for (int jj = 0; jj < posicionesLuna.length; jj++) {
                    posicionesLuna[jj] = new Posicion();
                }

                posicionesLuna[0].x = 100;
                posicionesLuna[0].y = 100;

                posicionesLuna[1].x = 1320;
                posicionesLuna[1].y = 260;

                posicionesLuna[2].x = 1130;
                posicionesLuna[2].y = 120;

                posicionesLuna[3].x = 650;
                posicionesLuna[3].y = 90;

                posicionesLuna[4].x = 300;
                posicionesLuna[4].y = 150;
            }
            //============== Fin Inicialización de posiciones de luna

            if (focos[numFocos - 1] == null) {
                // Twenty-one glows: 0 to 7 are yellow with center 1, 8 to 10 white with center 2,
                // and 11 to 20 white with center 0. drawCube draws 0 to 10 every night and 11 to
                // 20 only when metereologia is 0 or 1; 9 and 10 keep a steady radius while the
                // rest flicker.
                for (int jj = 0; jj < numFocos; jj++) {
                    focos[jj] = new foco();
                }
                focos[0].x = 177;
                focos[0].y = 1038;
                focos[0].radio = 80;
                focos[0].color = Color.YELLOW;
                focos[0].center = 1;

                focos[1].x = 216;
                focos[1].y = 1038;
                focos[1].radio = 80;
                focos[1].color = Color.YELLOW;
                focos[1].center = 1;

                focos[2].x = 177;
                focos[2].y = 1070;
                focos[2].radio = 80;
                focos[2].color = Color.YELLOW;
                focos[2].center = 1;

                focos[3].x = 216;
                focos[3].y = 1070;
                focos[3].radio = 80;
                focos[3].color = Color.YELLOW;
                focos[3].center = 1;

                focos[4].x = 543;
                focos[4].y = 1056;
                focos[4].radio = 80;
                focos[4].color = Color.YELLOW;
                focos[4].center = 1;

                focos[5].x = 578;
                focos[5].y = 1056;
                focos[5].radio = 80;
                focos[5].color = Color.YELLOW;
                focos[5].center = 1;

                focos[6].x = 543;
                focos[6].y = 1081;
                focos[6].radio = 80;
                focos[6].color = Color.YELLOW;
                focos[6].center = 1;

                focos[7].x = 578;
                focos[7].y = 1081;
                focos[7].radio = 80;
                focos[7].color = Color.YELLOW;
                focos[7].center = 1;

                focos[8].x = 1453;
                focos[8].y = 720;
                focos[8].radio = 175;
                focos[8].color = Color.WHITE;
                focos[8].center = 2;

                focos[9].x = 1076;
                focos[9].y = 633;
                focos[9].radio = 70;
                focos[9].color = Color.WHITE;
                focos[9].center = 2;

                focos[10].x = 934;
                focos[10].y = 633;
                focos[10].radio = 65;
                focos[10].color = Color.WHITE;
                focos[10].center = 2;

                focos[11].x = 300;
                focos[11].y = 100;
                focos[11].radio = 15;
                focos[11].color = Color.WHITE;
                focos[11].center = 0;

                focos[12].x = 700;
                focos[12].y = 75;
                focos[12].radio = 15;
                focos[12].color = Color.WHITE;
                focos[12].center = 0;

                focos[13].x = 1350;
                focos[13].y = 200;
                focos[13].radio = 20;
                focos[13].color = Color.WHITE;
                focos[13].center = 0;

                focos[14].x = 100;
                focos[14].y = 200;
                focos[14].radio = 15;
                focos[14].color = Color.WHITE;
                focos[14].center = 0;

                focos[15].x = 75;
                focos[15].y = 75;
                focos[15].radio = 20;
                focos[15].color = Color.WHITE;
                focos[15].center = 0;

                focos[16].x = 75;
                focos[16].y = 75;
                focos[16].radio = 15;
                focos[16].color = Color.WHITE;
                focos[16].center = 0;

                focos[17].x = 1250;
                focos[17].y = 75;
                focos[17].radio = 25;
                focos[17].color = Color.WHITE;
                focos[17].center = 0;

                focos[18].x = 1100;
                focos[18].y = 200;
                focos[18].radio = 15;
                focos[18].color = Color.WHITE;
                focos[18].center = 0;

                focos[19].x = 175;
                focos[19].y = 250;
                focos[19].radio = 25;
                focos[19].color = Color.WHITE;
                focos[19].center = 0;

                focos[20].x = 119;
                focos[20].y = 119;
                focos[20].radio = 60;
                focos[20].color = Color.WHITE;
                focos[20].center = 0;
            }


            if (ventanas[numVentanas - 1] == null) {
                // Filled out of index order. Slots 27 to 29 keep zero defaults, which
                // ventanasIluminadas never picks because its indices stop at 26. The marco values
                // 0 to 6 match the cases in iluminaVentanas.
                for (int jj = 0; jj < numVentanas; jj++) {
                    ventanas[jj] = new ventana();
                }
                ventanas[0].x = 334;
                ventanas[0].y = 864;
                ventanas[0].radio = 38;
                ventanas[0].color = Color.YELLOW;
                ventanas[0].center = 1;
                ventanas[0].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[1].x = 209;
                ventanas[1].y = 864;
                ventanas[1].radio = 38;
                ventanas[1].color = Color.YELLOW;
                ventanas[1].center = 1;
                ventanas[1].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[2].x = 273;
                ventanas[2].y = 864;
                ventanas[2].radio = 38;
                ventanas[2].color = Color.WHITE;
                ventanas[2].center = 1;
                ventanas[2].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[3].x = 273;
                ventanas[3].y = 968;
                ventanas[3].radio = 38;
                ventanas[3].color = Color.WHITE;
                ventanas[3].center = 1;
                ventanas[3].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[4].x = 334;
                ventanas[4].y = 968;
                ventanas[4].radio = 38;
                ventanas[4].color = Color.YELLOW;
                ventanas[4].center = 1;
                ventanas[4].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[5].x = 209;
                ventanas[5].y = 968;
                ventanas[5].radio = 38;
                ventanas[5].color = Color.WHITE;
                ventanas[5].center = 1;
                ventanas[5].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[6].x = 209;
                ventanas[6].y = 770;
                ventanas[6].radio = 38;
                ventanas[6].color = Color.WHITE;
                ventanas[6].center = 1;
                ventanas[6].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[7].x = 273;
                ventanas[7].y = 770;
                ventanas[7].radio = 38;
                ventanas[7].color = Color.WHITE;
                ventanas[7].center = 1;
                ventanas[7].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[8].x = 334;
                ventanas[8].y = 770;
                ventanas[8].radio = 38;
                ventanas[8].color = Color.YELLOW;
                ventanas[8].center = 1;
                ventanas[8].marco = 2;//Numero de dibujo de marco para las ventanas

                ventanas[9].x = 18;
                ventanas[9].y = 748;
                ventanas[9].radio = 55;
                ventanas[9].color = Color.YELLOW;
                ventanas[9].center = 1;
                ventanas[9].marco = 3;//Numero de dibujo de marco para las ventanas

                ventanas[10].x = 102;
                ventanas[10].y = 748;
                ventanas[10].radio = 55;
                ventanas[10].color = Color.WHITE;
                ventanas[10].center = 1;
                ventanas[10].marco = 3;//Numero de dibujo de marco para las ventanas

                ventanas[11].x = 18;
                ventanas[11].y = 852;
                ventanas[11].radio = 55;
                ventanas[11].color = Color.WHITE;
                ventanas[11].center = 1;
                ventanas[11].marco = 3;//Numero de dibujo de marco para las ventanas

                ventanas[12].x = 102;
                ventanas[12].y = 852;
                ventanas[12].radio = 55;
                ventanas[12].color = Color.WHITE;
                ventanas[12].center = 1;
                ventanas[12].marco = 3;//Numero de dibujo de marco para las ventanas


                ventanas[17].x = 241;
                ventanas[17].y = 684;
                ventanas[17].radio = 22;
                ventanas[17].color = Color.WHITE;
                ventanas[17].center = 1;
                ventanas[17].marco = 0;//Numero de dibujo de marco para las ventanas

                ventanas[18].x = 327;
                ventanas[18].y = 683;
                ventanas[18].radio = 22;
                ventanas[18].color = Color.WHITE;
                ventanas[18].center = 1;
                ventanas[18].marco = 0;//Numero de dibujo de marco para las ventanas

                ventanas[21].x = 314;
                ventanas[21].y = 604;
                ventanas[21].radio = 10;
                ventanas[21].color = Color.YELLOW;
                ventanas[21].center = 1;
                ventanas[21].marco = 5;//Numero de dibujo de marco para las ventanas

                ventanas[19].x = 42;
                ventanas[19].y = 670;
                ventanas[19].radio = 16;
                ventanas[19].color = Color.WHITE;
                ventanas[19].center = 1;
                ventanas[19].marco = 4;//Numero de dibujo de marco para las ventanas

                ventanas[20].x = 126;
                ventanas[20].y = 670;
                ventanas[20].radio = 16;
                ventanas[20].color = Color.YELLOW;
                ventanas[20].center = 1;
                ventanas[20].marco = 4;//Numero de dibujo de marco para las ventanas

                ventanas[13].x = 506;
                ventanas[13].y = 732;
                ventanas[13].radio = 38;
                ventanas[13].color = Color.WHITE;
                ventanas[13].center = 1;
                ventanas[13].marco = 1;//Numero de dibujo de marco para las ventanas

                ventanas[14].x = 506;
                ventanas[14].y = 844;
                ventanas[14].radio = 38;
                ventanas[14].color = Color.WHITE;
                ventanas[14].center = 1;
                ventanas[14].marco = 1;//Numero de dibujo de marco para las ventanas

                ventanas[15].x = 434;
                ventanas[15].y = 846;
                ventanas[15].radio = 38;
                ventanas[15].color = Color.WHITE;
                ventanas[15].center = 1;
                ventanas[15].marco = 1;//Numero de dibujo de marco para las ventanas

                ventanas[16].x = 578;
                ventanas[16].y = 842;
                ventanas[16].radio = 38;
                ventanas[16].color = Color.WHITE;
                ventanas[16].center = 1;
                ventanas[16].marco = 1;//Numero de dibujo de marco para las ventanas


                ventanas[22].x = 702;
                ventanas[22].y = 842;
                ventanas[22].radio = 34;
                ventanas[22].color = Color.WHITE;
                ventanas[22].center = 0;
                ventanas[22].marco = 6;//Numero de dibujo de marco para las ventanas

                ventanas[23].x = 780;
                ventanas[23].y = 842;
                ventanas[23].radio = 34;
                ventanas[23].color = Color.WHITE;
                ventanas[23].center = 0;
                ventanas[23].marco = 6;//Numero de dibujo de marco para las ventanas

                ventanas[24].x = 702;
                ventanas[24].y = 754;
                ventanas[24].radio = 34;
                ventanas[24].color = Color.WHITE;
                ventanas[24].center = 0;
                ventanas[24].marco = 6;//Numero de dibujo de marco para las ventanas

                ventanas[25].x = 804;
                ventanas[25].y = 754;
                ventanas[25].radio = 34;
                ventanas[25].color = Color.WHITE;
                ventanas[25].center = 0;
                ventanas[25].marco = 6;//Numero de dibujo de marco para las ventanas

                ventanas[26].x = 830;
                ventanas[26].y = 842;
                ventanas[26].radio = 34;
                ventanas[26].color = Color.WHITE;
                ventanas[26].center = 0;
                ventanas[26].marco = 6;//Numero de dibujo de marco para las ventanas
            }
        }



		/**
		 * Returns whether it is day. As side effects it sets nextModoDiaEvent, picks metereologia
		 * and viento for the weather mode, and may start a weather query. It runs on visibility
		 * and whenever nextModoDiaEvent has passed.
		 */
		public Boolean getModoDia() {
			boolean modoDiaTmp = true;
			dt = new Date();

			Location lc = getCurrentLocation();

			// modoDiaNocheSETTINGS : 0=automático 1=dia 2=noche
			switch (modoDiaNocheSETTINGS) {
			case 0:
				double zenith = SunriseSunset.OFFICIAL_ZENITH;
				SunriseSunset calculator = new SunriseSunset();
				// The default zone itself: most short display names are no zone ID and would
				// give GMT, so the day of the year would not be the local one.
				TimeZone tz = TimeZone.getDefault();
				Date menor;
				Date mayor;

				// getCurrentLocation already returns the manual pair when one is set, so reaching
				// this branch means no position was found. Day is then assumed, and the dialog
				// opens only if a settings change cleared pantallaDialogOpened.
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
						// Here the computed sunset comes earlier in the day than sunrise, so night
						// is the span from sunset up to sunrise and the rest of the date is day.
						if (dt.compareTo(todaySunrise) < 0
								&& dt.compareTo(todaySunset) >= 0)
							modoDiaTmp = false;
						else
							modoDiaTmp = true;
					} else
					{
						// Normal order: day runs from sunrise up to, but not including, sunset.
						// With 06:10 and 20:30, 12:00 is day and 21:00 is night.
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

					// The next switch is the earlier event if it is still ahead, else the later
					// one, else midnight at the start of tomorrow. At 21:00, after both events, it
					// is 00:00 the next day, when the times are computed again for the new date.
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

			// Mode 0 is random, with the adjustments noted below. Mode 1 is fixed rain with wind.
			// Mode 2 picks 0 or 1 at random, setting wind only for 0 and otherwise keeping the
			// previous value. Mode 3 uses the queried data.
			switch (weatherSETTINGS) {
			case 0:
				metereologia = mRnd.nextInt(4);

				// 75% hay viento
				if (mRnd.nextInt(4) > 0) {
					viento = true;
				} else {
					viento = false;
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
					// With no location, automatic day mode falls back to day, as in the first
					// switch.
					if (modoDiaNocheSETTINGS == 0)
						modoDiaTmp = true;
				} else {
					Boolean comprueba = false;
					// A query starts when there is no result yet or when the hour since the last
					// one has passed, and weatherLastQueryResult goes to 0 while it runs. The
					// scene changes only when the task calls actualizaWeatherConditions.
					if (weatherMetereologia != null && weatherViento != null
							&& weatherLastQueryPlusOneHour != null) {
						// como mucho una consulta por hora
						if (dt.compareTo(weatherLastQueryPlusOneHour) > 0)
							comprueba = true;
					} else
						comprueba = true;

					if (comprueba) {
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

		/**
		 * Touch events must be enabled for onTouchEvent to receive anything.
		 */
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		/**
		 * Stops the players and all four runnables this engine posts, so nothing keeps firing
		 * after the engine goes away.
		 */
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

		/**
		 * Setup order on show: the screen size first, then the layer sizes that depend on it, then
		 * settings, then day mode (which also picks weather). Next comes
		 * inicializaWeatherConditions, which reads modoDia and escala, and only then the ringer
		 * poll, the chime schedule and the first frame.
		 */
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
				// Hiding stops drawing and the ringer poll. With the sound setting at 0, chimes
				// stay scheduled and martilloCampana reads the ringer itself.
				mHandler.removeCallbacks(mDrawCube);

				mHandler.removeCallbacks(mtestRingertoneMode);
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

		/**
		 * escala maps the longer side to 1280 design units. In 720 x 1280 portrait, escala is 1,
		 * newWidth is 1600 and mCenterX is (1600 - 720) / 2 = 440. In 1280 x 720 landscape,
		 * mCenterXScrollm would be (1000 - 1280) / 2, so it is floored at 0 and that layer does
		 * not scroll.
		 */
		public void mOnSurfaceChanged(int width, int height) {

			orientationHeight = height;
			orientationWidth = width;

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
			mCenterY = newHeight / 2;
			mCenterX = (newWidth - width) / 2;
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

		/**
		 * Setting mVisible to false keeps drawFrame from rescheduling after the surface is gone.
		 */
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;

			mHandler.removeCallbacks(mDrawCube);

			mHandler.removeCallbacks(mAvisoCampanadas);
		}

		/**
		 * Launcher offsets are used only when manual scrolling is off, and each change draws a
		 * frame at once.
		 */
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			if (!offsetManualSETTINGS) {
				mOffset = xOffset;
				drawFrame();
			}
		}

		/**
		 * Handles the touch saved by onTouchEvent on the next frame. A single tap within 75 design
		 * units of the globo cluster adds a loose copy with a random tint. A double tap removes
		 * the first loose one within 50 units, with sound, or else opens settings when it lands
		 * within 200 by 400 units of the scene point (1110, 664). Each test compares screen
		 * coordinates with scene positions shifted by the mCenterXScrollc layer.
		 */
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
								// The pop sound plays only with the ringer normal and the
								// sound setting below 10. A failed start falls back to
								// sonidoOn().
								if (RingModeReceiver == AudioManager.RINGER_MODE_NORMAL
										&& soundEfectSETTINGS < 10) {
									try {
										mpSonidoGlobo.start();
									} catch (Exception e) {
										sonidoOn();
									}
								}
								globosSueltos.remove(i);

								touchUsed=true;
								break;
							}
						}
					}
					if (!touchUsed && Math.abs((escala*1110) + ((0 - mOffset)
							* mCenterXScrollc*2) - mTouchX) < (escala*200)
							&& Math.abs((escala*664) - mTouchY) < (escala*400)) {// pantalla settings
						pantallaSettings();
					}

				}
				// The touch is consumed whether or not it hit anything.
				doubleTap = false;
				mTouchX = -1;
				mTouchY = -1;
			}
		}
		/**
		 * The detector sees events only in manual scroll mode, so doubleTap can be set only there;
		 * in launcher mode every touch is handled as a single tap.
		 */
		public void onTouchEvent(MotionEvent event) {

			if (offsetManualSETTINGS)
				gestureDetector.onTouchEvent(event);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = event.getX();
				mTouchY = event.getY();
			}

			super.onTouchEvent(event);
		}

		/**
		 * Removing first and reposting before drawing keeps a single 100 ms chain even when
		 * onOffsetsChanged or onVisibilityChanged also call this method. The frame period is 100
		 * ms or the draw time, whichever is longer.
		 */
		void drawFrame() {
			mHandler.removeCallbacks(mDrawCube);

			if (mVisible) {
				// invalida ese y lanza un mDrawCube aprox cada 100ms
				mHandler.postDelayed(mDrawCube, 100);
			}

			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;

			try {
				c = holder.lockCanvas();
				// lockCanvas can return null, for example while the surface is not ready, and the
				// frame is then skipped.
				if (c != null) {
					drawCube(c);
				}
			} finally {
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
					}
			}
		}

        /**
         * Draws layers back to front in the order of the code below, each with its own scroll
         * factor. A layer drawn later covers earlier ones, so moving a block changes what
         * overlaps.
         */
        void drawCube(Canvas c) {
			if (enoughMemory) {

				// Touch is processed here so that it uses the same offset and sizes as the frame
				// being drawn.
				onTouchProcesado();

				c.drawColor(0xff000000);
				c.save();

				// Medimos si la pantalla no está en modo portrai y topLandscape y calculamos su area visible para centrarla
				if(!portrait&&!landscapeViewTopSETTINGS){
					c.translate(0, -(1280*escala-orientationHeight)/2);
				}

				double xLoc = 0;
				float tamPantalla = newWidth;

				dt=new Date();

				// Once the stored switch time has passed, day mode and weather are picked again.
				if (nextModoDiaEvent!=null && nextModoDiaEvent.compareTo(dt)<=0){
					modoDia = getModoDia();
				}
				// At night every pFondo bitmap is darkened by the darkness setting. Overcast and
				// rain use the first table entry, and clear or partly cloudy days use white, which
				// leaves colors unchanged.
				if(modoDia == false){
					filterColor = new LightingColorFilter(
							DARKNESS_FILTER_LOOKUP[darknessSETTINGS+1], 0);
					drawSky(c, 0xff000000, 0xff000000);

				} else{
					switch (metereologia){
					case 2:
					case 3:
						drawSky(c, 0xffc8c7c7, 0xff7b7a7a);
						filterColor = new LightingColorFilter(
								DARKNESS_FILTER_LOOKUP[0], 0);
						break;
					case 0:
					case 1:
						drawSky(c, 0xffd8eefe, 0xff708aac);
						filterColor = new LightingColorFilter(0xffffffff, 0);
						break;
					default:
						break;
					}
				}
				pFondo.setColorFilter(filterColor);

				// Nubes solo de día y con buen tiempo
				if(metereologia==0 && modoDia==true){
					// Each mbTombstoneNube bitmap moves one pixel on a random frame (1 in 20 and 1
					// in 15), about half a pixel per second at one frame per 100 ms. It wraps from
					// past the right edge to just off the left, and the second one gets a new
					// height on each wrap.
					if (mRnd.nextInt(20)==0)
						counterNube++;
					if (counterNube>417*escala+tamPantalla)
						counterNube=-417*escala;
					if (mRnd.nextInt(15)==0)
						counterNube2++;
					if (counterNube2>116*escala+tamPantalla){
						counterNube2=-116*escala;
						alturaNube2=(100+mRnd.nextInt(300))*escala;
					}
					// Alpha is saved and restored so that this translucency does not carry into
					// later pFondo draws.
					int alfa = pFondo.getAlpha();
					pFondo.setAlpha(100);
					c.drawBitmap(mbTombstoneNube,
							counterNube+(0-mOffset)*mCenterXScrollm*2,
							100*escala, pFondo);
					c.drawBitmap(mbTombstoneNube2,
							counterNube2+(0-mOffset)*mCenterXScrollm*2,
							alturaNube2, pFondo);
					pFondo.setAlpha(alfa);
				} 

				c.drawBitmap(mbTombstoneBackDer,
						466*escala + ( 0 - mOffset)*mCenterXScroll1400*2,
						109*escala,
						pFondo);

				// Evalua viento y mueve el molino
				if(viento){
					// The canvas is turned about the hub, the bitmap is drawn, and the turn is
					// undone. The restore and save below then reset the matrix and reapply the
					// landscape shift.
					pFondo.setAntiAlias(true);
					c.rotate(
							counterWindDirection2*3*Math.abs(counterWindEfect), 
							(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +1198.5f*escala),
							301*escala);
					c.drawBitmap(mbTombstoneMolinoAspas,
							(1402-250)*escala + ( 0 - mOffset)*mCenterXScroll1400*2,
							247*escala,
							pFondo);
					c.rotate(
							-counterWindDirection2*3*Math.abs(counterWindEfect), 
							(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +1198.5f*escala),
							301*escala);
					pFondo.setAntiAlias(false);
					counterWindEfectAux++;

					// With counterMolinoEfectSETTINGS at 2, a step happens every fourth frame, so
					// a swing from 0 to 6 takes 24 frames; the direction reverses at plus or minus
					// 6.
					if(counterWindEfectAux >= 2 + counterMolinoEfectSETTINGS){
						counterWindEfectAux = 0;
						if(counterWindEfect >= 6){
							counterWindDirection= -1;
						} else if (counterWindEfect <= -6) {
							counterWindDirection= 1;

						}

						if(counterWindEfect == 0){
							counterWindDirection2=counterWindDirection2*-1;	
						}

						counterWindEfect+=counterWindDirection;
					}
					c.restore();
					c.save();

					// Medimos si la pantalla no está en modo portrai y topLandscape y calculamos su area visible para centrarla
					if(!portrait&&!landscapeViewTopSETTINGS){
						c.translate(0, -(1280*escala-orientationHeight)/2);
					}

				} else {
					c.drawBitmap(mbTombstoneMolinoAspas,
							(1402-250)*escala + ( 0 - mOffset)*mCenterXScroll1400*2,
							247*escala,
							pFondo);
				}




				// On a 1-in-60 frame, each axis of a vacas entry may step by one unit. A step adds
				// 1 until the entry reaches the edge of its box (vacasMaxX - vacasMinX across),
				// then takes 1 away, so entries drift to the right and lower edges and stay there.
				if(showVacas==true){
					for(int i=0; i<5; i++){
						if(vacas[i].color==0){
							c.drawBitmap(mbTombstoneVaca1, 
									vacasMinX + vacas[i].x + (0-mOffset)*mCenterXScroll1400*2, 
									vacasMinY + vacas[i].y,pFondo);
						} else{
							c.drawBitmap(mbTombstoneVaca2, 
									vacasMinX + vacas[i].x + (0-mOffset)*mCenterXScroll1400*2, 
									vacasMinY + vacas[i].y,pFondo);
						}
						if ( mRnd.nextInt(60) == 0){
							if( mRnd.nextBoolean() ){
								if(vacas[i].x + vacasMinX< vacasMaxX ){
									vacas[i].x++;
								} else if(vacas[i].x < 1){
									//nothing
								} else {
									vacas[i].x--;
								}
							} 
							if( mRnd.nextBoolean() ){
								if(vacas[i].y + vacasMinY< vacasMaxY){
									vacas[i].y++;
								} else if(vacas[i].y  < 1){
									//nothing
								} else {
									vacas[i].y--;
								}
							}
						}
					}

				}

				// The tren moves left by 1 plus trenSpeedSETTINGS * escala pixels per frame.
				counterTrain=counterTrain-1-trenSpeedSETTINGS*escala;

				// Cuando el tren y su intervalo de espera han salido de la pantalla se genera uno nuevo
				if(counterTrain+(247+158*vagones+intervaloTren)*escala<0){
					// The back end of the tren plus its gap has passed the left edge. With 2
					// wagons, no gap and escala 1, that end is at counterTrain + 563, so a new
					// tren starts once counterTrain is below -563; it restarts at the right edge
					// of the 1400 layer.
					tren=mRnd.nextInt(2);
					vagones = mRnd.nextInt(4)+1;
					for (int j=0;j<vagones;j++){
						alphaVagones[j] = mRnd.nextInt(50);
					}
					counterTrain=newWidthScroll1400;

					intervaloTren = (int)(mRnd.nextInt(1400)*(trenSpeedSETTINGS*escala+1));
					pTren.setColor(0xff000000);

				}


				switch (tren) {
				case 0:
					// Wagons are drawn from last to first. By day each gets a black band with a
					// random alpha below 50 over its upper strip.
					for(int i=vagones;i>0;i--){
						c.drawBitmap(mbTombstoneTrenVagon,
								counterTrain+(247+158*(i-1))*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
								502*escala,
								pFondo);
						if(modoDia){
							pTren.setAlpha(alphaVagones[i-1]);
							c.drawRect(counterTrain+(247+158*(i-1))*escala  + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
									513*escala, 
									counterTrain+(252+158*i)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
									553*escala, pTren);
						}

					}
					c.drawBitmap(mbTombstoneTrenLocomotora,
							counterTrain+(0+10)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							502*escala,
							pFondo);
					// At night two glows are drawn near the front of the locomotive, each as a
					// wide translucent radial-gradient point and then a small opaque one.
					if(modoDia ==false){
						pTren2.setAlpha(150);
						pTren2.setShader(new RadialGradient(counterTrain+(0+12)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala,20*escala,0xFFFFFFFF,0,TileMode.CLAMP));
						pTren2.setStrokeWidth(20*escala);

						c.drawPoint(
								counterTrain+(0+12)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);
						pTren2.setAlpha(255);
						pTren2.setStrokeWidth((int)(20*escala/15));
						c.drawPoint(
								counterTrain+(0+12)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);

						pTren2.setAlpha(150);
						pTren2.setShader(new RadialGradient(counterTrain+(0+20)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala,20*escala,0xFFFFFFFF,0,TileMode.CLAMP));
						pTren2.setStrokeWidth(20*escala);

						c.drawPoint(
								counterTrain+(0+20)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);
						pTren2.setAlpha(255);
						pTren2.setStrokeWidth((int)(20*escala/15));
						c.drawPoint(
								counterTrain+(0+20)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);
					}
					break;
				case 1:
					c.drawBitmap(mbTombstoneTren2,
							counterTrain+ (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							502*escala,
							pFondo);
					if(modoDia==false){
						 pTren2.setAlpha(115);
						pTren2.setShader(new RadialGradient(counterTrain+(0+6)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala,20*escala,0xFFFFFFFF,0,TileMode.CLAMP));
						pTren2.setStrokeWidth(20*escala);

						c.drawPoint(
								counterTrain+(0+6)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);
						pTren2.setAlpha(255);
						pTren2.setStrokeWidth((int)(20*escala/15));
						c.drawPoint(
								counterTrain+(0+6)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);
						
						pTren2.setAlpha(115);
						pTren2.setShader(new RadialGradient(counterTrain+(0+20)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala,20*escala,0xFFFFFFFF,0,TileMode.CLAMP));
						pTren2.setStrokeWidth(20*escala);

						c.drawPoint(
								counterTrain+(0+20)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);
						pTren2.setAlpha(255);
						pTren2.setStrokeWidth((int)(20*escala/15));
						c.drawPoint(
								counterTrain+(0+20)*escala + (0-mOffset)*mCenterXScroll1400*2,
								533*escala, 
								pTren2);						
					}
					break;

				default:
					break;
				}
				// The Pino bitmap follows the swing: -6 to 1 uses mbTombstonePino1, 2 uses
				// mbTombstonePino2, and 3 to 6 uses mbTombstonePino3.
				switch ((int)counterWindEfect) {
				case -6:
				case -5:
				case -4:
				case -3:
				case -2:
				case -1:
				case 0:
				case 1:
					c.drawBitmap(mbTombstonePino1,
							37*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							262*escala,
							pFondo);
					c.drawBitmap(mbTombstonePino1,
							75*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							286*escala,
							pFondo);
					c.drawBitmap(mbTombstonePino1,
							90*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							262*escala,
							pFondo);
					break;
				case 2:
					c.drawBitmap(mbTombstonePino2,
							37*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							262*escala,
							pFondo);
					c.drawBitmap(mbTombstonePino2,
							75*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							286*escala,
							pFondo);
					c.drawBitmap(mbTombstonePino2,
							90*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							262*escala,
							pFondo);
					break;

				case 3:
				case 4:
				case 5:
				case 6:
					c.drawBitmap(mbTombstonePino3,
							37*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							262*escala,
							pFondo);
					c.drawBitmap(mbTombstonePino3,
							75*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							286*escala,
							pFondo);
					c.drawBitmap(mbTombstonePino3,
							90*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							262*escala,
							pFondo);
					break;
				default:
					break;
				}

				c.drawBitmap(mbTombstoneBackIzqTop,
						214 *escala + ( 0 - mOffset)*mCenterXScroll1400*2,
						(211)*escala,
						pFondo);
				c.drawBitmap(mbTombstoneBackIzq,
						0 + ( 0 - mOffset)*mCenterXScroll1400*2,
						353*escala,
						pFondo);

				c.drawBitmap(mbTombstoneBocaTunel,
						(640-214)*escala + (float)((-mOffset)*mCenterXScroll1400*2+xLoc), 
						457*escala,pFondo);

				if(viento){
					// Advances from 1 to 12 while viento is true; without wind the sails keep
					// their last angle.
					if(counterWindEfectModernAux >= 12)
						counterWindEfectModernAux = 1;
					else
						counterWindEfectModernAux++;
				}


				c.drawBitmap(mbTombstoneMolinoModernoPoste,
						580*escala + ( 0 - mOffset)*mCenterXScroll1400*2,
						140*escala,
						pFondo);
				c.drawBitmap(mbTombstoneMolinoModernoPoste,
						500*escala + ( 0 - mOffset)*mCenterXScroll1400*2,
						140*escala,
						pFondo);
				c.drawBitmap(mbTombstoneMolinoModernoPoste,
						410*escala + ( 0 - mOffset)*mCenterXScroll1400*2,
						195*escala,
						pFondo);

				// Aspas de los molinos modernos, cada una desfasada respecto a la anterior
				pFondo.setAntiAlias(true);
				// Three sail copies turn about their hubs at 30 degrees per step, offset by 3 and
				// 8 steps, so they stand 90 and 240 degrees apart. Each turn is undone right after
				// its bitmap is drawn.
				c.rotate(
						10*3*counterWindEfectModernAux, 
						(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +582*escala),
						140*escala);
				c.drawBitmap(mbTombstoneMolinoModernoAspas,
						(552)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
						102*escala,
						pFondo);
				c.rotate(
						-10*3*counterWindEfectModernAux, 
						(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +582*escala),
						140*escala);

				c.rotate(
						10*3*((counterWindEfectModernAux+3)%12), 
						(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +502*escala),
						140*escala);
				c.drawBitmap(mbTombstoneMolinoModernoAspas,
						(472)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
						102*escala,
						pFondo);
				c.rotate(
						-10*3*((counterWindEfectModernAux+3)%12), 
						(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +502*escala),
						140*escala);

				c.rotate(
						10*3*((counterWindEfectModernAux+8)%12), 
						(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +414*escala),
						195*escala);
				c.drawBitmap(mbTombstoneMolinoModernoAspas,
						(384)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
						157*escala,
						pFondo);
				c.rotate(
						-10*3*((counterWindEfectModernAux+8)%12), 
						(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +414*escala),
						195*escala);

				pFondo.setAntiAlias(false);
				// Clears any leftover rotation and the landscape shift, then saves again for the
				// next group.
				c.restore();
				c.save();


				// Medimos si la pantalla no está en modo portrai y topLandscape y calculamos su area visible para centrarla
				if(!portrait&&!landscapeViewTopSETTINGS){
					c.translate(0, -(1280*escala-orientationHeight)/2);
				}

				//Dibuja globo viajero
				if((metereologia==0||metereologia==1)&&viento&&modoDia==true){

					// Shows only on clear or partly cloudy days with viento, moving 3 * escala per
					// frame. Once past the right edge it restarts a random distance off the left
					// edge at a new height.
					if(counterGloboAero>116f*escala+tamPantalla){
						counterGloboAero=-134*escala - mRnd.nextInt(100)*escala;
						alturaGloboAero=(100+mRnd.nextInt(80))*escala;
					} else {
						counterGloboAero=counterGloboAero+3*escala;
					}

					c.drawBitmap(mbTombstoneGloboAero,
							counterGloboAero + (float) (( 0 - mOffset)*mCenterXScroll1400*2+xLoc),
							alturaGloboAero,
							null);
				}

				// Bandadas de pájaros: dos guías siguen trayectorias periódicas y el resto se atrae hacia ellas
				if(modoDia==true && numeroPajarosSETTINGS>0 && metereologia != 3){
					// Flock step. Leader 0 follows cos(8nT), sin(6nT), and point W follows
					// cos(6nT), sin(4.5nT), both scaled by screen size and speed; with T = 0.005,
					// leader 0 repeats its x about every 157 frames. Birds with even index chase
					// row 0 and odd ones chase row 1. While the leaders are within 10 units, each
					// frame has a 1-in-5 chance of toggling bandadasJuntas.
					int I1, J, K;
					double l, L2 = 50, k1 = 1.1; //Balance Velocidad
					double T = 0.005;
					double[][] a = new double[numeroPajarosSETTINGS][3];
					double W[] = new double[3];

					x[0][0] = orientationWidth*speedSETTINGS*0.5f * Math.cos(n*8f*T);
					x[0][1] = orientationHeight/10f*speedSETTINGS * Math.sin(n*6f*T);
					x[0][2] = 0;

					W[0] = orientationWidth*speedSETTINGS*0.5f * Math.cos(n*6f*T);
					W[1] = orientationHeight/10f*speedSETTINGS * Math.sin(n*4.5f*T);
					W[2] = 0;

					if (distancia3d(x[0][0],x[0][1],x[0][2],W[0],W[1],W[2])<10) {
						if (mRnd.nextInt(5)==0) {
							if (bandadasJuntas) 
								bandadasJuntas=false;
							else
								bandadasJuntas=true;
						}
					}
					if (bandadasJuntas){
						x[1][0] = x[0][0];
						x[1][1] = x[0][1];
						x[1][2] = x[0][2];
					} else {
						x[1][0] = W[0];
						x[1][1] = W[1];
						x[1][2] = W[2];
					}

					// n/10 is integer division, so r (1.002 to 1.008, the damping divisor) and k2
					// (0.4 to 1.6, the spacing strength) change only every tenth frame.
					double r = 1.005+0.003*Math.sin(n/10);
					double k2 = 1+0.6*Math.sin(n/10);
					n++;

					for (I1 = 2; I1 < numeroPajarosSETTINGS; I1++) {
						J = I1%2;
						l = distancia3d(
								x[J][0],x[J][1],x[J][2],
								x[I1][0],x[I1][1],x[I1][2]);
						// The pull toward the leader is distance times offset, so it grows with
						// roughly the square of the distance. It also grows with index, since
						// floor(I1/5) is integer division: bird 12 uses 1 + 5 * 2 / 100 = 1.1.
						a[I1][0] = (1+5*Math.floor(I1/5)/100)*l*k1*(x[J][0] - x[I1][0]);
						a[I1][1] = (1+5*Math.floor(I1/5)/100)*l*k1*(x[J][1] - x[I1][1]);
						a[I1][2] = (1+5*Math.floor(I1/5)/100)*l*k1*(x[J][2] - x[I1][2]);
					}
					for (I1 = 2; I1 < numeroPajarosSETTINGS; I1++) {
						for (K = 0; K < 5; K++) {
							// Five random same-parity neighbours act as springs with rest length
							// L2 = 50: farther ones pull and nearer ones push. J is drawn from 2
							// to count - 1 and moved by one to match parity, staying in that
							// range; J equal to I1 gives l = 0 and is skipped.
							J = mRnd.nextInt(numeroPajarosSETTINGS-2)+2;
							if (J%2!=I1%2){
								if (J==numeroPajarosSETTINGS-1)
									J--;
								else
									J++;
							}
							l = distancia3d(
									x[J][0],x[J][1],x[J][2],
									x[I1][0],x[I1][1],x[I1][2]);
							if (l>0) {
								a[I1][0] = a[I1][0] - (l - L2)*k2*(x[I1][0] - x[J][0]);
								a[I1][1] = a[I1][1] - (l - L2)*k2*(x[I1][1] - x[J][1]);
								a[I1][2] = a[I1][2] - (l - L2)*k2*(x[I1][2] - x[J][2]);
							}
						}
					}
					// Velocity is divided by r for damping, then a step of T is taken, first for
					// velocity and then for position.
					for (I1 = 1; I1 < numeroPajarosSETTINGS; I1++) {
						v[I1][0] = v[I1][0]/r + a[I1][0]*T;
						v[I1][1] = v[I1][1]/r + a[I1][1]*T;
						v[I1][2] = v[I1][2]/r + a[I1][2]*T;
						x[I1][0] = x[I1][0] + v[I1][0]*T;
						x[I1][1] = x[I1][1] + v[I1][1]*T;
						x[I1][2] = x[I1][2] + v[I1][2]*T;
					}
					c.save();
					// Flock coordinates are relative to the middle of the 1600-unit width and one
					// sixth of the scene height. At escala 1 that origin is (800, about 213),
					// before the 1700-layer scroll is added.
					c.translate(tamPantalla/2, mCenterY/3);
					for (int i = 2; i<numeroPajarosSETTINGS; i++) {
						// The flap frame picks one of six bitmaps; the i variants are used while
						// the bird moves left.
						switch ((int)x[i][3]){
						case 0:
							if (v[i][0]>=0) {
								c.drawBitmap(mbTombstoneBird1,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							} else {
								c.drawBitmap(mbTombstoneBird1i,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							}

							break;					
						case 1:
							if (v[i][0]>=0) {
								c.drawBitmap(mbTombstoneBird2,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							} else {
								c.drawBitmap(mbTombstoneBird2i,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							}
							break;
						case 2:
							if (v[i][0]>=0) {
								c.drawBitmap(mbTombstoneBird3,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							} else {
								c.drawBitmap(mbTombstoneBird3i,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							}
							break;
						case 3:
							if (v[i][0]>=0) {
								c.drawBitmap(mbTombstoneBird4,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							} else {
								c.drawBitmap(mbTombstoneBird4i,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							}
							break;
						case 4:
							if (v[i][0]>=0) {
								c.drawBitmap(mbTombstoneBird5,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							} else {
								c.drawBitmap(mbTombstoneBird5i,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							}
							break;
						case 5:
							if (v[i][0]>=0) {
								c.drawBitmap(mbTombstoneBird6,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							} else {
								c.drawBitmap(mbTombstoneBird6i,(float)((0 - mOffset)*mCenterXScrolla*2+xLoc)+(float)x[i][0],(float)x[i][1],null);
							}
							break;
						}
						// Fotograma del aleteo: va y vuelve entre 0 y 5
						x[i][3] = x[i][3] + x[i][4];
						if (x[i][3] >=5)
							x[i][4] = -1;
						else if (x[i][3] <=0) {
							x[i][4] = 1;
						}
					}
					c.restore();
				}

				// Tiles start at -17 * mOffset tile widths, are brought below one tile width, and
				// repeat until past the screen width. At escala 1 the tile is 65 wide, and mOffset
				// 0.5 starts them at -552.5.
				float anchoSueloLosas=Math.round(65*escala);
				float xSueloLosas=-17*mOffset*anchoSueloLosas;

				while (xSueloLosas>=anchoSueloLosas) {
					xSueloLosas=xSueloLosas-anchoSueloLosas;
				}
				while (xSueloLosas<orientationWidth) {
					c.drawBitmap(mbTombstoneSueloLosas,xSueloLosas,1020*escala,pFondo);
					xSueloLosas=xSueloLosas+anchoSueloLosas;		
				}

				// Seto

				c.drawBitmap(mbTombstoneSeto,
						1600*escala-Math.round(125*escala) + (0-mOffset)*mCenterX*2, 
						660*escala,pFondo);

				c.drawBitmap(mbTombstoneSeto,
						1600*escala- 2*Math.round(125*escala) + (0-mOffset)*mCenterX*2, 
						660*escala,pFondo);
				c.drawBitmap(mbTombstoneSeto,
						1600*escala- 3*Math.round(125*escala) + (0-mOffset)*mCenterX*2, 
						660*escala,pFondo);

				c.drawBitmap(mbTombstoneSeto,
						1600*escala- 4*Math.round(125*escala) + (0-mOffset)*mCenterX*2, 
						660*escala,pFondo);

				// Six more mbTombstoneSeto tiles per row at 250, 375 and so on up to 875 design
				// units, at heights 660 and 830. All Seto tiles scroll with mCenterX, the full
				// 1600 width.
				for (int i=250;i<=875;i=i+125){
					c.drawBitmap(mbTombstoneSeto,i*escala + (0-mOffset)*mCenterX*2, 660*escala,pFondo);	
				}

				for (int i=250;i<=875;i=i+125){
					c.drawBitmap(mbTombstoneSeto,i*escala + (0-mOffset)*mCenterX*2, 830*escala,pFondo);	
				}


				c.drawBitmap(mbTombstoneFrontb, 585*escala+(-mOffset)*mCenterXScrolla*2, 635*escala,pFondo);
				c.drawBitmap(mbTombstoneFronta, 0+(-mOffset)*mCenterXScrollb*2, 544*escala,pFondo);

				// ventanaMode 1, and any value past 3, draws nothing at that spot.
				switch (ventanaMode){
				case 0:
					c.drawBitmap(mbTombstoneVentana, 506*escala+(-mOffset)*mCenterXScrollb*2, 734*escala,pFondo);
					break;
				case 2:
					c.drawBitmap(mbTombstoneSenhoraVentana, 511*escala+(-mOffset)*mCenterXScrollb*2, 750*escala,pFondo);
					break;
				case 3:
					c.drawBitmap(mbTombstoneSenhorVentana, 511*escala+(-mOffset)*mCenterXScrollb*2, 746*escala,pFondo);
					break;
				default:
					break;
				}



				if(modoDia==false){
					// Lit windows are drawn over the front buildings but under the figures and
					// clock hands.
					iluminaVentanas(c);
				} 

				//Dibuja el hombre y la mujer
				if(showGente==true){

					c.drawBitmap(mbTombstoneMan,
							manPosX + 750*escala + (-mOffset)*mCenterXScrolla*2, 
							1070*escala,pFondo);

					c.drawBitmap(mbTombstoneWoman,
							womanPosX + 715*escala + (-mOffset)*mCenterXScrolla*2, 
							1078*escala,pFondo);	
					
					// Y ahora calculamos sus movimientos
					if(mRnd.nextInt(30)==0){
						//Movimiento eje X Hombre
						if (mRnd.nextBoolean()){
							// On a 1-in-60 frame (1 in 30, then a coin flip) the position steps:
							// below 5 it adds 1, otherwise it subtracts 1. After reaching 5 it
							// alternates between 4 and 5.
							if(manPosX<5){
								manPosX = manPosX + 1;
							} else if (manPosX > -10){
								manPosX = manPosX - 1;
							}
						}
					}
					if(mRnd.nextInt(30)==0){
						//Movimiento eje X Mujer
						if (mRnd.nextBoolean()){
							if(womanPosX<5){
								womanPosX = womanPosX + 1;
							} else if (womanPosX > -10){
								womanPosX = womanPosX - 1;
							}
						}
					}
				}


				c.drawBitmap(mbTombstoneFrontcupCapirote, 993*escala+(-mOffset)*mCenterXScrollc*2, 281*escala,pFondo);
				c.drawBitmap(mbTombstoneFrontcup, 860*escala+(-mOffset)*mCenterXScrollc*2, 384*escala,pFondo);
				c.drawBitmap(mbTombstoneFrontcdown, 860*escala+(-mOffset)*mCenterXScrollc*2, 665*escala,pFondo);

				// Manecillas de los dos relojes
				float rayoHoras= 20*escala;
				float rayoMinutos= 30*escala;
				pCuerda.setColor(0xff000000);
				pCuerda.setAntiAlias(true);
				pCuerda.setStrokeWidth(1);

				// Hand direction: with θ the fraction of a turn times 2π, the tip is (sin(π - θ),
				// cos(π - θ)) times the hand length. At 3:00, θ is π/2 and gives (1, 0), pointing
				// right; at 12:00 it gives (0, -1), pointing up. Both clock faces share the same
				// hands.
				float angHora = (dt.getHours()+dt.getMinutes()/60.0f);
				float x3=(float)Math.sin(Math.PI-(angHora/12)*2*Math.PI)*rayoHoras;
				float y3=(float)Math.cos(Math.PI-(angHora/12)*2*Math.PI)*rayoHoras;

				c.drawLine(
						936*escala+(-mOffset)*mCenterXScrollc*2, 
						633*escala, 
						936*escala+(-mOffset)*mCenterXScrollc*2+x3,633*escala+y3, pCuerda
						);
				c.drawLine(
						1080*escala+(-mOffset)*mCenterXScrollc*2, 
						633*escala, 
						1080*escala+(-mOffset)*mCenterXScrollc*2+x3,633*escala+y3, pCuerda
						);

				float angMinutos = (dt.getMinutes()+dt.getSeconds()/60.0f);
				x3=(float)Math.sin(Math.PI-(angMinutos/60)*2*Math.PI)*rayoMinutos;
				y3=(float)Math.cos(Math.PI-(angMinutos/60)*2*Math.PI)*rayoMinutos;

				c.drawLine(
						936*escala+(-mOffset)*mCenterXScrollc*2, 
						633*escala, 
						936*escala+(-mOffset)*mCenterXScrollc*2+x3,633*escala+y3, pCuerda
						);

				c.drawLine(
						1080*escala+(-mOffset)*mCenterXScrollc*2, 
						633*escala, 
						1080*escala+(-mOffset)*mCenterXScrollc*2+x3,633*escala+y3, pCuerda
						);

				//dibuja la humareda
				if(showHumo==true){
					// humo, from 1 to 5, sets alpha humo * 10 + 50 (60 to 100) and scale 2 + 0.2 *
					// humo (2.2 to 3.0) about a point near the bitmap; the saved count restores
					// exactly this scale.
					int alfa = pFondo.getAlpha();
					if(humoaux>1){
						humoaux=0;			
						if(mRnd.nextInt(50)<25){
							if(humo<5)
								humo+=1;
							else
								humo-=1;
						} else{
							if(humo>2)
								humo-=1;
							else
								humo+=1;
						}
					} else {humoaux++;}

					pFondo.setAlpha(Math.abs(humo*10)+50);

					int saveCount = c.save();
					pFondo.setAntiAlias(true);

					c.scale(2+0.2f*humo, 2+0.2f*humo, 
							1212*escala+(-mOffset)*mCenterXScrollc*2,
							672*escala);

					c.drawBitmap(mbTombstoneHumo,
							1212*escala+(-mOffset)*mCenterXScrollc*2, 
							647*escala,pFondo);

					c.restoreToCount(saveCount);
					pFondo.setAntiAlias(false);
					pFondo.setAlpha(alfa);
				}


				//pintamos los globos
				if(showGlobos==true){

					// Each fixed globo is tinted by a LightingColorFilter built from its color. It
					// is then joined by a line from the manGlobosPos point to its bottom middle,
					// anchoGlobo / 2 across and altoGlobo down.
					for (int j = 0; j < numeroGlobosSETTINGS; j++) {
						filterColor = new LightingColorFilter(
								COLORS_LOOKUP[globos[j].color], 0);
						p.setColorFilter(filterColor);
						c.drawBitmap(mbTombstoneGlobo,
								globos[j].x +globos[j].margenX + globosMargenX +(globosPosX+ (0-mOffset)*mCenterXScrollc*2),
								globos[j].y +globos[j].margenY + globosMargenY +globosPosY, 
								p);

						//pintamos cuerda al globo
						pCuerda.setColor(0xffffffff);
						pCuerda.setAntiAlias(true);
						pCuerda.setStrokeWidth(0.2f);

						float origenCuerdaX = manGlobosPosX + (0-mOffset)*mCenterXScrollc*2;
						float origenCuerdaY = manGlobosPosY;

						float finalCuerdaX =globosPosX + globos[j].x + globos[j].margenX + globosMargenX + anchoGlobo/2 + (-mOffset)*mCenterXScrollc*2;
						float finalCuerdaY =globosPosY + globos[j].y + globos[j].margenY + globosMargenY + altoGlobo;



						c.drawLine(
								origenCuerdaX, 
								origenCuerdaY, 
								finalCuerdaX,
								finalCuerdaY, pCuerda
								);

						// With a 1-in-10 chance per frame per globo, and 1 in 8 for the whole
						// group below, a random axis steps 2.67 * escala toward its tope limit and
						// then stays near it, as the vacas entries do.
						if (mRnd.nextInt(10)==0){

							if (mRnd.nextBoolean()){
								if( (globos[j].margenX < topeMargenXGlobo) ){
									globos[j].margenX=globos[j].margenX+2.67f*escala;
								} else if (globos[j].margenX > -topeMargenXGlobo) {
									globos[j].margenX=globos[j].margenX-2.67f*escala;	
								}
							}
							if (mRnd.nextBoolean()){
								if( (globos[j].margenY < topeMargenYGlobo) ){
									globos[j].margenY=globos[j].margenY+2.67f*escala;
								} else if (globos[j].margenY > -topeMargenYGlobo) {
									globos[j].margenY=globos[j].margenY-2.67f*escala;	
								}
							}
						}
					}
					if (mRnd.nextInt(8)==0){

						if (mRnd.nextBoolean()){
							if( (globosMargenX < topeMargenXGlobos) ){
								globosMargenX=globosMargenX+2.67f*escala;
							} else if (globosMargenX > -topeMargenXGlobos) {
								globosMargenX=globosMargenX-2.67f*escala;	
							}
						}
						if (mRnd.nextBoolean()){
							if( (globosMargenY < topeMargenYGlobos) ){
								globosMargenY=globosMargenY+2.67f*escala;
							} else if (globosMargenY > -topeMargenYGlobos) {
								globosMargenY=globosMargenY-2.67f*escala;	
							}
						}
					}



					c.drawBitmap(mbTombstoneVendedorGlobos,
							-25*escala + manGlobosPosX + (0-mOffset)*mCenterXScrollc*2, 
							manGlobosPosY-13*escala, 
							pFondo);

					// Globos sueltos: se mueven, se pintan y se eliminan al salir de la pantalla
					int k = 0;
					// k advances only when the entry is kept, so removing one does not skip the
					// next. Entries left of a point half a screen right of manGlobosPosX climb up
					// to twice as fast; past that point they drift right and rise on one frame in
					// three. An entry is dropped once its x passes newWidthScrollc.
					while (k < globosSueltos.size()) {
						globo miGlobo = globosSueltos.get(k);

						if (miGlobo.x<(manGlobosPosX+orientationWidth/2f)){
							miGlobo.x=miGlobo.x + 2.67f*escala + mRnd.nextInt(2);
							miGlobo.y=miGlobo.y - (2.67f*(mRnd.nextInt(2)+1))*escala;
						} else {
							// Movimiento de los globos ya alejados del vendedor
							miGlobo.x=miGlobo.x + mRnd.nextInt(2) + 2.67f*escala;	
							if(mRnd.nextInt(3)==0){
								miGlobo.y=miGlobo.y - 2.67f*escala;
							}
						}

						if (miGlobo.x < newWidthScrollc){
							filterColor = new LightingColorFilter(
									COLORS_LOOKUP[miGlobo.color], 0);
							p.setColorFilter(filterColor);
							c.drawBitmap(mbTombstoneGlobo,
									miGlobo.x + (0-mOffset)*mCenterXScrollc*2,
									miGlobo.y, 
									p);
							k++;
						} else {
							globosSueltos.remove(k);
						}
					}
				}


				if( showCarrito== true){

					c.drawBitmap(mbTombstoneMujerCarrito, mujerCarritoPosX + (0-mOffset)*mCenterXScrollc*2,  1190*escala, pFondo);
					// Moves half a pixel per frame regardless of escala. Past -150 units it
					// restarts a random distance beyond newWidthScrollc.
					mujerCarritoPosX = mujerCarritoPosX-0.5f;
					if(mujerCarritoPosX < -150*escala)
						mujerCarritoPosX = newWidthScrollc + mRnd.nextInt((int)newWidthScrollc) ;

				}


				if(modoDia==false){
					// The three red marks blink, each state lasting 6 frames.
					// mbTombstoneLetreroOpen shows only while they are off, so the two alternate.
					Paint p2 = new Paint();
					p2.setStyle(Paint.Style.STROKE);
					p2.setDither(true);
					p2.setStrokeCap(Paint.Cap.ROUND);
					p2.setAlpha(255);
					p2.setStrokeWidth((int)(6*escala));
					p2.setColor(0xffff0000);			

					if(lucesMolinosOn==true){

						c.drawPoint(		
								582*escala + (0-mOffset)*mCenterXScroll1400*2,142*escala,
								p2);

						c.drawPoint(
								502*escala + (0-mOffset)*mCenterXScroll1400*2,142*escala,
								p2);

						c.drawPoint(
								412*escala + (0-mOffset)*mCenterXScroll1400*2,197*escala,
								p2);

					}

					lucesMolinosCounter=lucesMolinosCounter+1;
					if(lucesMolinosCounter>=6){
						lucesMolinosCounter=0;
						if(lucesMolinosOn==true)
							lucesMolinosOn=false;
						else
							lucesMolinosOn=true;
					}

					// Letrero Internet
					c.drawBitmap(mbTombstoneLetreroInternet, 
							28*escala + (0-mOffset)*mCenterXScrollb*2, 
							1094*escala, null);


					if(lucesMolinosOn==false){
						// Letrero Open
						c.drawBitmap(mbTombstoneLetreroOpen, 
								116*escala + (0-mOffset)*mCenterXScrollb*2, 
								1090*escala, null);
					}	


					p2.setStyle(Paint.Style.STROKE);
					p2.setDither(true);
					p2.setStrokeCap(Paint.Cap.ROUND);

					float centro = 0;
					// center selects the layer scroll, and an unknown value keeps the previous
					// one. A flickering glow takes a random radius between radio - 10 and radio
					// each frame and is drawn as a wide translucent gradient point plus a small
					// core.
					for (int i=0;i<numFocos;i++){
						switch(focos[i].center) {
						case 0: 
							centro=mCenterXScroll1400;
							break;
						case 1: 
							centro=mCenterXScrollb;
							break;
						case 2: 
							centro=mCenterXScrollc;
							break;
						}

						if(i< 11||metereologia==0||metereologia==1){ //Reduces los focos de noche si hace mal tiempo.

							if((i==9)||(i==10)){
								p2.setAlpha(150);
								p2.setShader(new RadialGradient(
										focos[i].x*escala + (0-mOffset)*centro*2,
										focos[i].y*escala,
										focos[i].radio*escala,
										focos[i].color,
										0,
										TileMode.CLAMP));
								p2.setStrokeWidth(focos[i].radio*escala);

								c.drawPoint(
										focos[i].x*escala + (0-mOffset)*centro*2,
										focos[i].y*escala, 
										p2);		
							} else {
								p2.setAlpha(115);
								p2.setShader(new RadialGradient(
										focos[i].x*escala + (0-mOffset)*centro*2,
										focos[i].y*escala,
										(focos[i].radio -10 + 10*mRnd.nextFloat())*escala,
										focos[i].color,
										0,
										TileMode.CLAMP));
								p2.setStrokeWidth(focos[i].radio*escala);

								c.drawPoint(
										focos[i].x*escala + (0-mOffset)*centro*2,
										focos[i].y*escala, 
										p2);
								p2.setAlpha(200);
								p2.setStrokeWidth((int)(focos[i].radio*escala/15));

								c.drawPoint(
										focos[i].x*escala + (0-mOffset)*centro*2,
										focos[i].y*escala, 
										p2);	

							}
						}
					}

					if(metereologia==0||metereologia==1){
						c.drawBitmap(mbTombstoneLuna, 
								posicionesLuna[posLuna].x*escala+(-mOffset)*mCenterXScroll1400*2, 
								posicionesLuna[posLuna].y*escala,null);
					}

				}

				// Lluvia
				if(metereologia==3){
					// Draws 1300 * escala random streaks per frame over the visible area.
					// rainPosYlandscapeMode cancels the landscape shift so that the streaks fill
					// the screen.
					Paint pRain = new Paint();
					float rainPosYlandscapeMode=0;
					if(!portrait&&!landscapeViewTopSETTINGS){
						rainPosYlandscapeMode=(1280*escala-orientationHeight)/2;
					}
					pRain.setColor(0xffffffff);
					pRain.setAntiAlias(true);
					pRain.setStrokeWidth(0.7f*escala);
					for (int i=0;i<(int)(1300*escala);i++){
						float rainPosX=mRnd.nextFloat()*orientationWidth;
						float rainPosY=rainPosYlandscapeMode+mRnd.nextFloat()*orientationHeight;
						c.drawLine(rainPosX, rainPosY, rainPosX+7.5f*escala, rainPosY+15*escala, pRain);
					}
				}

				if(!portrait&&!landscapeViewTopSETTINGS){
					c.restore();
				}

			} else {
				// Shown when enoughMemory is false. It uses mPaint, which the message box below
				// also uses.
				Paint p = mPaint;
				p.setColor(0xffffffff);
				p.setAntiAlias(true);
				p.setTextSize(18);

				c.drawText("Sorry !", 10, 100, p);
				c.drawText("Your mobile has NO FREE MEMORY", 10, 130, p);
				c.drawText("ENOUGH to load the live wallpaper", 10, 160, p);
				c.drawText("Please RESTART your", 10, 190, p);
				c.drawText("DEVICE and TRY AGAIN.", 10, 220, p);
			}

			//Escribe textos
			if(userMessageCounter>0){
				// Drawn whether or not the scene was drawn; each frame lowers the counter, so the
				// box lasts that many frames.
				Paint pu = mPaint;
				pu.setColor(0xffffffff);
				pu.setTextSize(20);

				c.drawRect(10, mCenterY-130, orientationWidth-10, mCenterY+170, pu); 

				pu.setColor(0xff000000);
				pu.setAntiAlias(true);
				pu.setStyle(Paint.Style.FILL_AND_STROKE);

				c.drawText(userMessage1, 15, mCenterY-100, pu);
				c.drawText(userMessage2, 15, mCenterY-50, pu);
				c.drawText(userMessage3, 15, mCenterY+0, pu);
				c.drawText(userMessage4, 15, mCenterY+50, pu);
				c.drawText(userMessage5, 15, mCenterY+100, pu);
				c.drawText(userMessage6, 15, mCenterY+150, pu);

				userMessageCounter--;
			}
		}

        /**
         * Looks for a position in this order: manual coordinates, the last GPS fix, the last
         * network fix, then the static remembered pair. Any provider fix found is stored back as
         * the remembered pair, so later calls still have a position when both providers return
         * null.
         */
        private Location getCurrentLocation(){
            Location currLoc=null;
            LocationManager locMngr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if ((manualLatitude!=null) && (manualLongitude!=null)){
                //Modo Debug: saltarse posicion real del gps!
                currLoc=new Location("location");
                currLoc.setLatitude(manualLatitude);
                currLoc.setLongitude(manualLongitude);
            }else{

                currLoc=locMngr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (currLoc==null){
                    //Last info from GPS is not good, so let's try with Network
                    currLoc=locMngr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if ((currLoc==null) && (lastKnowLatitude!=null) && (lastKnowLongitude!=null)){
                        //Last info from Network is not good, so let's try with our own memory of the last good location (gps or network) obtained
                        currLoc=new Location("location");
                        currLoc.setLatitude(lastKnowLatitude);
                        currLoc.setLongitude(lastKnowLongitude);
                    }
                }
                if (currLoc!=null){
                    //Update memory of last good location obtained (gps or network)
                    lastKnowLatitude=(float)currLoc.getLatitude();
                    lastKnowLongitude=(float)currLoc.getLongitude();
                }
            }
            return(currLoc);
        }

        void pinta(Canvas c,String cadena,float linea){
            Paint p=mPaint;

            p.setColor(0x80FF0000);
            p.setTextSize(14);

            c.drawText(cadena, 10+(-mOffset)*mCenterX*2,(orientationHeight/2.0F)+20*linea,p);
        }

        private double distancia(double ax,double ay,double bx,double by){
            return Math.sqrt((ax-bx)*(ax-bx)+(ay-by)*(ay-by));
        }

        /**
         * Plain Euclidean distance over three axes.
         */
        private double distancia3d(double ax,double ay,double az,double bx,double by,double bz){
            return Math.sqrt((ax-bx)*(ax-bx)+(ay-by)*(ay-by)+(az-bz)*(az-bz));
        }
	}

        /**
         * With BOTTOM_TOP, the first color sits at the bottom edge and the second at the top, over
         * the top 434 design units at full screen width.
         */
        public void drawSky(Canvas canvas,int ColorTop,int ColorBottom){
        	// degradado vertical del cielo
   		 int[] gColor = new int[] {ColorTop, ColorBottom};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gColor);    

   	    gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        	Rect bounds = new Rect();

        	bounds.set(0, 0, orientationWidth, (int) (434f*escala));
        	
        	   gradient.setBounds(bounds);
        	   gradient.draw(canvas);
    	}
        public void drawAcera(Canvas canvas){
    		int[] gColor = new int[] {0xFF454445, 0xFF616061};
           GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gColor);    

	    gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        	Rect bounds = new Rect();

        	bounds.set(0, (int) (980f*escala), orientationWidth, (int) (1280f*escala));
        	
        	   gradient.setBounds(bounds);
        	   gradient.draw(canvas);
    	}
        


        /**
         * Places manGlobosPos at a random x from 50 to 974 design units and y 1150, with the
         * cluster 150 units above. The x range widens and the y range narrows with index: for 50
         * entries, index 0 gets x 0 and y up to 25 steps, while index 49 gets x up to 24 steps
         * either side and y 0. Group and per-entry jitter restart at 0.
         */
        public void inicializaGlobos(){
    		
        	topeMargenXGlobo=15*escala;
        	topeMargenYGlobo=6*escala;
        	topeMargenXGlobos=8*escala;
        	topeMargenYGlobos=4*escala;
        	
        	//posicion x entre 50 y 975
        	manGlobosPosX=(50+mRnd.nextInt(925))*escala;
        	manGlobosPosY=(1150)*escala;
        	
        	
        	globosPosX=manGlobosPosX;
        	globosPosY=manGlobosPosY-150*escala;
        	
        	anchoGlobo=19*escala;
        	altoGlobo=24*escala;
            
        	// Entries are created only when the last slot is empty; later calls reuse them.
        	if (globos[(numeroGlobosSETTINGS-1)]==null)//nulo la última posicion del array
        	for (int i=0; i<numeroGlobosSETTINGS;i++){
        		
              	 globos[i]=new globo();
              }
        	for (int i=0; i<numeroGlobosSETTINGS;i++){
        		if (mRnd.nextBoolean())
        			globos[i].x=mRnd.nextInt(i/2+1)*2.67f*escala;
        		else
        			globos[i].x=-(float)mRnd.nextInt(i/2+1)*2.67f*escala;
        		
            	globos[i].margenX=0;
            	if (mRnd.nextBoolean())
                	globos[i].y=mRnd.nextInt((numeroGlobosSETTINGS-i)/2+1)*3*escala;
            	else
            		globos[i].y=-(float)mRnd.nextInt((numeroGlobosSETTINGS-i)/2+1)*2.67f*escala;
            	
            	globos[i].margenY=0;
            	globos[i].color=mRnd.nextInt(7);
        	}
        	
        	globosMargenX=0;
        	globosMargenY=0;
        	
    	}
        /**
         * Places the vacas entries at random inside a 375 by 120 unit area with its corner at
         * (903, 396). The walk in drawCube bounds them by 378 units across.
         */
        public void inicializaVacas(){
        	/*alcance X 903-1278
        	 * */
        	vacasMinX=(903)*escala;
        	vacasMinY=(396)*escala;
        	
        	vacasMaxX=vacasMinX+(378*escala);
        	vacasMaxY=vacasMinY+(120*escala);
        	
        	if (vacas[4]==null)//nulo la última posicion del array
        	for (int i=0; i<5;i++){
              	 vacas[i]=new globo();
              }
        	for (int i=0; i<5;i++){
        		vacas[i].x=(mRnd.nextFloat()* (375*escala));
        		vacas[i].y=(mRnd.nextFloat()* (120*escala));
        		vacas[i].color=mRnd.nextInt(2);
        	}
     	
    	}
        /**
         * Draws each of the ten chosen entries as a square point of width radio in its color with
         * alpha 175. For marco 1, 2, 3 and 6 it then draws a frame bitmap on top. The same entry
         * can be drawn twice.
         */
        public void iluminaVentanas(Canvas c){
        	int i;
        	Paint pVentana = new Paint();
            float mCenterXScroll=0;
        	pVentana.setStyle(Paint.Style.STROKE);
        	pVentana.setDither(true);
            pVentana.setStrokeCap(Paint.Cap.SQUARE);
            
        	for (int k=0;k<10;k++){
        	
		    	i=ventanasIluminadas[k];
		    	
		    	
		    	switch (ventanas[i].center){
				case 0:
					mCenterXScroll=mCenterXScrolla;
					break;
				case 1:
					mCenterXScroll=mCenterXScrollb;
					break;
				
				}
		    
		    	pVentana.setColor(ventanas[i].color);
		     	pVentana.setAlpha(175);
		     	pVentana.setStrokeWidth((int) (ventanas[i].radio*escala));
		     	// el tipo de marco decide dónde va la luz y qué marco se pinta encima
		     	switch(ventanas[i].marco){
				case 0:
				    	c.drawPoint((ventanas[i].x+11)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2, (ventanas[i].y+11)*escala, pVentana);

			    	break;
				case 1:
					c.drawPoint((ventanas[i].x+19)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2
               , (ventanas[i].y+30)*escala, pVentana);

	            	c.drawBitmap(mbTombstoneVentanaSinCristales,
							ventanas[i].x*escala + ( 0.0f - mOffset) * mCenterXScroll * 2,
							 ventanas[i].y*escala,
				        		null);
		        	break;	
				case 2:
					c.drawPoint((ventanas[i].x+19)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2
				           , (ventanas[i].y+24)*escala, pVentana);

	            	c.drawBitmap(mbTombstoneVentana2SinCristales,
							ventanas[i].x*escala + ( 0.0f - mOffset) * mCenterXScroll * 2,
							 ventanas[i].y*escala,
				        		null);

		        	break;	
				case 3:
					c.drawPoint((ventanas[i].x+30)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2
				           , (ventanas[i].y+27.5f)*escala, pVentana);

	            	c.drawBitmap(mbTombstoneVentana3SinCristales,
							ventanas[i].x*escala + ( 0.0f - mOffset) * mCenterXScroll * 2,
							 ventanas[i].y*escala,
				        		null);

		        	break;	
				case 4:
					c.drawPoint((ventanas[i].x+8)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2
				           , (ventanas[i].y+8)*escala, pVentana);
		        	break;	
				case 5:
					c.drawPoint((ventanas[i].x+5)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2
				           , (ventanas[i].y+5)*escala, pVentana);
		        	break;	
		    case 6:
			c.drawPoint((ventanas[i].x+17)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2
				           , (ventanas[i].y+26)*escala, pVentana);

	            	c.drawBitmap(mbTombstoneVentana4SinCristales,
							ventanas[i].x*escala + ( 0.0f - mOffset) * mCenterXScroll * 2,
							 ventanas[i].y*escala,
				        		null);

		        	break;	
		     	}
			
		    	}
            
    	}
       
        
        /**
         * Builds a digits-only pair: the integer part with at least two digits and its sign kept,
         * then exactly six decimals, truncated or zero-padded. For 40.4168 and -3.7038 it gives
         * 40416800,-03703800. lats[1] and lons[1] require a decimal point in each plain string.
         */
        public String getLatLonE6Format(Double dlat, Double dlon){
        	// parte entera con al menos dos cifras y seis decimales, sin punto
        	// Plain digits, since Double.toString writes values below 0.001 as 1.0E-4.
        	String lat=BigDecimal.valueOf(dlat).toPlainString();
        	String lon=BigDecimal.valueOf(dlon).toPlainString();

        	String[] lats=lat.split("\\.");
        	String[] lons=lon.split("\\.");
        	String lat_d;
        	Integer size=lats[1].length();
        	if (size>=6){
        		lat_d=lats[1].substring(0,6);
        	}
        	else{
        		lat_d=lats[1];
        		for (int i=size;i<6;i++){
        			lat_d=lat_d+"0";
        		}
        	}
        	String lat_e="";
        	String signo="";
        	size=lats[0].length();
        	Integer i=0;
        	if (lats[0].substring(0,1).equalsIgnoreCase("-")){
        		signo="-";
        		i=1;
        	}
        	
        	for (;i<size;i++){
        		lat_e=lat_e+lats[0].substring(i,i+1);
        	}
        	if (lat_e.length()==1){
        		lat_e="0"+lat_e;
        	}
        	lat=signo+lat_e+lat_d;
        	
        	String lon_d;
        	size=lons[1].length();
        	
        	if (size>=6){
        		lon_d=lons[1].substring(0,6);
        	}
        	else{
        		lon_d=lons[1];
        		for (int in=size;in<6;in++){
        			lon_d=lon_d+"0";
        		}
        	}
        	String lon_e="";
        	signo="";
        	size=lons[0].length();
        	i=0;
        	if (lons[0].substring(0,1).equalsIgnoreCase("-")){
        		signo="-";
        		i=1;
        	}
        	
        	for (;i<size;i++){
        		lon_e=lon_e+lons[0].substring(i,i+1);
        	}
        	if (lon_e.length()==1){
        		lon_e="0"+lon_e;
        	}
        	lon=signo+lon_e+lon_d;
        	
        	return lat+","+lon;
        }
        
        /**
         * Acts only in real-weather mode and only once a result exists. It copies the wind and sky
         * values and rebuilds the scene extras only when the sky value changed. GetWeather calls
         * it from its worker thread.
         */
        public void actualizaWeatherConditions(){
			//metereologia y viento según los settings
			if (weatherSETTINGS==3){
				if (weatherViento!=null&&weatherMetereologia!=null){

					if (viento!=weatherViento)
					viento=weatherViento;
					if (metereologia!=weatherMetereologia){
						metereologia=weatherMetereologia;
						//sólo inicializo cuando se necesite cambiar
						inicializaWeatherConditions();
					}
				}
			}
		
        }
        
        /**
         * Copies the same values as actualizaWeatherConditions but always rebuilds the scene
         * extras; onVisibilityChanged uses it.
         */
        public void actualizaInicializaWeatherConditions(){
        	if (weatherSETTINGS==3){
				if (weatherViento!=null&&weatherMetereologia!=null){

					if (viento!=weatherViento)
					viento=weatherViento;
					if (metereologia!=weatherMetereologia){
						metereologia=weatherMetereologia;
					}
				}
			}
        	inicializaWeatherConditions();
        }


	
	/**
	 * Hides every optional part and then draws them again. By day: humo on a coin flip, and unless
	 * metereologia is 3, the globo cluster, a ventanaMode from 0 to 3, and each of showCarrito,
	 * showGente and showVacas on its own coin flip. At night: a posicionesLuna index for clear
	 * skies and ten lit windows. Without wind, both sail counters return to 0.
	 */
	public void inicializaWeatherConditions()
	{
		// empty the list of loose balloons
		int i=0;
		// i stays 0, so the loop keeps removing the first entry until the list is empty.
		while(i<globosSueltos.size())
		{
			globosSueltos.remove(i);
		}
		
		showCarrito=false;		
		showGlobos=false;
		showHumo=false;
		showGente=false;
		showVacas=false;		
		ventanaMode=0;
		
		if(modoDia)
		{
			if(mRnd.nextBoolean()) {showHumo=true;}			
			
			if(metereologia!=3)
			{
				inicializaGlobos();
				showGlobos=true;
				
				ventanaMode=mRnd.nextInt(4) ;		
				
				if(mRnd.nextBoolean())
				{
					showCarrito=true;
					mujerCarritoPosX=newWidthScrollc;
				}	
				if(mRnd.nextBoolean()) {
					showGente=true;
					manPosX=0;
					womanPosX=0;
				}
				if(mRnd.nextBoolean()) {
					inicializaVacas();
					showVacas=true;
				}
			}
			if(!viento){
				counterWindEfect=0;
				counterWindEfectModernAux=0;
			}
		}
		else
		{
			
			if((metereologia==0)||(metereologia==1))
			{
				posLuna=mRnd.nextInt(5);
				focos[20].x=posicionesLuna[posLuna].x+19;
				focos[20].y=posicionesLuna[posLuna].y+19;
			}
			if(!viento){
				counterWindEfect=0;
				counterWindEfectModernAux=0;
			}
			
			for(i=0;i<10;i++)				
				ventanasIluminadas[i]=mRnd.nextInt(27);	
		}
	}
}
