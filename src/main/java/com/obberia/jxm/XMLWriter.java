package com.obberia.jxm;

import java.io.PrintWriter;

/**
 * Writes indented XML to a PrintWriter. A start tag stays open
 * for attributes until content or its end is written.
 */
public class XMLWriter
{
	protected PrintWriter out;

	protected String indent = "  ";

	protected int depth = 0;

	/** True while the last start tag is not closed with ">" */
	protected boolean tagOpen = false;


	public XMLWriter(PrintWriter out)
	{
		this.out = out;
	}


	/** Write the xml version header **/
	public void xmlHeader()
	{
		out.println("<?xml version=\"1.0\"?>");
	}


	/** Write a DOCTYPE declaration **/
	public void writeDocumentType(String name, String publicId, String systemId)
	{
		out.print("<!DOCTYPE " + name);
		if (publicId != null)
		{
			out.print(" PUBLIC \"" + publicId + "\" \"" + systemId + "\"");
		}
		else if (systemId != null)
		{
			out.print(" SYSTEM \"" + systemId + "\"");
		}
		out.println(">");
	}


	public void start(String name)
	{
		if (tagOpen)
		{
			out.println(">");
		}
		writeIndent();
		out.print("<" + name);
		tagOpen = true;
		depth++;
	}


	public void attribute(String name, String value)
	{
		out.print(" " + name + "=\"" + escape(value) + "\"");
	}


	public void end(String name)
	{
		depth--;
		if (tagOpen)
		{
			out.println("/>");
			tagOpen = false;
		}
		else
		{
			writeIndent();
			out.println("</" + name + ">");
		}
	}


	protected void writeIndent()
	{
		for (int i = 0; i < depth; i++)
		{
			out.print(indent);
		}
	}


	protected String escape(String value)
	{
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}
}
