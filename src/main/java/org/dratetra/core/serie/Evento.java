package org.dratetra.core.serie;

import java.io.Serializable;

/**
 * Un evento es una lectura de la serie: un instante (en milisegundos) y su valor.
 * 
 */
public class Evento implements Serializable {

	private static final long serialVersionUID = 2871361426371920413L;

	private long time;

	private double value;

	public Evento(long time, double value) {
		this.time = time;
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
