package org.dratetra.core.serie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dratetra.core.estadistica.Estadisticas;

/**
 * Un pulso es una lista de eventos que ocurren entre dos pasos del nivel de la serie, por el nivel de desborde (cota topográfica).
 * 
 */
public class Pulso implements Serializable {

	private static final long serialVersionUID = 8098390498595345410L;
	
	
	private List<Evento> eventos;
	
	private Estadisticas estadistica;
		
	
	/**
	 * A pulse is never empty: it starts with its first event. Its statistics are updated with each
	 * event's value and time as the event is added.
	 */
	public Pulso(Evento evento) {
		eventos = new ArrayList<Evento>();
		eventos.add(evento);
		estadistica = new Estadisticas();
		estadistica.actualizar(evento.getValue(), evento.getTime());
	}


	public void add(Evento evento) {
		eventos.add(evento);
		estadistica.actualizar(evento.getValue(), evento.getTime());
		
	}


	/**
	 * @return  Los eventos que forman el pulso.
	 * @uml.property  name="eventos"
	 */
	public List<Evento> getEventos() {
		return eventos;
	}


	/**
	 * @param  eventos
	 * @uml.property  name="eventos"
	 */
	public void setEventos(List<Evento> eventos) {
		// Replacing the list does not touch the statistics, so the two can fall out of step after
		// this call or setEstadistica.
		this.eventos = eventos;
	}


	/**
	 * @return  Las estadisticas del pulso (parciales, a medida que se agregan eventos).
	 * @uml.property  name="estadistica"
	 */
	public Estadisticas getEstadistica() {
		return estadistica;
	}


	/**
	 * @param  estadistica
	 * @uml.property  name="estadistica"
	 */
	public void setEstadistica(Estadisticas estadistica) {
		this.estadistica = estadistica;
	}
	
	
}
