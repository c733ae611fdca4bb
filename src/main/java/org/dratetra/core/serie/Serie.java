package org.dratetra.core.serie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.dratetra.core.estadistica.DateOrderException;
import org.dratetra.core.estadistica.Estacionalidad;
import org.dratetra.core.estadistica.Estadisticas;
import org.dratetra.core.estadistica.Repeticiones;

/**
 * La Serie es una lista de pulsos debidamente particionados en base a los valores de proceso y la configuración.
 * 
 */
public class Serie implements Serializable {

	private static final long serialVersionUID = 3691500153160684978L;

	private List<Pulso> pulsos = new ArrayList<Pulso>();
	
	private ValoresDeProceso valores;

	
	private OpcionesProceso opciones;
	
	private SerieType tipo = new SerieType();
	
	private Estadisticas stats = new Estadisticas();
	
	private Estacionalidad esta;
	
	private Repeticiones repes;
	
	private List<Evento> eventos = new ArrayList<Evento>();
	
	/**
	 * Holds the previous accepted value. With this initial value, isCruzed on the first event
	 * reports a crossing exactly when that event is at or below nivelDesborde, provided the level
	 * is below 9999999999.0.
	 */
	private transient double ant = 9999999999.0;
	/**
	 * Used only for PULSOCOMPLETO. It is set on the first crossing and cleared on the second, so a
	 * full pulse spans two crossings.
	 */
	private transient boolean cruzo = false ;
	/**
	 * After deserialization these transient fields take Java defaults (0.0, false, false), not
	 * these initialisers.
	 */
	private transient boolean first = true;
	
	/**
	 * opciones is not set here. setOpciones must run before addValue, which reads it.
	 */
	public Serie(ValoresDeProceso valores, SerieType tipo) {
		this.valores = valores;
		this.tipo = tipo;
		// DateOrderException and NumberFormatException from Estacionalidad are rethrown as
		// IllegalArgumentException.
		try {
			esta = new Estacionalidad(valores);
			
		} catch (DateOrderException e) {
			throw new IllegalArgumentException(e);
		}catch(NumberFormatException ex){
			throw new IllegalArgumentException(ex);
		}
	}

	public List<Pulso> getPulsos() {
		return pulsos;
	}


	private void setPulsos(List<Pulso> pulsos) {
		this.pulsos = pulsos;
	}
	
	/**
	 * Agrega un evento en su pulso correspondiente. En caso de ser el primero, se crea el primer pulso; en los sucesivos se verifica si se ha cruzado el umbral.
	 * @param evento El evento a agregar.
	 * @return True si se pudo agregar ó false si fue descartado.
	 */
	public boolean addValue(Evento evento){
		boolean bandera = false;
		if(isProccess(evento)){
			// The offset is applied after isProccess. Acceptance therefore compares the raw value
			// with nivelDesborde, while statistics, pulse splitting and ant use the shifted value.
			if(opciones.isCota()){
				evento.setValue(evento.getValue() + Double.parseDouble(opciones.getNTopografico()));
			}
			stats.actualizar(evento.getValue(), evento.getTime());
			esta.addValue(evento.getTime(), evento.getValue());
			if(repes != null) {
				repes.addValue(evento.getTime(),evento.getValue());
			}
			eventos.add(evento);
			// Must run before ant and first are updated: procesar compares the event with the
			// previous value and handles the first event separately.
			procesar(evento);
			ant = evento.getValue();
			first = false;
			bandera = true;
		}else{
			bandera = false;
		}
		return bandera;
	}
	
