package com.obberia.jxm;

import java.io.File;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>
 * EntityResolver implementation to resolve DTD to local directory.
 * </p>
 * <p>
 * This "resolver" is constructed with a directory name; when a DTD's SystemId
 * is request, the previous path is removed and replaced with the directory
 * name.
 * </p>
 *  
 */
public class DirectoryResolver implements EntityResolver
{
	protected String dir;


	public DirectoryResolver()
	{
	}


	public DirectoryResolver(String directory)
	{
		setDirectory(directory);
	}


	/**
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String,
	 *      java.lang.String)
	 */
	public InputSource resolveEntity(String publicId, String systemId)
	{
		if (systemId != null)
		{
			File f = new File(systemId);
			// Only the file name of the system id is kept and joined to dir, so "a/b/doc.dtd" with
			// dir "/dtds" resolves to "/dtds/doc.dtd".
			f = new File(dir, f.getName());
			return new InputSource(f.getAbsolutePath());
		}
		// Returning null lets the parser resolve the entity in its usual way.
		return null;
	}


	public void setDirectory(String directory)
	{
		dir = directory;
	}


	public String getDirectory()
	{
		return dir;
	}
}
