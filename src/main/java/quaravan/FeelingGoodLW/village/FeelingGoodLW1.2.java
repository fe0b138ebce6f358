package quaravan.FeelingGoodLW.village;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.AudioManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.Random;

public class FeelingGoodLW1 extends WallpaperService {
	private Bitmap mbTombstoneFrontb;
	private Bitmap mbTombstoneFrontcup;
	private Bitmap mbTombstoneFrontcdown;
	private Bitmap mbTombstoneFrontcupCapirote;
	private Bitmap mbTombstoneBackIzq;
	private Bitmap mbTombstoneBackIzqTop;
	private Bitmap mbTombstoneBackDer;
	private Bitmap mbTombstoneBocaTunel;
	private Bitmap mbTombstoneMolinoAspas;
	private Bitmap mbTombstoneMolinoModernoAspas;
	private Bitmap mbTombstoneMolinoModernoPoste;
	private Bitmap mbTombstoneSeto;
	private Bitmap mbTombstoneHumo;
	private Bitmap mbTombstoneSueloLosas;
	private Bitmap mbTombstoneFronta;
	private Bitmap mbTombstoneVentana;
	private Bitmap mbTombstoneVentanaSinCristales;

	private Bitmap mbTombstoneVentana2SinCristales;
	private Bitmap mbTombstoneVentana3SinCristales;
	private Bitmap mbTombstoneVentana4SinCristales;

	private Bitmap mbTombstoneSenhorVentana;
	private Bitmap mbTombstoneSenhoraVentana;
	private Bitmap mbTombstonePino1;
	private Bitmap mbTombstonePino2;
	private Bitmap mbTombstonePino3;
	private Bitmap mbTombstoneVaca1;
	private Bitmap mbTombstoneVaca2;
	private Bitmap mbTombstoneTrenLocomotora;
	private Bitmap mbTombstoneTrenVagon;
	private Bitmap mbTombstoneLetreroInternet;
	private Bitmap mbTombstoneLetreroOpen;
	private Bitmap mbTombstoneMan;
	private Bitmap mbTombstoneWoman;
	private Bitmap mbTombstoneVendedorGlobos;
	private Bitmap mbTombstoneMujerCarrito;
	private Bitmap mbTombstoneGlobo;
	private Bitmap mbTombstoneTren2;
	private Bitmap mbTombstoneNube;
	private Bitmap mbTombstoneNube2;
	private Bitmap mbTombstoneLuna;
	private Bitmap mbTombstoneGloboAero;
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

	private Context mContext;
	private int mWidth;
	private int mHeight;
	private Resources res;
	private AudioManager audioManager;
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private float mScaleScreen;
	
	private float mujerCarritoPosX;
	private float newWidthScrollc;
	private boolean modoDia;
	private boolean showCarrito;
	private boolean showGente;
	private boolean showVacas;

	private Random mRnd = new Random();
	private boolean enoughMemory = true;
	private float counterWindEfect = 0;
	private float counterWindEfectModernAux = 0;
	private foco[] focos = new foco[21];
	private ArrayList<globo> globosSueltos = new ArrayList<globo>();
	private Posicion[] posicionesLuna = new Posicion[5];
	private int[] ventanasIluminadas = new int[10];
	private boolean showGlobos = true;
	private int ventanaMode = 0;
	private boolean showHumo = true;
	private int metereologia = 0;
	private boolean viento = true;
	private float manPosX = 0;
	private float womanPosX = 0;
	private int posLuna = 0;
			