    /**
	 * Indica si una entrada será procesada o no
	 * @param evento
	 * @return true si el evento puede ser incluido
	 */
	public boolean isProccess(Evento evento) {
		if(valores.isBetween(evento.getTime())){
			// LIMNOFASE
			if((tipo.isSolocompleto()||isCruzed(evento) || !first)
					&& tipo.getTipo()==SerieType.LIMNOFASE && evento.getValue() <= valores.getNivelDesborde()){
				return true;			
				// POTAMOFASE
			}else if(tipo.getTipo()==SerieType.POTAMOFASE && evento.getValue() >= valores.getNivelDesborde()){
				return true;
			}else if(tipo.getTipo()==SerieType.POTALIMNOFASE){
				return true;
			}
			else if(tipo.getTipo()==SerieType.PULSOCOMPLETO){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Procesar un valor añadiendolo a un pulso existente o creando uno nuevo
	 * @param evento
	 */
	private void procesar(Evento evento) {
		if(first){
			pulsos.add(new Pulso(evento));
		}else{
			// Example, PULSOCOMPLETO with level 5 and values 6,4,3,7,2. The step to 4 sets cruzo
			// and stays in the pulse. The step to 7 opens a new pulse. The step to 2 sets cruzo
			// again. Result: [6,4,3],[7,2].
			if(tryNewPulso(evento)){
				pulsos.add(new Pulso(evento));
			}else{
				pulsos.get( pulsos.size()-1 ).add(evento);
			}
		}
	}

	private boolean tryNewPulso(Evento evento) {
		boolean bandera = false;
		
		switch(tipo.getTipo() ){
			case SerieType.PULSOCOMPLETO:
				if(isCruzed(evento)){
					if(cruzo){
						bandera = true;
						cruzo = false;
					}else{
						cruzo = true;
					}
				}
			break;
			case SerieType.LIMNOFASE:
				if(isCruzed(evento)){
					bandera = true;
				}
				// ACA NO HAY BREAK!!
			case SerieType.POTALIMNOFASE:
				// LIMNOFASE falls through to here and on to POTAMOFASE. Every case tests the same
				// crossing, so for these three types the result is simply isCruzed(evento). Any
				// unknown type yields false.
				if(isCruzed(evento)){
					bandera = true;
				}
			case SerieType.POTAMOFASE:
				if(isCruzed(evento)){
					bandera = true;
				}
			break;
		}
		return bandera;
	}
	
	private boolean isCruzed(Evento evento){
		// The comparison on ant is strict. Example with level 5: 6→5 and 4→5 are crossings, but
		// 5→6 and 5→4 are not.
		if( (ant > valores.getNivelDesborde() && evento.getValue() <= valores.getNivelDesborde()) 
			|| (ant < valores.getNivelDesborde() && evento.getValue() >= valores.getNivelDesborde()) ){
			return true;
		}else{
			return false;
		}
	}


	public boolean isEmpty() {
		return pulsos.isEmpty();
	}

	/**
	 * @return  Los valores para la partición de eventos en la serie.
	 * @uml.property  name="valores"
	 */
	public ValoresDeProceso getValores() {
		return valores;
	}

	
	/**
	 * @param  valores
	 * @uml.property  name="valores"
	 * @throws DateOrderException 
	 */
	public void setValores(ValoresDeProceso valores) throws DateOrderException {
		this.valores = valores;
		esta.setValores(valores);
	}

	
	/**
	 * @return  Las opciones de proceso.
	 * @uml.property  name="opciones"
	 */
	public OpcionesProceso getOpciones() {
		return opciones;
	}

	
	/**
	 * @param  opciones
	 * @uml.property  name="opciones"
	 */
	public void setOpciones(OpcionesProceso opciones) {
		// Repeticiones is created only when rnum is set; otherwise repes keeps its earlier value.
		if(opciones.isRnum()) {
			if(opciones.isRvalores()) {
				repes = new Repeticiones(Double.parseDouble(opciones.getMaxtext()),Double.parseDouble(opciones.getMintext()),true);
			}else {
				repes = new Repeticiones(Double.parseDouble(opciones.getNText()),0,false);
			}
		}
		this.opciones = opciones;
		// Later checks override earlier ones: POTALIMNOFASE over PULSOCOMPLETO, and PULSOCOMPLETO
		// over the single-phase types.
		this.tipo = new SerieType();
		if(opciones.isLimno() && !opciones.isPotamo()){
			tipo.setTipo(SerieType.LIMNOFASE);
		}
		if(opciones.isPotamo() && !opciones.isLimno()){
			tipo.setTipo(SerieType.POTAMOFASE);
		}
		if(opciones.isPCompleto()){
			tipo.setTipo(SerieType.PULSOCOMPLETO);
		}
		if(opciones.isPotamoLimno()){
			tipo.setTipo(SerieType.POTALIMNOFASE);
		}
		tipo.setSolocompleto(opciones.isSoloPCompletos());
		
		
	}

	/**
	 * @param  tipo
	 * @uml.property  name="tipo"
	 */
	public void setTipo(SerieType tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * @return  the tipo
	 * @uml.property  name="tipo"
	 */
	public SerieType getTipo() {
		return tipo;
	}

	/**
	 * @param  stats
	 * @uml.property  name="stats"
	 */
	public void setStats(Estadisticas stats) {
		this.stats = stats;
	}

	/**
	 * @return  the stats
	 * @uml.property  name="stats"
	 */
	public Estadisticas getStats() {
		return stats;
	}

	/**
	 * @param  repes
	 * @uml.property  name="repes"
	 */
	public void setRepes(Repeticiones repes) {
		this.repes = repes;
	}

	/**
	 * @return  the repes
	 * @uml.property  name="repes"
	 */
	public Repeticiones getRepes() {
		return repes;
	}

	/**
	 * @return  the esta
	 * @uml.property  name="esta"
	 */
	public Estacionalidad getEsta() {
		return esta;
	}



	/**
	 * @param  esta
	 * @uml.property  name="esta"
	 */
	public void setEsta(Estacionalidad esta) {
		this.esta = esta;
	}

	/**
	 * @return  the eventos
	 * @uml.property  name="eventos"
	 */
	public List<Evento> getEventos() {
		return eventos;
	}

	/**
	 * @param  eventos
	 * @uml.property  name="eventos"
	 */
	private void setEventos(List<Evento> eventos) {
		this.eventos = eventos;
	}
	
	/**
	 * Requires at least one event and compares only with the first and last events in the list.
	 */
	public boolean isBetweenDate(long tmptime) {
		if(tmptime <= eventos.get(eventos.size()-1).getTime() && tmptime >= eventos.get(0).getTime()) {
			return true;
		}else {
			return false;
		}
	}
	
	 /**
	 * @param tmptime Instante en milisegundos.
	 * 
	 * Calcula los días transcurridos desde el primer evento y devuelve el valor del evento
	 * en esa posición de la lista, o 0 si la posición excede la lista de eventos.
	 */
	public Double getValueAt(long tmptime) {
		// Treats eventos as one per day from the first event, counting whole days truncated.
		// Example: 36 hours after the first event gives index 1. Requires a non-empty list.
		long difMil = tmptime - eventos.get(0).getTime();
		int days = (int) (difMil / (1000 * 60 * 60 * 24));
		double value = 0;
		if(days >= eventos.size()) {
			value = 0;
		}else {
			value = eventos.get(days).getValue();
		}
		return value;
	}
	
	/**
	 * For each year, keeps the smallest maximum over 7-value windows. It then applies the same
	 * rule with 10-year windows and prints the years at or below the result. A year with fewer
	 * than 7 values records Double.MAX_VALUE.
	 */
	public void q710() {
		double dias[] = new double[7];
		double anos[] = new double[10];
		ArrayList<Evento> totAnos = new ArrayList<Evento>();
		double min = Double.MAX_VALUE;
		
		int anoActual = ano(eventos.get(0).getTime());
		for(int i = 0 ; i < eventos.size() ; i ++) {
			
			// Checked before adding the current value, so the window ending at the last value is
			// evaluated only after the loop.
			if(lleno(dias)) {
				min =  mayor(dias,min);
			}
			
			if(anoActual != ano(eventos.get(i).getTime())) {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR,anoActual);
				cal.set(Calendar.DAY_OF_YEAR, 1);
				cal.set(Calendar.MONTH, Calendar.JANUARY);
				totAnos.add(new Evento(cal.getTimeInMillis(), min));
				borrar(dias);
				min = Double.MAX_VALUE;
				anoActual = ano(eventos.get(i).getTime());
			}
			
			agregar(dias, eventos.get(i).getValue());
			
		}
		// el ultimo año tambien se agrega
		if(lleno(dias)) {
			min = mayor(dias,min);
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR,anoActual);
		totAnos.add(new Evento(cal.getTimeInMillis(), min));
		
		min = Double.MAX_VALUE;
		for(int i=0 ; i< totAnos.size() ; i++) {
			if(lleno(anos)) {
				min = mayor(anos, min);
			}
			agregar(anos, totAnos.get(i).getValue());
		}
		for(int i=0 ; i< totAnos.size() ; i++) {
			if(totAnos.get(i).getValue() <= min) {
				System.out.println(ano(totAnos.get(i).getTime()));
			}
		}
	}
	
	private void borrar(double[] dias) {
		for(int i=0 ; i< dias.length ; i++) {
			dias[i] = 0;
		}
		
	}

	/**
	 * Shifts left and drops the oldest value; the new value goes in the last slot.
	 */
	private void agregar(double[] dias, double value) {
		for(int i= 0 ; i < dias.length -1 ; i ++) {
			dias[i] = dias[i+1];
		}
		dias[dias.length-1] = value;
	}

	private double mayor(double[] dias, double min) {
		double max = dias[0];
		for (int i =0 ; i < dias.length ; i ++) {
			if(dias[i] > max) {
				max = dias[i];
			}
		}
		
		if(min > max) {
			min = max;
		}
		
		return min;
	}

	/**
	 * A slot holding 0 counts as empty, so a zero value keeps the window from counting as full.
	 */
	private boolean lleno(double[] dias) {
		boolean lleno = true;
		
		for(int i =0 ; i < dias.length ; i++) {
			if(dias[i] == 0) {
				lleno = false ;
				break;
			}
		}
		
		return lleno;
		
	}

	private int ano(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.get(Calendar.YEAR);
	}	
	
	
	
}
