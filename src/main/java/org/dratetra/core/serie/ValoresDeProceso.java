/*
 * Holds the settings that partition a series: an inclusive time window between two dates and an
 * overflow level. Serie reads them in isProccess, keeping only events whose time passes isBetween
 * and comparing each event value with getNivelDesborde, both to filter by phase and to detect the
 * crossings that start a new Pulso.
 */
package org.dratetra.core.serie;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class ValoresDeProceso implements Serializable {
	
	private static final long serialVersionUID = -6268315629146228658L;
	
	private Date fechaInicial;
	private Date fechaFinal;
	private double nivelDesborde;
	
	public ValoresDeProceso(Date fechaInicial, Date fechaFinal,
			double nivelDesborde) {
		super();
		this.fechaInicial = fechaInicial;
		this.fechaFinal = fechaFinal;
		this.nivelDesborde = nivelDesborde;
	}
	
	/**
	 * 
	 * @param fechaInicial Fecha en el formato por defecto de la configuración regional.
	 * @param fechaFinal Fecha en el formato por defecto de la configuración regional.
	 * @param nivelDesborde
	 * @throws ParseException 
	 * @throws NumberFormatException 
	 */
	public ValoresDeProceso(String fechaInicial, String fechaFinal,
			String nivelDesborde) throws NumberFormatException, ParseException {
		// Both dates are parsed with the default-locale medium date format, so text in any other
		// layout throws ParseException before the level is read.
		this.fechaInicial = DateFormat.getDateInstance().parse(fechaInicial);
		this.fechaFinal = DateFormat.getDateInstance().parse(fechaFinal);
		try {
			this.nivelDesborde = Double.parseDouble(nivelDesborde);
		} catch (NumberFormatException nfx) {
			// Retry for a decimal comma: "3,5" fails the first parse, becomes "3.5" and yields
			// 3.5; a string still invalid after the swap lets NumberFormatException propagate.
			this.nivelDesborde = Double.parseDouble(nivelDesborde.replace(',','.'));
		}
	}
	
	/**
	 * Both dates are taken at construction, so the default window spans only that moment.
	 */
	public ValoresDeProceso() {
		fechaFinal = new Date();
		fechaInicial = new Date();
		nivelDesborde = 0;
	}

	public Date getFechaFinal() {
		return fechaFinal;
	}

	public void setFechaFinal(Date fechaFinal) {
		this.fechaFinal = fechaFinal;
	}

	public Date getFechaInicial() {
		return fechaInicial;
	}

	public void setFechaInicial(Date fechaInicial) {
		this.fechaInicial = fechaInicial;
	}

	public void setNivelDesborde(double nivelDesborde) {
		this.nivelDesborde = nivelDesborde;
	}

	public double getNivelDesborde() {
		return nivelDesborde;
	}
	
	public Calendar getCali(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fechaInicial);
		return calendar;
	}
	
	public Calendar getCalf(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fechaFinal);
		return calendar;
	}

	/**
	 * Both ends are inclusive, so with a window from 0 to 1000 ms a fecha of 1000 is inside; a
	 * null fecha throws NullPointerException on unboxing.
	 */
	public boolean isBetween(Long fecha) {
		if( fecha >= getFechaInicial().getTime() && fecha <= getFechaFinal().getTime() ){
			return true;
		}else{
			return false;
		}
	}

}
