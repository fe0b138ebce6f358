package quaravan.FeelingGoodLW.village;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Live wallpaper service; each engine it hands out draws with the shared fields below, so they are
 * sized against escala and the current orientation.
 */
public class FeelingGoodLW1 extends WallpaperService {
	
	private double k2;
	private double r;
	
	private Date dt = new Date();
	

	private float mOffset;
	private float mCenterX;
	private float mCenterY;

	public class Posicion{
		float x;
		float y;
	}
	
	private Context mContext;
	private Resources res;
	private AudioManager audioManager;
	
	private int modoDiaNocheSETTINGS;

	
	private float counterMolinoEfectSETTINGS=2;

	private double[][] v;
	private double[][] x;
	private int n;
	private int mHeight;
	
	
	public class globo{
		float x;
		float margenX;
		float y;
		float margenY;
		int color;
	}
	public class ventana{
		float x;
		float y;
		float radio;
		int color;
		int marco;
		int center;
		boolean tv;
	}
	public class foco{
		float x;
		float y;
		float radio;
		int color;
		int center;
	}
	private int test = 0;
	private int tren = 0;


	private final Handler mHandler = new Handler();
	private boolean offsetManualSETTINGS=true;
	private float ultimaPosicionDedoX=0;
	
	
	
	private int keyCounter=0;
	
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
	private BitmapFactory.Options
    		options = new BitmapFactory.Options();
	

	private Bitmap mbTombstoneVaca1;
	private Bitmap mbTombstoneVaca2;
	private Bitmap mbTombstoneMan;
	private Bitmap mbTombstoneWoman;
	
	/**
	 * The three players are created along with the service, so they exist before any sound setting
	 * is read.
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

	private int 
	soundEfectSETTINGS=0;
	private float speedSETTINGS=1;
	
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
	private String userMessage6=" ";;
	private int userMessageCounter=0;
	private float counterTrain=0;
	private float counterNube=10000;
	private float counterNube2=10000;

	private float counterWindEfect=0, counterWindEfectAux=0;
	private float counterWindDirection=1;
	private float counterWindDirection2=1;
	
	private float counterWindEfectModernAux=0;
	private int numeroGlobosSETTINGS=50;
	/**
	 * Sized once from the initial numeroGlobosSETTINGS (50); the loops in inicializaGlobos index
	 * up to numeroGlobosSETTINGS - 1, so the setting must not grow past this length.
	 */
	private globo[] globos =new globo[numeroGlobosSETTINGS];
	private globo[] vacas =new globo[5];
	private foco[] focos = new foco[21];
	private ventana[] ventanas = new ventana[30];
	private ArrayList<globo> globosSueltos=new ArrayList<globo>();
	private Posicion[] posicionesLuna= new Posicion[5];
	private int ventanasIluminadas[] = new int[10]; //algunas ventanas serán aleatorias iluminadas
	private int humo=1, humoaux=0;
	private boolean showGlobos=true;
	private int ventanaMode=0;
	private boolean showHumo=true;
	//metereo
	private int metereologia=0;
	private boolean viento=true;
	private float manPosX=0;
	private float womanPosX=0;
	private float mujerCarritoPosX;
	private float manGlobosPosX;
	private float manGlobosPosY;
	private boolean lucesMolinosOn;
	private int lucesMolinosCounter=0;
	private int vagones=2;
	private int posLuna=0;
	private int[] alphaVagones=new int[4];
	private int numVentanas=30;
	private int numFocos=21;

	
	private int intervaloTren=0;
	private int campanadasHoras=0;
	private int campanadasCuartos=0;
	private boolean campanadasProgramadas=false;
	private int trenSpeedSETTINGS;

	private float mCenterXScroll1400;
	private float newWidthScroll1400;

	private Date nextModoDiaEvent;
	private float alturaNube2;
	private Date todaySunrise=null;
	private Date todaySunset=null;

	private int weatherSETTINGS;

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
	
	Weather weather=null;
	
	Integer 
	weatherMetereologia=null;
	Boolean
	weatherViento=null;
	
	//ultima consulta al weather
	static Date weatherLastQueryOK=null;
	Date weatherLastQueryPlusOneHour=null;
	static Integer weatherLastQueryResult=null;
	static Float manualLongitude=null;
	static Float manualLatitude=null;
	static Float lastKnowLongitude=null;
	static Float lastKnowLatitude=null;
	ColorFilter filterColor;
	private int orientationWidth;
	private int orientationHeight;
	private boolean
	portrait=true;
	
	final private static String[] KEYS={"YOUR_WEATHER_API_KEY_1",
		"YOUR_WEATHER_API_KEY_2",
		"YOUR_WEATHER_API_KEY_3",
		"YOUR_WEATHER_API_KEY_4",
		"YOUR_WEATHER_API_KEY_5"
		
	};
	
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
	 * Seven entries, matching the 0..6 range that inicializaGlobos gives each balloon's color.
	 */
	final private static int[] 
        	COLORS_LOOKUP = { 
        			0xFF0000FF,
        			0xFF00FFFF,
        			0xFF00FF00,
        			0xFFFF00FF,
        			0xFFFF0000,
        			0xFFFFFF00,
        			0xFFFFFFFF
        			
        			      			};
	private boolean landscapeViewTopSETTINGS;
	private int darknessSETTINGS;
	private boolean modoDia;
	private float mScaleScreen;
	/**
	 * Static, so its state is shared by every instance in the process.
	 */
	static boolean pantallaDialogOpened=true;