	class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private final Paint mPaint = new Paint();
		private float mTouchX = -1;
		private float mTouchY = -1;
		private long mStartTime;
		private boolean mVisible;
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
		 * The engine reads mContext, so mContext must already be set when an engine is created.
		 */
		CubeEngine() {
			// Mode 0 is Context.MODE_PRIVATE.
			mPrefs = FeelingGoodLW1.this.getSharedPreferences("bluelake2settings", 0);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Calling the listener once with a null key applies the stored settings at startup,
			// since registering alone only reports later changes.
			onSharedPreferenceChanged(mPrefs, null);			
			
			// obtain display parameters
			DisplayMetrics metrics = new DisplayMetrics();
			 				
			((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);

			mWidth = metrics.widthPixels;
			mHeight = metrics.heightPixels;
			
			// The longer screen side is scaled against 1280. For example, a 1080x1920 portrait
			// screen gives mScaleScreen 1.5, inDensity 1280 and inTargetDensity 1920, so every
			// bitmap decodes at 1.5 times its size.
			if (mWidth < mHeight)
			{
				//1280 is the density of the PNGs.
				mScaleScreen = (float)mHeight/1280;				
				// At exactly 1280 pixels, scaling is switched off and the densities are reset to
				// 0, so the images decode at their stored size.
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
			
			// res must be assigned before the decodes below use it.
			FeelingGoodLW1.this.res = mContext.getResources();
			
			// A collection is requested before the large batch of decodes below.
			Runtime.getRuntime().gc();
			
			enoughMemory = true;
			
		    // Every decode shares the options set above, so those options must be final before
		    // this block starts.
		    try {
		    	// These decodes run in order. If memory runs out, only the fields before the
		    	// failing decode get new bitmaps, and the remaining fields keep their earlier
		    	// values.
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
		    	// Only OutOfMemoryError is caught here. The constructor still finishes, and
		    	// enoughMemory reports the partial load.
		    	enoughMemory = false;
		    }		    
		    
		    // audioManager is assigned before sonidoOn() runs.
		    FeelingGoodLW1.this.audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		    sonidoOn();
		}
	}
	
	/**
	 * Rerolls the scene for the current day or night mode and the current metereologia value.
	 * Every optional element is switched off first and then re-enabled at random.
	 */
	public void inicializaWeatherConditions()
	{
		// empty the list of loose balloons
		int i=0;
		// i is never incremented, so index 0 is removed until the list is empty. This works
		// because size() shrinks with each removal.
		while(i<globosSueltos.size())
		{
			globosSueltos.remove(i);
		}
		
		// These resets make night mode, and metereologia 3 by day, always end with no cart,
		// balloons, people, cows or smoke, and ventanaMode 0.
		showCarrito=false;		
		showGlobos=false;
		showHumo=false;
		showGente=false;
		showVacas=false;		
		ventanaMode=0;
		
		if(modoDia)
		{
			if(mRnd.nextBoolean()) {showHumo=true;}			
			
			// When metereologia is 3, the daytime scene gets no balloons, cart, people or cows,
			// and ventanaMode stays 0.
			if(metereologia!=3)
			{
				inicializaGlobos();
				showGlobos=true;
				
				// ventanaMode is in the range 0 to 3.
				ventanaMode=mRnd.nextInt(4) ;		
				
				if(mRnd.nextBoolean())
				{
					showCarrito=true;
					// The cart restarts at newWidthScrollc, so that value must be set before this
					// method runs.
					mujerCarritoPosX=newWidthScrollc;
				}	
				if(mRnd.nextBoolean()) {
					showGente=true;
					// Both walkers restart from x = 0.
					manPosX=0;
					womanPosX=0;
				}
				if(mRnd.nextBoolean()) {
					inicializaVacas();
					showVacas=true;
				}
			}
			// With wind off, both wind counters return to 0. The same reset happens in the night
			// branch.
			if(!viento){
				counterWindEfect=0;
				counterWindEfectModernAux=0;
			}
		}
		else
		{
			
			// The moon is placed only when metereologia is 0 or 1. Otherwise posLuna and focos[20]
			// keep their previous values.
			if((metereologia==0)||(metereologia==1))
			{
				// The index runs from 0 to 4, matching the five entries of posicionesLuna. Those
				// entries and focos[20] must be non-null here, because both arrays start out
				// filled with nulls.
				posLuna=mRnd.nextInt(5);
				// focos[20] is the last of the 21 focos. It sits 19 pixels right of and below the
				// moon position, so a moon at (100, 50) puts it at (119, 69).
				focos[20].x=posicionesLuna[posLuna].x+19;
				focos[20].y=posicionesLuna[posLuna].y+19;
			}
			if(!viento){
				counterWindEfect=0;
				counterWindEfectModernAux=0;
			}
			
			// i is reused here. Each of the 10 entries gets a value from 0 to 26, and values may
			// repeat.
			for(i=0;i<10;i++)				
				ventanasIluminadas[i]=mRnd.nextInt(27);	
		}
	}
	
	public class ventana {
		float x;
		float y;
		int color;
		int marco;
		float radio;
		boolean tv;
		int center;
	}
}
