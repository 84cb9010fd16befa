/*
 * Collects highlights. Both setters append, so passing a list adds to the current one instead of
 * replacing it, and evid is not used.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class HighlightList extends Modify
{
	private ArrayList<Highlight> hgltList = new ArrayList<Highlight>();

	public void setHgltList(ArrayList<Highlight> hgltList)
	{
		this.hgltList.addAll(hgltList);
	}

	public void setHgltList(Highlight highlight, String evid)
	{
		this.hgltList.add(highlight);
	}

	public ArrayList<Highlight> getHgltList()
	{
		return hgltList;
	}
}