	private boolean showGente;

	private boolean showVacas;

	private boolean showCarrito;

	private int numeroLuciernagasSETTINGS;
	private int MAXnumeroLuciernagasSETTINGS=60;
	private boolean bandadasJuntas=false;
	private GestureDetector gestureDetector=null;
	private boolean doubleTap=false;

	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// A new engine is returned on every call, so more than one can be live at once.
		return new CubeEngine();
	}

        public void drawSky(Canvas canvas,int ColorTop,int ColorBottom){
        	// degradado vertical del cielo
   		 int[] gColor = new int[] {ColorTop, ColorBottom};
            // With BOTTOM_TOP the first array entry sits at the bottom edge, so ColorTop is
            // painted at the bottom of the band and ColorBottom at the top.
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gColor);    

   	    gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        	Rect bounds = new Rect();

        	// The band covers design rows 0..434 scaled by escala; with escala 0.5 it is 217 px
        	// tall.
        	bounds.set(0, 0, orientationWidth, (int) (434f*escala));
        	
        	   gradient.setBounds(bounds);
        	   gradient.draw(canvas);
    	}
        public void drawAcera(Canvas canvas){
    		int[] gColor = new int[] {0xFF454445, 0xFF616061};
           GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gColor);    

	    gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        	Rect bounds = new Rect();

        	// Pavement band, design rows 980..1280 scaled by escala.
        	bounds.set(0, (int) (980f*escala), orientationWidth, (int) (1280f*escala));
        	
        	   gradient.setBounds(bounds);
        	   gradient.draw(canvas);
    	}
        


        /**
         * Places the balloon seller and rebuilds the bunch around him; positions are offsets from
         * globosPosX/globosPosY, not screen coordinates.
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
            
        	// Objects are only allocated the first time; later calls reuse them and just
        	// re-randomize their fields.
        	if (globos[(numeroGlobosSETTINGS-1)]==null)//nulo la última posicion del array
        	for (int i=0; i<numeroGlobosSETTINGS;i++){
        		
              	 globos[i]=new globo();
              }
        	for (int i=0; i<numeroGlobosSETTINGS;i++){
        		// Horizontal spread grows with the index: balloon 0 always has x 0, balloon 49 can
        		// reach 24 steps, about ±64 units.
        		if (mRnd.nextBoolean())
        			globos[i].x=mRnd.nextInt(i/2+1)*2.67f*escala;
        		else
        			globos[i].x=-(float)mRnd.nextInt(i/2+1)*2.67f*escala;
        		
            	globos[i].margenX=0;
            	// Vertical spread shrinks with the index: balloon 0 can reach 25 steps up or down,
            	// balloon 49 none; the upward-positive side steps 3 units, the negative side 2.67.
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
         * Cow x and y are offsets inside the pasture box starting at vacasMinX/vacasMinY; 903 +
         * 375 reaches the 1278 in the note.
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
        		// Only 0 or 1.
        		vacas[i].color=mRnd.nextInt(2);
        	}
     	
    	}
        /**
         * Draws the ten windows listed in ventanasIluminadas; each entry must be a valid index
         * into ventanas.
         */
        public void iluminaVentanas(Canvas c){
        	int i;
        	Paint pVentana = new Paint();
            // Starts at 0 and is not reset per window, so a center other than 0 or 1 reuses the
            // previous window's scroll factor, or no parallax for the first.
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
		     	// Must come after setColor, which would otherwise overwrite this alpha with the
		     	// color's own.
		     	pVentana.setAlpha(175);
		     	// The light is a square point of this width; the cast truncates, so a radio of 9.6
		     	// at escala 1 gives 9 px.
		     	pVentana.setStrokeWidth((int) (ventanas[i].radio*escala));
		     	// el tipo de marco decide dónde va la luz y qué marco se pinta encima
		     	switch(ventanas[i].marco){
				case 0:
				    	// Parallax shift is -mOffset * scroll * 2: at mOffset 0.5 with a scroll
				    	// factor of 100 the window moves 100 px left.
				    	c.drawPoint((ventanas[i].x+11)*escala+ ( 0.0f - mOffset) * mCenterXScroll * 2, (ventanas[i].y+11)*escala, pVentana);

			    	break;
				case 1:
					// The glassless frame is drawn after the point so it covers the light's edges;
					// frames 0, 4 and 5 have no frame bitmap and show only the point.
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
         * Builds "lat,lon" with the sign kept, the integer part padded to at least two digits and
         * the decimals cut or right-padded to exactly six, with no dot. 40.4167, -3.7037 gives
         * "40416700,-03703700"; 1.23456789 gives "01234567", as decimals are cut, not rounded.
         */
        public String getLatLonE6Format(Double dlat, Double dlon){
        	// parte entera con al menos dos cifras y seis decimales, sin punto
        	String lat=Double.toString(dlat);
        	String lon=Double.toString(dlon);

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
        	// A leading minus is moved in front of the padding, so -0.5 becomes "-00500000" rather
        	// than "0-0500000".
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
         * Only applies live weather when the setting is 3 and both values have arrived; a wind
         * change alone does not reinitialize, only a change of metereologia does.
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
         * Same copy of live values as actualizaWeatherConditions, but inicializaWeatherConditions
         * always runs, whatever the setting and even if no weather data has arrived.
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

}
