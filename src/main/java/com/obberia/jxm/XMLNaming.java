package com.obberia.jxm;

/**
 * Java to XML naming policy, the inverse of {@link JavaNaming#javaName}:
 * each upper case letter after the first starts a new word, joined by "_",
 * and the name is written in lower case (NTopografico becomes n_topografico).
 */
public class XMLNaming
{
	public XMLNaming()
	{
	}


	public String xmlName(String name)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c))
			{
				buf.append('_');
			}
			buf.append(Character.toLowerCase(c));
		}
		return buf.toString();
	}
}
