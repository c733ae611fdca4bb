/*
 * Pairs a lookup key with its translated text; equality and hash use only the key, so
 * Lenguaje.sayit can find a loaded entry with indexOf by building a probe whose translation is
 * null.
 */
package com.solbetia.multilang;

/**
 * Clase para vincular una palabra con su significado
 * 
 */
public class Palabra {

	private String variable;
	private String traduccion;

	public Palabra(final String variable, final String traduccion) {

		this.variable = variable;
		this.traduccion = traduccion;
	}

	public Palabra() {

	}

	/**
	 * The key is dereferenced here, so it must be set before comparing; the translation never
	 * changes the result.
	 */
	@Override
	public boolean equals(final Object obj) {

		boolean bandera = true;
		if (obj instanceof Palabra) {
			final Palabra palabra = (Palabra) obj;
			bandera = variable.equals(palabra.variable) && bandera;
		} else {
			bandera = false;
		}
		return bandera;
	}

	@Override
	public int hashCode() {

		return variable.hashCode();
	}

	/*
	 * Getters y setters
	 */
	public void setVariable(final String variable) {

		this.variable = variable;
	}

	public String getVariable() {

		return variable;
	}

	public void setTraduccion(final String traduccion) {

		this.traduccion = traduccion;
	}

	public String getTraduccion() {

		return traduccion;
	}
}
