/*
 * Registry mapping fully qualified class names to Marshaller instances, with a shared default
 * Marshaller for every other class. The constructor and setMarshallers point each marshaller's
 * registry back here, so nested objects written by any marshaller are dispatched through this same
 * table.
 */
package com.obberia.jxm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Marshallers
{
	protected static Log log = LogFactory.getLog(Marshallers.class.getName());

	protected Map translators = new HashMap();

	protected Marshaller defaultMarshaller = new Marshaller();

	public Marshallers()
	{
		defaultMarshaller.setRegistry(this);
	}


	/**
	 * Replaces the whole table, and every value must be a Marshaller or the loop fails with
	 * ClassCastException. Keys are compared with getClass().getName(), so a subclass of a
	 * registered class gets the default marshaller.
	 */
	public void setMarshallers(Map translators)
	{
		this.translators.clear();
		this.translators.putAll(translators);

		Iterator keys = this.translators.keySet().iterator();
		while (keys.hasNext())
		{
			Marshaller m = (Marshaller) this.translators.get(keys.next());
			m.setRegistry(this);
		}
	}


	public void write(Object obj, XMLWriter out) throws IOException,
			TranslationException
	{
		// Null writes nothing, which lets Marshaller hand collection items over without checking
		// them.
		if (obj == null)
		{
			return;
		}
		Marshaller trans = getMarshaller(obj.getClass().getName());
		trans.write(obj, out);
	}


	public Marshaller getMarshaller(String className)
	{
		Marshaller m = (Marshaller) translators.get(className);
		if (m == null)
		{
			m = defaultMarshaller;
		}
		return m;
	}
}
