package org.dratetra.core.estadistica;

import java.io.Serializable;

/**
 * Twelve flags, all false on construction and after clear(). Being Serializable with a fixed
 * serialVersionUID, a renamed field loses its stored value, and an added one reads back as false.
 */
public class Cache implements Serializable{

	private static final long serialVersionUID = 4722914708949182671L;
	private boolean coeficienteAsi;
	private boolean sesgo;
	private boolean maxmin;
	private boolean promedio;
	private boolean medmaximas;
	private boolean medminimas;
	private boolean tenmaxima;
	private boolean tenminimas;
	private boolean desestandar;
	private boolean curtosis;
	private boolean mediana;
	private boolean moda;
	
	/**
	 * Must reset every flag; a flag added to the class has to be added here too, or clear() leaves
	 * it set.
	 */
	public void clear(){
		this.coeficienteAsi=false;
		this.sesgo=false;
		this.maxmin=false;
		this.promedio=false;
		this.medmaximas=false;
		this.medminimas=false;
		this.tenmaxima=false;
		this.tenminimas=false;
		this.desestandar=false;
		this.curtosis=false;
		this.mediana=false;
		this.moda=false;
	}

	/**
	 * @return the coeficienteAsi
	 */
	public boolean isCoeficienteAsi() {
		return coeficienteAsi;
	}

	/**
	 * @param coeficienteAsi the coeficienteAsi to set
	 */
	public void setCoeficienteAsi(boolean coeficienteAsi) {
		this.coeficienteAsi = coeficienteAsi;
	}

	/**
	 * @return the curtosis
	 */
	public boolean isCurtosis() {
		return curtosis;
	}

	/**
	 * @param curtosis the curtosis to set
	 */
	public void setCurtosis(boolean curtosis) {
		this.curtosis = curtosis;
	}

	/**
	 * @return the desestandar
	 */
	public boolean isDesestandar() {
		return desestandar;
	}

	/**
	 * @param desestandar the desestandar to set
	 */
	public void setDesestandar(boolean desestandar) {
		this.desestandar = desestandar;
	}

	/**
	 * @return the maxmin
	 */
	public boolean isMaxmin() {
		return maxmin;
	}

	/**
	 * @param maxmin the maxmin to set
	 */
	public void setMaxmin(boolean maxmin) {
		this.maxmin = maxmin;
	}

	/**
	 * @return the med_maximas
	 */
	public boolean isMedmaximas() {
		return medmaximas;
	}

	/**
	 * @param med_maximas the med_maximas to set
	 */
	public void setMedmaximas(boolean med_maximas) {
		this.medmaximas = med_maximas;
	}

	/**
	 * @return the med_minimas
	 */
	public boolean isMedminimas() {
		return medminimas;
	}

	/**
	 * @param med_minimas the med_minimas to set
	 */
	public void setMedminimas(boolean med_minimas) {
		this.medminimas = med_minimas;
	}

	/**
	 * @return the mediana
	 */
	public boolean isMediana() {
		return mediana;
	}

	/**
	 * @param mediana the mediana to set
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
	 * @param moda the moda to set
	 */
	public void setModa(boolean moda) {
		this.moda = moda;
	}

	/**
	 * @return the promedio
	 */
	public boolean isPromedio() {
		return promedio;
	}

	/**
	 * @param promedio the promedio to set
	 */
	public void setPromedio(boolean promedio) {
		this.promedio = promedio;
	}

	/**
	 * @return the sesgo
	 */
	public boolean isSesgo() {
		return sesgo;
	}

	/**
	 * @param sesgo the sesgo to set
	 */
	public void setSesgo(boolean sesgo) {
		this.sesgo = sesgo;
	}

	public boolean isTenmaxima() {
		return this.tenmaxima;
	}

	public void setTenmaxima(boolean tenmaxima) {
		this.tenmaxima = tenmaxima;
	}

	public boolean isTenminimas() {
		return this.tenminimas;
	}

	public void setTenminimas(boolean tenminimas) {
		this.tenminimas = tenminimas;
	}
	
}
