/*
 * Keeps an ArrayList of Product objects. The Product-and-evid overload appends and ignores evid,
 * and the list overload swaps in the caller's own list rather than a copy.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class ProductList extends Modify {
	private ArrayList<Product> productlist; 
	public ProductList()
	{
		productlist = new ArrayList<Product>();
	}
	public void setProductlist(ArrayList<Product> productlist) {
		this.productlist = productlist;
	}
	public void setProductlist(Product product,String evid) {
		productlist.add(product);
	}
	public ArrayList<Product> getProductlist() {
		return productlist;
	}
}
