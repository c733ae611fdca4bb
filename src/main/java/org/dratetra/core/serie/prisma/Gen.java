package org.dratetra.core.serie.prisma;

import java.io.Serializable;
import java.util.SplittableRandom;

import net.jafama.FastMath;

/**
 * Genes de un Individuo
 * 
 */
@SuppressWarnings("hiding")
public class Gen implements Serializable {
	private static final long serialVersionUID = 2480607934701795958L;

	// =Amplitud*(Sin(((A2-DATE(1970,1,1)*86400)*x)+(f))

	private double fase;
	private double amplitud;
	private double periodo;
	private final static double pi = Math.PI;

	/**
	 * Construye un nuevo gen, con datos obtenidos aleatoriamente
	 * 
	 * @param orden
	 *            El valor de orden, se utiliza para especificar que periodo
	 *            tendra el gen
	 * @param xmax
	 *            El maximo valor posible para "x"
	 * @param xmin
	 *            El minimo valor posible para "x"
	 * @param ymax
	 *            El maximo valor posible para "y"
	 * @param ymin
	 *            El minimo valor posible para "y"
	 */
	public Gen(int orden, long xmax, long xmin, double ymax, double ymin, double cantGenes) {
		// Random phase in [0, number of whole days between xmin and xmax), since 86400000 ms is
		// one day.
		fase = aleatorio(Math.abs(xmax - xmin) / 86400000, 0);

		if (orden == 0) {
			// With a period of 1 and integer millisecond dates, sin(2*pi*fecha + fase) is
			// constant. This gene acts as an offset of amplitud*sin(fase).
			periodo = 1;
		} else {
			// Span split into 2*cantGenes truncated slices, times orden. A 100-day span with 50
			// genes gives one day (86400000 ms) per orden.
			periodo = (long) ((xmax - xmin) / (cantGenes * 2)) * orden;
		}

		// Each amplitude is below 2*ymax/cantGenes, so all genes together stay below 2*ymax. ymin
		// is not used.
		amplitud = aleatorio((ymax * 2) / cantGenes, 0);
	}

	/**
	 * Construye un nuevo gen, con los datos explicitamente ingresados por
	 * parametros
	 * 
	 * @param amplitud
	 *            La amplitud de la funcion
	 * @param fase
	 *            La fase de la funcion
	 * @param periodo
	 *            El periodo de la funcion
	 * 
	 */
	public Gen(double amplitud, double fase, double periodo) {
		this.fase = fase;
		this.amplitud = amplitud;
		this.periodo = periodo;
	}

	/**
	 * Genere un numero generado aleatoriamente
	 * 
	 * @param max
	 *            El maximo numero a generar
	 * @param min
	 *            El minimo numero a generar
	 */
	private double aleatorio(double max, double min) {
		final SplittableRandom ran = new SplittableRandom();
		return ran.nextDouble() * (max - min) + min;
	}

	/**
	 * Calcula el valor de "y" de la funcion dada la fecha
	 * 
	 * @param fecha
	 *            valor de "x"
	 * 
	 * @return El valor de "y" en la funcion
	 */
	public double calcy(long fecha) {
		return (amplitud * FastMath.sin(((2 * pi) / periodo) * fecha + (fase)));
	}

	/**
	 * Retorna la formula excel del gen
	 * 
	 * @return El string de la formula para el excel
	 */
	public String getFormula() {
		final double frecuencia = (2 * pi) / periodo;
		// A2 es una fecha: los dias desde 1970 en milisegundos, como la fecha de calcy
		return amplitud + "*(Sin(((A2-DATE(1970,1,1))*86400000)*" + frecuencia + "+(" + fase + ")))";
	}

	public double getFase() {
		return fase;
	}

	/**
	 * toBinaryString drops leading zeros, so each part of getGen has a variable length.
	 */
	private String dble2bin(double valor) {
		return Long.toBinaryString(Double.doubleToRawLongBits(valor));
	}

	public String getGen() {
		return dble2bin(amplitud) + dble2bin(periodo) + dble2bin(fase);
	}

	/**
	 * Takes a long, so any fractional phase is lost.
	 */
	public void setFase(long fase) {
		this.fase = fase;
	}

	public double getAmplitud() {
		return amplitud;
	}

	public void setAmplitud(double amplitud) {
		this.amplitud = amplitud;
	}

	public double getPeriodo() {
		return periodo;
	}

	public void setPeriodo(double periodo) {
		this.periodo = periodo;
	}

}
