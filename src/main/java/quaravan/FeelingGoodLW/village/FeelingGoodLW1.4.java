package quaravan.FeelingGoodLW.village;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Random;

/**
 * Wallpaper service whose fields hold the scene state. The inner engine reads and writes these
 * fields from its callbacks.
 */
public class FeelingGoodLW1 extends WallpaperService {

    /**
     * Static, so shared by every instance. null means no manual location could be parsed.
     */
    static Float manualLongitude = null;
    static Float manualLatitude = null;

    private final Handler mHandler = new Handler();
    private float mOffset;
    private float escala;
    private int orientationWidth;

    private Random mRnd = new Random();


    //preferencias
    private int soundEfectSETTINGS = 0;
    private float speedSETTINGS = 1.0f;
    private boolean landscapeViewTopSETTINGS;
    private int darknessSETTINGS;
    private int modoDiaNocheSETTINGS;
    private int userMessageCounter = 0;
    private int numeroGlobosSETTINGS = 50;
    /**
     * Sized once from numeroGlobosSETTINGS. Changing that field later does not resize the array,
     * and the setup check relies on the two matching.
     */
    private globo globos[] = new globo[numeroGlobosSETTINGS];
    private globo vacas[] = new globo[5];
    private foco focos[] = new foco[21];
    private ventana ventanas[] = new ventana[30];
    /**
     * Fixed moon positions, filled once when the last slot is still null.
     */
    private Posicion posicionesLuna[] = new Posicion[5];
    //El numero de ventanas se lleva la cuenta manualmente en funcion
    //del numero de ventanas que haya declarado mas arriba la array ventanas[]
    private int numVentanas = 30;
    /**
     * Must match the length of focos, since it is used as the setup marker index and the loop
     * bound.
     */
    private int numFocos = 21;
    /**
     * Static and starts true. It is cleared whenever the weather or day/night setting changes.
     */
    static boolean pantallaDialogOpened = true;
    private int intervaloTren = 0;
    //campanadas reloj
    private int campanadasHoras = 0;
    private int campanadasCuartos = 0;
    private boolean campanadasProgramadas = false;
    private int trenSpeedSETTINGS = 0;
    private int weatherSETTINGS = 0;
    private boolean offsetManualSETTINGS = true;

    private Random Ran = new Random();

    //luciernagas
    private int MAXnumeroLuciernagasSETTINGS = 60;

    /**
     * One row per firefly with five columns, up to MAXnumeroLuciernagasSETTINGS rows. Column 4
     * holds the initial direction, 1 or -1.
     */
    private double x[][];
    private double v[][];
    private int n;
    private int numeroLuciernagasSETTINGS;

    private GestureDetector gestureDetector = null;
    private boolean doubleTap = false;

    public class foco {
        float x;
        float y;
        float radio;
        int color;
        int center;
    }

    public class Posicion {
        float x;
        float y;
    }

    public class ventana {
        float x;
        float y;
        float radio;
        int color;
        int center;
        int marco; //numero de dibujo del marco
        boolean tv;
    }

    /**
     * The engine also listens to preference changes. The listener sets up the scene arrays on
     * first use and copies settings into the outer fields.
     */
    class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Both runnables are kept in final fields because removeCallbacks only cancels a post of
         * the same instance.
         */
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


