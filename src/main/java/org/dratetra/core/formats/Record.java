package org.dratetra.core.formats;

import java.util.Date;

/**
 * Registro importado de un archivo: una fecha y el valor del hidrometro.
 * Se ordenan por fecha.
 */
public class Record implements Comparable<Record> {

	private Date date;

	private double value;

	public Record() {
	}

	public Record(Date date, double value) {
		this.date = date;
		this.value = value;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int compareTo(Record otro) {
		return this.date.compareTo(otro.getDate());
	}
}
