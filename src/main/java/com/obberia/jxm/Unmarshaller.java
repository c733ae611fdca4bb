package com.obberia.jxm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;

/**
 * Unmarshaller base class.
 * <P>
 * This unmarshaller class translates an XML element tree into
 * a corresponding object tree.
 * Implementations of this class can do the translation in a number
 * of ways.
 * <P>
 * 
 */
public class Unmarshaller {
	
    /** Logging instance */
	protected static Log log = LogFactory.getLog(Unmarshaller.class.getName());
	
	/** Default map of XML attributes to Fields */
	protected XMLToClassMap defaultMap = new XMLToClassMap();
	
	/** Java naming policy */
	protected JavaNaming namePolicy = new JavaNaming();
	
	/** Set of packages to try to find objects **/
	protected String[] defaultPackages;
	
	/** Registry of Unmarshallers **/
	protected Unmarshallers registry; 

	/** Set the registry tied to this unmarshaller **/
	public void setRegistry(Unmarshallers r) {
		// This must be set before getObject or putObject, which both delegate to the registry.
		registry = r;
	}	
	
	/** Get the registry tied to this unmarshaller **/
	public Unmarshallers getRegistry() {
		return registry;
	}
	
	
	
	/** Set the default packages to search in **/
    public void setDefaultPackages(String[] m) {
        defaultPackages = m;
    }
    
    /** Get the default packages to search in **/
    public String[] getDefaultPackages() { return defaultPackages; }
    
    /** Return an object from stash if it exists, or null **/
    public Object getObject(String id) {
    	return registry.getObject(id);
    }
    
    /** Put an object in the stash with an id **/
    public void putObject(String id, Object value) {
    	registry.putObject(id,value);
    }	
    
	/**
	 * Create a new object based on the current name
	 * and the default package.  If it can't find one it creates an Element
	 */
	public Object newObject(String name) throws TranslationException {
		String className = null;
		Object obj = null;
		
		try {
			// Packages are tried in order and the first class that loads wins. A null package list
			// goes straight to the Element fallback.
			for (int i=0; (defaultPackages !=null) && (i < defaultPackages.length); i++) {
				try {
					// An empty entry stands for the unnamed package, so no dot prefix is added.
					if (defaultPackages[i].length() > 0)
						className = defaultPackages[i] + "." + defaultMap.getClassName(name);
					else
						className = defaultMap.getClassName(name);
					// Only ClassNotFoundException moves on to the next package. Instantiation or
					// access failures abort with a TranslationException.
					Class c = Class.forName(className);
					obj = c.newInstance();
					break;
				} catch (ClassNotFoundException e) {
					// continue if we don't find the class
				}
			}
			
			// if we couldn't instantiate one create a generic element
			if (obj == null )
				obj = new Element(name);
				
			// Names with no matching class come back as a generic Element that keeps the raw
			// element name.
			return obj;
		} catch (InstantiationException e) {
			throw new TranslationException("Can not create " + className);
		} catch (IllegalAccessException e) {
			throw new TranslationException("Can not access " + className);
		}
	}
	
	/**
	 * Create the default object for the named XML element
	 * and read the attributes using the default class map.
	 */
	public Object read(String name, Attributes atts) throws TranslationException {
		Object obj = newObject(name);
		readAttributes(obj,atts,defaultMap);
		return obj;
	}
	
	/**
	 * Read the attributes of the XML element into
	 * an object instance using the given class map.
	 */
	public void readAttributes(Object obj, Attributes atts, XMLToClassMap map) throws TranslationException {
		FieldMap field;
		String attribute;
	
		for (int i=0; i < atts.getLength(); i++) {
			attribute = atts.getLocalName(i);
			// The attribute's local name goes through the naming policy before the field lookup.
			field = map.getField(obj,namePolicy.javaName(attribute));
			
			// only set it if there is a field
			if (field != null) {
				// The value is passed as the raw attribute string, and FieldMap does any
				// conversion.
				field.setValue(obj,atts.getValue(i));
			}
		}
	}
	
	/**
	 * Read a chunk of characters.
	 * This implementation ignores all characters.
	 */
	public void characters (Object obj, char[] ch, int start, int length) throws TranslationException {}	

