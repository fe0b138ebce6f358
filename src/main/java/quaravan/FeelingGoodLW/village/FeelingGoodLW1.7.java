package quaravan.FeelingGoodLW.village;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.service.wallpaper.WallpaperService;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FeelingGoodLW1 extends WallpaperService {

    private static final String[] KEYS={"YOUR_WWO_API_KEY_1","YOUR_WWO_API_KEY_2","YOUR_WWO_API_KEY_3","YOUR_WWO_API_KEY_4","YOUR_WWO_API_KEY_5"};
    static Float manualLongitude=null;
    static Float manualLatitude=null;
    static Float lastKnowLongitude=null;
    static Float lastKnowLatitude=null;
    static Date weatherLastQueryOK=null;
    static Integer weatherLastQueryResult=null;//null=no determinado, 1=ok, 2=error
    private Date dt=new Date();
    Weather weather=null;
    Integer weatherMetereologia=null;//0=pocas nubes  1=nada 2=muchas nubes 3='lluvia'
    Boolean weatherViento=null;//true o false
    private int keyCounter=0;

    public class SunriseSunset{

        public static final double ASTRONOMICAL_ZENITH = 108.0;
        public static final double NAUTICAL_ZENITH = 102.0;
        public static final double CIVIL_ZENITH = 96.0;
        public static final double OFFICIAL_ZENITH = 90.833333;

        private List<Double> southernSunlightForYear = null;
        private List<Double> northernSunlightForYear = null;


        public List<Double> getSunlightForSouthern48LatitudeForYear(int year){
            if(southernSunlightForYear == null){
                southernSunlightForYear = getYearOfSunlightForPoint(year, 24.520833, -81.963611, TimeZone.getTimeZone("America/New_York"));
            }
            return southernSunlightForYear;
        }

        public List<Double> getSunlightForNorthern48LatitudeForYear(int year){
            if(northernSunlightForYear == null){
                northernSunlightForYear = getYearOfSunlightForPoint(year, 49.384358, -95.153314, TimeZone.getTimeZone("America/Chicago"));
            }
            return northernSunlightForYear;
        }

        public List<Double> getYearOfSunlightForPoint(int year, double latitude, double longitude, TimeZone tz){
            ArrayList<Double> returnList = new ArrayList<Double>();
            Calendar calendar = Calendar.getInstance();

            calendar.set(year, Calendar.DECEMBER,31);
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
                    long h = diff/3600000;
                    long m = diff/60000;

                    sunlight = diff;
                }
            }

            return sunlight;
        }

        public double getSunlightHours(double latitude, double longitude, Date date){
            return getSunlightHours(latitude, longitude, date, OFFICIAL_ZENITH, TimeZone.getDefault());
        }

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
            double settingTime = dayOfYear + ((18 - longitudeHour)/24);

            double sunMeanAnomaly = (0.9856 * settingTime) - 3.289;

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

            sunRightAscension = (sunRightAscension + (sunTrueLongitudeQuadrant - sunRightAscensionQuadrant))/15.0;

            double sunTA = 0.39782 * Math.sin(PiOver180 * sunTrueLongitude);
            double sunTADenominator = Math.cos(Math.asin(sunTA));

            double cosA = (-0.01454 - (Math.sin(PiOver180 * latitude) * sunTA))/(Math.cos(PiOver180 * latitude) * sunTADenominator);

            if(cosA < -1){
                //sun never sets on this day at this location
                return null;
            }

            double localHourAngle = One80OverPi * Math.acos(cosA)/15;

            double localMeanTime = localHourAngle + sunRightAscension - (0.06571 * settingTime) - 6.622;
            double utcTime = localMeanTime - longitudeHour;
            if(utcTime < 0){
                utcTime = utcTime + 24;
            }

            int returnTime = (int)Math.floor(utcTime * 60 * 60 * 1000);

            calendar.clear();
            calendar.setTimeZone(tz);
            calendar.add(Calendar.MILLISECOND, returnTime);
            calendar.add(Calendar.MILLISECOND, tz.getRawOffset());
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

            double cosA = (-0.01454 - (Math.sin(PiOver180 * latitude) * sunTA))/(Math.cos(PiOver180 * latitude) * sunTADenominator);

            if(cosA > 1){
                //sun never rises on this day at this location
                return null;
            }

            double localHourAngle = (360 - One80OverPi * Math.acos(cosA))/15.0;
            double localMeanTime = localHourAngle + sunRightAscension - (0.06571 * risingTime) - 6.622;
            double utcTime = localMeanTime - longitudeHour;
            if(utcTime < 0){
                utcTime = utcTime + 24;
            }

            if(utcTime > 24){
                utcTime = utcTime - 24;
            }

            int returnTime = (int)Math.floor(utcTime * 60 * 60 * 1000);

            calendar.clear();
            calendar.setTimeZone(tz);
            calendar.add(Calendar.MILLISECOND, returnTime);

            calendar.add(Calendar.MILLISECOND, tz.getRawOffset());

            calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
            calendar.set(Calendar.YEAR, year);

            return calendar.getTime();
        }

    }

    private class GetWeather extends AsyncTask<String, Float, Integer> {

        @Override
        protected Integer doInBackground(String... s) {
            try{
                URL gWeatherUrl=null;
                String queryString = "http://free.worldweatheronline.com/feed/weather.ashx?q="+s[0]+"&fx=no&format=xml&num_of_days=2&key="+KEYS[keyCounter];
                keyCounter=(keyCounter+1)%KEYS.length;
                gWeatherUrl=new URL(queryString.replace(" ", "%20"));

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                GoogleWeatherHandler gwh = new GoogleWeatherHandler();
                xr.setContentHandler(gwh);
                xr.parse(new InputSource(gWeatherUrl.openStream()));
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
                    weatherLastQueryOK=dt;
                }else{
                    //Error al obtener info del tiempo
                    weatherLastQueryResult=2;
                }
            }catch(Exception e){
                //Error al obtener info del tiempo
                weatherLastQueryResult=2;
            }
        return 0;
        }


        protected void onPostExecute(Integer bytes) {
        }
    }

    class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final Paint mPaint = new Paint();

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

        private double distancia3d(double ax,double ay,double az,double bx,double by,double bz){
            return Math.sqrt((ax-bx)*(ax-bx)+(ay-by)*(ay-by)+(az-bz)*(az-bz));
        }
    }

    public class foco{
        float x;
        float y;
        float radio;
        int center;
        int color;
    }

    public class ventana{
        float x;
        float y;
        float radio;
        int center;
        int color;
        int marco;
        boolean tv;
    }

    public class globo{
        float x;
        float y;
        float margenX;
        float margenY;
        int color;
    }


    class Gota{
        int tipo;
        float x;
        float y;
        float xFin;
        float yFin;
    }

    public class Posicion {
        float x;
        float y;
    }

    private float mCenterX;
    private float mOffset;
    private int orientationHeight;

}
