package com.solbetia.multilang;

import com.sun.org.apache.xerces.internal.parsers.SAXParser;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * Clase para envolver un archivo de idioma
 * 
 * 
 */
public class Lenguaje {

	private static final String defLocaleExt = ".xml";
	private static final String defLocaleDir = "locale/";
	private static final String defPrefix = "es";
	private SimpleDateFormat format;
	private String prefix = defPrefix;
	private final Vector<Palabra> palabras = new Vector<Palabra>();
	private Locale locale;

	public Lenguaje(final String prefix) {

		this.prefix = prefix;
		changeLang(prefix);
	}

	public Lenguaje() {

		changeLang(defPrefix);
	}

	/**
	 * Carga las palabras del lenguaje
	 * 
	 * @param prefix
	 *            El prefijo del archivo de traducción dentro de la carpeta locale
	 */
	private void changeLang(final String prefix) {

		// The previous language's words are dropped first, so a new file replaces the list instead
		// of mixing with it.
		palabras.clear();
		try {
			final XMLReader parser = new SAXParser();
			// External entities are turned off, so the locale file cannot pull in text from other
			// files or URIs.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setContentHandler(new LenguajeXmlHandler(palabras));
			// The file path is built from the prefix: "en" reads locale/en.xml.
			parser.parse(defLocaleDir + prefix + defLocaleExt);

			/*
			 * Por el momento las traducciones que se permiten son inglés y español únicamente
			 */
			if ("es".equals(prefix)) {
				// Only "es" and "en" set locale and format; any other prefix keeps the previous
				// values, which are null if nothing set them before.
				locale = new Locale("es");
				format = new SimpleDateFormat("dd/MM/yyyy", locale);
			}
			if ("en".equals(prefix)) {
				locale = Locale.ENGLISH;
				format = new SimpleDateFormat("MM/dd/yyyy", locale);
			}
		} catch (final Exception e) {
			// Sin el archivo de idioma no hay traducciones: se avisa a quien lo pidio
			throw new IllegalArgumentException("No se pudo leer el idioma " + prefix, e);
		}
	}

	/**
	 * Metodo para obtener una traducción de acuerdo al archivo de idioma cargado
	 * 
	 * @param variable
	 *            esta es la llave con la que se buscará la traducción de la palabra
	 * @return la cadena traducida
	 */
	public String sayit(final String variable) {

		// This probe carries only the key, and indexOf matches it through Palabra.equals, which
		// compares variable alone. If nothing matches, the probe's null translation makes the key
		// itself the result; a stored word with a null translation also returns the key.
		Palabra palabraBuscada = new Palabra(variable, null);
		final int posicion = palabras.indexOf(palabraBuscada);
		if (posicion != -1) {
			palabraBuscada = palabras.elementAt(posicion);
		}
		if (palabraBuscada.getTraduccion() != null) {
			return palabraBuscada.getTraduccion();
		} else {
			return variable;
		}
	}

	/**
	 * Cambia el lenguaje en tiempo de ejecución
	 * 
	 * @param prefix
	 *            El prefijo del archivo de traducción dentro de la carpeta locale
	 */
	public void setPrefix(final String prefix) {

		this.prefix = prefix;
		changeLang(prefix);
	}

	/*
	 * Getters y setters
	 */
	public void setLocale(final Locale locale) {

		this.locale = locale;
	}

	public Locale getLocale() {

		return locale;
	}

	public String getPrefix() {

		return prefix;
	}

	public SimpleDateFormat getFormat() {

		return format;
	}

	private void setFormat(final SimpleDateFormat format) {

		this.format = format;
	}
}
