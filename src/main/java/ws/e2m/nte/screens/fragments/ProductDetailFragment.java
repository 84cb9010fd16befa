/*
 * Shows one product from the current event's product list: name, code, vendor, price, registration
 * date, a new-item badge, an image and HTML features text. onCreateView reads the product's
 * InstanceId from the "Instanceid" argument, binds the views, and builds a ProgressThreadClass.
 * That object's doinBackground finds the matching product in util.currentevents.listProduct, and
 * its onPostExecute fills the views through Initialize. branding colours the header and wires the
 * sliding-menu button on phones only.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Product;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.ProgressThreadClass;
import ws.e2m.nte.utils.URLImageParser;
import ws.e2m.nte.utils.UtilClass;

public class ProductDetailFragment extends Fragment implements ChangeBrand{
	
	TextView id_productname,id_productId,id_vendorName,id_mfgrep,id_name,id_mercmgr,id_dtreg,topHeading;
	ImageView id_product_image;
	ImageLoader imageLoader;
	Product thisProduct;
	private ImageView id_isNew;
	private TextView prd_info_web;
	ProgressThreadClass prog_thread;
	ImageView btn_right,btn_sliding;
	
	/**
	 * Stays an empty string unless the "Instanceid" argument supplies a non-null value;
	 * doinBackground compares each product's InstanceId to it with equals.
	 */
	private String productID="";
	UtilClass util=UtilClass.getInstance();
	private TextView tv_productprice;
	EventBranding ev;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.product_info, container,false);
		
		  Bundle bundle = getArguments();
          if (bundle != null && bundle.containsKey("Instanceid"))
              if (bundle.getString("Instanceid") != null)
                  productID = bundle.getString("Instanceid");
		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText(R.string.product_info);
		btn_right=(ImageView)view.findViewById(R.id.btn_right);
		
		btn_right.setVisibility(View.VISIBLE);
		
		
		id_productname=(TextView)view.findViewById(R.id.id_productname);
		id_productId=(TextView)view.findViewById(R.id.id_productid);
		id_vendorName=(TextView)view.findViewById(R.id.id_vendor_name);
		id_mfgrep=(TextView)view.findViewById(R.id.id_mfgrep_name);
		id_name=(TextView)view.findViewById(R.id.id_name);
		id_mercmgr=(TextView)view.findViewById(R.id.id_mercmgr_name);
		id_dtreg=(TextView)view.findViewById(R.id.id_dtreg);
		id_product_image=(ImageView)view.findViewById(R.id.id_product_mage);
		tv_productprice=(TextView)view.findViewById(R.id.id_productprice);
		id_isNew=(ImageView)view.findViewById(R.id.id_isNew);
		
		prd_info_web=(TextView)view.findViewById(R.id.prd_info_web);

		prog_thread=new ProgressThreadClass(getActivity()) {
			@Override
			public void onPostExecute() {
				Initialize();
			}
			@Override
			public void doinBackground() {
				// Linear search that stops at the first match; if no product matches, thisProduct
				// stays unset.
				for(Product product: util.currentevents.listProduct) {
					if(product.InstanceId.equals(productID)) {
						thisProduct=product;
						break;
					}
				}
			}
		};
		branding(view);
		return view;
	}
	
	@SuppressLint("NewApi")
	private void Initialize() {
		// Initialize can run after the fragment is detached, so checking getActivity first stops
		// it from setting views or creating an ImageLoader without a context.
		if (getActivity() != null) {
			id_productId.setText("Item #"+thisProduct.InstanceId);
			id_productname.setText(thisProduct.ProductName);
			tv_productprice.setText(thisProduct.Price);
			id_vendorName.setText(thisProduct.Vendor);
			id_mfgrep.setText(thisProduct.ProductCode);
			id_name.setText(thisProduct.NTEItemNo);
			id_mercmgr.setText(thisProduct.Price);
			id_dtreg.setText(thisProduct.ProductRegistrationDate);
			if(thisProduct.isIsNew()) {
				id_isNew.setVisibility(View.VISIBLE);
			} else {
				id_isNew.setVisibility(View.GONE);
			}
			imageLoader=new ImageLoader(getActivity());
			// A blank ProductImage URL and an exception from DisplayImage both fall back to the
			// no_productimage drawable.
			if(thisProduct.ProductImage.trim().length()>0) {
				try {
					imageLoader.DisplayImage(thisProduct.ProductImage, id_product_image);
				} catch (Exception e) {
					id_product_image.setImageResource(R.drawable.no_productimage);
				}
				
			} else {
				id_product_image.setImageResource(R.drawable.no_productimage);
			}
			// FeaturesBenefits is parsed once only to test for visible text. Markup with no text,
			// such as a lone <br>, trims to empty and leaves prd_info_web unchanged; otherwise the
			// text is parsed again with URLImageParser so that embedded images load.
			if(Html.fromHtml(thisProduct.FeaturesBenefits).toString().trim().length()!=0) {
				URLImageParser p = new URLImageParser(prd_info_web, getActivity());	
				Spanned htmlSpan = Html.fromHtml(thisProduct.FeaturesBenefits,p,null);
				prd_info_web.setText(htmlSpan);
			}
			
		}
	}

	@Override
	public void branding(View view) {
		ev = util.currentevents.Branding;
		(view.findViewById(R.id.include_header)).setBackgroundColor(ev.getTopBar());
		btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		// On tablets the sliding button keeps the visibility set by the layout and gets no
		// listener.
		if(!util.isTablet){
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}
	}
}
