package quaravan.FeelingGoodLW.village;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.service.wallpaper.WallpaperService;

import java.util.Date;
import java.util.Random;

public class FeelingGoodLW1 extends WallpaperService {

	/**
	 * Channel multipliers for night dimming, brightest first.
	 */
	private static final int[] DARKNESS_FILTER_LOOKUP = { 0xeeeeeeee, 0xcccccccc, 0x99999999,
		0x88888888, 0x66666666, 0x44444444 };
	/**
	 * Balloon tints; a colour index must be 0 to 6.
	 */
	private static final int[] COLORS_LOOKUP = {Color.BLUE,Color.CYAN,Color.GREEN,Color.MAGENTA,Color.RED,Color.YELLOW,Color.WHITE};

	
	private float topeMargenXGlobo;
	private float topeMargenYGlobo;
	private float topeMargenXGlobos;
	private float topeMargenYGlobos;
	private float globosPosY;
	private float globosPosX;
	private float globosMargenY;
	private float globosMargenX;
	private float altoGlobo;
	private float anchoGlobo;
	private boolean lucesMolinosOn;

	private double[][] x; // position
	private double[][] v; // velocity
	private double r;
	private double k2;
	private int n;

	ColorFilter filterColor;
	private Random mRnd = new Random();

	private Bitmap mbTombstoneBackIzq;
	private Bitmap mbTombstoneBackIzqTop;
	
	private Bitmap mbTombstoneBackDer;
	private Bitmap mbTombstoneMolinoAspas;
	private Bitmap mbTombstoneMolinoModernoPoste;
	private Bitmap mbTombstoneMolinoModernoAspas;
	private Bitmap mbTombstoneBocaTunel;
	private Bitmap mbTombstoneBird1;
	private Bitmap mbTombstoneBird1i;
	private Bitmap mbTombstoneBird2;
	private Bitmap mbTombstoneBird2i;
	private Bitmap mbTombstoneBird3;
	private Bitmap mbTombstoneBird3i;
	private Bitmap mbTombstoneBird4;
	private Bitmap mbTombstoneBird4i;
	private Bitmap mbTombstoneBird5;
	private Bitmap mbTombstoneBird5i;
	private Bitmap mbTombstoneBird6;
	private Bitmap mbTombstoneBird6i;
	private Bitmap mbTombstoneGloboAero;

	private Bitmap mbTombstoneNube;
	private Bitmap mbTombstoneNube2;
	private Bitmap mbTombstonePino1;
	private Bitmap mbTombstonePino2;
	private Bitmap mbTombstonePino3;

	private float  alturaNube2;

	private Bitmap mbTombstoneVaca1;
	private Bitmap mbTombstoneVaca2;

	private Bitmap mbTombstoneLuna;
	private float speedSETTINGS = 1;
	
	private float counterNube = 10000;
	
	private Bitmap mbTombstoneGlobo;

	private float manGlobosPosX;

	private float manGlobosPosY;
	
	private Bitmap mbTombstoneSeto;
	private Bitmap mbTombstoneSueloLosas;
	private Bitmap mbTombstoneFrontb;
	private Bitmap mbTombstoneFronta;
	private Bitmap mbTombstoneVentana;
	private Bitmap mbTombstoneSenhoraVentana;
	private Bitmap mbTombstoneSenhorVentana;
	private Bitmap mbTombstoneMan;
	private Bitmap mbTombstoneWoman;
	private Bitmap mbTombstoneFrontcupCapirote;
	private Bitmap mbTombstoneFrontcup;
	private Bitmap mbTombstoneFrontcdown;
	private Bitmap mbTombstoneHumo;

	private Bitmap mbTombstoneTrenVagon;
	private Bitmap mbTombstoneTrenLocomotora;
	private Bitmap mbTombstoneMujerCarrito;
	private Bitmap mbTombstoneVendedorGlobos;
	private Bitmap mbTombstoneLetreroInternet;
	private Bitmap mbTombstoneLetreroOpen;

	private Bitmap mbTombstoneTren2;
	
	private int tren;
	private float counterTrain = 0;

	private float mCenterXScroll1400;
	private float mCenterXScrollm;

	private float mCenterXScrolla;

	private float mCenterXScrollb;

	private float mCenterX;

	private float mCenterY;

