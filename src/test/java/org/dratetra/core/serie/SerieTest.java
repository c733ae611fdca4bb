/*
 * Feeds a Serie small daily series and checks how each OpcionesProceso choice splits it into
 * pulses or shifts its values. It also checks events outside the date window, reversed dates and
 * the years q710 prints. pulsos builds a fresh series on each call, so one options object can be
 * checked in two states.
 */
package org.dratetra.core.serie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class SerieTest {

	private static final long DIA = 86400000L;

	/** Procesa la serie 1,3,1,3,1 con nivel de desborde 2 y devuelve los valores de cada pulso */
	private double[][] pulsos(OpcionesProceso opciones) {
		// Level 2 with values 1, 3, 1, 3, 1 means every step crosses the level: four crossings in
		// five days.
		Serie serie = new Serie(new ValoresDeProceso(new java.util.Date(0), new java.util.Date(10 * DIA), 2), new SerieType());
		serie.setOpciones(opciones);
		double[] valores = { 1, 3, 1, 3, 1 };
		for (int i = 0; i < valores.length; i++) {
			serie.addValue(new Evento(i * DIA, valores[i]));
		}
		List<Pulso> pulsos = serie.getPulsos();
		double[][] resultado = new double[pulsos.size()][];
		for (int p = 0; p < pulsos.size(); p++) {
			List<Evento> eventos = pulsos.get(p).getEventos();
			resultado[p] = new double[eventos.size()];
			for (int e = 0; e < eventos.size(); e++) {
				resultado[p][e] = eventos.get(e).getValue();
			}
		}
		return resultado;
	}

	@Test
	public void pulsoCompletoCortaCadaDosCruces() {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setSoloPCompletos(false);
		// Cutting every two crossings gives {1,3} and {1,3}, plus a final {1} that is kept because
		// soloPCompletos is off.
		assertArrayEquals(new double[][] { { 1, 3 }, { 1, 3 }, { 1 } }, pulsos(opciones));
	}

	@Test
	public void potamoLimnoCortaEnCadaCruce() {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setPotamoLimno(true);
		// A cut at each of the four crossings gives five single-value pulses.
		assertArrayEquals(new double[][] { { 1 }, { 3 }, { 1 }, { 3 }, { 1 } }, pulsos(opciones));
	}

	@Test
	public void limnofaseSoloBajoElDesborde() {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setLimno(true);
		// Only the three values below level 2 are kept, in one pulse, whether or not incomplete
		// pulses are allowed.
		assertArrayEquals(new double[][] { { 1, 1, 1 } }, pulsos(opciones));
		opciones.setSoloPCompletos(false);
		assertArrayEquals(new double[][] { { 1, 1, 1 } }, pulsos(opciones));
	}

	@Test
	public void potamofaseSoloSobreElDesborde() {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setPotamo(true);
		// Only the two values above the level are kept, in one pulse.
		assertArrayEquals(new double[][] { { 3, 3 } }, pulsos(opciones));
	}

	@Test
	public void cotaSumaElNivelTopografico() {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setCota(true);
		// The level is passed as text. Each value gains 10, so 1 becomes 11 and 3 becomes 13, and
		// with no crossing of level 2 left the series stays one pulse.
		opciones.setNTopografico("10");
		opciones.setSoloPCompletos(false);
		assertArrayEquals(new double[][] { { 11, 13, 11, 13, 11 } }, pulsos(opciones));
	}

	@Test
	public void fueraDeLasFechasNoSeProcesa() {
		// Window from day 1 to day 2. Day 0 is before it and day 3 after it, so only day 1 stays,
		// which shows the start is inclusive.
		Serie serie = new Serie(new ValoresDeProceso(new java.util.Date(DIA), new java.util.Date(2 * DIA), 2), new SerieType());
		serie.setOpciones(new OpcionesProceso());
		serie.addValue(new Evento(0, 1));
		serie.addValue(new Evento(DIA, 1));
		serie.addValue(new Evento(3 * DIA, 1));
		assertEquals(1, serie.getEventos().size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void fechasDesordenadasSeRechazan() {
		// A start date after the end date is rejected when the Serie is built.
		new Serie(new ValoresDeProceso(new java.util.Date(2 * DIA), new java.util.Date(DIA), 2), new SerieType());
	}

	@Test
	public void q710IncluyeElUltimoAnio() {
		Serie serie = new Serie(new ValoresDeProceso(new java.util.Date(0), new java.util.Date(800 * DIA), 2), new SerieType());
		serie.setOpciones(new OpcionesProceso());
		for (int dia = 0; dia < 730; dia++) {
			// 730 values at midday from 1 January 1970, cycling 1, 2, 3. They fill 1970 and 1971,
			// 365 days each, exactly.
			serie.addValue(new Evento(dia * DIA + DIA / 2, 1 + dia % 3));
		}
		java.io.PrintStream salida = System.out;
		java.io.ByteArrayOutputStream impreso = new java.io.ByteArrayOutputStream();
		// q710 prints each year to System.out, so output is captured here and the original stream
		// restored in finally. The last year, 1971, must be printed too.
		System.setOut(new java.io.PrintStream(impreso));
		try {
			serie.q710();
		} finally {
			System.setOut(salida);
		}
		assertEquals("1970\n1971\n", impreso.toString());
	}
}
