/*
 * Shows the wallpaper's preference screen, backed by the 'bluelake2settings' preferences that the
 * launch activity also writes. It handles taps on items that perform an action instead of storing
 * a value. A tap is matched by preference key, ignoring case. Some keys show dialogs about
 * location providers, the last weather sync or the stored location, read from static fields of
 * FeelingGoodLW1; one opens the manual location screen; the rest open web pages or a share
 * chooser. The change listener is registered on creation and removed on destruction, and its
 * callback does nothing.
 */
package quaravan.FeelingGoodLW.village;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.widget.Toast;

public class FeelingGoodLW1Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	
	LocationManager lm;
	/**
	 * Passed when the location dialogs open the system location settings screen.
	 */
	int REQUEST_CODE_NET_LOC=1;
	
    @Override
    protected void onCreate(Bundle icicle) 
    {
 	   super.onCreate(icicle);
 	   // The name must be set before the XML is loaded, so the items read and write
 	   // 'bluelake2settings' rather than the default preferences file.
 	   getPreferenceManager().setSharedPreferencesName("bluelake2settings");
       addPreferencesFromResource(R.xml.bluelake_settings);
       // Pairs with the unregister call in onDestroy, so this activity is not notified after it is
       // gone.
       getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void  onResume()
    {
 	   super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // Removed before super.onDestroy, so no change is delivered while the activity is being
        // torn down.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);    	
 	   super.onDestroy();
    }
    
    /**
     * Called after each write to these preferences while registered; a change triggers no action
     * here.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
    	
    }
    
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
	
			
		// Each key check below is a separate if rather than an else-if. Since the keys all differ,
		// at most one branch runs for a tap.
		if (preference.getKey().equalsIgnoreCase("netloc"))
		{
		      	Boolean gps_s=false;
		    	Boolean net_s=false;
		      	
		      	// Create persistent LocationManager reference
		        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		    
		        // Each provider is queried once, and the two flags choose one of four dialogs:
		        // none on, both on, network only, or GPS only.
		        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
		        	gps_s=true;
		        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
		        	net_s=true;
		
		        
		        // Makes the same offer as at launch, but here 'Manually later' only closes the
		        // dialog and does not open the wallpaper chooser.
		        if ((gps_s==false) && (net_s==false) )
		        {	
				            new AlertDialog.Builder(this)
				            .setMessage("Location is necessary to 'day&night' and 'real weather' modes.\n\nPlease, enable Location (Network and/or GPS)  or introduce Latitude & Longitude manually on Village Live Wallpaper Settings.")
				            .setCancelable(false)
				            .setPositiveButton("Enable automatic", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int id) {
				           				Toast toast = Toast.makeText(FeelingGoodLW1Settings.this,"Turn On Location",Toast.LENGTH_LONG);
									    toast.show();
										Intent pantallagps = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					                    startActivityForResult(pantallagps,REQUEST_CODE_NET_LOC);
				                }
				            }) .setNegativeButton("Manually later", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int id) {
				                }
				            })                     
				            .show();  
		        }
		        else
		        if ((gps_s==true) && (net_s==true) )
		        {
		            new AlertDialog.Builder(this)
		            .setMessage("Location is enabled.")
		            .setCancelable(false)
		            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                    
		                }
		            })                     
		            .show();              		
		        }
		        else
		        {
		        	// Only reached with exactly one provider on, so when net_s is false, GPS is
		        	// the one enabled.
		        	if (net_s==true)
		        	{
			            new AlertDialog.Builder(this)
			            .setMessage("Network Location is ENABLED.\n\nGPS Location is DISABLED.\n\nIf you Network Location does not work, consider enable temporally, GPS location and when the app will gets location info, you can disable GPS again")
			            .setCancelable(false)
			            .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
			                // Opens the same location settings screen as the no-provider dialog,
			                // with a toast that names GPS.
			                public void onClick(DialogInterface dialog, int id) {
			           				Toast toast = Toast.makeText(FeelingGoodLW1Settings.this,"Turn On GPS Location",Toast.LENGTH_LONG);
								    toast.show();
									Intent pantallagps = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				                    startActivityForResult(pantallagps,REQUEST_CODE_NET_LOC);
			                }
			            }) .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                }
			            })                     
			            .show();              		
		        	}
		        	else
		        	{
			            new AlertDialog.Builder(this)
			            .setMessage("GPS Location is ENABLED.")
			            .setCancelable(false)
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                    
			                }
			            })                     
			            .show();              		
		        	}
		        }
		}
		
		
		if (preference.getKey().equalsIgnoreCase("checkclima"))
		{
			String result="-";
			String time="-";
			
			// The null check is needed because switching on a null boxed value throws. Value 0
			// shows as running, 1 as ok and 2 as failed; any other value leaves '-'.
			if (FeelingGoodLW1.weatherLastQueryResult!=null)
			{
				switch (FeelingGoodLW1.weatherLastQueryResult) 
				{
					case 0:
						result="Running...";
						break;
					case 1:
						result="Ok";
						break;
					case 2:
						result="Failed";
						break;
					default: break;
				}
			}
			
			// With no time stored, the dialog shows '-' for the last successful sync.
			if (FeelingGoodLW1.weatherLastQueryOK!=null)
            {
            	// "HH" is the hour of the day, 0 to 23, so 14:05:09 prints as 14:05:09.
            	time=(String)DateFormat.format("yyyy-MM-dd HH:mm:ss", FeelingGoodLW1.weatherLastQueryOK);	
            }
			
			AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setMessage("Last weather sync information:\n\n" +
            		" Result of last sync: "+result+"\n\n" +
            		" Time of last sync Ok: "+time+"\n\n" +
            		"To enable correctly the sync weather, don't forget:\n\n" +
            		"1. to select 'Real wheather conditions' in 'Wheather Mode'\n" +
            		"2. to make sure that Location info is correct\n" +
            		"3. and to connect your mobile to the Internet  ")
                	.setCancelable(false)
                	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();
		}
		
		if (preference.getKey().equalsIgnoreCase("checklok"))
		{
 
 				String message;
				// Manual coordinates take priority over last known ones, and a pair is used only
				// when both halves are set, so a lone latitude counts as missing. Example: a
				// manual 40.4 and -3.7 are shown even when a last known fix exists.
				if (FeelingGoodLW1.manualLatitude!=null && FeelingGoodLW1.manualLongitude!=null)
 					message="Manual Location Info:\n\nLatitude: " + FeelingGoodLW1.manualLatitude.toString()+"\n"+
                    "Longitude: " + FeelingGoodLW1.manualLongitude;
				else
					if (FeelingGoodLW1.lastKnowLatitude!=null && FeelingGoodLW1.lastKnowLongitude!=null)
	 					message=                        "Last Know Location Info:\n\nLatitude: " + FeelingGoodLW1.lastKnowLatitude.toString()+"\n"+
                        "Longitude: " + FeelingGoodLW1.lastKnowLongitude;
					else
						message="Last Know Location Info:\n\nLatitude: -\nLongitude: -\n\nManual Location Info:\n\nLatitude: -\nLongitude: -"; 
				
	            new AlertDialog.Builder(this)
	            .setMessage(message)
	            .setCancelable(false)
	            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                    
	                }
	            })                     
	            .show();              		

		}
		
		
		if (preference.getKey().equalsIgnoreCase("manuallocation"))
		{
			    // Opens the manual entry screen. Values saved there update manualLatitude and
			    // manualLongitude, which the 'checklok' dialog reads.
			    Intent i = new Intent(this, FeelingGoodLW1Location.class);
			    startActivity(i);
		}
		
		
		if (preference.getKey().equalsIgnoreCase("linkbl"))
		{
            // Each link key builds a view intent for a fixed address and leaves it to the system
            // to pick an app that opens it.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.bluelake");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		
		if (preference.getKey().equalsIgnoreCase("linkre"))
		{
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.reeds");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		
		if (preference.getKey().equalsIgnoreCase("linkgl"))
		{
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.goldenlake");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		if (preference.getKey().equalsIgnoreCase("linkoc"))
		{
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.oldcity");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		if (preference.getKey().equalsIgnoreCase("linklh"))
		{
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.lighthouse");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}

		
		if (preference.getKey().equalsIgnoreCase("linkapp"))
		{
            Uri uri = Uri.parse("https://sites.google.com/site/examplestudio");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		if (preference.getKey().equalsIgnoreCase("linkface"))
		{
            Uri uri = Uri.parse("http://www.facebook.com/examplestudio");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		if (preference.getKey().equalsIgnoreCase("linkstars"))
		{
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.village");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(i);
		}
		
		if (preference.getKey().equalsIgnoreCase("linkshare"))
		{
				// Any exception from building or starting the share chooser is caught and ignored,
				// so a failed share leaves the settings screen unchanged.
				try	
				{
			        Intent i = new Intent(android.content.Intent.ACTION_SEND);
			        i.setType("text/plain");
			        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Village PREMIUM Live Wallpaper");
			        i.putExtra(android.content.Intent.EXTRA_TEXT, "Look at this app for android: https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.village");

			        // createChooser makes the system show its app picker each time instead of
			        // reusing a default app.
			        startActivity(Intent.createChooser(i, "Choose the program to share this app"));

			    } catch (Exception e) {
			    }
		}
		
		if (preference.getKey().equalsIgnoreCase("linkca"))
		{
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.castlesquarelite");
            Intent i2 = new Intent(Intent.ACTION_VIEW, uri2);
            this.startActivity(i2);
	    }
		
		
		if (preference.getKey().equalsIgnoreCase("linkspeccy"))
		{
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.speccylite");
            Intent i2 = new Intent(Intent.ACTION_VIEW, uri2);
            this.startActivity(i2);
	    }
		
		if (preference.getKey().equalsIgnoreCase("linkri"))
		{
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.riversidelite");
            Intent i2 = new Intent(Intent.ACTION_VIEW, uri2);
            this.startActivity(i2);
	    }
		
		if (preference.getKey().equalsIgnoreCase("linkce"))
		{
            Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=quaravan.FeelingGoodLW.cemeterylite");
            Intent i2 = new Intent(Intent.ACTION_VIEW, uri2);
            this.startActivity(i2);
	    }
		
		
		// Returning true for every key, matched or not, tells the framework that the tap was
		// handled.
		return true;
	}	

	
}
