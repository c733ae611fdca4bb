/*
 * Reads one named related value from an object by reflection. getValue turns the element name into
 * a getter name through JavaNaming and calls that method with no arguments. It uses an "is"
 * accessor instead whenever the class has one that matches. Reflection failures are logged and
 * rethrown as TranslationException carrying only the message.
 */
package com.obberia.jxm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ElementMap
{
	protected static Log log = LogFactory.getLog(ElementMap.class.getName());

	protected String name;

	protected JavaNaming namePolicy = new JavaNaming();

	public ElementMap()
	{
	}


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Example: name "line_item" becomes "getLineItem"; if the class also has a public no-argument
	 * isLineItem(), that method is called instead. A null obj fails at getClass with a
	 * NullPointerException, which none of these catches handle.
	 */
	public Object getValue(Object obj) throws TranslationException
	{
		String methodName = namePolicy.relationshipToGetter(name);
		try
		{
			Class c = obj.getClass();
			Class[] params = new Class[0];
			Object[] args = new Object[0];
			Method getter;
			if (!isBoolean(methodName, c))
			{
				getter = c.getMethod(methodName, params);
			}
			else
			{
				// Drops the first three characters, the "get" prefix, and puts "is" in their
				// place.
				getter = c.getMethod("is"
						+ methodName.substring(3, methodName.length()), params);
			}
			return getter.invoke(obj, args);
		}
		catch (IllegalAccessException e)
		{
			log.error(e);
			throw new TranslationException(e.getMessage());
		}
		catch (NoSuchMethodException e)
		{
			log.error("Can not find method " + methodName);
			throw new TranslationException(e.getMessage());
		}
		catch (InvocationTargetException e)
		{
			log.error(e);
			throw new TranslationException(e.getMessage());
		}
	}

	/**
	 * True only when c has a public no-argument method with that "is" name; a missing method
	 * prints a stack trace and counts as false.
	 */
	private boolean isBoolean(String methodName, Class c)
	{
		boolean bandera = false;
		Class[] params = new Class[0];
		try
		{
			c.getMethod(
					"is" + methodName.substring(3, methodName.length()),
					params);
			bandera = true;
			
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return bandera;
	}
}
