/*
 * SAX handler that builds an object tree from parse events using two parallel stacks. Each
 * startElement pushes the object made by the Unmarshaller chosen for the local name, together with
 * that Unmarshaller. Each endElement pops both, lets the Unmarshaller finish the object, and
 * attaches it to the object below it. Element parents receive it through addChild; other parents
 * receive it through their own Unmarshaller's add. The first object created becomes the root, and
 * both stacks must always be pushed and popped together.
 */
package com.obberia.jxm;

import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * SAX handling for unmarshalling classes from XML.
 * </p>
 */
public class ObjectXMLHandler extends DefaultHandler
{
	protected static Log log = LogFactory.getLog(ObjectXMLHandler.class
			.getName());

	protected Stack objStack = new Stack();

	protected Stack unmarshallerStack = new Stack();

	protected Unmarshallers unmarshallers = new Unmarshallers();

	protected Object root;

	protected XMLNaming namePolicy = new XMLNaming();

	public ObjectXMLHandler()
	{
	}


	public void setXMLMap(XMLMap xmlMap)
	{
		unmarshallers.setXMLMap(xmlMap);
	}


	public Object getRoot()
	{
		return root;
	}


	/**
	 * Clearing root matters because startElement assigns root only while it is null.
	 */
	public void startDocument() throws SAXException
	{
		root = null;
		// lo que quedo de un documento anterior que fallo a medias
		objStack.clear();
		unmarshallerStack.clear();
	}


	public void startElement(String uri, String local, String raw,
			Attributes attrs) throws SAXException
	{
		try
		{
			Unmarshaller unmarshaller = unmarshallers
					.getUnmarshaller(local);
			// Unmarshaller failures are wrapped in SAXException so the parse stops.
			Object obj = unmarshaller.read(local, attrs);
			// push onto obj stack.
			objStack.push(obj);
			unmarshallerStack.push(unmarshaller);
			// check for root object
			if (root == null)
			{
				root = obj;
			}
		}
		catch (TranslationException e)
		{
			throw new SAXException(e);
		}
	}


	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// pop the finished object and attach it to its parent; the root
		// stays available through getRoot()
		Object curr = objStack.pop();
		Unmarshaller unmarshaller = (Unmarshaller) unmarshallerStack
				.pop();
		try
		{
			unmarshaller.end(curr);
		}
		catch (TranslationException e)
		{
			throw new SAXException(e);
		}

		// An empty stack after the pop means the root has just finished and there is no parent.
		// Example: for an "a" element holding a "b" element, ending "b" pops B and adds it to A
		// under the name "b", and ending "a" pops A and leaves the stacks empty.
		if (objStack.size() > 0)
		{
			// get parent
			Object parent = objStack.peek();
			if (parent instanceof Element)
			{
				((Element) parent).addChild(curr);
			}
			else
			{
				Unmarshaller parentUnmarshaller = (Unmarshaller) unmarshallerStack
						.peek();
				parentUnmarshaller.add(parent, localName, curr);
			}
		}
	}


	/**
	 * SAX may split one text run across several calls, so each chunk goes separately to the
	 * innermost open object's Unmarshaller.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		// the peek object is the object to push
		// the field to
		Object curr = objStack.peek();
		Unmarshaller unmarshaller = (Unmarshaller) unmarshallerStack
				.peek();
		if (unmarshaller != null && curr != null)
		{
			try
			{
				unmarshaller.characters(curr, ch, start, length);
			}
			catch (TranslationException e)
			{
				throw new SAXException(e);
			}
		}
	}


	// Warnings and Errors
	public void warning(SAXParseException ex) throws SAXException
	{
		printError("Warning", ex);
	}


	public void error(SAXParseException ex) throws SAXException
	{
		printError("Error", ex);
	}


	/**
	 * Only a fatal error is rethrown and ends the parse; warnings and validation errors are just
	 * logged.
	 */
	public void fatalError(SAXParseException ex) throws SAXException
	{
		printError("Fatal Error", ex);
		throw ex;
	}


	/**
	 * The system id is cut to its last '/'-separated segment, so "dir/x.dtd" is logged as "x.dtd".
	 */
	protected void printError(String type, SAXParseException ex)
	{
		log.error("[" + type + "]");
		if (ex == null)
		{
			log.error("null Exception");
			return;
		}
		String systemId = ex.getSystemId();
		if (systemId != null)
		{
			int index = systemId.lastIndexOf('/');
			if (index != -1)
			{
				systemId = systemId.substring(index + 1);
			}
			log.error(systemId);
		}
		log.error("SAX error at " + ex.getLineNumber() + ":"
				+ ex.getColumnNumber() + ": " + ex.getMessage());
	}
}
