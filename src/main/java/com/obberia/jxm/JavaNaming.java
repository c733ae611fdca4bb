/*
 * Builds Java accessor names from XML names. javaName removes underscores and upper-cases the
 * first character and every character after an underscore. The prefix methods add "get" or "set"
 * unless the name already starts with one. The shared buffer means one instance must not be used
 * by several threads at once.
 */
package com.obberia.jxm;

public class JavaNaming
{
	private StringBuffer buf = new StringBuffer();

	public JavaNaming()
	{
	}


	/**
	 * Names already starting with "get" or "is" come back unchanged, so "island" stays "island".
	 */
	public String attributeToGetter(String name)
	{
		if (!name.startsWith("get") && !name.startsWith("is"))
		{
			name = "get" + javaName(name);
		}
		return name;
	}


	public String attributeToSetter(String name)
	{
		if (!name.startsWith("set"))
		{
			name = "set" + javaName(name);
		}
		return name;
	}


	public String relationshipToGetter(String name)
	{
		if (!name.startsWith("get") && !name.startsWith("is"))
		{
			name = "get" + javaName(name);
		}
		return name;
	}


	/**
	 * Example: "order_id" gives "OrderId". "_x" gives "X", consecutive underscores act as one, and
	 * a trailing underscore is dropped.
	 */
	public String javaName(String name)
	{
		buf.setLength(0);
		boolean toUpper = false;
		char c;
		for (int i = 0; i < name.length(); i++)
		{
			c = name.charAt(i);
			if (c == '_')
			{
				toUpper = true;
			}
			else if (toUpper || i == 0)
			{
				buf.append(Character.toUpperCase(c));
				toUpper = false;
			}
			else
			{
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
