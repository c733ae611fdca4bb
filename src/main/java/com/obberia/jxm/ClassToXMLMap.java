package com.obberia.jxm;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class maps Java classes and their properties to XML element
 * and attribute names using the XML naming policy. Only properties
 * with both a getter and a setter are mapped, since only those can
 * be read back.
 */
public class ClassToXMLMap
{
	protected XMLNaming namePolicy = new XMLNaming();


	/**
	 * Gets the XML element name of an object: its class name.
	 */
	public String getXMLName(Object obj)
	{
		return namePolicy.xmlName(obj.getClass().getSimpleName());
	}


	/**
	 * Gets the attributes of an object: its properties of simple types.
	 */
	public XMLAttributeMap[] getXMLAttributes(Object obj)
			throws TranslationException
	{
		List attributes = new ArrayList();
		PropertyDescriptor[] props = getProperties(obj);
		for (int i = 0; i < props.length; i++)
		{
			if (Types.isSimpleType(props[i].getPropertyType()))
			{
				XMLAttributeMap attr = new XMLAttributeMap();
				attr.setName(namePolicy.xmlName(props[i].getName()));
				attributes.add(attr);
			}
		}
		return (XMLAttributeMap[]) attributes
				.toArray(new XMLAttributeMap[attributes.size()]);
	}


	/**
	 * Gets the child elements of an object: its other properties.
	 */
	public ElementMap[] getXMLElements(Object obj) throws TranslationException
	{
		List elements = new ArrayList();
		PropertyDescriptor[] props = getProperties(obj);
		for (int i = 0; i < props.length; i++)
		{
			if (!Types.isSimpleType(props[i].getPropertyType()))
			{
				ElementMap element = new ElementMap();
				element.setName(namePolicy.xmlName(props[i].getName()));
				elements.add(element);
			}
		}
		return (ElementMap[]) elements.toArray(new ElementMap[elements.size()]);
	}


	/**
	 * Determines if the given class is a collection or array.
	 */
	public boolean isCollection(Class c)
	{
		return Collection.class.isAssignableFrom(c) || c.isArray();
	}


	protected PropertyDescriptor[] getProperties(Object obj)
			throws TranslationException
	{
		try
		{
			PropertyDescriptor[] all = Introspector.getBeanInfo(
					obj.getClass(), Object.class).getPropertyDescriptors();
			List props = new ArrayList();
			for (int i = 0; i < all.length; i++)
			{
				if (all[i].getReadMethod() != null
						&& all[i].getWriteMethod() != null)
				{
					props.add(all[i]);
				}
			}
			return (PropertyDescriptor[]) props
					.toArray(new PropertyDescriptor[props.size()]);
		}
		catch (IntrospectionException e)
		{
			throw new TranslationException(e.getMessage());
		}
	}
}
