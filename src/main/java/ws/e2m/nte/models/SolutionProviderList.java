/*
 * Keeps a list of SolutionProvider objects together with a Layout. Both are created in the
 * constructor, so neither starts null unless a setter later passes null.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class SolutionProviderList extends Modify {
	
	private ArrayList<SolutionProvider> exhlist; 
	
	private Layout layout=null;
	public SolutionProviderList()
	{
		exhlist = new ArrayList<SolutionProvider>();
		layout = new Layout();
	}

	/**
	 * This overload appends to the current list. The list overload below swaps in the caller's
	 * list itself, so later appends go into that caller's list.
	 */
	public void setExhlist(SolutionProvider exhibitor) {
		this.exhlist.add(exhibitor);
	}
	
	public void setExhlist(ArrayList<SolutionProvider> exhlist) {
		this.exhlist = exhlist;
	}
	public ArrayList<SolutionProvider> getExhlist() {
		return exhlist;
	}
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
	public Layout getLayout() {
		return layout;
	}	
}
