/*
 * Downloads an XML feed of products for one event and user, parses it with SAX into a ProductList,
 * and stores the result in the local database after parsing. requestConnection logs the URL,
 * builds the handler and streams the document through it. startElement and endElement raise and
 * lower one flag per known tag, and characters copies the current element's text into the Product
 * being built or into the list's LastUpdatedDate and Deleted. Unless TaskDownload.isCallModify is
 * set, the shared currentevents.listProduct is cleared at the start and refilled with each
 * finished product. endDocument inserts products, deletes listed ids and records the update time
 * in one transaction.
 */
package ws.e2m.nte.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.nte.models.Product;
import ws.e2m.nte.models.ProductList;

public class XMLHandlerProduct extends DefaultHandler {
	/**
	 * Non-null only between an Instance's start and end, so product field elements must appear
	 * inside an Instance.
	 */
	private Product product;

	/**
	 * Each flag is true only while inside the element of that name; characters tests them in order
	 * and writes to the first one set.
	 */
	private boolean LastUpdatedDate;
	private boolean Deleted;
	public boolean InstanceId;
	public boolean ProductName;
	public boolean ProductCode;
	public boolean Price;
	public boolean ProductImage;
	public boolean Vendor;
	public boolean MfgRepName;
	public boolean MfgRepAgentName;
	public boolean MfgMerchandiseMgrName;
	public boolean FeaturesBenefits;
	public boolean NTEItemNo;
	public boolean ProductRegistrationDate;
	public boolean IsNew;
	public boolean Instance;

	private ProductList productList;
	private String userid = "";
	private String evid;

	/**
	 * Private: handlers come only from requestConnection, which supplies the ids used in every
	 * insert.
	 */
	private XMLHandlerProduct(String evid, String userid) {
		this.evid = evid;
		this.userid = userid;
	}

	/**
	 * Null until startDocument; afterwards holds this document's products, whether or not
	 * isCallModify is set.
	 */
	public ProductList getParsedData() {
		return productList;
	}

	/**
	 * Returns only after the whole document is parsed, so endDocument has already done its
	 * database work; setup, network and parse errors go to the caller.
	 */
	public static XMLHandlerProduct requestConnection(String url, String evId,
			String userId) throws IOException, MalformedURLException,
			ParserConfigurationException, SAXException {
		Log.d("===Product Url===", url);
		URL urll = new URL(url);
		urll.openConnection();
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		SAXParser parser = saxFactory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		// External general and parameter entities are switched off where supported; a parser that
		// refuses either feature is used unchanged.
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// parser does not support these features
		}
		XMLHandlerProduct saxHandler = new XMLHandlerProduct(evId, userId);
		xmlReader.setContentHandler(saxHandler);

