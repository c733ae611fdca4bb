package org.dratetra.core.estadistica;

import java.io.Serializable;
import java.util.Calendar;

import org.dratetra.core.serie.ValoresDeProceso;

public class Estacionalidad implements Serializable {
	private static final long serialVersionUID = -7925092162717111021L;
	/**
	 * Transient: after deserialization both arrays are null until setValores, setAltas or setBajas
	 * sets them again.
	 */
	private transient int[][] bajas;
	private transient int[][] altas;	
	private ValoresDeProceso valores;

	/**
	 * <p>Crea un nuevo objeto para realizar el análisis de estacionalidad</p>
	 * <p>Crea los arrays bidimencionales de conteo de bajas y altas. La primera dimensión
	 * siempre es 13, donde los primeros 12 elementos representan los meses. La otra
	 * dimensión es el año en calf (Calendar) más uno.</p>
	 * <p>El array esta indexado por [mes][year], donde year es el año tal cual
	 * lo devuelve Calendar.</p>
	 * @param valores
	 * @throws DateOrderException
	 */
	public Estacionalidad(ValoresDeProceso valores) throws DateOrderException{
		this.valores=valores;
		redimArrays();
	}
	
	private void redimArrays()throws DateOrderException{
		// Accepts cali before or equal to calf. The arrays are indexed directly by calendar year,
		// so calf in 2020 gives size 2021 and index 2020 is valid. Counts already stored are
		// discarded.
		if (valores.getCali().before(valores.getCalf())||valores.getCali().compareTo(valores.getCalf())==0){
			this.altas=new int [13][this.valores.getCalf().get(Calendar.YEAR)+1];//+1 para incluir el año de calf
			this.bajas=new int [13][this.valores.getCalf().get(Calendar.YEAR)+1];//+1 para incluir el año de calf
		}else{
			throw new DateOrderException("Las fechas no coinciden");
		}		
	}

	/**
	 * @return the valores
	 */
	public ValoresDeProceso getValores() {
		return valores;
	}

	/**
	 * @param valores the valores to set
	 */
	public void setValores(ValoresDeProceso valores) throws DateOrderException{
		this.valores = valores;
		this.redimArrays();
	}
	
	/**Contabiliza si corresponde un valor X en miliseg a un elemento del array
	 * teniendo en cuenta si es alta o baja el resultado de la comp. 
	 * La comparación es con el nivel de desborde.
	 * @param fecha
	 * @param valor
	 */
	public void addValue(long fecha, double valor){
		// Uses the default time zone and locale to split fecha into month (0..11) and year; a year
		// after calf's year is outside the array.
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(fecha);
		int mes=calendar.get(Calendar.MONTH);
		int ano=calendar.get(Calendar.YEAR);
		// A value equal to the overflow level counts as an alta.
		if (valor>=this.valores.getNivelDesborde()){
			this.altas[mes][ano]++;
		}else{
			this.bajas[mes][ano]++;
		}
	}
	
	public int getAltas(int mes, int ano){
		return this.altas[mes][ano];
	}
	
	public int[] getTotArray (int[][] array){
		// Only the zeros of this initial array are used; sumArray returns 12 entries. Result is
		// per month over all years, e.g. 2 in January 2019 plus 3 in January 2020 gives 5 in cell
		// 0.
		int[] totArray = new int[this.getYearCount()+1];
		for (int i = 0; i < this.valores.getCalf().get(Calendar.YEAR) + 1; i++) {
			int[] ano = this.getAno(array, i);
			totArray = this.sumArray(ano, totArray);
		}
		return totArray;
	}

	public int[] getTotAltas(){
		return this.getTotArray(this.altas);
	}
	
	public int[] getTotBajas(){
		return this.getTotArray(this.bajas);
	}

	private int[] sumArray(int[] uno, int[] dos) {
		int[] result = new int[12];
		for (int i = 0; i < 12; i++) {
			result[i] = uno[i] + dos[i];
		}
		return result;
	}

	private int[] getAno(int[][] array, int anoNum) {
		int ano[] = new int[12];
		for (int i = 0; i < 12; i++) {
			ano[i] = array[i][anoNum];
		}
		return ano;
	}

	public int getBajas(int mes, int ano){
		return this.bajas[mes][ano];
	}
	
	/**
	 * @param altas the altas to set
	 */
	public void setAltas(int[][] altas) {
		// clone() of a 2D array copies only the outer array; the month rows stay shared with the
		// caller.
		this.altas=altas.clone();
	}

	/**
	 * @param bajas the bajas to set
	 */
	public void setBajas(int[][] bajas) {
		this.bajas=bajas.clone();
	}
	
	/**
	 * Returns calf's calendar year, the last valid year index, not a count of years.
	 */
	public int getYearCount(){
		return this.valores.getCalf().get(Calendar.YEAR);
	}
	
	public int getYearIni(){
		return this.valores.getCali().get(Calendar.YEAR);
	}

}
