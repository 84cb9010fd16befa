/*
 * Holds one side-menu entry for MoreAdapter: a label, a normal and a selected icon, and the id
 * that selects its action.
 */
package ws.e2m.nte.adapters;

public class MoreItem {
	public String arr_name = "";
	public int arr_img;
	public int arr_img_sel;
	public int id = -1;

	public MoreItem(String name, int img, int img_sel, int id) {
		this.arr_name = name;
		this.arr_img = img;
		this.arr_img_sel = img_sel;
		this.id = id;
	}

}
