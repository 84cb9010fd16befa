/*
 * Downloads an XML feed of resources for one event and user, parses it with SAX, stores the result
 * in the local database and then starts a background download of resource files. requestConnection
 * builds the handler and runs the parse. The SAX callbacks fill a ResourceList with one Layout,
 * its Child entries and one Resource per Instance element. endDocument then writes that list to
 * the database in one transaction. The callbacks share boolean flags that mark which element is
 * currently open, plus the chunks buffer that collects element text.
 */
package ws.e2m.nte.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.nte.models.Child;
import ws.e2m.nte.models.Layout;
import ws.e2m.nte.models.Resource;
import ws.e2m.nte.models.ResourceList;

public class XMLHandlerResource extends DefaultHandler {
	
	/**
	 * Each flag is true only between the start and end tag of its element; characters() checks
	 * them in a fixed order to pick which field gets the text.
	 */
	public boolean Instance, ResourceID, ResourceName, EntityTypeID, InstanceMapID, ResourceType, ResourceURL, IsFile;
	private boolean Layout, ID, TabText, DisplayOrder, Children, Child, LastUpdatedDate, Deleted;
	private ResourceList resourceList;
	private Child child;
	private Layout layout;
	private Resource resource;
	/**
	 * chunks collects the current element's text across split characters() calls and is reset at
	 * each start tag; str is its trimmed form. evid and userid scope the database rows this
	 * handler replaces or deletes.
	 */
	private String str="", chunks="", evid="", userid="";
	public int EventId;
	
