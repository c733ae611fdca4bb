package com.solbetia.multilang;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX-Handler para la obtención de las etiquetas del XML usado para la clase Lenguaje
 * 
 */
public class LenguajeXmlHandler extends DefaultHandler {

	private final Vector<Palabra> instancias;
	/**
	 * These are static, so every handler instance shares the current word and the text buffer.
	 */
	private static Palabra actual;
	private static String valor;

	public LenguajeXmlHandler(final Vector<Palabra> palabras) {

		instancias = palabras;
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attr) throws SAXException {

		// Every start tag empties the buffer, so each element collects only its own text.
		valor = "";
		if ("palabra".equals(localName)) {
			actual = new Palabra();
			// The word enters the list as soon as its tag opens; variable and traduccion are
			// filled when their end tags arrive.
			instancias.addElement(actual);
		}
	}

	@Override
	public void endElement(final String namespaceURI, final String localName, final String rawName) throws SAXException {

		if ("variable".equals(localName)) {
			// Trim drops the line breaks and indentation of the XML layout.
			actual.setVariable(valor.trim());
		} else if ("traduccion".equals(localName)) {
			actual.setTraduccion(valor.trim());
		}
	}

	@Override
	public void characters(final char[] charac, final int start, final int length) throws SAXException {

		// el texto de un elemento puede llegar en varias partes
		valor = valor + new String(charac, start, length);
	}
}
