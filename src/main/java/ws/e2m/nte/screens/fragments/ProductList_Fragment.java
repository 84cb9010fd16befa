/*
 * Lists the current event's products as rows of name, vendor and image, and opens
 * ProductDetailFragment for the product that is tapped. onCreateView binds the list, creates the
 * ImageLoader the rows use, and sets ProdAdapter. The adapter is built only once per fragment
 * instance, and its constructor sorts util.currentevents.listProduct in place by ProductName, so
 * the shared list itself is reordered. branding colours the header and wires the sliding-menu
 * button.
 */
package ws.e2m.nte.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.nte.R;
import ws.e2m.nte.imageloader.ImageLoader;
import ws.e2m.nte.models.EventBranding;
import ws.e2m.nte.models.Product;
import ws.e2m.nte.screens.MainSliding_Activity;
import ws.e2m.nte.utils.UtilClass;

@SuppressLint("NewApi")
public class ProductList_Fragment extends Fragment  implements ChangeBrand{

	UtilClass util=UtilClass.getInstance();
	ListView lv_product;
	/**
	 * Kept across onCreateView calls, so returning to this fragment reuses the same adapter
	 * instead of building and sorting a new one.
	 */
	private  ProdAdapter prodadapter;
	ImageLoader imLoader;

	public ProductList_Fragment() {
		super();
	}
	ArrayList<Product> prod_list=new ArrayList<Product>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.product_list, container, false);
		TextView topHead = (TextView) view.findViewById(R.id.txt_topHeading);
		topHead.setText("Products");
	    lv_product=(ListView)view.findViewById(R.id.list_social);
             // Recreated on every onCreateView, before the list is given its adapter, because
             // getView reads this field to draw each image.
             imLoader = new ImageLoader(getActivity());
	    if(prodadapter==null) {
	    	prodadapter=new ProdAdapter(this,android.R.layout.simple_list_item_1,util.currentevents.listProduct);
	    }
	    lv_product.setAdapter(prodadapter);
		
		branding(view);
		return view;
	}
	public class ProdAdapter extends ArrayAdapter<Product> {
		private ArrayList<Product> objects;
		private Fragment fragment;
		private Activity context;
		public ProdAdapter(Fragment context, int textViewResourceId,ArrayList<Product> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
				// Orders products by ProductName with String.compareTo, which compares by
				// character value; for example "Zinc" sorts before "apple".
				Collections.sort(objects, new Comparator<Product>(){
					@Override
					public int compare(Product lhs,Product rhs) {
						return lhs.ProductName.compareTo(rhs.ProductName);
					}
				});
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// Only a fresh row is inflated and has its holder filled; a recycled convertView
			// brings back its existing holder through getTag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				row = li.inflate(R.layout.row_products, null);
				viewholder.tv_pName = (TextView) row.findViewById(R.id.label1);
				viewholder.tv_vendor=(TextView)row.findViewById(R.id.label2);
				viewholder.iv_image=(ImageView)row.findViewById(R.id.iv_image);
			} else {
				viewholder = (ViewHolder) row.getTag();
			}
			// product is final so the click listener below captures the product bound in this
			// call; the holder's Tag is updated as well, but the listener never reads it.
			final Product product=objects.get(position);
			viewholder.Tag=product;
			row.setTag(viewholder);
			viewholder.tv_pName.setText(product.ProductName);
			viewholder.tv_vendor.setText(product.Vendor);
			// A blank image URL shows the placeholder, so a recycled row drops the image of the
			// product it showed before.
			if (product.ProductImage.trim().length() > 0) {
             try {
                 System.out.println("======image:==" + product.ProductImage);
                 imLoader.DisplayImage(product.ProductImage,
                         viewholder.iv_image);
             } catch (Exception e) {
                 viewholder.iv_image.setImageResource(R.drawable.noimage);
             }

         } else {
             viewholder.iv_image.setImageResource(R.drawable.noimage);
         }
			// A new listener is set on every bind, so a recycled row opens the product it now
			// shows; ProductDetailFragment looks that product up by the "Instanceid" key.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bnd = new Bundle();
                    bnd.putString("Instanceid", product.InstanceId);
					util.startFragment(ProductList_Fragment.this,new ProductDetailFragment(),bnd);
				}
			});
			return row;
		}
		private class ViewHolder {
			TextView tv_pName,tv_vendor;
			ImageView iv_image;
			Product Tag = null;
		}
	}
	/**
	 * Unlike ProductDetailFragment, this shows the sliding button on every device. The cast
	 * requires the host activity to be a MainSliding_Activity.
	 */
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		(view.findViewById(R.id.include_header)).setBackgroundColor(ev.getTopBar());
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
