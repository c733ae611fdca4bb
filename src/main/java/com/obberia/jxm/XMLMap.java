package com.obberia.jxm;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class contains a map of element names to Unmarshallers
 * and a map of class names to Marshallers, plus a list of
 * default packages in which to look for classes.
 * <P>
 * <UL>
 * <LI>Use the factory method unmarshal to read an XMLMap XML file.
 * </UL>
 * <P>
 * 
 */
public class XMLMap {
	
    /** Logging instance */
	protected static Log log = LogFactory.getLog(XMLMap.class.getName());
	
	/** SAX handler which fills this map while parsing */
	protected ContentHandler handler = new MapHandler();
	
	/** Map of element names to classes which can unmarshall them */
	protected Map unmarshallers = new HashMap();
	
	/** Map of class names to Marshallers for those classes */
	protected Map marshallers = new HashMap();
	
	/** List of default packages */
	protected List defaultPackages = new ArrayList();
	
	/**
	 * Reads an XML map from a Reader.
	 */
	public static XMLMap unmarshal(Reader in) throws IOException,SAXException {		
		// This uses the SAX default XMLReader implementation.
		XMLReader parser = XMLReaderFactory.createXMLReader();
		// do not resolve external entities
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// External entities are off, so the map file cannot pull in other files or URLs.
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// parse the XML
		XMLMap map = new XMLMap();		
		// The handler is an inner class that fills this new map's fields.
		parser.setContentHandler(map.handler);	
		InputSource source = new InputSource(in);
		// Any parse error propagates, so a partly filled map is never returned.
		parser.parse(source);

		return map;
	}
	
  	/**
	 * Gets the map of element names to Unmarshaller instances.
	 *
	 * @return Map of Unmarshallers.
	 */
	public Map getUnmarshallers () {
		// This returns the live map, not a copy.
		return unmarshallers;
	}

  	/**
	 * Gets the map of class names to Marshaller instances.
	 *
	 * @return Map of Marshallers.
	 */
	public Map getMarshallers () {
		return marshallers;
	}   	
	
	/**
	 * Gets the list of default packages
	 */
	public String[] getDefaultPackages() {
		// This returns a copy, so changes to the array do not affect the list.
		return (String[]) defaultPackages.toArray(new String[defaultPackages.size()]); 
	}
	
	/**
	 * Sets the list of default packages
	 */
	public void setDefaultPackages(String[] l) {
	    // Arrays.asList is fixed-size, so it is copied into an ArrayList to keep clear and add
	    // working.
	    defaultPackages = new ArrayList(Arrays.asList(l));
	}	 
	
	/**
	 * Sets the default package
	 */
	public void setDefaultPackage(String l) {
	    defaultPackages.clear();
	    defaultPackages.add(l);
	}	 	
		
	/** Handler which does the parsing and registry of Marshallers and Unmarshallers **/
	protected class MapHandler extends DefaultHandler {
		/**
		 * SAX may split text across several characters calls, so the text is accumulated here.
		 */
		protected StringBuffer buf = new StringBuffer();
		protected String curr;
		
		/** Start of the document **/
		public void startDocument() throws SAXException {
			curr = null;
			// reset the maps and the package list
			unmarshallers.clear();
			// Parsing replaces any earlier entries instead of adding to them.
			marshallers.clear();
			defaultPackages.clear();
		}	
		
		/** Register a Marshaller or Unmarshaller for class and element entries **/
		public void startElement(String uri, String local, String raw, Attributes atts) throws SAXException {
			// Matching uses the local name, so namespace prefixes are ignored.
			curr = local;
			
			try {
				// a class element - create an instance of the typed marshaller using the given classname
				if (local.equals("class")) {
					String name = atts.getValue("name");
					String marshaller = atts.getValue("marshaller");
					// The marshaller class needs a public no-arg constructor. A repeated name
					// replaces the earlier entry.
					Marshaller m = (Marshaller) Class.forName(marshaller).newInstance();
					marshallers.put(name,m);					

				// a element element - create an instance of the typed unmarshaller using the given classname
				} else if (local.equals("element")) {
					String name = atts.getValue("name");
					String unmarshaller = atts.getValue("unmarshaller");
					Unmarshaller u =  (Unmarshaller) Class.forName(unmarshaller).newInstance();
					// The same rules apply as for class entries. Any failure aborts the parse as a
					// SAXException.
					unmarshallers.put(name,u);
				}
			} catch (IllegalAccessException e) {
				throw new SAXException(e);
			} catch (InstantiationException e) {
				throw new SAXException(e);
			} catch (ClassNotFoundException e) {
				throw new SAXException(e);
			}							
		}
		
		/**
		 * End of the element; store the collected text
		 * of a default_package element.
		 */
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Clearing curr stops text after a closing tag from being collected.
			curr = null;
			
			if (localName.equals("default_package")) {
			   // The text is stored untrimmed, so surrounding whitespace becomes part of the
			   // package name.
			   defaultPackages.add(buf.toString());
			}
					
			// The buffer is reset at every element end, not just after default_package.
			buf.setLength(0);
		}		
		
		/** Collects the text of a default_package element **/
		public void characters(char[] ch, int start, int length) throws SAXException {
			// Only text read while curr is default_package is kept.
			if ("default_package".equals(curr)) {
				buf.append(ch,start,length);
			}
		}				
	
	}
	
	
}
