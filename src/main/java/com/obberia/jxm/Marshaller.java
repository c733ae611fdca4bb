/*
 * Writes an object as XML: write opens an element named by ClassToXMLMap, writes its attributes,
 * then its content, then closes it. writeContent wraps each non-null related value in an element
 * named "<parent name>.<relation name>" and passes the value back to the Marshallers registry,
 * which picks a marshaller by class. setRegistry must therefore run before writing any object that
 * has related elements. A collection gets one wrapper around all its items, and an empty one
 * writes nothing.
 */
package com.obberia.jxm;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Marshals an Object to XML.</p>
 */
public class Marshaller
{
	protected static Log log = LogFactory.getLog(Marshaller.class.getName());

	protected ClassToXMLMap defaultMap = new ClassToXMLMap();

	protected XMLNaming namePolicy = new XMLNaming();

	protected Marshallers registry;

	public Marshaller()
	{
	}


	public void setRegistry(Marshallers registry)
	{
		this.registry = registry;
	}


	public Marshallers getRegistry()
	{
		return registry;
	}


	/**
	 * The same name opens and closes the element, and attributes are written before any child
	 * content.
	 */
	public void write(Object obj, XMLWriter out) throws IOException,
			TranslationException
	{
		String name = defaultMap.getXMLName(obj);

		out.start(name);
		writeAttributes(obj, defaultMap, out);

		writeContent(obj, defaultMap, out);

		out.end(name);
	}


	/**
	 * A null attribute value is skipped entirely rather than written as an empty attribute.
	 */
	public void writeAttributes(Object obj, ClassToXMLMap map, XMLWriter out)
			throws IOException, TranslationException
	{
		XMLAttributeMap[] attr = map.getXMLAttributes(obj);
		for (int i = 0; i < attr.length; i++)
		{
			String value = attr[i].getValue(obj);
			if (value != null)
			{
				out.attribute(attr[i].getName(), value);
			}
		}
	}


	/**
	 * Example: an object named "order" whose relation "items" holds a List gives one "order.items"
	 * element containing each item's own element. A single related object under "customer" gives
	 * "order.customer" wrapping it. Null related values write nothing.
	 */
	public void writeContent(Object obj, ClassToXMLMap map, XMLWriter out)
			throws IOException, TranslationException
	{
		ElementMap[] d = map.getXMLElements(obj);

		for (int i = 0; i < d.length; i++)
		{
			Object related = d[i].getValue(obj);
			if (related != null)
			{
				String relName = map.getXMLName(obj) + "." + d[i].getName();
				if (map.isCollection(related.getClass()))
				{
					writeCollection(relName, related, out);
				}
				else
				{
					out.start(relName);
					registry.write(related, out);
					out.end(relName);
				}
			}
		}
	}


	/**
	 * Handles a Collection, an Iterator or an object array. A passed Iterator is consumed. Any
	 * other type falls through and writes nothing.
	 */
	protected void writeCollection(String name, Object obj, XMLWriter out)
			throws IOException, TranslationException
	{
		Class c = obj.getClass();

		if (Collection.class.isAssignableFrom(c))
		{
			Collection col = (Collection) obj;
			Iterator itr = col.iterator();
			if (itr.hasNext())
			{
				out.start(name);
				while (itr.hasNext())
				{
					Object child = itr.next();
					registry.write(child, out);
				}
				out.end(name);
			}
		}
		else if (Iterator.class.isAssignableFrom(c))
		{
			Iterator itr = (Iterator) obj;
			if (itr.hasNext())
			{
				out.start(name);
				while (itr.hasNext())
				{
					Object child = itr.next();
					registry.write(child, out);
				}
				out.end(name);
			}
		}
		else if (c.isArray())
		{
			Object[] arr = (Object[]) obj;
			if (arr != null && arr.length > 0)
			{
				out.start(name);
				for (int i = 0; i < arr.length; i++)
				{
					registry.write(arr[i], out);
				}
				out.end(name);
			}
		}
	}


	/**
	 * Looks only at methods declared on c itself, not inherited ones, and returns the first name
	 * match or null after logging.
	 */
	protected Method findMethod(Class c, String methodName)
	{
		Method[] methods = c.getDeclaredMethods();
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

}