	/**
	 * Write the child object to the parent object.
	 */
	public void add (Object parent, String currName, Object curr) {
		Method setter;
		
		// if the parent is an element just write the child to the parent
		if (parent instanceof Element) {
			// An Element parent takes any child as is, with no setter lookup.
			Element node = (Element) parent;
			node.addChild(curr);
		} else {
			if (curr instanceof Element) {
				try {
					// strip package of class from name if any
					String setterName = currName;
					// Only the last dotted segment is kept, e.g. "a.b.Order" becomes "Order",
					// before it is turned into a setter name.
					if (setterName.indexOf(".") != -1) {
						setterName = setterName.substring(setterName.lastIndexOf(".") + 1);
					}
					setterName = namePolicy.attributeToSetter(setterName);					
					
					// find the setter name
					setter = findMethod(parent.getClass(),setterName);
					
					// if we don't know how to add the child, ignore it
					if (setter == null) 
						return;
					
					// Only setters with exactly one parameter are used; any other signature is
					// logged and the child is dropped.
					Class[] params = setter.getParameterTypes();
						
					// do an invoke to set the value
					if (params.length == 1) { 
						Element rel = (Element) curr;
		
						// Collection or array parameters receive all of the Element's children,
						// and any other type receives rel.getChild().
						if (defaultMap.isCollection(params[0])) {
							if (params[0].isArray()) {			
								// For arrays, the children are requested by the array's component
								// type.
								Object args[] = { rel.getChildren(params[0].getComponentType()) };								
								setter.invoke(parent,args);
							} else {
								// List and Set get concrete defaults; any other collection type
								// needs a public no-arg constructor.
								Collection col = makeCollection(params[0]);
								for (Iterator itr = rel.getChildren(); itr.hasNext();)
									col.add(itr.next());					
								Object args[] = {col};	
								setter.invoke(parent,args);
							}
						} else { 
							Object args[] = {rel.getChild()};
							setter.invoke(parent,args);
						}
					} else {
						log.error("Can not set relationship "+currName+" using "+setterName);
					}									
				} catch (IllegalAccessException e) {
					// Failures are logged, not thrown, so processing of the rest of the document
					// continues.
					log.error("Unable to set " + currName + " into parent");
					log.error(e);
				} catch (InstantiationException e) {
					log.error("Unable to set " + currName + " into parent");
					log.error(e);
				} catch (InvocationTargetException e) {
					log.error("Unable to set " + currName + " into parent");
					log.error(e);
				}
			} else {
				// A non-Element child cannot be placed into a non-Element parent, so it is logged
				// and discarded.
				log.error("Can not add " + curr + " to parent " + parent);
			}
		}		
	}
	
	/**
	 * Complete the processing of the child element 
	 * and put it into the parent object.
	 * This implementation does nothing.
	 */
	public void end (Object obj) throws TranslationException {}
	
	
	/** Attempt to convert text to objects for use in callbacks **/
	protected Object convert(Class type, String value) throws TranslationException {
		Object obj=null;		
		try {
			// Only primitive types and String convert. Wrapper classes such as Integer.class fall
			// through to the exception.
			if (type.equals(boolean.class)) { 
				obj = Boolean.valueOf(value);
			} else if (type.equals(int.class)) {
				obj = Integer.valueOf(value);
			} else if (type.equals(float.class)) {
				obj = Float.valueOf(value);
			} else if (type.equals(char.class)) {
				// Only the first character is used, so longer text is cut to one char.
				obj = new Character(value.charAt(0));
			} else if (type.equals(byte.class)) {
				obj = Byte.valueOf(value);
			} else if (type.equals(long.class)) {
				obj = Long.valueOf(value);
			} else if (type.equals(double.class)) {
				obj = Double.valueOf(value);
			} else if (type.equals(short.class)) {
				obj = Short.valueOf(value);
			} else if (type.equals(String.class)) {
				obj = value;
			} else {
				throw new TranslationException("Can not convert value " + value + " to type " + type);			
			}
			return obj;
		} catch (NumberFormatException e) {
				// Unparsable numbers, e.g. "abc" for int, come out as a TranslationException.
				throw new TranslationException("Can not convert value " + value + " to type " + type);
		}
	}	
	
	/** Find the first public method with the given name */ 
	protected Method findMethod(Class c, String methodName) {
		// getMethods lists public methods, inherited ones included, in no guaranteed order, so
		// among overloads the pick is arbitrary.
		Method methods[] = c.getMethods();
		Method method=null;
		
		for (int j=0; j < methods.length; j++) {
			if (methods[j].getName().equals(methodName)) {
				method = methods[j];
				break;
			}
		}
		
		if (method == null) {
			System.out.println("Method " + methodName + " not found in " + c.getName());
		}
			
		// The result is null when there is no match, and callers must check for that.
		return method;
	}	
	
	
		/** Create an object based on signature of collection **/
	protected Collection makeCollection(Class c) throws InstantiationException, IllegalAccessException {
		
		// Only these exact interfaces map to ArrayList or HashSet; anything else goes through
		// newInstance.
		if (c.equals(java.util.List.class)) {
			return new ArrayList();
		} else if (c.equals(java.util.Set.class)) {
			return new HashSet();
		} else {
			return (Collection) c.newInstance();
		}	
	}		
	
}
