package org.dratetra.core.serie;

import java.io.Serializable;

/**
 * tipo holds one of the codes 1 to 4. setTipo accepts any int, and Serie accepts no events for an
 * unknown code.
 */
public class SerieType implements Serializable{
	
	
	private static final long serialVersionUID = 9049929986152679139L;
	/**
	 * transient has no effect on static fields, which are never serialized.
	 */
	public static final transient int PULSOCOMPLETO = 1;
	public static final transient int LIMNOFASE = 2;
	public static final transient int POTAMOFASE = 3;
	public static final transient int POTALIMNOFASE = 4;
	/**
	 * Defaults to full pulses only, with type PULSOCOMPLETO. The one-argument constructor keeps
	 * this default type.
	 */
	private boolean solocompleto = true;
	private int tipo = PULSOCOMPLETO;
	
	/**
	 * @return  El tipo de serie a procesar, según las constantes. Ver {@link SerieType}
	 * @uml.property  name="tipo"
	 */
	public int getTipo() {
		return tipo;
	}
	
	public SerieType(boolean solocompleto){
		this.solocompleto = solocompleto;
	}
	
	public SerieType(boolean solocompleto, int tipo){
		this.solocompleto = solocompleto;
		this.tipo = tipo;
	}
	
	public SerieType(){}

	/**
	 * @param  solocompleto
	 * @uml.property  name="pulsoCompleto"
	 */
	public void setSolocompleto(boolean solocompleto) {
		this.solocompleto = solocompleto;
	}

	/**
	 * @return  the pulsoCompleto
	 * @uml.property  name="pulsoCompleto"
	 */
	public boolean isSolocompleto() {
		return solocompleto;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	
	

}
