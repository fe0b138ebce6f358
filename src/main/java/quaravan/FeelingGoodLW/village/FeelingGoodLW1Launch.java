/*
 * Starts the live wallpaper setup. On creation it first writes a scroll default for small screens
 * into the shared 'bluelake2settings' preferences, then checks whether GPS or network location is
 * on. With either provider on, it opens the system live wallpaper chooser. With both off, it shows
 * a dialog that either sends the user to the location settings screen or goes on to the chooser.
 * The return from the settings screen re-runs the check, and the return from the chooser closes
 * this activity.
 */
package quaravan.FeelingGoodLW.village;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

public class FeelingGoodLW1Launch extends Activity {

	LocationManager lm;
	/**
	 * onActivityResult uses these request codes to tell the location settings return apart from
	 * the wallpaper chooser return, so the two values must differ.
	 */
	private int REQUEST_CODE_NET_LOC = 1;
	private int REQUEST_CODE_SET_LW = 2;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Runs before the location check, so the scroll preference is already written when the
		// wallpaper chooser can open.
		selectDefaultScrollMode();
		
		checkLocationProviders();

	}
	
	private void setLiveWallpaper()
	{
		Toast toast = Toast.makeText(this,"Choose 'Village PREMIUM LW' in the list to start the Live Wallpaper.",	Toast.LENGTH_LONG);
		toast.show();
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// Started for a result so that onActivityResult can finish this activity once the chooser
		// returns.
		startActivityForResult(intent,REQUEST_CODE_SET_LW);
		
		FeelingGoodLW1.pantallaDialogOpened=false;
	}
	
	
	   private void checkLocationProviders()
	   {
	      	// Create persistent LocationManager reference
	        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    
	        	if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	        		setLiveWallpaper();            
	        	} else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
	        		setLiveWallpaper();
	        	} else {
	        		
				           // The dialog is not cancelable, so back cannot dismiss it and one of
				           // the two buttons must be pressed.
				           new AlertDialog.Builder(this)
				            .setMessage("Location Info is necessary to 'day&night' and 'real weather' modes.\n\nPlease, enable Location (Network and/or GPS)\n\nor introduce Latitude & Longitude manually on Village Live Wallpaper Settings.")
				            .setCancelable(false)
				            .setPositiveButton("Enable automatic", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int id) {
				           				Toast toast = Toast.makeText(FeelingGoodLW1Launch.this,"Turn On Location",Toast.LENGTH_LONG);
									    toast.show();
										Intent pantallagps = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					                    startActivityForResult(pantallagps,REQUEST_CODE_NET_LOC);
				                }
				            }) .setNegativeButton("Manually later", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int id) {
				                	setLiveWallpaper();
				                }
				            })                     
				            .show();              		
	     }
	   }


	   @Override
		    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		       // The chooser's return finishes this activity whatever the result code is. The
		       // settings return re-runs the check, so while both providers stay off the dialog
		       // appears again.
		       if (requestCode == REQUEST_CODE_SET_LW) {
		         this.finish();
		       } 
		       if (requestCode == REQUEST_CODE_NET_LOC) {
		    	   checkLocationProviders();
		      } 
		       super.onActivityResult(requestCode, resultCode, data);
		 }
	   
		   private void selectDefaultScrollMode()
		   {
				DisplayMetrics metrics = new DisplayMetrics();
				
				((WindowManager) getApplicationContext().getSystemService(this.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics); 
				SharedPreferences customSharedPreference = getSharedPreferences("bluelake2settings", Activity.MODE_PRIVATE);
			    SharedPreferences.Editor editor = customSharedPreference.edit();
				// Both sides must be under 800 pixels: 480x640 counts as small, while 480x800 does
				// not. Larger screens get no write, so any earlier value stays, and the commit
				// then saves nothing new.
				if ((metrics.widthPixels < 800) && (metrics.heightPixels < 800))  //screen small
				{
				    editor.putString("bluelake_schroll", "false");
				}
			    editor.commit();
					
			}
	

}