	/**
	 * Private, so a handler is only ever built inside requestConnection.
	 */
	private XMLHandlerResource(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	public ResourceList getParsedData() {
		return this.resourceList;
	}
	public static XMLHandlerResource requestConnection(String url, String evid, String userid) throws IOException,MalformedURLException, ParserConfigurationException, SAXException 
	{
		Log.d("====XMLHandlerResource===",url);
		// obtain connection
		URL urls = new URL(url);
		urls.openConnection();	
		// obtain Reader
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		XMLHandlerResource xmlHandler = new XMLHandlerResource(evid, userid);
		xr.setContentHandler(xmlHandler);
		// The parse runs synchronously, and endDocument writes to the database during it, so the
		// data is already stored when this method returns; the stream is closed even if parsing
		// throws.
		InputStream is = urls.openStream(); // throws an IOException
		try {
			xr.parse(new InputSource(is));
		} finally {
			is.close();
		}
		return xmlHandler;
	}
	/**
	 * This will be called when the XML document starts.
	 **/
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list per document, so a reused handler never mixes rows from two feeds.
		this.resourceList = new ResourceList();
	}
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// Clearing the buffer here keeps one element's text from running into the next.
		chunks="";
		if (localName.equals("Layout")) 
		{
				Layout = true;
				layout = new Layout();
		}
		else if (localName.equals("Child")) 
		{
				Child = true;
				child = new Child(12);
		}
		else if(Child && localName.equals("ID"))
		{ 
			ID = true;
		}
		else if(Child && localName.equals("TabText"))
		{ 
			TabText = true;
		}
		else if(Child && localName.equals("DisplayOrder"))
		{ 
			DisplayOrder = true;
		}
		else if(!Layout) 
		{
			if (localName.equals("Instance")) 
			{
				Instance = true;
				resource = new Resource();
			}
			else if (localName.equals("ResourceID")) 
			{
				ResourceID = true;
			}
			else if (localName.equals("ResourceName")) 
			{
				ResourceName = true;
			}
			else if (localName.equals("EntityTypeID")) 
			{
				EntityTypeID = true;
			}
			else if (localName.equals("InstanceMapID")) 
			{
				InstanceMapID = true;
			}
			else if (localName.equals("ResourceType")) 
			{
				ResourceType = true;
			}
			else if (localName.equals("ResourceURL")) 
			{
				ResourceURL = true;
			}
			else if (localName.equals("IsFile")) 
			{
				IsFile = true;
			}
			else if (localName.equals("LastUpdatedDate")) 
			{
				LastUpdatedDate = true;
			}
			else if (localName.equals("Deleted")) 
			{
				Deleted = true;
			}
		}
	}

	/**
	 * This will be called when the tags of the XML end.
	 **/
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("Layout")) 
		{
			Layout = false;
			this.resourceList.setLayout(layout);
		}
		else if (localName.equals("Child"))
		{
			Child = false;
			// The child is registered with the userid held by UtilClass, not the userid given to
			// this handler.
			layout.setChild(child, this.evid,UtilClass.getInstance().userid,child.LayoutFor);
			child = null;
		}
		else if(Child && localName.equals("ID"))
		{ 
			ID = false;
		}
		else if(Child && localName.equals("TabText"))
		{ 
			TabText = false;
		}
		else if(Child && localName.equals("DisplayOrder"))
		{ 
			DisplayOrder = false;
		}
		else if(!Layout) 
		{
			if (localName.equals("Instance"))
			{
				Instance = false;
				// The finished Instance is added to the list and the reference is cleared, so the
				// next Instance element starts a new Resource.
				resourceList.setResourceList(resource, this.evid);
				resource = null;
			}
			else if (localName.equals("ResourceID")) 
			{
				ResourceID = false;
			}
			else if (localName.equals("ResourceName")) 
			{
				ResourceName = false;
			}
			else if (localName.equals("EntityTypeID")) 
			{
				EntityTypeID = false;
			}
			else if (localName.equals("InstanceMapID")) 
			{
				InstanceMapID = false;
			}
			else if (localName.equals("ResourceType")) 
			{
				ResourceType = false;
			}
			else if (localName.equals("ResourceURL")) 
			{
				ResourceURL = false;
			}
			else if (localName.equals("IsFile")) 
			{
				IsFile = false;
			}
			else if (localName.equals("LastUpdatedDate")) 
			{
				LastUpdatedDate = false;
			}
			else if (localName.equals("Deleted")) 
			{
				Deleted = false;
			}
		}
	
	}

	/**
	 * This will be called when between the tags of the XML.
	 **/
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several calls; because str is rebuilt from the
		// whole buffer each time, the last assignment below holds the complete trimmed text.
		chunks = chunks + new String(ch, start, length);
		str = chunks.trim();
		if(Layout)
		{
			if(ID)
			{
				this.child.ID = this.str;
			}
			else if(TabText)
			{
				this.child.TabText = this.str;
			}
			else if(DisplayOrder)
			{
				this.child.DisplayOrder = this.str;
			}
		}
		else if(ResourceID)
		{
			this.resource.ResourceID = this.str;	
		}
		else if(ResourceName)
		{
			this.resource.ResourceName = this.str;	
		}
		else if(EntityTypeID)
		{
			this.resource.EntityTypeID = this.str;	
		}
		else if(InstanceMapID)
		{
			this.resource.InstanceMapID = this.str;	
		}
		else if(ResourceType)
		{
			this.resource.ResourceType = this.str;	
		}
		else if(ResourceURL)
		{
			this.resource.ResourceURL = this.str;	
			
		}
		else if(IsFile)
		{
			this.resource.IsFile = this.str;	
		}
		else if(LastUpdatedDate)
		{
			this.resourceList.LastUpdatedDate = this.str;	
		}
		else if(Deleted)
		{
			this.resourceList.Deleted = this.str;	
		}
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		try
		{
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			// A non-empty list means a full refresh of this event's resources; otherwise only the
			// IDs named in Deleted are removed.
			if(this.resourceList.getResourceList().size() > 0)
			{
				// Every existing row for this event and user is removed first, so the inserts
				// below replace the table contents rather than adding to them.
				UtilClass.getInstance().getMyDbHelper().getDatabase().delete("Resource", "EventID=? AND userid=?", new String[]{this.evid, userid});
			
				String  root = Environment.getExternalStorageDirectory().toString();
				String path = root +"/nte/"+UtilClass.getInstance().currentevents.EventID;
				File f = new File(path);        
			    File[] file = f.listFiles();
			    if(file != null)
			    {
				    for (int i=0; i < file.length; i++)
				    {
				    	 // Clears files from earlier downloads; DownloadFilesTask names the files
				    	 // it writes with the same "12_" prefix.
				    	 if (file[i].getName().startsWith("12_")) 
		                 {
				    		 file[i].delete();
				    		 Log.d("Files", "FileName:" + file[i].getName());
		                 }
				    }
			    }
		     
				for(Resource ps: this.resourceList.getResourceList())
				{
					UtilClass.getInstance().getMyDbHelper().insertResource(this.evid, this.userid,""+ps.ResourceID, ps.getContentValue(this.evid,this.userid));
				}
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Resource",UtilClass.getInstance().userid, this.evid, this.resourceList.LastUpdatedDate);
				// Only a successful pass through this branch commits; an exception skips this call
				// and the finally block then rolls everything back.
				UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
			}
	   		else if(this.resourceList.Deleted!=null && this.resourceList.Deleted.trim().length()>0)
	   		{
	   			System.out.println("========Inserting ResourceList else =======");
	   			String[] ids = splitIds(this.resourceList.Deleted);
	   			String[] args = new String[ids.length + 2];
	   			args[0] = this.evid;
	   			args[1] = userid;
	   			System.arraycopy(ids, 0, args, 2, ids.length);
	   			// Deleted "'4','9'" yields args {evid, userid, "4", "9"} and the clause ResourceID
	   			// IN(?,?), so the IDs are bound as arguments and never spliced into the SQL text.
	   			UtilClass.getInstance().getMyDbHelper().getDatabase().delete("Resource", "EventID=? AND userid=? AND ResourceID IN("+placeholders(ids.length)+")", args);
	   			UtilClass.getInstance().getMyDbHelper().insertLastUpdate("Resource",UtilClass.getInstance().userid, this.evid, this.resourceList.LastUpdatedDate);
	   			UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
	   		}
		
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Without setTransactionSuccessful, for example when there are no resources and no
			// Deleted value, ending the transaction rolls it back. The download task is started in
			// every case, even after a failure.
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
			try {
				DownloadFilesTask dTask;
				dTask = new DownloadFilesTask(resourceList);
				dTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Splits on commas, trims each part and strips one pair of surrounding single quotes, then
	 * drops empty entries: " 'a', b ,,'c'" becomes {"a", "b", "c"}, and "''" is dropped.
	 */
	private static String[] splitIds(String list)
	{
		List<String> ids = new ArrayList<String>();
		for (String part : list.split(","))
		{
			String id = part.trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'"))
			{
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() > 0)
			{
				ids.add(id);
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * Builds the bound-argument list for an IN clause: 3 gives "?,?,?" and 0 gives an empty
	 * string.
	 */
	private static String placeholders(int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			if (i > 0) sb.append(",");
			sb.append("?");
		}
		return sb.toString();
	}
	
	/**
	 * Works on the list passed to its constructor; the params given to doInBackground are ignored.
	 */
	private class DownloadFilesTask extends AsyncTask<ResourceList, Void, String>
	{
		ResourceList rsrcList;
		String str="";
		
		public DownloadFilesTask(ResourceList fMapList)
		{
			this.rsrcList = fMapList;
		}
		@Override
		protected String doInBackground(ResourceList... params)
		{
			String urlStr="";
			String path = "";
			for(Resource fmap : this.rsrcList.getResourceList())
			{
				// Only resources flagged "true" in any letter case and having a non-blank URL are
				// downloaded.
				if(fmap.IsFile.equalsIgnoreCase("true") && fmap.ResourceURL.trim().length()>0)
				{
					String extension = "";
					// The extension runs from the last dot and keeps the dot: URL "docs/a.pdf"
					// with EntityTypeID "5" and ResourceID "7" gives "12_5_7.pdf". A URL with no
					// dot gives a name with no extension.
					int dotIndex = fmap.ResourceURL.lastIndexOf('.');
					if(dotIndex >= 0)
					{
						extension = fmap.ResourceURL.substring(dotIndex);
					}
					String filename = "12_"+fmap.EntityTypeID+"_"+fmap.ResourceID+extension;
					
					System.out.println("filename::::"+filename);
					// The stored URL is relative, so it is joined onto UtilClass.BaseURL before
					// downloading.
					urlStr = UtilClass.BaseURL+fmap.ResourceURL;
					path = UtilClass.getInstance().path();
					UtilClass.getInstance().DownloadFromUrl(urlStr,path,filename);
				}
			}
			
			str="Resource downloaded";
		    System.out.println(str);
			return str;
		}
	}
}
