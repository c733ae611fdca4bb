package org.dratetra.core.estadistica;

/**
 * <p>Esta Exception es disparada por la clase Estacionalidad al detectar
 * un error respecto a la comparación de fechas cali y calf. La fecha cali
 * no debe ser mayor que la fecha calf ya que el array de registro de
 * altas y bajas no comtempla esta opción. 
 *
 */
public class DateOrderException extends Exception{
	/**
	 * The message is the only detail carried. It is a checked exception, so callers of
	 * Estacionalidad's constructor and setValores must handle or declare it.
	 */
	public DateOrderException(String message){
		super(message);
	}
}
