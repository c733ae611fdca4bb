package com.obberia.jxm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registry of element names to Unmarshallers, plus an id stash shared by every registered
 * Unmarshaller.
 */
public class Unmarshallers {
	
    /** Logging instance */
	protected static Log log = LogFactory.getLog(Unmarshallers.class.getName());    
	
	/** Current globally set Unmarshallers */
	protected Map unmarshallers = new HashMap();
					
	/** Default unmarshaller if none match the attribute */
	protected Unmarshaller defaultUnmarshaller = new Unmarshaller();
    
	/** Set of packages to try to find objects **/
	protected String[] defaultPackages;    
    
    /** Set of key values in stash */
    protected Map cache = new HashMap();
  
	public Unmarshallers() {
	
	}
  
  	/** Construct from an XMLMap **/
	public Unmarshallers(XMLMap m) throws TranslationException {
		setXMLMap(m);
	}

	/**
	 * Sets a new set of Unmarshallers and their names.
	 *
	 * @param m is an XMLMap whose Unmarshallers are keyed by XML element name
		and whose default packages are passed on to every Unmarshaller.
	 */
	public void setXMLMap(XMLMap m) {		
		// This replaces the earlier registrations rather than merging with them.
		unmarshallers.clear();
		unmarshallers.putAll(m.getUnmarshallers());	
		defaultPackages = m.getDefaultPackages();
		// The fallback unmarshaller gets the same package search list.
		defaultUnmarshaller.setDefaultPackages(defaultPackages);

		Iterator keys = unmarshallers.keySet().iterator();
		while(keys.hasNext()) {
			Unmarshaller m2 = (Unmarshaller) unmarshallers.get(keys.next());
			m2.setDefaultPackages(defaultPackages);
			// Each registered unmarshaller points back here, so they all read and write the same
			// cache.
			m2.setRegistry(this);
		}
	}
    
    /** Return an object from stash if it exists, or null **/
	public Object getObject(String id) {
		return cache.get(id);
	}			
		
	/** Put an object in the stash with an id **/
	public void putObject(String id, Object value) {
		// A second put with the same id replaces the earlier value.
		cache.put(id,value);
	}	
		
	/** Get an appropriate Unmarshaller based on the name of the element **/
	public Unmarshaller getUnmarshaller(String name) {
		Unmarshaller un = (Unmarshaller) unmarshallers.get(name);
			
		// Unregistered names fall back to the default unmarshaller, so the result is never null.
		if (un == null)
			un = defaultUnmarshaller;

		return un;
	}    
}
