/*
 * Dialog offering three choices for getting a picture: take one with the camera, pick one from the
 * gallery, or cancel. Both picking actions start their intent through the hosting
 * MainSliding_Activity, so the result arrives in that activity's onActivityResult and not in this
 * fragment. The camera uses request code 100 and the gallery uses ImageTransform.SELECT_PHOTO.
 * Every button cancels the dialog after acting, including when no app can handle the intent and a
 * toast is shown instead.
 */
package ws.e2m.nte.screens.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Image.util.ImageTransform;

import ws.e2m.nte.R;
import ws.e2m.nte.screens.MainSliding_Activity;

public class Fragment_DialogImage extends DialogFragment{

	private MainSliding_Activity myactivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The cast requires the dialog to be shown from a MainSliding_Activity; any other host
		// throws ClassCastException here.
		myactivity=(MainSliding_Activity)getActivity();
			View v=inflater.inflate(R.layout.upd_dig_img, container, false);

			v.findViewById(R.id.upld_take).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					Toast toast;
					try {
						Intent captureIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// When no app handles ACTION_IMAGE_CAPTURE, startActivityForResult throws
						// ActivityNotFoundException, and the catch turns it into a toast.
						myactivity.startActivityForResult(captureIntent, 100);
					
					} catch (ActivityNotFoundException e) {
						String errorMessage = "Your device doesn't support capturing images!";
						toast = Toast.makeText(myactivity, errorMessage, Toast.LENGTH_SHORT);
						toast.show();
					} 
					getDialog().cancel();
				}
			});
			
			v.findViewById(R.id.upld_lib).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast toast;
					try {
					      Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					      photoPickerIntent.setType("image/*");
					      myactivity.startActivityForResult(photoPickerIntent, ImageTransform.SELECT_PHOTO);
					      
				    } catch (ActivityNotFoundException e) {
				     
				        String errorMessage = "Your device doesn't Gallery";
				        toast = Toast.makeText(myactivity, errorMessage, Toast.LENGTH_SHORT);
				        toast.show();
				    	}
					getDialog().cancel();
				}
			});
			
			v.findViewById(R.id.upld_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getDialog().cancel();
				}
			});
		
		return v;
	}

}