	private float newWidth;

	private float newWidthScroll1400;

	private float mOffset;

	private float mujerCarritoPosX;

	private boolean showCarrito;

	private int orientationWidth;

	private boolean showVacas;
	private float vacasMinX;
	private float vacasMinY;
	private float vacasMaxX;
	private float vacasMaxY;

	private float mCenterXScrollc;

	private float newWidthScrollc;

	Paint p = new Paint(), pFondo = new Paint(), pCuerda = new Paint(), pTren = new Paint(), pTren2 = new Paint();

	private Date dt = new Date();

	private Date nextModoDiaEvent;

	private boolean modoDia;

	private int darknessSETTINGS;

	
	private boolean showGente;

	private String userMessage1 = " ";

	private String userMessage2 = " ";

	private String userMessage3 = " ";

	private String userMessage4 = " ";

	private String userMessage5 = " ";

	private String userMessage6 = " ";

	private int userMessageCounter = 0;

	private int humo = 1;

	private boolean enoughMemory= true;
	
	private boolean landscapeViewTopSETTINGS;
	private int numeroLuciernagasSETTINGS;

	private boolean portrait = true;
	private float escala;

	private int orientationHeight;



	/**
	 * Wallpaper engine that also listens for preference changes.
	 */
	class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Draws one frame of the village back to front. The order is sky, clouds, hills and
         * windmills, train, pines, houses, people, clocks, smoke, balloons and night lights, then
         * rain and any user message. Each layer scrolls with mOffset at its own parallax rate.
         */
        void drawCube(Canvas c) {
			if (enoughMemory) {

				onTouchProcesado();

				c.drawColor(0xff000000);
				c.save();

				// Medimos si la pantalla no está en modo portrai y topLandscape y calculamos su area visible para centrarla
				if(!portrait&&!landscapeViewTopSETTINGS){
					// Centres the scene, 1280 units tall, vertically. Example: escala 0.5 and a
					// screen 480 px high give a shift of (640 - 480) / 2 = 80 px upward.
					c.translate(0, -(1280*escala-orientationHeight)/2);
				}

				double xLoc = 0;
				float tamPantalla = newWidth;

				dt=new Date();

				// Day or night is recomputed only after the scheduled switch time has passed. With
				// no schedule it stays as it is.
				if (nextModoDiaEvent!=null && nextModoDiaEvent.compareTo(dt)<=0){
					modoDia = getModoDia();
				}
				if(modoDia == false){
					// darknessSETTINGS must be between -1 and 4, since the lookup has six entries
					// and index 0 is kept for cloudy days. LightingColorFilter multiplies each
					// channel, so 0x99 leaves 60% brightness.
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
					// Any other weather value draws no sky and keeps the filter of the previous
					// frame.
					default:
						break;
					}
				}
				pFondo.setColorFilter(filterColor);

				// Nubes solo de día y con buen tiempo
				if(metereologia==0 && modoDia==true){
					if (mRnd.nextInt(20)==0)
						counterNube++;
					// Wraps when the cloud has passed the right edge by its own width of 417
					// units, and restarts one width off the left edge.
					if (counterNube>417*escala+tamPantalla)
						counterNube=-417*escala;
					if (mRnd.nextInt(15)==0)
						counterNube2++;
					// The small cloud is 116 units wide and restarts at a random height of 100 to
					// 399 units.
					if (counterNube2>116*escala+tamPantalla){
						counterNube2=-116*escala;
						alturaNube2=(100+mRnd.nextInt(300))*escala;
					}
					// pFondo is shared with the later layers, so its alpha is put back after the
					// clouds.
					int alfa = pFondo.getAlpha();
					pFondo.setAlpha(100);
					c.drawBitmap(mbTombstoneNube, (float)
							(counterNube+(0-mOffset)*mCenterXScrollm*2),
							100*escala, pFondo);
					c.drawBitmap(mbTombstoneNube2, (float)
							(counterNube2+(0-mOffset)*mCenterXScrollm*2),
							alturaNube2, pFondo);
					pFondo.setAlpha(alfa);
				} 

				// Every layer is shifted by -mOffset times its own centre value times 2, so a
				// different centre gives a different parallax speed.
				c.drawBitmap(mbTombstoneBackDer,
						466*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
						109*escala,
						pFondo);

				// Evalua viento y mueve el molino
				if(viento){
					pFondo.setAntiAlias(true);
					// Rotating back with the same angle and pivot leaves later bitmaps upright.
					// The restore below clears any rounding left by the pair.
					c.rotate(
							counterWindDirection2*3*Math.abs(counterWindEfect), 
							(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +1198.5f*escala),
							301*escala);
					c.drawBitmap(mbTombstoneMolinoAspas,
							(1402-250)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
							247*escala,
							pFondo);
					c.rotate(
							-counterWindDirection2*3*Math.abs(counterWindEfect), 
							(float)((0 - mOffset)*mCenterXScroll1400*2 +xLoc +1198.5f*escala),
							301*escala);
					pFondo.setAntiAlias(false);
					counterWindEfectAux++;

					// Every 2 + counterMolinoEfectSETTINGS frames, counterWindEfect steps by one
					// between -6 and 6 and turns back at either end. counterWindDirection2 flips
					// sign each time it crosses 0. The sail angle is 3 degrees per step, so it
					// swings at most 18 degrees.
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
					// restore also drops the landscape translation, so it is applied again after
					// the new save.
					c.restore();
					c.save();

					// Medimos si la pantalla no está en modo portrai y topLandscape y calculamos su area visible para centrarla
					if(!portrait&&!landscapeViewTopSETTINGS){
						c.translate(0, -(1280*escala-orientationHeight)/2);
					}

				} else {
					c.drawBitmap(mbTombstoneMolinoAspas,
							(1402-250)*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
							247*escala,
							pFondo);
				}




				if(showVacas==true){
					// vacas needs at least five entries. Each cow's x and y are offsets from
					// vacasMinX and vacasMinY.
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
						// On about one frame in 60 a cow may step one unit, with an even chance on
						// each axis.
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

				// Moves the train left by 1 + trenSpeedSETTINGS*escala each frame.
				counterTrain=counterTrain-1-trenSpeedSETTINGS*escala;

				// Cuando el tren y su intervalo de espera han salido de la pantalla se genera uno nuevo
				if(counterTrain+(247+158*vagones+intervaloTren)*escala<0){
					tren=mRnd.nextInt(2);
					vagones = mRnd.nextInt(4)+1;
					for (int j=0;j<vagones;j++){
						// There are one to four wagons, each with a random window alpha of 0 to
						// 49, so alphaVagones needs at least four entries.
						alphaVagones[j] = mRnd.nextInt(50);
					}
					counterTrain=newWidthScroll1400;

					// The gap is 0 to 1399 units, stretched by the same factor as the speed.
					intervaloTren = (int)(mRnd.nextInt(1400)*(trenSpeedSETTINGS*escala+1));
					pTren.setColor(0xff000000);

				}


				switch (tren) {
				case 0:
					// Drawn from the last wagon forward, so each one overlaps the one behind. Each
					// window band spans 163 units, 5 more than a wagon.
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
						// The cast to int truncates. Below escala 0.75 the width becomes 0, which
						// Android draws as a one-pixel hairline.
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
				// The pine bitmap follows the sail swing: -6 to 1 upright, 2 leaning, 3 to 6 bent.
				// Any other value draws no pines.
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
						214 *escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
						(211)*escala,
						pFondo);
				c.drawBitmap(mbTombstoneBackIzq,
						0 + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
						353*escala,
						pFondo);

				c.drawBitmap(mbTombstoneBocaTunel,
						(640-214)*escala + (float)((-mOffset)*mCenterXScroll1400*2+xLoc), 
						457*escala,pFondo);

				// The modern blades advance only with wind and otherwise stay at their last angle.
				// The counter runs 1 to 12.
				if(viento){
					if(counterWindEfectModernAux >= 12)
						counterWindEfectModernAux = 1;
					else
						counterWindEfectModernAux++;
				}


				c.drawBitmap(mbTombstoneMolinoModernoPoste,
						580*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
						140*escala,
						pFondo);
				c.drawBitmap(mbTombstoneMolinoModernoPoste,
						500*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
						140*escala,
						pFondo);
				c.drawBitmap(mbTombstoneMolinoModernoPoste,
						410*escala + (float) (( 0 - mOffset)*mCenterXScroll1400*2),
						195*escala,
						pFondo);

				// Aspas de los molinos modernos, cada una desfasada respecto a la anterior
				pFondo.setAntiAlias(true);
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

				// Each step is 30 degrees, so twelve steps make a turn. Offsets of 3 and 8 steps
				// put the other two rotors 90 and 240 degrees out of phase.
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
				c.restore();
				c.save();


				// Medimos si la pantalla no está en modo portrai y topLandscape y calculamos su area visible para centrarla
				if(!portrait&&!landscapeViewTopSETTINGS){
					c.translate(0, -(1280*escala-orientationHeight)/2);
				}

				//Dibuja globo viajero
				if((metereologia==0||metereologia==1)&&viento&&modoDia==true){

					// The balloon drifts right by 3*escala a frame. Once past the right edge it
					// restarts 134 to 233 units left of the screen, at a height of 100 to 179
					// units.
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
				if(modoDia==true && numeroLuciernagasSETTINGS>0 && metereologia != 3){
					int I1, J, K;
					double l, L2 = 50, k1 = 1.1; //Balance Velocidad
					double T = 0.005;
					double[][] a = new double[numeroLuciernagasSETTINGS][3];
					double W[] = new double[3];

					// Leader 0 follows a Lissajous path. W is a second path with other
					// frequencies, which leader 1 follows while the flocks are apart. Each row of
					// x holds position in columns 0 to 2, wing frame in column 3 and frame step in
					// column 4. So x needs at least five columns and one row per bird.
					x[0][0] = orientationWidth*speedSETTINGS*0.5f * Math.cos(n*8f*T);
					x[0][1] = orientationHeight/10f*speedSETTINGS * Math.sin(n*6f*T);
					x[0][2] = 0;

					W[0] = orientationWidth*speedSETTINGS*0.5f * Math.cos(n*6f*T);
					W[1] = orientationHeight/10f*speedSETTINGS * Math.sin(n*4.5f*T);
					W[2] = 0;

					// The flocks join or split only when the two leader paths come within 10
					// units, and then on one pass in five, so leader 1 jumps only a short
					// distance.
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

					// These locals shadow the fields r and k2. n/10 is integer division, so both
					// change only every tenth frame. r stays between 1.002 and 1.008 and damps
					// velocity. k2 stays between 0.4 and 1.6 and scales the spacing springs.
					double r = 1.005+0.003*Math.sin(n/10);
					double k2 = 1+0.6*Math.sin(n/10);
					n++;

					for (I1 = 2; I1 < numeroLuciernagasSETTINGS; I1++) {
						// Even birds chase leader 0 and odd birds chase leader 1.
						J = I1%2;
						l = distancia3d(
								x[J][0],x[J][1],x[J][2],
								x[I1][0],x[I1][1],x[I1][2]);
						// The pull grows with both the distance l and the offset, so it rises with
						// the square of the gap. I1/5 is already integer division. The weight is
						// 1.05 for birds 5 to 9, 1.10 for 10 to 14, and so on, so later birds
						// react a little harder.
						a[I1][0] = (1+5*Math.floor(I1/5)/100)*l*k1*(x[J][0] - x[I1][0]);
						a[I1][1] = (1+5*Math.floor(I1/5)/100)*l*k1*(x[J][1] - x[I1][1]);
						a[I1][2] = (1+5*Math.floor(I1/5)/100)*l*k1*(x[J][2] - x[I1][2]);
					}
					for (I1 = 2; I1 < numeroLuciernagasSETTINGS; I1++) {
						for (K = 0; K < 5; K++) {
							// Picks a random neighbour among birds 2 to N-1 and shifts it by one
							// to share I1's parity, so each bird is spaced only against its own
							// flock. At the last index it steps down instead of up to stay in
							// range. This loop runs only when N is at least 3, so nextInt always
							// gets a positive bound.
							J = mRnd.nextInt(numeroLuciernagasSETTINGS-2)+2;
							if (J%2!=I1%2){
								if (J==numeroLuciernagasSETTINGS-1)
									J--;
								else
									J++;
							}
							l = distancia3d(
									x[J][0],x[J][1],x[J][2],
									x[I1][0],x[I1][1],x[I1][2]);
							// A neighbour equal to I1 gives zero distance and is skipped.
							// Otherwise the spring pushes the pair toward the rest length L2 of
							// 50.
							if (l>0) {
								a[I1][0] = a[I1][0] - (l - L2)*k2*(x[I1][0] - x[J][0]);
								a[I1][1] = a[I1][1] - (l - L2)*k2*(x[I1][1] - x[J][1]);
								a[I1][2] = a[I1][2] - (l - L2)*k2*(x[I1][2] - x[J][2]);
							}
						}
					}
					// Velocity is updated before position, and the new velocity moves the bird in
					// the same step. Leader 0 is set directly above and never integrated. Leader 1
					// gets no acceleration, so only its leftover velocity decays.
					for (I1 = 1; I1 < numeroLuciernagasSETTINGS; I1++) {
						v[I1][0] = v[I1][0]/r + a[I1][0]*T;
						v[I1][1] = v[I1][1]/r + a[I1][1]*T;
						v[I1][2] = v[I1][2]/r + a[I1][2]*T;
						x[I1][0] = x[I1][0] + v[I1][0]*T;
						x[I1][1] = x[I1][1] + v[I1][1]*T;
						x[I1][2] = x[I1][2] + v[I1][2]*T;
					}
					c.save();
					c.translate(tamPantalla/2, mCenterY/3);
					// Birds 0 and 1 are only leaders and are never drawn. Coordinates are relative
					// to the horizontal centre and a third of mCenterY.
					for (int i = 2; i<numeroLuciernagasSETTINGS; i++) {
						// Only frames 0 to 5 have bitmaps, so another value draws nothing for that
						// bird. The mirrored bitmap is used while the bird flies left.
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

				// The slab width is rounded to whole pixels so tiles meet without gaps. Example:
				// escala 1 and mOffset 0.5 start the row at -552.5 and lay 65 px tiles until past
				// orientationWidth.
				float anchoSueloLosas=Math.round(65*escala);
				float xSueloLosas=-17*mOffset*anchoSueloLosas;

				// Only a positive start is brought below one tile width. A negative start is drawn
				// from where it is.
				while (xSueloLosas>=anchoSueloLosas) {
					xSueloLosas=xSueloLosas-anchoSueloLosas;
				}
				while (xSueloLosas<orientationWidth) {
					c.drawBitmap(mbTombstoneSueloLosas,xSueloLosas,1020*escala,pFondo);
					xSueloLosas=xSueloLosas+anchoSueloLosas;		
				}

				// Seto

				c.drawBitmap(mbTombstoneSeto,
						1600*escala-Math.round(125*escala) + (float)((0-mOffset)*mCenterX*2), 
						660*escala,pFondo);

				// Hedge pieces are spaced by the rounded width of 125 units so neighbours touch
				// exactly. Four run leftward from 1600 units.
				c.drawBitmap(mbTombstoneSeto,
						1600*escala- 2*Math.round(125*escala) + (float)((0-mOffset)*mCenterX*2), 
						660*escala,pFondo);
				c.drawBitmap(mbTombstoneSeto,
						1600*escala- 3*Math.round(125*escala) + (float)((0-mOffset)*mCenterX*2), 
						660*escala,pFondo);

				c.drawBitmap(mbTombstoneSeto,
						1600*escala- 4*Math.round(125*escala) + (float)((0-mOffset)*mCenterX*2), 
						660*escala,pFondo);

				// Six pieces from 250 to 875 units, repeated at a lower height below.
				for (int i=250;i<=875;i=i+125){
					c.drawBitmap(mbTombstoneSeto,i*escala + (float)((0-mOffset)*mCenterX*2), 660*escala,pFondo);	
				}

				for (int i=250;i<=875;i=i+125){
					c.drawBitmap(mbTombstoneSeto,i*escala + (float)((0-mOffset)*mCenterX*2), 830*escala,pFondo);	
				}


				c.drawBitmap(mbTombstoneFrontb, 585*escala+(float)((-mOffset)*mCenterXScrolla*2), 635*escala,pFondo);
				c.drawBitmap(mbTombstoneFronta, 0+(float)((-mOffset)*mCenterXScrollb*2), 544*escala,pFondo);

				switch (ventanaMode){
				case 0:
					c.drawBitmap(mbTombstoneVentana, 506*escala+(float)((-mOffset)*mCenterXScrollb*2), 734*escala,pFondo);
					break;
				case 2:
					c.drawBitmap(mbTombstoneSenhoraVentana, 511*escala+(float)((-mOffset)*mCenterXScrollb*2), 750*escala,pFondo);
					break;
				case 3:
					c.drawBitmap(mbTombstoneSenhorVentana, 511*escala+(float)((-mOffset)*mCenterXScrollb*2), 746*escala,pFondo);
					break;
				default:
					break;
				}



				if(modoDia==false){
					iluminaVentanas(c);
				} 

				//Dibuja el hombre y la mujer
				if(showGente==true){

					c.drawBitmap(mbTombstoneMan,
							manPosX + 750*escala + (float)((-mOffset)*mCenterXScrolla*2), 
							1070*escala,pFondo);

					c.drawBitmap(mbTombstoneWoman,
							womanPosX + 715*escala + (float)((-mOffset)*mCenterXScrolla*2), 
							1078*escala,pFondo);	
					
					// Y ahora calculamos sus movimientos
					if(mRnd.nextInt(30)==0){
						//Movimiento eje X Hombre
						if (mRnd.nextBoolean()){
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


				c.drawBitmap(mbTombstoneFrontcupCapirote, 993*escala+(float)((-mOffset)*mCenterXScrollc*2), 281*escala,pFondo);
				c.drawBitmap(mbTombstoneFrontcup, 860*escala+(float)((-mOffset)*mCenterXScrollc*2), 384*escala,pFondo);
				c.drawBitmap(mbTombstoneFrontcdown, 860*escala+(float)((-mOffset)*mCenterXScrollc*2), 665*escala,pFondo);

				// Manecillas de los dos relojes
				float rayoHoras= 20*escala;
				float rayoMinutos= 30*escala;
				pCuerda.setColor(0xff000000);
				pCuerda.setAntiAlias(true);
				pCuerda.setStrokeWidth(1);

				// Hours plus the minute fraction give 0 to under 24, and dividing by 12 makes two
				// turns a day. sin(PI - t) equals sin t and cos(PI - t) equals -cos t, so 12
				// o'clock points up and 3 o'clock gives x = radius, y = 0.
				float angHora = (dt.getHours()+(float)(dt.getMinutes()/60.0f));
				float x3=(float)Math.sin(Math.PI-(angHora/12)*2*Math.PI)*rayoHoras;
				float y3=(float)Math.cos(Math.PI-(angHora/12)*2*Math.PI)*rayoHoras;

				// Both clock faces share the same hands.
				c.drawLine(
						936*escala+(float)((-mOffset)*mCenterXScrollc*2), 
						633*escala, 
						936*escala+(float)((-mOffset)*mCenterXScrollc*2)+x3,633*escala+y3, pCuerda
						);
				c.drawLine(
						1080*escala+(float)((-mOffset)*mCenterXScrollc*2), 
						633*escala, 
						1080*escala+(float)((-mOffset)*mCenterXScrollc*2)+x3,633*escala+y3, pCuerda
						);

				float angMinutos = (dt.getMinutes()+(float)(dt.getSeconds()/60.0f));
				x3=(float)Math.sin(Math.PI-(angMinutos/60)*2*Math.PI)*rayoMinutos;
				y3=(float)Math.cos(Math.PI-(angMinutos/60)*2*Math.PI)*rayoMinutos;

				c.drawLine(
						936*escala+(float)((-mOffset)*mCenterXScrollc*2), 
						633*escala, 
						936*escala+(float)((-mOffset)*mCenterXScrollc*2)+x3,633*escala+y3, pCuerda
						);

				c.drawLine(
						1080*escala+(float)((-mOffset)*mCenterXScrollc*2), 
						633*escala, 
						1080*escala+(float)((-mOffset)*mCenterXScrollc*2)+x3,633*escala+y3, pCuerda
						);

				//dibuja la humareda
				if(showHumo==true){
					int alfa = pFondo.getAlpha();
					// humo changes every third frame. From its start of 1 it moves to 2 and then
					// stays within 2 to 5. That gives an alpha of 60 to 100 and a scale of 2.4 to
					// 3.0.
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

					// restoreToCount removes only the smoke scale and keeps the earlier
					// translation.
					int saveCount = c.save();
					pFondo.setAntiAlias(true);

					c.scale(2+0.2f*humo, 2+0.2f*humo, 
							1212*escala+(float)((-mOffset)*mCenterXScrollc*2),
							672*escala);

					c.drawBitmap(mbTombstoneHumo,
							1212*escala+(float)((-mOffset)*mCenterXScrollc*2), 
							647*escala,pFondo);

					c.restoreToCount(saveCount);
					pFondo.setAntiAlias(false);
					pFondo.setAlpha(alfa);
				}


				//pintamos los globos
				if(showGlobos==true){

					// globos needs at least numeroGlobosSETTINGS entries, and each color must be 0
					// to 6 to index COLORS_LOOKUP.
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
						pCuerda.setStrokeWidth((float)0.2);

						float origenCuerdaX = manGlobosPosX + (0-mOffset)*mCenterXScrollc*2;
						float origenCuerdaY = manGlobosPosY;

						float finalCuerdaX =globosPosX + globos[j].x + globos[j].margenX + globosMargenX + anchoGlobo/2 + (float)((-mOffset)*mCenterXScrollc*2);
						float finalCuerdaY =globosPosY + globos[j].y + globos[j].margenY + globosMargenY + altoGlobo;



						c.drawLine(
								origenCuerdaX, 
								origenCuerdaY, 
								finalCuerdaX,
								finalCuerdaY, pCuerda
								);

						// On about one frame in ten, each axis may move by 2.67*escala.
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
					// After a removal the next balloon shifts into slot k, so k grows only when
					// the balloon is kept.
					while (k < globosSueltos.size()) {
						globo miGlobo = (globo) globosSueltos.get(k);

						// Within half a screen of the vendor a balloon climbs 2.67 or 5.34 units a
						// frame. Farther away it climbs 2.67 units on one frame in three.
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
					mujerCarritoPosX = mujerCarritoPosX-0.5f;
					// Restarts between newWidthScrollc and twice that. nextInt needs
					// (int)newWidthScrollc to be at least 1, or it throws.
					if(mujerCarritoPosX < -150*escala)
						mujerCarritoPosX = newWidthScrollc + mRnd.nextInt((int)newWidthScrollc) ;

				}


				if(modoDia==false){
					// p2 is created each night frame, and its shader is replaced for every light.
					Paint p2 = new Paint();
					p2.setStyle(Paint.Style.STROKE);
					p2.setDither(true);;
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

					// Windmill lights toggle every 6 frames. The Open sign is drawn only while
					// they are off, so the two blink in turn.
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
					p2.setDither(true);;
					p2.setStrokeCap(Paint.Cap.ROUND);

					float centro = 0;
					for (int i=0;i<numFocos;i++){
						// Chooses the parallax layer the light belongs to. Any other value keeps
						// the centre of the previous light.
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

						// Lights 11 and above are shown only in weather 0 or 1.
						if(i< 11||metereologia==0||metereologia==1){ //Reduces los focos de noche si hace mal tiempo.

							if((i==9)||(i==10)){
								p2.setAlpha(150);
								// The gradient fades from the light colour to transparent. A
								// round-capped point of width radio draws a disc half the gradient
								// radius.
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
								// The other lights flicker, with a gradient radius between radio -
								// 10 and radio each frame. A bright core one fifteenth as wide is
								// then added.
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
						// posLuna must be a valid index into posicionesLuna.
						c.drawBitmap(mbTombstoneLuna, 
								posicionesLuna[posLuna].x*escala+(float)((-mOffset)*mCenterXScroll1400*2), 
								posicionesLuna[posLuna].y*escala,null);
					}

				}

				// Lluvia
				if(metereologia==3){
					Paint pRain = new Paint();
					float rainPosYlandscapeMode=0;
					if(!portrait&&!landscapeViewTopSETTINGS){
						// Offsets the drops by the same amount the canvas was moved up, so rain
						// covers the visible part of the screen.
						rainPosYlandscapeMode=(1280*escala-orientationHeight)/2;
					}
					pRain.setColor(0xffffffff);
					pRain.setAntiAlias(true);
					pRain.setStrokeWidth(0.7f*escala);
					// Draws 1300*escala drops per frame, each slanting 7.5 units right for 15
					// down.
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
				// Shown instead of the scene when enoughMemory is false.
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
    }
}
