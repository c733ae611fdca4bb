package org.dratetra.core.serie;

import java.io.Serializable;

/**
 * Holds the processing choices as flags and text values. The pulse type is not a field here: the
 * isX/setX pairs for pulse types read and write the nested SerieType.
 */
public class OpcionesProceso implements Serializable {

	private static final long serialVersionUID = -5937665602838232876L;
	
	private boolean rhuecos = false;
	private boolean casimetria = false;
	private boolean sesgo = false;
	private boolean maxymin = false;
	private boolean promedio = false;
	private boolean mediamax = false;
	private boolean tmax = false;
	private boolean cota = false;
	/**
	 * Numeric settings are stored as text. Serie parses them with Double.parseDouble when it uses
	 * them, so a non-numeric value fails there with NumberFormatException, not when it is set.
	 */
	private String nTopografico = "0";
	private boolean destandar = false;
	private boolean curtosis = false;
	private boolean mediana = false;
	private boolean moda = false;
	private boolean mediamin = false;
	private boolean tmin = false;
	private boolean pulsoapulso = false;
	private boolean rvalores = false;
	private boolean rnum = false;
	/**
	 * Serie.setOpciones reads nText only when rnum is set and rvalores is not. It reads mintext
	 * and maxtext only when both rnum and rvalores are set.
	 */
	private String nText = "10";
	private String mintext = "0";
	private String maxtext = "10";
	private boolean prisma = false;
	private boolean estacion = false;
	/**
	 * Starts as PULSOCOMPLETO with solocompleto true, from SerieType's field initialisers.
	 */
	private SerieType tipo = new SerieType();

	/**
	 * @uml.property  name="prisma"
	 */
	public boolean isPrisma() {
		return prisma;
	}

	/**
	 * @return the rhuecos
	 */
	public boolean isRhuecos() {
		return rhuecos;
	}

	/**
	 * @param rhuecos
	 *            the rhuecos to set
	 */
	public void setRhuecos(boolean rhuecos) {
		this.rhuecos = rhuecos;
	}

	/**
	 * @return the casimetria
	 */
	public boolean isCasimetria() {
		return casimetria;
	}

	/**
	 * @param casimetria
	 *            the casimetria to set
	 */
	public void setCasimetria(boolean casimetria) {
		this.casimetria = casimetria;
	}

	/**
	 * @return the sesgo
	 */
	public boolean isSesgo() {
		return sesgo;
	}

	/**
	 * @param sesgo
	 *            the sesgo to set
	 */
	public void setSesgo(boolean sesgo) {
		this.sesgo = sesgo;
	}

	/**
	 * @return the maxymin
	 */
	public boolean isMaxymin() {
		return maxymin;
	}

	/**
	 * @param maxymin
	 *            the maxymin to set
	 */
	public void setMaxymin(boolean maxymin) {
		this.maxymin = maxymin;
	}

	/**
	 * @return the promedio
	 */
	public boolean isPromedio() {
		return promedio;
	}

	/**
	 * @param promedio
	 *            the promedio to set
	 */
	public void setPromedio(boolean promedio) {
		this.promedio = promedio;
	}

	/**
	 * @return the mediamax
	 */
	public boolean isMediamax() {
		return mediamax;
	}

	/**
	 * @param mediamax
	 *            the mediamax to set
	 */
	public void setMediamax(boolean mediamax) {
		this.mediamax = mediamax;
	}

	/**
	 * @return the tmax
	 */
	public boolean isTmax() {
		return tmax;
	}

	/**
	 * @param tmax
	 *            the tmax to set
	 */
	public void setTmax(boolean tmax) {
		this.tmax = tmax;
	}

	/**
	 * @return the cota
	 */
	public boolean isCota() {
		return cota;
	}

	/**
	 * @param cota
	 *            the cota to set
	 */
	public void setCota(boolean cota) {
		this.cota = cota;
	}

	/**
	 * @return the nTopografico
	 */
	public String getNTopografico() {
		return nTopografico;
	}

	/**
	 * @param topografico
	 *            the nTopografico to set
	 */
	public void setNTopografico(String topografico) {
		nTopografico = topografico;
	}

	/**
	 * @return the destandar
	 */
	public boolean isDestandar() {
		return destandar;
	}

	/**
	 * @param destandar
	 *            the destandar to set
	 */
	public void setDestandar(boolean destandar) {
		this.destandar = destandar;
	}

	/**
	 * @return the curtosis
	 */
	public boolean isCurtosis() {
		return curtosis;
	}

	/**
	 * @param curtosis
	 *            the curtosis to set
	 */
	public void setCurtosis(boolean curtosis) {
		this.curtosis = curtosis;
	}

	/**
	 * @return the mediana
	 */
	public boolean isMediana() {
		return mediana;
	}

	/**
	 * @param mediana
	 *            the mediana to set
	 */
	public void setMediana(boolean mediana) {
		this.mediana = mediana;
	}

