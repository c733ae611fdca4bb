/*
 * Holds the genetic algorithm's settings with defaults; setters store values unchecked. Poblacion
 * reads them each generation to size, select, breed and mutate the population.
 */
package org.dratetra.core.serie.prisma;

/**
 * Archivos de configuracion para el algoritmo genetico
 * 
 */
public class AGConfig {
	/**
	 * Genes per individual; the seeding constructor in Individuo uses sqrt(individuosCant /
	 * genesCant), 10 with defaults, as its grid size.
	 */
	private int genesCant = 50;
	private int individuosCant = 5000;
	/**
	 * Best individuals kept after sorting; with cloneCant 1 the next generation has 1 + 3999 +
	 * 1000 = 5000 members, so it should stay below individuosCant.
	 */
	private int selectCant = 4000;
	/**
	 * Mutations per generation, each on a random index from selectCant + cloneCant upward.
	 */
	private int mutaCant = 3000;
	private int cloneCant = 1;
	private int estancabilidad = 15;
	private boolean graficaronline = false;
	private boolean automatico = false;
	private int slideValue = 50;
	/**
	 * Step between events sampled in Individuo's fitness sum.
	 */
	private int presicion = 2;

	public void setGenesCant(int genesCant) {
		this.genesCant = genesCant;
	}

	public int getGenesCant() {
		return genesCant;
	}

	public void setIndividuosCant(int individuosCant) {
		this.individuosCant = individuosCant;
	}

	public int getIndividuosCant() {
		return individuosCant;
	}

	public void setSelectCant(int selectCant) {
		this.selectCant = selectCant;
	}

	public int getSelectCant() {
		return selectCant;
	}

	public void setMutaCant(int mutaCant) {
		this.mutaCant = mutaCant;
	}

	public int getMutaCant() {
		return mutaCant;
	}

	public void setCloneCant(int cloneCant) {
		this.cloneCant = cloneCant;
	}

	public int getCloneCant() {
		return cloneCant;
	}

	public void setEstancabilidad(int estancabilidad) {
		this.estancabilidad = estancabilidad;
	}

	public int getEstancabilidad() {
		return estancabilidad;
	}

	public void setGraficaronline(boolean graficaronline) {
		this.graficaronline = graficaronline;
	}

	public boolean isGraficaronline() {
		return graficaronline;
	}

	public void setAutomatico(boolean automatico) {
		this.automatico = automatico;
	}

	public boolean isAutomatico() {
		return automatico;
	}

	public void setSlideValue(int slideValue) {
		this.slideValue = slideValue;
	}

	public int getSlideValue() {
		return slideValue;
	}

	public void setPresicion(int presicion) {
		this.presicion = presicion;
	}

	public int getPresicion() {
		return presicion;
	}
}
