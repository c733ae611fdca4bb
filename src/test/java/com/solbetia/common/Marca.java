package com.solbetia.common;

import java.sql.Timestamp;

/**
 * Bean de prueba con un instante, para el mapeo a XML.
 */
public class Marca {

	/**
	 * A Timestamp keeps nanoseconds, which lets the tests check that fractional seconds survive
	 * the XML mapping.
	 */
	private Timestamp instante;

	public Timestamp getInstante() {
		return instante;
	}

	public void setInstante(Timestamp instante) {
		this.instante = instante;
	}
}
