/*
 * Lets the user rotate, flip and crop a chosen picture, then saves it as a PNG and uploads it. The
 * picture is handed between steps through the static ImageTransform.thePic. onResume decodes from
 * ImageTransform.picUri only when thePic is null, copies it into the displayed bmp and clears
 * thePic, while onPause puts a copy of bmp back. Each edit button rebuilds bmp from a transformed
 * thePic. Upload runs CropAsyn, which crops the on-screen image into thePic; a ProgressThreadClass
 * then saves and posts it and returns to the tab's first fragment.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Image.util.ImageTransform;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import ws.e2m.nte.MyApplication;
import ws.e2m.nte.R;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.uielements.CropFrameOverlay;
import ws.e2m.nte.uielements.TouchImageView;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageEditer extends Fragment implements ChangeBrand {

	private int page;
	MainSliding_Activity mainActivity;
	String text;
	private TouchImageView imgvwHolder;
	private Bitmap bmp;
	/**
	 * Every rotate tap passes this same angle to rotateImage, so repeated taps add up.
	 */
	int angle =90;
	UtilClass util=UtilClass.getInstance();
	private TextView txt_topHeading;
	private Button btn_right;
	/**
	 * Whether the crop box may be dragged. It is reset to false in onCreateView and onResume and
	 * toggled by move_box.
	 */
	boolean box_moving;
	boolean fliph= false;
	boolean flipv= false;
	private CropFrameOverlay cp_img;
	// Used when the system restores the fragment; page comes back from the arguments.
	public Fragment_ImageEditer() {
	}

	public Fragment_ImageEditer(int page) {
		this.page = page;
		Bundle args = new Bundle();
		args.putInt("page", page);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) page = getArguments().getInt("page");
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.imgmanupulation,	container, false);
	
		imgvwHolder = (TouchImageView) v.findViewById(R.id.imgvw_holderPhotoEdit);
		cp_img = (CropFrameOverlay) v.findViewById(R.id.cp_img);
		mainActivity = (MainSliding_Activity) getActivity();
		UtilClass.logHeap();
		txt_topHeading = (TextView) v.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(R.string.adjust);
		((MainSliding_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		
		btn_right=(Button) v.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.next_button);
		btn_right.setTextColor(Color.WHITE);
		btn_right.setText("Upload");
		
		// Clearing thePic here makes the following onResume decode the picture afresh from picUri.
		// When thePic is already null, recycle throws and the empty catch ignores it.
		try {
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
		} catch (Exception e) {
		}
		
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new CropAsyn(mainActivity).execute();
				
				UtilClass.logHeap();
			}
		});
		
		v.findViewById(R.id.include_adjust).setVisibility(View.VISIBLE);
		v.findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Edits always start from the displayed bmp. The old thePic is recycled, the
				// transformed copy goes into thePic, then bmp is recycled and rebuilt from it.
				// Recycling each bitmap before replacing it frees its pixel memory without waiting
				// for garbage collection.
				if(bmp!=null){
					if ((ImageTransform.thePic != null) && !(ImageTransform.thePic.isRecycled())) {
						ImageTransform.thePic.recycle();
						ImageTransform.thePic = null;
					}
					// rotateImage reads bmp, so bmp is recycled only after thePic holds the
					// rotated copy; the flip handlers keep the same order.
					ImageTransform.thePic = ImageTransform.rotateImage(angle, bmp, ImageTransform.thePic);
					
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						bmp = null;
					}
					 bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
			
					
					imgvwHolder.setImageBitmap(bmp);
				}
				
			}
		});
		
		v.findViewById(R.id.flip_horz).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bmp!=null){
					
					if ((ImageTransform.thePic != null) && !(ImageTransform.thePic.isRecycled())) {
						ImageTransform.thePic.recycle();
						ImageTransform.thePic = null;
					}
					ImageTransform.thePic = ImageTransform.FlipHImage(bmp, ImageTransform.thePic);
					
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						bmp = null;
					}
					bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
					imgvwHolder.setImageBitmap(bmp);
				}
				
			}
		});
		
		v.findViewById(R.id.flip_vert).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(bmp!=null){
					
					if ((ImageTransform.thePic != null) && !(ImageTransform.thePic.isRecycled())) {
						ImageTransform.thePic.recycle();
						ImageTransform.thePic = null;
					}
					ImageTransform.thePic = ImageTransform.FlipVImage(bmp, ImageTransform.thePic);
					
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						bmp = null;
					}
					bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
					imgvwHolder.setImageBitmap(bmp);
					
				}
			}
		});
		
		box_moving=false;
		v.findViewById(R.id.move_box).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Alternate taps enable and disable dragging of the crop box, with a toast for
				// each state.
				if(bmp!=null&&cp_img!=null){
				 if(!box_moving){
					 cp_img.setAllowMovingCropBox(true);
					 Toast.makeText(getActivity(), "Crop Box movement enabled.", Toast.LENGTH_LONG).show();
					 
				 }else{
					 cp_img.setAllowMovingCropBox(false);
					 Toast.makeText(getActivity(), "Crop Box movement disabled.", Toast.LENGTH_LONG).show();
				 }}
				 box_moving=box_moving?false:true;
				
			}
		});
		UtilClass.logHeap();
		branding(v);
	return v;
	}
	
	/**
	 * The constructor runs on the UI thread. It turns on the drawing caches of the image view and
	 * the crop overlay so doInBackground can read their rendered pixels, and shows a
	 * non-cancelable progress dialog. onPostExecute turns the caches off again and hands over to
	 * the save-and-upload step.
	 */
	private class CropAsyn extends AsyncTask<Void,Void, Void>{
		ProgressDialog dialog;
		
		public CropAsyn(Context context) {
			
			imgvwHolder.buildDrawingCache(true);
			imgvwHolder.setDrawingCacheEnabled(true);
			cp_img.buildDrawingCache(true);
			cp_img.setDrawingCacheEnabled(true);
			
			dialog=new ProgressDialog(context);
			dialog.setCancelable(false);
			dialog.setMessage("Loading....");
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				// The crop is taken from what is drawn on screen, not from bmp: it receives both
				// views' drawing caches and the static CropFrameOverlay width and height.
				ImageTransform.thePic=ImageTransform.cropImageVer2(imgvwHolder.getDrawingCache(true), cp_img.getDrawingCache(true), CropFrameOverlay.width, CropFrameOverlay.height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			imgvwHolder.buildDrawingCache(false);
			imgvwHolder.setDrawingCacheEnabled(false);
			cp_img.buildDrawingCache(false);
			cp_img.setDrawingCacheEnabled(false);
			
			// Save-and-upload step: doinBackground writes thePic to a PNG, posts it and keeps the
			// server's reply in resp. onPostExecute shows resp, switches to the current tab's
			// first fragment and recycles thePic and bmp.
			new ProgressThreadClass(mainActivity) {
				String resp="";
				@Override
				public void onPostExecute() {
					Toast.makeText(mainActivity, resp, Toast.LENGTH_LONG).show();
					System.out.println("resp: " + resp);
					util.setFirstFragment(mainActivity, MainSliding_Activity.mTabHost.getCurrentTabTag());
					try {
						if (ImageTransform.thePic !=null) {
							ImageTransform.thePic.recycle();
							ImageTransform.thePic = null;
						}
					} catch (Exception e) {
					}
					
					try {
						bmp.recycle();
						bmp = null;
					} catch (Exception e) {
					}
				}
				
				@Override
				public void doinBackground() {
					// If cropping left thePic empty, a copy of the whole displayed bmp is uploaded
					// instead.
					if(ImageTransform.thePic == null)
					{
						ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
					}
				
					File file = saveBitmaptoFile(ImageTransform.thePic);
					// The upload happens only when the file was written; otherwise resp stays
					// empty.
					if (file != null && file.isFile() && file.exists()) {
						resp = uploadFileToserver(file);
						// Analytics records a success only when the reply matches this text,
						// ignoring case.
						if (resp.equalsIgnoreCase("Image uploaded successfully.")) {
							MyApplication.getGaTracker().set("&el", "Image uploading successfull");
							MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
						}
					}
				}
			};
			
			
		}
	}
	
	/**
	 * Sends a browser-compatible multipart POST with the fields uploadedFile, FileName and EventID
	 * to BaseURL + PhotoUploadURL, and returns the response body as text. Any exception is printed
	 * and yields an empty string, and so does a response with no entity.
	 */
	public String uploadFileToserver(File file) {
		String serverResponse = "";
		String urlServer = UtilClass.BaseURL + UtilClass.PhotoUploadURL;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlServer);
			long fileLength = file.length();
			Log.d("fileLength", "fileLength "  + fileLength);
			FileBody bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("uploadedFile", bin);
			reqEntity.addPart("FileName", new StringBody(file.getName()));
			reqEntity.addPart("EventID", new StringBody(util.currentevents.EventID));
			post.setEntity(reqEntity);
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				serverResponse = EntityUtils.toString(resEntity);
				Log.i("RESPONSE", serverResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponse;
	}

	/**
	 * Writes the bitmap as a PNG to the root of external storage, named E2M_Capture followed by
	 * the current millisecond time. Returns null when writing fails, which the caller treats as no
	 * file.
	 */
	public File saveBitmaptoFile(Bitmap bitmap) {
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		String filename = "E2M_Capture" + System.currentTimeMillis();
		File file = new File(filename+".png");
		if (file.exists())
			file.delete();
		file = new File(extStorageDirectory, filename + ".png");
		try {
			OutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	@Override
	public void onPause() {
         super.onPause();
		// A copy of bmp at its current size goes into thePic, so onResume restores the edited
		// picture instead of reloading the original from picUri.
		if(ImageTransform.thePic == null && bmp != null)
		 {
             ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp, bmp.getWidth(), bmp.getHeight());
		  }
		
		try {
			// The view lets go of bmp before bmp is recycled, so it never draws a recycled bitmap;
			// the try covers bmp being null.
			imgvwHolder.setImageDrawable(null);
			bmp.recycle();
			bmp = null;
		} catch (Exception e) {}
	}

	


	@Override
	public void onResume() {
		super.onResume();
		box_moving=false;
		
		// thePic holds the edited picture or the copy onPause kept; only when it is empty is the
		// picture decoded fresh from ImageTransform.picUri.
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
		    // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4; for example, a 2000x1500
		    // picture needs about 6 MB instead of 12 MB.
		    opt.inPreferredConfig = Bitmap.Config.RGB_565;
		    opt.inPurgeable = true;
		    UtilClass.getInstance();
			UtilClass.logHeap();
			if(ImageTransform.thePic == null)
			{
			ImageTransform.thePic = BitmapFactory.decodeStream(mainActivity.getContentResolver().openInputStream(ImageTransform.picUri),new Rect(),opt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ImageTransform.thePic!=null)
		{
			// createNewBitmap is called without a size only when the picture exceeds both
			// ImageTransform.Width and Height. A picture wider than Width but not taller than
			// Height takes the second branch and passes its own size.
			if((ImageTransform.thePic.getWidth()> ImageTransform.Width && ImageTransform.thePic.getHeight()> ImageTransform.Height))
			{
				bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
			}
			else
			{
				bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic, ImageTransform.thePic.getWidth(), ImageTransform.thePic.getHeight());
			}
			
			// thePic is recycled once bmp holds the copy, so bmp becomes the working picture that
			// the edit buttons start from.
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			imgvwHolder.setImageBitmap(bmp);
			
		}
		
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// branding runs from onCreateView, so each time this screen is built it also sends an
		// Adjust Image app view to the analytics tracker.
		MyApplication.getGaTracker().set("&el", "Adjust Image");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
		
	}
}
