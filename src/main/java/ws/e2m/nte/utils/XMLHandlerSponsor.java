/*
 * Downloads an XML feed of sponsors for one event and user, parses it with SAX and writes the
 * results to the local SponsorTab table. requestConnection builds the handler and runs the parse.
 * The callbacks fill a SponsorList with one Layout, its Child entries and one Sponsor per Instance
 * element, with open elements tracked by boolean flags. endDocument then inserts the sponsors and
 * removes deleted ones in a single transaction.
 */
package ws.e2m.nte.utils;

import android.util.Log;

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
import ws.e2m.nte.models.Sponsor;
import ws.e2m.nte.models.SponsorList;

public class XMLHandlerSponsor extends DefaultHandler {
	/**
	 * Each flag is true only while its element is open; characters() tests them in order to route
	 * text to the current Sponsor or to the list.
	 */
	public boolean DataOrderIndex, Instanceid,Sponsorname, Sponsortype, Website,SponsorlogoURL;
	private boolean Layout, ID, TabText, DisplayOrder, Children, Child, LastUpdatedDate, Deleted, Instance;
	private SponsorList sponsorList;
	private Child child;
	private Layout layout;
	private Sponsor sponsor;
	/**
	 * chunks collects the current element's text across split characters() calls; str is its
	 * trimmed form. evid and userid scope the rows written and deleted.
	 */
	private String str="", chunks="", evid="", userid="";
	
	
	/**
	 * Private, so requestConnection is the only way to get a handler.
	 */
	private XMLHandlerSponsor(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	public SponsorList getParsedData() {
		return this.sponsorList;
	}
	
	public static XMLHandlerSponsor requestConnection(String url,String ev_id,String userid) throws IOException,MalformedURLException, ParserConfigurationException, SAXException 
    {
		URL urls = new URL(url);
		urls.openConnection();
		Log.i("====XMLHandlerSponsor====",urls.toString());
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		XMLHandlerSponsor xmlHandler = new XMLHandlerSponsor(ev_id, userid);
		xr.setContentHandler(xmlHandler);
		InputStream is = urls.openStream(); // throws an IOException
		try {
			// Parsing is synchronous and endDocument runs inside it, so the database is updated
			// before this method returns; the stream is closed even if parsing fails.
			xr.parse(new InputSource(is));
		} finally {
			is.close();
		}
		return xmlHandler;
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		this.sponsorList = new SponsorList();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException
	{
		// Resetting the buffer on every start tag keeps each element's text separate.
		chunks = "";
		if (localName.equals("Layout"))
	    {
			Layout = true; 
			this.layout = new Layout();
        }
		else if (localName.equals("Child"))
	    {
			Child = true; 
			this.child = new Child(10);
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
		    	this.sponsor = new Sponsor();
		    }
			else if (localName.equals("Instanceid"))
		    {
		    	Instanceid = true;
		    }
			else if (localName.equals("Sponsorname"))
		    {
		    	Sponsorname = true;
		    }
			else if (localName.equals("Sponsortype"))
		    {
		    	Sponsortype = true;
		    }
			else if (localName.equals("Website"))
		    {
		    	Website = true;
		    }
			else if (localName.equals("SponsorlogoURL"))
		    {
		    	SponsorlogoURL = true;
		    }
			else if (localName.equals("DataOrderIndex"))
		    {
		    	DataOrderIndex = true;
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
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (localName.equals("Layout"))
	    {
			Layout = false; 
			this.sponsorList.setLayout(this.layout);
        }
		else if (localName.equals("Child"))
	    {
			Child = false;
			// The child is stored with the userid held by UtilClass, not the one given to this
			// handler.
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
		    	// The finished sponsor is added to the list and the reference is cleared, so the
		    	// next Instance starts a new Sponsor.
		    	this.sponsorList.setSponsorlist(sponsor, this.evid);// for list of sponsor 
		    	sponsor = null;
		    }
			else if (localName.equals("Instanceid"))
		    {
		    	Instanceid = false;
		    }
			else if (localName.equals("Sponsorname"))
		    {
		    	Sponsorname = false;
		    }
			else if (localName.equals("Sponsortype"))
		    {
		    	Sponsortype = false;
		    } 
			else if (localName.equals("Website"))
		    {
		    	Website = false;
		    }
			else if (localName.equals("SponsorlogoURL"))
		    {
				SponsorlogoURL = false;
		    }
			else if (localName.equals("DataOrderIndex"))
		    {
		    	DataOrderIndex = false;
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
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
		// The text is accumulated because SAX may split it across calls; str always holds the
		// whole trimmed text so far.
		this.chunks += new String(ch, start, length);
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
		else if(Instanceid)
		{
			this.sponsor.Instanceid = this.str;	
		}
		else if(SponsorlogoURL)
		{
			// The prefix is applied to the full buffer on each call, so a logo text split into two
			// calls still gets BaseURL once: the second call overwrites the field with BaseURL
			// plus the joined text.
			this.sponsor.SponsorlogoURL = UtilClass.BaseURL+this.str;	
		}
		else if(Sponsorname)
		{
			this.sponsor.Sponsorname = this.str;		
		}
		else if(Sponsortype)
		{
			this.sponsor.Sponsortype = this.str;	
		}
		else if(Website)
		{
			this.sponsor.Website = this.str;	
		}
		else if(DataOrderIndex)
		{
			this.sponsor.DataOrderIndex = this.str;	
		}
		else if(LastUpdatedDate)
		{
			this.sponsorList.LastUpdatedDate = this.str;	
		}
		else if(Deleted)
		{
			this.sponsorList.Deleted = this.str;	
		}
		
	}
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		try
		{
			UtilClass.getInstance().getMyDbHelper().getDatabase().beginTransaction();
			// Sponsors are inserted without clearing existing rows first; replacing existing rows
			// is left to insertSponsor, keyed by Instanceid.
			if(this.sponsorList.getSponsorlist().size() > 0)
			{
				
				for(Sponsor ps: this.sponsorList.getSponsorlist())
				{
					UtilClass.getInstance().getMyDbHelper().insertSponsor(this.evid,this.userid,ps.Instanceid,ps.getContentValue(this.evid));
				}
				UtilClass.getInstance().getMyDbHelper().insertLastUpdate("SponsorTab",UtilClass.getInstance().userid, this.evid, this.sponsorList.LastUpdatedDate);
			}
			// This check is independent of the insert branch, so one feed can both add sponsors
			// and delete others; in that case the last-update row is written twice.
			if(this.sponsorList.Deleted!=null && this.sponsorList.Deleted.trim().length()>0)
	   		{
	   			String[] ids = splitIds(this.sponsorList.Deleted);
	   			String[] args = new String[ids.length + 2];
	   			args[0] = this.evid;
	   			args[1] = userid;
	   			System.arraycopy(ids, 0, args, 2, ids.length);
	   			// Deleted "'3', 8" gives args {evid, userid, "3", "8"} and the clause Instanceid
	   			// IN(?,?), so the IDs are bound rather than placed in the SQL text.
	   			UtilClass.getInstance().getMyDbHelper().getDatabase().delete("SponsorTab", "EventID=? AND userid=? AND Instanceid IN("+placeholders(ids.length)+")", args);
	   			UtilClass.getInstance().getMyDbHelper().insertLastUpdate("SponsorTab",UtilClass.getInstance().userid, this.evid, this.sponsorList.LastUpdatedDate);
	   		}
			// The transaction is marked successful even when nothing was written; only an
			// exception above skips this line and causes a rollback.
			UtilClass.getInstance().getMyDbHelper().getDatabase().setTransactionSuccessful();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			UtilClass.getInstance().getMyDbHelper().getDatabase().endTransaction();
		}
	}

	/**
	 * Splits on commas, trims each part, strips one pair of surrounding single quotes and drops
	 * empty entries: "'a', b ,," becomes {"a", "b"}.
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
	 * Returns count question marks joined by commas: 2 gives "?,?" and 0 gives an empty string.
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
}
