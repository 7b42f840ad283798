/*
 * Downloads two XML documents whose addresses come from string resources, collecting app entries
 * into four parallel lists and recording one featured app. parseXML drives it by parsing the main
 * list first, then the single-app document, through the same adapter. startElement captures the
 * attributes, and endElement decides whether to keep them. Entries whose store link contains this
 * app's package name are skipped.
 */
package com.norriro;

import android.content.Context;
import android.util.Log;

import com.valdario.R;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class PromoWallParser extends DefaultHandler {

	String SERVER_ADDRESS_PREFIX;

	String serverXMLLocation = "";
	String oneAppPromoLocation = "";
	String title, icon, marketLink, category;
	public ArrayList<String> appTitles = new ArrayList<String>();
	public ArrayList<String> appCategories = new ArrayList<String>();
	public ArrayList<String> appIconLinks = new ArrayList<String>();
	public ArrayList<String> appMarketLinks = new ArrayList<String>();
	public String oneTitle, onePromoGraphic , oneMarketLink;
	boolean samePackageNameFound = false;
	public int oneAppExists = 0;
	public int sizeOfLists=0;
	Context context;

	public PromoWallParser(Context context) {
		super();
		this.context = context;
		SERVER_ADDRESS_PREFIX = context.getString(R.string.cross_promotion_link);
		// The directory and file name are joined with File.separator, giving prefix + directory +
		// "/" + file on Android.
		serverXMLLocation = SERVER_ADDRESS_PREFIX + context.getString(R.string.cross_promotion_directory) + File.separator + context.getString(R.string.cross_promotion_xml);
		oneAppPromoLocation = SERVER_ADDRESS_PREFIX + context.getString(R.string.one_app_promo_directory) + File.separator + context.getString(R.string.one_app_promo_xml);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// this is extracted from the app tag of xml
		if (qName.equalsIgnoreCase("app")) {
			// Missing attributes become empty strings, so endElement's contains check and the
			// lists never receive null.
			this.icon = attributes.getValue("gameIconLink") != null ? attributes.getValue("gameIconLink") : "";
			this.marketLink = attributes.getValue("googlePlayLink") != null ? attributes.getValue("googlePlayLink") : "";
			this.category = attributes.getValue("template") != null ? attributes.getValue("template") : "";
			this.title = attributes.getValue("title") != null ? attributes.getValue("title") : "";
		}
		
		// this is extracted from the oneApp tag of xml
		if (qName.equalsIgnoreCase("oneApp")) {
			this.onePromoGraphic = attributes.getValue("promoGraphic") != null ? attributes.getValue("promoGraphic") : "";
			this.oneMarketLink = attributes.getValue("googlePlayLink") != null ? attributes.getValue("googlePlayLink") : "";
			this.oneTitle = attributes.getValue("title") != null ? attributes.getValue("title") : "";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (qName.equalsIgnoreCase("app")) {
			// The match ignores case and looks anywhere in the link. For example, with package
			// com.x.game, a link ending in id=com.x.game is treated as this app and left out.
			if(!marketLink.toLowerCase().contains(context.getPackageName().toLowerCase()))
			{
				appTitles.add(title);
				appIconLinks.add(icon);
				appMarketLinks.add(marketLink);
				appCategories.add(category);
				// This is incremented only together with all four adds, so it equals the size of
				// each list and indexes line up across them.
				sizeOfLists++;
			}
			else
				samePackageNameFound=true;
		}else if(qName.equalsIgnoreCase("oneApp")){
			if(!oneMarketLink.toLowerCase().contains(context.getPackageName().toLowerCase()))
			{
				// A later oneApp element overwrites this, so only the last one counts.
				oneAppExists=1;
			}
			else{
				oneAppExists=0;
			}
		}

	}

	/**
	 * Lists are never cleared, so a second call appends to the results of the first.
	 */
	public synchronized void parseXML() throws Exception {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		ParserAdapter pa = new ParserAdapter(parser.getParser());
		pa.setContentHandler(this);
		// never resolve external entities from the downloaded documents
		pa.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Any external entity resolves to empty input.
				return new InputSource(new StringReader(""));
			}
		});
		// Failures on the main list are ignored here so the single-app document is still fetched,
		// and the outcome surfaces through sizeOfLists.
		try{
			InputSource is = new InputSource(new URL(serverXMLLocation).openStream());
			is.setEncoding("UTF-8");
			pa.parse(is);
		} catch(Exception e){

		}
		try{
			InputSource is = new InputSource(new URL(oneAppPromoLocation).openStream());
			is.setEncoding("UTF-8");
			pa.parse(is);
			Log.v("ONE_APP_TEST" , "try()");
		} catch(Exception e){
			// Any failure fetching or parsing the single-app document resets the flag.
			oneAppExists=0;
			Log.v("ONE_APP_TEST" , ""+oneAppExists);
		}

		// This throws when no entry was kept, whether the download failed or every entry matched
		// this package.
		if(sizeOfLists==0)
			throw new Exception();
	}
}
