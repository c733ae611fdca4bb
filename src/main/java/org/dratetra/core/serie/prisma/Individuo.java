package org.dratetra.core.serie.prisma;

import java.io.Serializable;
import java.util.SplittableRandom;

import net.jafama.FastMath;

import org.dratetra.core.serie.Serie;

/**
 * Individuo de un algoritmo genetico
 * 
 * @see Gen
 * @see Poblacion
 */
@SuppressWarnings("hiding")
public class Individuo implements Serializable, Cloneable, Comparable<Individuo> {
	private static final long serialVersionUID = -547796278702306400L;
	private Gen[] genes;
	private Serie serie;
	private boolean cached = false;
	private double adaptacion = 0.0d;
	private int presicion = 1;
	private double ymax = 0.0d;
	private double ymin = 0.0d;
	private double zero = 0;

	protected int eveIndex;
	protected double coe;

	/**
	 * Construye un individuo
	 * 
	 * @param cantGenes
	 *            La cantidad de genes que tiene el individuo
	 * @param serie
	 *            La serie a trabajar en el algoritmo genetico
	 * @param presicion
	 *            El valor de "presicion" en la funcion de adaptacion
	 */
	public Individuo(int cantGenes, Serie serie, int presicion) {
		genes = new Gen[cantGenes];
		this.presicion = presicion;
		this.serie = serie;
		// Must run before the genes are built, since they depend on ymax.
		actualizarLimites();

		// Inicia los genes con valores aleatorios
		for (int i = 0; i < genes.length; i++) {
			genes[i] = new Gen(i, serie.getValores().getFechaFinal().getTime(),
					serie.getValores().getFechaInicial().getTime(), ymax, ymin, cantGenes);
		}
	}

	/**
	 * Construye un individuo
	 * 
	 * @param orden
	 *            El orden del individuo
	 * @param cantGenes
	 *            La cantidad de genes que tiene el individuo
	 * @param individuosCant
	 *            La cantidad total de individuos
	 * @param serie
	 *            La serie a trabajar en el algoritmo genetico
	 * @param presicion
	 *            El valor de "presicion" en la funcion de adaptacion
	 */
	public Individuo(int orden, int cantGenes, int individuosCant, Serie serie, int presicion) {
		genes = new Gen[cantGenes];
		this.presicion = presicion;
		this.serie = serie;
		actualizarLimites();

		// Requires individuosCant >= cantGenes, otherwise limit is 0 and floorMod divides by zero.
		// With the defaults, 5000/50 = 100 gives limit 10.
		final int limit = (int) FastMath.sqrt(individuosCant / cantGenes);
		final int xinc = 1;
		final double yinc = ymax / limit;
		// Amplitude cycles over 0..limit-1 steps of ymax/limit, and phase is (orden+1)/limit in
		// integer division. For orden 23 and limit 10 that is 4*ymax/10 and phase 2.
		final double amplitud = FastMath.floorMod(orden + 1, limit) * yinc;
		final double fase = ((orden + 1) / limit) * xinc;
		double periodo = 0;
		final long xmax = serie.getValores().getFechaFinal().getTime();
		final long xmin = serie.getValores().getFechaInicial().getTime();

		for (int i = 0; i < genes.length; i++) {
			if (i == 0) {
				// The first period is half the span. Each later one is random in [1, previous), so
				// periods shrink. The int cast caps the bound at Integer.MAX_VALUE ms.
				periodo = (xmax - xmin) / 2;
			} else {
				periodo = (long) aleatorio((int) genes[i - 1].getPeriodo(), 1);
			}

			genes[i] = new Gen(amplitud, fase * (periodo / limit), periodo);
		}

		periodo = 0;
	}

	private void actualizarLimites() {
		zero = serie.getStats().getMediana();
		ymax = FastMath.abs(serie.getStats().getMax() - zero);
		ymin = 0;
	}

