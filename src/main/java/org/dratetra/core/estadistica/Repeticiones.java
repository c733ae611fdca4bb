/*
 * Counts readings that fall inside a target window and tallies each hit under the calendar month
 * of its timestamp. With rango set, the window runs from error up to valor; otherwise it is valor
 * plus or minus error. Readings are fed one at a time through addValue, and the total and
 * per-month counts are read afterwards.
 */
package org.dratetra.core.estadistica;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Almacena información sobre repeticiones de un valor sobre otro mayor a cierto
 * error
 *
 */
public class Repeticiones implements Serializable {

    private static final long serialVersionUID = 3838161963101705469L;
    private int[] meses;
    private double valor;
    private double error;
    private boolean rango;
    private int repeticion = 0;

    public Repeticiones(double valor, double error, boolean rango) {
        this.valor = valor;
        this.error = error;
        this.rango = rango;
        // Calendar.MONTH gives 0 for January, so with the Gregorian calendar only slots 0 to 11
        // fill.
        meses = new int[13];
    }

    public void addValue(long fecha, double valor) {

        if (rango) {
            // Here error acts as a lower bound; valor 10, error 2 accepts 2 through 10.
            if (valor <= this.valor && valor >= error) {
                repeticion++;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(fecha);
                meses[calendar.get(Calendar.MONTH)]++;
            }
        } else if (valor <= this.valor + error && valor >= this.valor - error) {
            // With valor 10, error 2, readings 8 through 12 count, ends included.
            repeticion++;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fecha);
            meses[calendar.get(Calendar.MONTH)]++;
        }
    }

    public int[] getMeses() {
        // Both getter and setter copy the array, so outside edits never touch the counts.
        return meses.clone();
    }

    public void setMeses(int[] meses) {
        this.meses = meses.clone();
    }

    public int getRepeticion() {
        return repeticion;
    }

    public void setRepeticion(int repeticion) {
        this.repeticion = repeticion;
    }

    public double getValor() {
        return valor;
    }

    public double getError() {
        return error;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setError(double error) {
        this.error = error;
    }

}
