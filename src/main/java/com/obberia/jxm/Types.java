package com.obberia.jxm;

import java.util.Date;

/**
 * The types that are written as XML attributes: those that
 * FieldMap and XMLAttributeMap convert to and from text.
 */
public class Types
{
	public static boolean isSimpleType(Class c)
	{
		return c.isPrimitive() || String.class.equals(c)
				|| Boolean.class.equals(c) || Character.class.equals(c)
				|| Number.class.isAssignableFrom(c)
				|| Date.class.isAssignableFrom(c);
	}
}
