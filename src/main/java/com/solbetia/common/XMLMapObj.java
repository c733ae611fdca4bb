package com.solbetia.common;

import com.obberia.jxm.ObjectXMLReader;
import com.obberia.jxm.ObjectXMLWriter;
import com.obberia.jxm.TranslationException;
import com.obberia.jxm.XMLMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

import org.xml.sax.SAXException;

/**
 * Objecto que convierte beans a XML y XML a beans
 *
 */
public class XMLMapObj {
	/**
	 * Handed to the XML map as its default package. It stays null when the empty constructor is
	 * used.
	 */
	private String paquete;
	
	/**
	 * Constructor
	 */
	public XMLMapObj(){
	}
	
	/**
	 * Constructor que acepta un string con el paquete por defecto para relacionar
	 * @param paquete String con el nombre del paquete por defecto
	 */
	public XMLMapObj(String paquete){
		this.paquete=paquete;
	}
	/**
	 * Convierte un archivo XML a un bean de java
	 * @param archivo archivo XML a cargar
	 * @return bean armado desde el XML
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object xml2obj(String archivo) throws SAXException, IOException{
		// The stream is closed in the finally block whether parsing succeeds or throws.
		FileInputStream file = new FileInputStream(new File(archivo));
		try {
			// No charset is given, so the platform default is used and the file's encoding must
			// match it.
			Reader reader = new InputStreamReader(file);
			ObjectXMLReader objectReader = new  ObjectXMLReader();
			XMLMap map = new XMLMap();
			// A new map is built on every call, so a later setPaquete applies to the next read.
			map.setDefaultPackage(paquete);
			objectReader.setXMLMap (map);
			return objectReader.parse (reader);
		} finally {
			file.close();
		}
	}
	/**
	 * Convierte un bean a un XML con la estructura dada
	 * @param archivo archivo XML a salvar
	 * @param object bean a ser armado
	 * @param objName nombre del objeto a identificar en el XML
	 * @param dtdFile nombre del archivo DTD para la estructura del XML
	 * @throws IOException
	 * @throws TranslationException
	 */
	public void obj2xml(String archivo,Object object, String objName, String dtdFile) throws IOException, TranslationException{
		File file = new File(archivo);
		// FileWriter truncates an existing file and writes in the platform default charset.
		PrintWriter fout = new PrintWriter (new FileWriter (file));
		try {
			ObjectXMLWriter writer = new ObjectXMLWriter (fout);
			// The document type is written first so it leads the file, before the bean's elements.
			writer.writeDocumentType(objName,null,dtdFile);
			writer.write (object);
		} finally {
			fout.close();
		}
	}
	/**
	 * Setea un paquete en el mapper para identificar objetos
	 * @param paquete String con el nombre del paquete a ubicar
	 */
	public void setPaquete(String paquete){
		this.paquete=paquete;
	}
	/**
	 * Obtiene el paquete por defecto para relacionar XML a beans
	 * @return String con el nombre del paquete
	 */
	public String getPaquete(){
		return this.paquete;
	}
}
