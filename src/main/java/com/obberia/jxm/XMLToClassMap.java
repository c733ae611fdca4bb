package com.obberia.jxm;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class maps XML element and attribute names to Java
 * class and field names using the Java naming policy.
 *
 * 
 */
public class XMLToClassMap {	

    /** Logging instance */
	protected static Log log = LogFactory.getLog(XMLToClassMap.class.getName());
	
	/** Java Naming Policy */
	protected JavaNaming namePolicy = new JavaNaming();
	
	/**
	 * Gets the class name corresponding to the given
	 * XML element.
	 *
	 * @param xmlName is the name of the XML element.
	 * @return The name of the corresponding Java class.
	 */
	public String getClassName (String xmlName) {
		// Only the class's simple name comes from here; Unmarshaller.newObject adds the package.
		return namePolicy.javaName(xmlName);
	}
	
	/**
	 * Gets the XML field which refers to a Java class field.
	 *
	 * @param obj Class instance of the object to which the field belongs.
	 * @param name Name of the field in the object.
	 * @return A FieldMap instance.
	 */
	public FieldMap getField (Object obj, String name) {
		// This always returns a new FieldMap and never null. Whether the field exists is left to
		// FieldMap.
		FieldMap field = new FieldMap();
		field.setName(namePolicy.javaName(name));
		return field;
	}
	
	

	
	/** 
	 * Determines if the given class is a collection or array.
	 */
	public boolean isCollection (Class c) {
		// Arrays are not Collections, so they are tested separately. Interfaces such as List also
		// count.
		if (Collection.class.isAssignableFrom(c) || c.isArray()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Determines if the field is a simple field or object reference.
	 *
	 * @param c Class corresponding to the object field.
	 * @return True if it is a simple field.
	 */
	protected boolean isSimpleType (Class c) {
		// The check is delegated entirely to Types.
		return Types.isSimpleType(c);
	}
	

}