	/**
	 * @return the moda
	 */
	public boolean isModa() {
		return moda;
	}

	/**
	 * @param moda
	 *            the moda to set
	 */
	public void setModa(boolean moda) {
		this.moda = moda;
	}

	/**
	 * @return the mediamin
	 */
	public boolean isMediamin() {
		return mediamin;
	}

	/**
	 * @param mediamin
	 *            the mediamin to set
	 */
	public void setMediamin(boolean mediamin) {
		this.mediamin = mediamin;
	}

	/**
	 * @return the tmin
	 */
	public boolean isTmin() {
		return tmin;
	}

	/**
	 * @param tmin
	 *            the tmin to set
	 */
	public void setTmin(boolean tmin) {
		this.tmin = tmin;
	}

	/**
	 * @return the pulsoapulso
	 */
	public boolean isPulsoapulso() {
		return pulsoapulso;
	}

	/**
	 * @param pulsoapulso
	 *            the pulsoapulso to set
	 */
	public void setPulsoapulso(boolean pulsoapulso) {
		this.pulsoapulso = pulsoapulso;
	}

	/**
	 * @return the rvalores
	 */
	public boolean isRvalores() {
		return rvalores;
	}

	/**
	 * @param rvalores
	 *            the rvalores to set
	 */
	public void setRvalores(boolean rvalores) {
		this.rvalores = rvalores;
	}

	/**
	 * @return the rnum
	 */
	public boolean isRnum() {
		return rnum;
	}

	/**
	 * @param rnum
	 *            the rnum to set
	 */
	public void setRnum(boolean rnum) {
		this.rnum = rnum;
	}

	/**
	 * @return the nText
	 */
	public String getNText() {
		return nText;
	}

	/**
	 * @param text
	 *            the nText to set
	 */
	public void setNText(String text) {
		nText = text;
	}

	/**
	 * @return the mintext
	 */
	public String getMintext() {
		return mintext;
	}

	/**
	 * @param mintext
	 *            the mintext to set
	 */
	public void setMintext(String mintext) {
		this.mintext = mintext;
	}

	/**
	 * @return the maxtext
	 */
	public String getMaxtext() {
		return maxtext;
	}

	/**
	 * @param maxtext
	 *            the maxtext to set
	 */
	public void setMaxtext(String maxtext) {
		this.maxtext = maxtext;
	}

	public void setEstacion(boolean selection) {
		estacion = selection;

	}

	/**
	 * A false selection leaves the type unchanged; only true overwrites it. If several of these
	 * setters receive true, the last call wins, so call order matters.
	 */
	public void setPCompleto(boolean selection) {
		if (selection) {
			tipo.setTipo(SerieType.PULSOCOMPLETO);
		}
	}

	public void setLimno(boolean selection) {
		if (selection) {
			tipo.setTipo(SerieType.LIMNOFASE);
		}
	}

	public void setPotamo(boolean selection) {
		if (selection) {
			tipo.setTipo(SerieType.POTAMOFASE);
		}
	}

	public void setPotamoLimno(boolean selection) {
		if (selection) {
			tipo.setTipo(SerieType.POTALIMNOFASE);
		}
	}

	/**
	 * Unlike the type setters above, this one applies false as well as true.
	 */
	public void setSoloPCompletos(boolean selection) {
		tipo.setSolocompleto(selection);
	}

	/**
	 * @return the estacion
	 * @uml.property  name="estacion"
	 */
	public boolean isEstacion() {
		return estacion;
	}

	/**
	 * @return  See: {@link SerieType#PULSOCOMPLETO}
	 * @uml.property  name="pCompleto"
	 */
	public boolean isPCompleto() {
		// The type holds a single code, so at most one of isPCompleto, isLimno, isPotamo and
		// isPotamoLimno is true at a time.
		if (tipo.getTipo() == SerieType.PULSOCOMPLETO) {
			return true;
		}
		return false;
	}

	public boolean isLimno() {
		if (tipo.getTipo() == SerieType.LIMNOFASE) {
			return true;
		}
		return false;
	}

	public boolean isPotamo() {
		if (tipo.getTipo() == SerieType.POTAMOFASE) {
			return true;
		}
		return false;
	}

	public boolean isPotamoLimno() {
		if (tipo.getTipo() == SerieType.POTALIMNOFASE) {
			return true;
		}
		return false;
	}

	/**
	 * @return True si solo se procesan pulsos completos.
	 * @uml.property  name="soloPCompletos"
	 */
	public boolean isSoloPCompletos() {
		return tipo.isSolocompleto();
	}

	public void setPrisma(boolean selection) {
		prisma = selection;

	}

	public SerieType getTipo() {
		return tipo;
	}

	/**
	 * Replaces the type object. Later pulse-type setters modify the instance given here.
	 */
	public void setTipo(SerieType tipo) {
		this.tipo = tipo;
	}
	
	

}
