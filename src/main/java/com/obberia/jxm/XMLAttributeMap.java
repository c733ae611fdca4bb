package com.obberia.jxm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class converts a single attribute element to a Java object using
 * getters and setters.
 * <P>
 * 
 */
public class XMLAttributeMap {	

    /** Logging instance */
	protected static Log log = LogFactory.getLog(XMLAttributeMap.class.getName());
	
	/** Java Naming Policy */
	protected JavaNaming namePolicy = new JavaNaming();	

	/** Name of this XML attribute */
	protected String name;
	
	/** Formatters for times and dates */
	protected DateFormat timeFormat;
	protected DateFormat dateFormat;
	protected DateFormat timestampFormat;

	/**
	 * Constructs an XMLAttributeMap.
	 */
	public XMLAttributeMap() {
		// establish formatter for time
		TimeZone z = TimeZone.getTimeZone("GMT");	
		
		// All formats are fixed to GMT, so output does not depend on the JVM's zone.
		// SimpleDateFormat instances must not be used by several threads at once.
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		timeFormat.setTimeZone(z);
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd z");
		dateFormat.setTimeZone(z);			
		
		timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// This pattern has no zone field, because convert appends the nanoseconds and " GMT"
		// itself.
		timestampFormat.setTimeZone(z);			

	}
			
	/**
	 * Gets the name of this XML attribute.
	 */
	public String getName () {
		return name;
	}
	
	/**
	 * Sets the name of this attribrute.
	 */
	public void setName (String value) {
		name = value;
	}
	 
	/**
	 * Gets the value of this XML attribute from the object.
	 */
    public String getValue (Object obj) throws TranslationException {
    	String methodName = namePolicy.attributeToGetter(name);
		
    	try {
			Class c = obj.getClass();
			Class[] params = new Class[0];
			Object[] args = new Object[0];
			Method getter;			
			// An "is" getter wins whenever one exists. substring(3) assumes a three-letter "get"
			// prefix, e.g. getActive becomes isActive.
			if (!isBoolean(methodName,c)) {				
				getter = c.getMethod(methodName,params);				
			} else {
				getter = c.getMethod("is"+ methodName.substring(3,methodName.length()),params);				
			}
			// Primitive results arrive boxed and are rendered by convert.
			Object value = getter.invoke(obj,args);
			return convert(value);
		} catch (IllegalAccessException e) {
			// Only the message is kept in the new exception; the original exception object is not
			// attached.
			throw new TranslationException(e.getMessage());		
		} catch (NoSuchMethodException e) {
			throw new TranslationException(e.getMessage());			
		} catch (InvocationTargetException e) {
			throw new TranslationException(e.getMessage());			
		}		
    }

    /** Checks whether the class has an "is" getter for the attribute **/
    private boolean isBoolean(String methodName, Class c ) {
    	boolean bandera = false;
    	Class[] params = new Class[0];
		try {
   			// Only the method's existence is checked, not its return type.
   			c.getMethod("is" + methodName.substring(3,methodName.length()),params);
			bandera = true;			
		} catch ( SecurityException e ) {
			e.printStackTrace();
		} catch ( NoSuchMethodException e ) {
			e.printStackTrace();
		}
		return bandera; 
    }


 	/**************************************************
 	*
 	*			Conversion Routines
 	*
 	**************************************************/
 	    		/** Convert between Java objects and text **/
	protected String convert(Object value) throws TranslationException {
		// A null getter result gives null, not an empty string.
		if (value == null) {
			return null;
		} else {
			Class type = value.getClass();
			
			// convert java date to iso time
			if (Date.class.isAssignableFrom(type)) {
				
				// if this is a timestamp include nanos
				if (Timestamp.class.isAssignableFrom(type)) {
					// Timestamp extends java.util.Date, so it must be tested before the generic
					// Date branches.
					Timestamp ts = (Timestamp) value;
					
					// format with the timestamp format
					String result = timestampFormat.format(ts);	
					// Seconds-precision text, then nine fraction digits, e.g. nanos 5000 gives
					// ".000005000 GMT".
					result += ".";	
					
					// now add nanoseconds, nine digits, and GMT
					result += String.format("%09d", ts.getNanos());
					result += " GMT";
					return result;
				} else {
					// if it is a sql date format as date only
					if (java.sql.Date.class.isAssignableFrom(type)) { 
						// java.sql.Date is written as date plus zone, with no time part.
						return dateFormat.format((Date)value);
					} else {
						// Other Dates are written to whole seconds, so milliseconds are dropped.
						return timeFormat.format((Date)value);
					}
				}						
			} else {
				return value.toString();
			}
		}		
	}





}
