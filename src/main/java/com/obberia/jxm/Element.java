package com.obberia.jxm;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Represents an element in an XML document. An Element is instantiated when a
 * document is read by <tt>JXM</tt> and there is no class to native XML
 * elements mapping.
 * </p>
 */
public class Element
{
	protected String _Name;
	/**
	 * Children are kept in the order they were added.
	 */
	protected List _Children = new ArrayList();


	public Element(String name)
	{
		_Name = name;
	}


	/**
	 * @return the name of the Element
	 */
	public String getName()
	{
		return _Name;
	}


	public void addChild(Object child)
	{
		_Children.add(child);
	}


	public Iterator getChildren()
	{
		return _Children.iterator();
	}


	public Object[] getChildren(Class type)
	{
		// The array has the requested component type, so the result can be cast to type[]. A child
		// of another type makes toArray throw ArrayStoreException.
		Object[] a = (Object[]) Array.newInstance(type, _Children.size());
		return _Children.toArray(a);
	}


	public Object getChild()
	{
		// Throws IndexOutOfBoundsException when there are no children.
		return _Children.get(0);
	}


	public Object getChild(int index)
	{
		return _Children.get(index);
	}


	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[Element ");
		if (_Name != null)
		{
			buf.append("name=");
			buf.append(_Name);
		}
		buf.append("]");
		return buf.toString();
	}
}