        /**
         * Re-reads every setting on each change, whatever the key. Each Integer.parseInt throws
         * NumberFormatException on a non-numeric stored value, and only the location parse below
         * catches it.
         */
        public void onSharedPreferenceChanged(SharedPreferences prefs,
                                              String key) {
            String sound = prefs.getString("bluelake_sound", "1");
            String recorte = prefs.getString("bluelake_landscapeview", "false");
            String modo = prefs.getString("bluelake_modo", "0");
            String dark = prefs.getString("bluelake_dark", "2");
            String luciernagas = prefs.getString("bluelake_luci", "60");
            String speed = prefs.getString("bluelake_speed", "1.0f");
            String trenSpeed = prefs.getString("bluelake_tren", "0");
            String clima = prefs.getString("bluelake_clima", "3");
            String schroll = prefs.getString("bluelake_schroll", "true");
            Boolean comprueba = false;

            offsetManualSETTINGS = Boolean.parseBoolean(schroll);

            // This listener runs on every preference change, so the detector is built once and
            // reused by later calls.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Only records the double tap. Returning true marks the gesture as
                        // handled.
                        doubleTap = true;
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // The flag is read on every scroll, so changing it in the preferences
                        // takes effect without rebuilding the detector.
                        if (offsetManualSETTINGS) {
                            // distanceX is the previous position minus the current one, so a drag
                            // to the left raises the offset. With orientationWidth 1080 and
                            // distanceX 54, mOffset grows by 0.05. A zero width turns any nonzero
                            // distance into an infinity, which the clamp below pins to 1 or 0.
                            mOffset = mOffset + (distanceX / orientationWidth);
                            // Keeps mOffset within 0 to 1 however far or fast the user scrolls.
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


            // Only a real change of the weather value counts. Any change clears
            // pantallaDialogOpened, and only a nonzero value sets comprueba.
            if (weatherSETTINGS != (Integer.parseInt(clima))) {
                weatherSETTINGS = Integer.parseInt(clima);
                if (weatherSETTINGS != 0) {
                    comprueba = true;
                }

                pantallaDialogOpened = false;
            }

            //============== S T A R T - Si en manualLongitude hay una latitud se anula mensajeUsuario
            SharedPreferences settings = getSharedPreferences("location_settings", MODE_PRIVATE);
            String latitude = settings.getString("latitude", "");
            String longitude = settings.getString("longitude", "");
            try {
                manualLatitude = Float.parseFloat(latitude);
                manualLongitude = Float.parseFloat(longitude);
            } catch (Exception e) {
                manualLatitude = null;
                manualLongitude = null;
            }

            // A manual location resets the user message counter to zero.
            if (manualLatitude != null && manualLongitude != null) {
                userMessageCounter = 0;
            }
            //============== E N D

            if (trenSpeedSETTINGS != (Integer.parseInt(trenSpeed))) {
                trenSpeedSETTINGS = Integer.parseInt(trenSpeed);
                // Recomputed only when the train setting changes. nextInt(1400) gives 0 to 1399,
                // scaled by trenSpeedSETTINGS * escala + 1. With speed 2 and escala 0.5 the factor
                // is 2, so a draw of 700 gives 1400. While escala is still 0 the factor is 1.
                intervaloTren = (int) ((mRnd.nextInt(1400) * ((trenSpeedSETTINGS * escala) + 1)));
            }

            soundEfectSETTINGS = Integer.parseInt(sound);

            // From value 10 up, the chime counters are zeroed and both pending runnables are
            // removed, so no chime queued earlier still fires.
            if (soundEfectSETTINGS >= 10) {
                //Reinicio todos los valores relativos al reloj de las campanadas
                campanadasHoras = 0;
                campanadasCuartos = 0;
                mHandler.removeCallbacks(mAvisoCampanadas);
                mHandler.removeCallbacks(mMartilloCampana);
                campanadasProgramadas = false;
            }


            // Float.parseFloat accepts a trailing f, so the default "1.0f" parses to 1.0.
            speedSETTINGS = Float.parseFloat(speed);
            // Boolean.parseBoolean gives true only for "true", in any letter case; every other
            // string gives false.
            landscapeViewTopSETTINGS = Boolean.parseBoolean(recorte);
            darknessSETTINGS = Integer.parseInt(dark);

            //============== Inicialicacion globos
            if (globos[numeroGlobosSETTINGS - 1] == null) {

                // A null last slot is the marker that the balloons are not set up yet. The index
                // is 49 because the array was sized from numeroGlobosSETTINGS when the object was
                // built.
                inicializaGlobos();

            }
            //============== Fin Inicializacion globos


            //============== Inicialicacion vacas
            if (vacas[4] == null) {

                // Index 4 is the last slot of vacas, used as the same kind of not-yet-set-up
                // marker.
                inicializaVacas();

            }
            //============== Fin Inicialización Vacas

            //============== Inicialización de luciernagas
            if (x == null || numeroLuciernagasSETTINGS != Integer.parseInt(luciernagas)) {
                //Si x es null es que no se ha inicializado todavía
                numeroLuciernagasSETTINGS = Integer.parseInt(luciernagas);
                // Both arrays are always sized to the maximum, not the chosen count. Any change of
                // the count re-randomises every row and resets n to 0. Each v row stays at Java's
                // default zeros.
                x = new double[MAXnumeroLuciernagasSETTINGS][5];
                v = new double[MAXnumeroLuciernagasSETTINGS][5];

                n = 0;

                for (int jj = 0; jj < MAXnumeroLuciernagasSETTINGS; jj += 1) {
                    // nextFloat is in [0, 1), so columns 0 and 1 start in [-100, 100).
                    x[jj][0] = -100 + (200 * Ran.nextFloat());
                    x[jj][1] = -100 + (200 * Ran.nextFloat());
                    x[jj][2] = 0;
                    // Column 3 starts at 0 to 5; column 2 starts at 0.
                    x[jj][3] = mRnd.nextInt(6);
                    //sentido inicial aleatorio: 1 o -1
                    if (mRnd.nextBoolean()) {
                        x[jj][4] = 1;
                    } else {
                        x[jj][4] = -1;
                    }
                }
            }
            //============= Fin Inicializacion luciernagas

            if (Integer.parseInt(modo) != modoDiaNocheSETTINGS) {
                // A change of day/night mode is handled like a weather change: comprueba is set
                // and the dialog flag is cleared.
                modoDiaNocheSETTINGS = Integer.parseInt(modo);
                comprueba = true;
                pantallaDialogOpened = false;
            }

            //============== Inicialización de posiciones de luna
            if (posicionesLuna[posicionesLuna.length - 1] == null) {
                // All five moon positions are created and filled only once. Later preference
                // changes leave them untouched.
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
                // numFocos is both the loop bound and the marker index, so it must equal
                // focos.length (21).
                for (int jj = 0; jj < numFocos; jj++) {
                    focos[jj] = new foco();
                }
                // center takes 1, 2 or 0, grouping the lights. Entries with the same value share
                // their colour, and group 0 uses smaller radii.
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
                // Every slot up to numVentanas gets an object before its fields are set.
                // Assignments below are not in index order, so find an entry by its index, not by
                // its place in the code.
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



    }



}