		InputStream inputStream = urll.openStream();
		InputSource source = new InputSource(inputStream);
		// Closing in finally releases the stream even when parsing throws.
		try {
			xmlReader.parse(source);
		} finally {
			inputStream.close();
		}
		return saxHandler;
	}

	// Turns a comma separated list into quoted SQL literals for an IN clause
	private static String toSqlList(String csv) {
		StringBuilder sb = new StringBuilder();
		// "7, 9" becomes '7','9'; embedded quotes are doubled, so a'b becomes 'a''b', and an empty
		// item between two commas yields ''.
		for (String item : csv.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.trim().replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	// ===========================================================
	// Methods SAX XML
	// ===========================================================
	private String text, chunks;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		productList = new ProductList();
		// With isCallModify false, the shared product list is emptied here and refilled in
		// endElement, so after parsing it lists this document's products in order.
		if (!TaskDownload.isCallModify) {
			UtilClass.getInstance().currentevents.listProduct.clear();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Reset so that chunks collects only the characters of the current element.
		this.chunks = "";

		// Each Instance starts a fresh Product, which characters fills while its child flags are
		// set.
		if (localName.equals("Instance")) {
			Instance = true;
			product = new Product();
		}

		else if (localName.equals("InstanceId")) {
			InstanceId = true;
		}

		else if (localName.equals("ProductName")) {
			ProductName = true;
		}

		else if (localName.equals("ProductCode")) {
			ProductCode = true;
		}

		else if (localName.equals("Price")) {
			Price = true;
		}

		else if (localName.equals("ProductImage")) {
			ProductImage = true;
		}

		else if (localName.equals("Vendor")) {
			Vendor = true;
		}

		else if (localName.equals("MfgRepName")) {
			MfgRepName = true;
		}

		else if (localName.equals("MfgRepAgentName")) {
			MfgRepAgentName = true;
		}

		else if (localName.equals("MfgMerchandiseMgrName")) {
			MfgMerchandiseMgrName = true;
		}

		else if (localName.equals("FeaturesBenefits")) {
			FeaturesBenefits = true;
		}

		else if (localName.equals("NTEItemNo")) {
			NTEItemNo = true;
		}

		else if (localName.equals("ProductRegistrationDate")) {
			ProductRegistrationDate = true;
		}

		else if (localName.equals("IsNew")) {
			IsNew = true;
		}

		else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = true;
		}

		else if (localName.equals("Deleted")) {
			Deleted = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("Instance")) {
			Instance = false;
			// The finished product goes to the parsed list with the event id and, when
			// isCallModify is false, to the shared event list as well.
			productList.setProductlist(product, evid);
			if (!TaskDownload.isCallModify) {
				UtilClass.getInstance().currentevents.listProduct.add(product);
			}
			product = null;
		}

		else if (localName.equals("InstanceId")) {
			InstanceId = false;
		}

		else if (localName.equals("ProductName")) {
			ProductName = false;
		}

		else if (localName.equals("ProductCode")) {
			ProductCode = false;
		}

		else if (localName.equals("Price")) {
			Price = false;
		}

		else if (localName.equals("ProductImage")) {
			ProductImage = false;
		}

		else if (localName.equals("Vendor")) {
			Vendor = false;
		}

		else if (localName.equals("MfgRepName")) {
			MfgRepName = false;
		}

		else if (localName.equals("MfgRepAgentName")) {
			MfgRepAgentName = false;
		}

		else if (localName.equals("MfgMerchandiseMgrName")) {
			MfgMerchandiseMgrName = false;
		}

		else if (localName.equals("FeaturesBenefits")) {
			FeaturesBenefits = false;
		}

		else if (localName.equals("NTEItemNo")) {
			NTEItemNo = false;
		}

		else if (localName.equals("ProductRegistrationDate")) {
			ProductRegistrationDate = false;
		}

		else if (localName.equals("IsNew")) {
			IsNew = false;
		}

		else if (localName.equals("LastUpdatedDate")) {
			LastUpdatedDate = false;
		}

		else if (localName.equals("Deleted")) {
			Deleted = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one element's text over several calls, so chunks accumulate untrimmed and
		// the field is rewritten with the trimmed running total each time.
		String chars = new String(ch, start, length);
		chunks += chars;
		// Trimming the running total, not each piece, keeps inner spaces where the parser split
		// text: "Blue " then "Pen" gives "Blue Pen".
		text = chunks.trim();

		if (InstanceId) {
			product.InstanceId = text;
		}

		else if (ProductName) {
			product.ProductName = text;
		}

		else if (ProductCode) {
			product.ProductCode = text;
		}

		else if (Price) {
			product.Price = text;
		}

		else if (ProductImage) {
			// BaseURL is prepended to the full trimmed text on each call, so split text still ends
			// with a single prefix.
			product.ProductImage = UtilClass.BaseURL + text;
		}

		else if (Vendor) {
			product.Vendor = text;
		}

		else if (MfgRepName) {
			product.MfgRepName = text;
		}

		else if (MfgRepAgentName) {
			product.MfgRepAgentName = text;
		}

		else if (MfgMerchandiseMgrName) {
			product.MfgMerchandiseMgrName = text;
		}

		else if (FeaturesBenefits) {
			product.FeaturesBenefits = text;
		}

		else if (NTEItemNo) {
			product.NTEItemNo = text;
		}

		else if (ProductRegistrationDate) {
			product.ProductRegistrationDate = text;
		}

		else if (IsNew) {
			product.IsNew = text;
		}

		else if (LastUpdatedDate) {
			// These two go on the list rather than the product, so they may sit outside any
			// Instance.
			productList.LastUpdatedDate = text;
		}

		else if (Deleted) {
			productList.Deleted = text;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.beginTransaction();
			// A document may hold both instances and Deleted ids; both are applied.
			if (productList.getProductlist().size() > 0) {
				for (Product sp : productList.getProductlist()) {
					UtilClass
							.getInstance()
							.getMyDbHelper()
							.insertProduct(
									evid,
									userid,
									sp.InstanceId + "",
									sp.getContentValue(evid, userid));
				}
				// The ProductTab update row is keyed by the UtilClass userid, not this handler's
				// userid, and is written only when products were inserted or ids deleted.
				UtilClass
						.getInstance()
						.getMyDbHelper()
						.insertLastUpdate("ProductTab",
								UtilClass.getInstance().userid, evid,
								productList.LastUpdatedDate);
			}
			// Whitespace-only Deleted text is skipped; otherwise rows are matched by InstanceId
			// alone, with no event or user filter.
			if (productList.Deleted != null
					&& productList.Deleted.trim().length() > 0) {
				UtilClass
						.getInstance()
						.getMyDbHelper()
						.ExecuteRequest(
								"Delete From ProductTab Where InstanceId in ("
										+ toSqlList(productList.Deleted) + ")");
				UtilClass
						.getInstance()
						.getMyDbHelper()
						.insertLastUpdate("ProductTab",
								UtilClass.getInstance().userid, evid,
								productList.LastUpdatedDate);
			}
			// Marked successful only after every insert and delete has completed.
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.setTransactionSuccessful();
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the transaction ends unmarked and the
			// caller gets no error.
			e.printStackTrace();
		} finally {
			UtilClass.getInstance().getMyDbHelper().getDatabase()
					.endTransaction();
		}
	}
}
