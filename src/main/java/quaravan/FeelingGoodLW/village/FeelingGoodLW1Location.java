/*
 * Lets the user type a latitude and longitude by hand. onStart fills both fields from the
 * 'location_settings' preferences. Save checks the values, stores the typed text there, copies the
 * parsed numbers into static fields of FeelingGoodLW1 and closes. Cancel closes without saving.
 */
package quaravan.FeelingGoodLW.village;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FeelingGoodLW1Location extends Activity
{	
	public static final String PREFS_NAME = "location_settings";
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        
        // escuchar boton save
        Button buttonSave = (Button) findViewById(R.id.ButtonSave);
	    buttonSave.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v)
				{
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				    SharedPreferences.Editor editor = settings.edit();
				    
				    Boolean error = false;
					 
					 float t1f=0.0f;
					 float t2f=0.0f;
					 
					 	TextView t1 = (TextView) findViewById(R.id.latitude);
				        TextView t2 = (TextView) findViewById(R.id.longitude);
					 
						 try
						 {
							 // A parse failure on either field, empty text included, sets the
							 // error flag. The numbers then stay 0, or only the latitude holds a
							 // value.
							 t1f = Float.parseFloat(t1.getText().toString());
							 t2f = Float.parseFloat(t2.getText().toString());
						 }
						 catch (Exception e)
						 {
							 error=true;
						 }
	
						 // Checking absolute values lets south and west be typed as negatives:
						 // -33.9 and 151.2 pass, while 95 or -181 fail.
						 t1f = Math.abs(t1f);
						 t2f = Math.abs(t2f);
						 
						 if ((t1f > 90.0) || (t2f > 180.0) ) 
						 {
							 error=true;
						 }
						 
						 if (error==true)
						 {
							    new AlertDialog.Builder(FeelingGoodLW1Location.this)
					            .setMessage("Wrong Latitude and/or Longitude")
					            .setCancelable(false)
					            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int id) {
					                    
					                }
					            })                     
					            .show();
	
						}else
						{
							 // The text is saved as typed, sign included, and onStart shows it
							 // back.
							 editor.putString("latitude", t1.getText().toString());
						     editor.putString("longitude", t2.getText().toString());
	
						     editor.commit();
	
						     // Parsing again cannot throw here, because both texts already parsed
						     // above without an error.
						     FeelingGoodLW1.manualLatitude = Float.parseFloat(t1.getText().toString());
						     FeelingGoodLW1.manualLongitude = Float.parseFloat(t2.getText().toString());
						     finish();
						}
				    }
				});

        
        Button buttonCancel = (Button) findViewById(R.id.ButtonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener()
	    {
			public void onClick(View v)
			{
				finish();
			}
		
	    });
  
    }
    
    


    /**
     * Runs on every start, so coming back to this screen shows the stored values and replaces any
     * unsaved edits. With nothing stored, both fields are empty.
     */
    protected void onStart()
    {
        super.onStart();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
	    TextView t=(TextView)findViewById(R.id.latitude);
		t.setText(settings.getString("latitude", ""));        
	
   
		TextView t1=(TextView)findViewById(R.id.longitude);
		t1.setText(settings.getString("longitude", ""));  
		
  
    }

}
