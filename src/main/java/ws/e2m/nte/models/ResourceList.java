/*
 * Keeps a list of Resource objects together with a Layout. Both are created in the constructor, so
 * neither starts null unless a setter later passes null.
 */
package ws.e2m.nte.models;

import java.util.ArrayList;

public class ResourceList extends Modify {
	private ArrayList<Resource> ResourceList; 
	private Layout layout=null;
	public ResourceList()
	{
		ResourceList = new ArrayList<Resource>();
		layout = new Layout();
	}
	public void setResourceList(ArrayList<Resource> ResourceList) {
		this.ResourceList = ResourceList;
	}
	/**
	 * Appends to the current list and ignores evid. The list overload above replaces the list with
	 * the caller's own instance.
	 */
	public void setResourceList(Resource resource,String evid) {
		ResourceList.add(resource);
	}
	public ArrayList<Resource> getResourceList() {
		return ResourceList;
	}
	public void setLayout(Layout layout) {
		this.layout = layout;
	}
	public Layout getLayout() {
		return layout;
	}
}
