/*
 * Sets one named attribute on an object by reflection. Both setValue overloads derive the setter
 * name with JavaNaming.attributeToSetter and find it by name among the public methods. The Object
 * overload passes the value through unchanged. The String overload first converts the text to the
 * setter's first parameter type through convert. Date-like values use three formats fixed to GMT
 * that belong to this instance, and every failure surfaces as TranslationException.
 */
package com.obberia.jxm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FieldMap
{
	protected static Log log = LogFactory.getLog(FieldMap.class.getName());

	protected JavaNaming namePolicy = new JavaNaming();

	protected String name;

	/**
	 * SimpleDateFormat is not thread-safe, so one FieldMap must not convert dates on several
	 * threads at once.
	 */
	protected DateFormat timeFormat;

	protected DateFormat dateFormat;

	protected DateFormat timestampFormat;

	public FieldMap()
	{
		// Timestamp text carries no zone, so its wall-clock part is read as GMT; the other two
		// patterns end in a zone that the parsed text supplies.
		TimeZone z = TimeZone.getTimeZone("GMT");

		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		timeFormat.setTimeZone(z);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd z");
		dateFormat.setTimeZone(z);
		timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timestampFormat.setTimeZone(z);
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public String getName()
	{
		return name;
	}


	/**
	 * The value is handed over as is; if its type does not fit the setter, Method.invoke throws
	 * IllegalArgumentException, which is not caught here.
	 */
	public void setValue(Object obj, Object value)
			throws TranslationException
	{
		String methodName = namePolicy.attributeToSetter(name);
		Method setter = findMethod(obj.getClass(), methodName);

		if (setter == null)
		{
			throw new TranslationException("No set method for attribute "
					+ name + " found in " + obj.getClass());
		}

		try
		{
			Object[] params = new Object[1];
			params[0] = value;

			setter.invoke(obj, params);
		}
		catch (IllegalAccessException e)
		{
			throw new TranslationException("Can not access " + methodName);
		}
		catch (InvocationTargetException e)
		{
			// initCause keeps the setter's own exception as the cause; the cast is needed because
			// initCause returns Throwable.
			throw (TranslationException) new TranslationException(methodName
					+ " failed: " + e.getTargetException()).initCause(e.getTargetException());
		}
	}


	/**
	 * The target type comes from the first method found with the setter's name, so with overloaded
	 * setters the chosen overload depends on the order getMethods returns, which the platform
	 * leaves unspecified.
	 */
	public void setValue(Object obj, String value) throws TranslationException
	{
		String methodName = namePolicy.attributeToSetter(name);
		Method setter = findMethod(obj.getClass(), methodName);

		if (setter == null)
		{
			throw new TranslationException("No set method for attribute "
					+ name + " found in " + obj.getClass());
		}

		try
		{
			Class[] paramType = setter.getParameterTypes();
			Object attrValue = convert(paramType[0], value.toString());

			if (attrValue != null)
			{
				Object[] params = new Object[1];
				params[0] = attrValue;

				setter.invoke(obj, params);
			}
		}
		catch (IllegalAccessException e)
		{
			throw new TranslationException("Can not access " + methodName);
		}
		catch (InvocationTargetException e)
		{
			throw (TranslationException) new TranslationException(methodName
					+ " failed: " + e.getTargetException()).initCause(e.getTargetException());
		}
	}


	/**
	 * Matches on name alone, ignoring parameter types, and searches public methods, inherited ones
	 * included; it returns null after logging when nothing matches.
	 */
	protected Method findMethod(Class c, String methodName)
	{
		Method[] methods = c.getMethods();
		Method method = null;
		for (int j = 0; j < methods.length; j++)
		{
			if (methods[j].getName().equals(methodName))
			{
				method = methods[j];
				break;
			}
		}
		if (method == null)
		{
			log.error("Method " + methodName + " not found in " + c.getName());
		}
		return method;
	}


	/**
	 * Primitive boolean and the Boolean wrapper both give false for any text other than "true" in
	 * any case. The Character wrapper accepts exactly one character.
	 */
	protected Object convert(Class type, String value)
			throws TranslationException
	{
		try
		{
			if (String.class.isAssignableFrom(type))
			{
				return value;
			}
			else if (type.equals(boolean.class))
			{
				return Boolean.valueOf(value);
			}
			else if (type.equals(int.class))
			{
				return Integer.valueOf(value);
			}
			else if (type.equals(float.class))
			{
				return Float.valueOf(value);
			}
			else if (type.equals(char.class))
			{
				return new Character(value.charAt(0));
			}
			else if (type.equals(byte.class))
			{
				return Byte.valueOf(value);
			}
			else if (type.equals(long.class))
			{
				return Long.valueOf(value);
			}
			else if (type.equals(double.class))
			{
				return Double.valueOf(value);
			}
			else if (type.equals(short.class))
			{
				return Short.valueOf(value);
			}
			else if (Boolean.class.isAssignableFrom(type))
			{
				if ("true".equalsIgnoreCase(value))
				{
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}
			else if (Character.class.isAssignableFrom(type))
			{
				if (value.length() == 1)
				{
					return new Character(value.charAt(0));
				}
				else
				{
					throw new TranslationException("Can not convert value "
							+ value + " to type " + type);
				}
			}
			else if (Number.class.isAssignableFrom(type))
			{
				if (Double.class.isAssignableFrom(type))
				{
					return new Double(value);
				}
				if (Float.class.isAssignableFrom(type))
				{
					return new Float(value);
				}
				if (Integer.class.isAssignableFrom(type))
				{
					return new Integer(value);
				}
				if (Long.class.isAssignableFrom(type))
				{
					return new Long(value);
				}
				if (Short.class.isAssignableFrom(type))
				{
					return new Short(value);
				}
				if (BigDecimal.class.isAssignableFrom(type))
				{
					return new BigDecimal(value);
				}
				if (BigInteger.class.isAssignableFrom(type))
				{
					return new BigInteger(value);
				}

				throw new TranslationException("Can not convert value " + value
						+ " to type " + type);
			}
			else if (java.sql.Date.class.isAssignableFrom(type))
			{
				return new Date(dateFormat.parse(value).getTime());
			}
			else if (Timestamp.class.isAssignableFrom(type))
			{
				// Expects "yyyy-MM-dd HH:mm:ss", a dot, a fraction, a space and a trailing part
				// that is ignored. The fraction is padded with zeros and cut to nine digits, so
				// "123" becomes 123000000 nanoseconds and digits past the ninth are dropped.
				int dotIndex = value.indexOf(".");
				int spaceIndex = value.indexOf(" ", dotIndex);
				if (dotIndex < 0 || spaceIndex < 0)
				{
					throw new TranslationException("Can not convert value "
							+ value + " to type " + type);
				}
				Timestamp ts = new Timestamp(timestampFormat.parse(
						value.substring(0, dotIndex)).getTime());
				// la fraccion es decimal: ".5" es medio segundo
				int nanos = Integer.parseInt((value.substring(dotIndex + 1,
						spaceIndex) + "000000000").substring(0, 9));
				ts.setNanos(nanos);
				return ts;
			}
			else if (java.util.Date.class.isAssignableFrom(type))
			{
				return timeFormat.parse(value);
			}
			else
			{
				throw new TranslationException("Can not convert value " + value
						+ " to type " + type);
			}
		}
		catch (NumberFormatException e)
		{
			throw new TranslationException("Can not convert value " + value
					+ " to type " + type);
		}
		catch (ParseException e)
		{
			throw new TranslationException("Can not convert value " + value
					+ " to type " + type);
		}
	}
}
