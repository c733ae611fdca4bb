package com.obberia.jxm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Write objects to XML using registered Marshallers.
 * <P>
 * 
 */
public class ObjectXMLWriter {
	
    /** Logging instance */
	protected static Log log = LogFactory.getLog(ObjectXMLWriter.class.getName());    
	
	/** Current globally set marshallers */
	protected Marshallers marshallers = new Marshallers();

	/** The writer object to which generated text will be written **/
	protected PrintWriter mOut;
	
	/** Stores the indentation string */
	protected String mIndent = "  ";
	
	/** The currently active xml writer */
	protected XMLWriter xmlOut;
	
	/** Filter for writing, if present **/
	protected PrintWriter mFilter;	

	/**
	 * Constructs an ObjectXMLWriter which writes to the given Writer.
	 */
	public ObjectXMLWriter (PrintWriter out) {
		// The PrintWriter is handed to init unchanged; all output then goes through the XMLWriter
		// built there.
		init(out);
	}
	
	public ObjectXMLWriter (Writer out) {
		// A plain Writer is wrapped in a PrintWriter so both constructors share one initializer.
		init(new PrintWriter(out));
	}
	
	/** Shared initializer for constructors **/
	protected void init(PrintWriter out) {
		xmlOut = new XMLWriter(out);
	}							    	
	
	/**
	 * Sets a new set of Marshallers and their names.
	 */
	public void setMarshallers(Map m) {
		// Keys are class names, as built by XMLMap, and the values are their Marshallers.
		marshallers.setMarshallers(m);
	}
	
	/**
	 * Read the XMLMap from a file and store its Marshallers.
	 * @param filename Filename to XMLMap XML file.
	 */
	public void setXMLMap(String filename) throws IOException, SAXException {
		File file = new File(filename);
		// The file is always closed in the finally block, even when parsing throws.
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			setXMLMap(in);
		} finally {
			in.close();
		}
	}
	/**
	 * Read the XMLMap from a Reader and store its Marshallers.
	 * @param in Reader containing XMLMap XML.
	 */
	public void setXMLMap(Reader in) throws IOException, SAXException {
		// setMarshallers runs only after a complete parse, so a parse error leaves the current
		// marshallers in place.
		XMLMap map = XMLMap.unmarshal(in);
		setMarshallers(map.getMarshallers());
	}
	
	
	/**
	 * Set Marshallers from an already read XMLMap.
	 * @param map XMLMap holding the Marshallers.
	 */
	public void setXMLMap(XMLMap map) throws IOException, SAXException {
		setMarshallers(map.getMarshallers());
	}
		
	
	/** Write the xml version header **/
	public void xmlHeader() {
            xmlOut.xmlHeader();
	}	
        	
        /** Write a DOCTYPE declaration **/
        public void writeDocumentType(String dtdName, String publicID, String systemID) {
            xmlOut.writeDocumentType(dtdName,publicID,systemID);
        }
	
	/**
	 * Write the object to this XML stream.
	 * Use the registered marshallers for writing.
	 */
	public void write (Object obj) throws IOException, TranslationException {
            // Call xmlHeader and writeDocumentType before this, so they come before the body.
            marshallers.write(obj,xmlOut);
            
	}	 
		
}