	/**
	 * Calcula la distancia promedio entre los puntos reales y los calculados
	 * mediante la funcion generada por el individuo
	 * 
	 * @return el error de adaptacion
	 * 
	 */
	public double getAdaptacion() {
		if (!cached) {
			// Se toma la distancia entre evento y evento, en donde "presicion"
			// define el salto
			eveIndex = (int) aleatorio(0, presicion);
			coe = 0;

			// Sum of absolute errors, not a mean. It stops before the last presicion events. Lower
			// is better.
			while (eveIndex < serie.getEventos().size() - presicion) {
				coe += FastMath.abs(serie.getEventos().get(eveIndex).getValue()
						- calcy(serie.getEventos().get(eveIndex).getTime()));
				eveIndex += presicion;
			}

			adaptacion = coe;
			cached = true;
		}

		return adaptacion;
	}

	/**
	 * Recalcula los genes aleatoriamente
	 */
	public void mutar() {
		for (int i = 0; i <= genes.length - 1; i++) {
			genes[i] = new Gen(i, serie.getValores().getFechaFinal().getTime(),
					serie.getValores().getFechaInicial().getTime(), ymax, ymin, genes.length);
		}

		cached = false;
	}

	/**
	 * Toma los genes de este individuo
	 * 
	 * @param individuo
	 *            el individuo con el cual se reproducira
	 * @return un nuevo individuo con la cantidad de genes del primer individuo
	 */
	public Individuo reproducir(Individuo individuo) {
		// getGenes returns a copy of the array, so filling it leaves the other parent unchanged.
		final Gen[] genes = individuo.getGenes();
		final SplittableRandom ran = new SplittableRandom();

		for (int i = 0; i < genes.length; i++) {
			if (ran.nextDouble() >= 0.5) {
				genes[i] = this.genes[i];
			} else {
				genes[i] = individuo.genes[i];
			}
		}

		// The constructor builds random genes that setGenes replaces. The Gen objects are shared
		// with the parents, not copied.
		final Individuo hijo = new Individuo(this.genes.length, serie, presicion);
		hijo.setGenes(genes);
		return hijo;
	}

	/**
	 * Calcula el valor de "y" en la funcion dado un valor "x"
	 * 
	 * @param value
	 *            el punto "x" en el tiempo
	 * @return el valor de y
	 */
	public double calcy(long value) {
		double valor = 0;

		for (int i = 0; i < genes.length; i++) {
			valor += genes[i].calcy(value);
		}

		// Adds back the median removed in actualizarLimites.
		return valor + zero;
	}

	public void setGenes(Gen[] genes) {
		this.genes = genes.clone();
		cached = false;
	}

	/**
	 * Concatena la formula de los genes excel
	 * 
	 * @return la formula de excel
	 */
	public String getFormula() {
		String strResult = "=" + genes[0].getFormula();

		for (int i = 1; i < genes.length; i++) {
			strResult += "+" + genes[i].getFormula();
		}

		return strResult += "+" + serie.getStats().getMediana();
	}

	public Gen[] getGenes() {
		return genes.clone();
	}

	/**
	 * Genere un numero generado aleatoriamente
	 * 
	 * @param max
	 *            El maximo numero a generar
	 * @param min
	 *            El minimo numero a generar
	 */
	private double aleatorio(int max, int min) {
		final SplittableRandom ran = new SplittableRandom();
		return ran.nextDouble() * (max - min) + min;
	}

	@Override
	public int compareTo(Individuo obj) {
		// Ascending order, lowest error first. Differences are scaled by 1e9 and cast to int. Gaps
		// beyond about 2.1 saturate but keep their sign, and gaps below 1e-9 compare equal.
		return (int) ((getAdaptacion() - obj.getAdaptacion()) * 1000000000);
	}

	public Serie getSerie() {
		return serie;
	}

	/**
	 * zero and ymax keep the values taken from the previous serie.
	 */
	public void setSerie(Serie serie) {
		this.serie = serie;
		cached = false;
	}

	public int getPresicion() {
		return presicion;
	}

	/**
	 * Does not clear the cached fitness.
	 */
	public void setPresicion(int presicion) {
		this.presicion = presicion;
	}
}
