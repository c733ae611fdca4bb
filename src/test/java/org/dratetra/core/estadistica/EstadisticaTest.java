/*
 * Checks sample statistics, seasonal high and low counts, repetition counts and a Fourier spectrum
 * against values worked out by hand. Each test builds its own objects, and estadisticas feeds each
 * value with its index as the second argument.
 */
package org.dratetra.core.estadistica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.core.serie.fourier.Fourier;

public class EstadisticaTest {

	private static Estadisticas estadisticas(double... valores) {
		Estadisticas stats = new Estadisticas();
		for (int i = 0; i < valores.length; i++) {
			stats.actualizar(valores[i], i);
		}
		return stats;
	}

	@Test
	public void estadisticasDeLaMuestra() {
		// 7, 2, 1, 3, 2 sum to 15, so the mean is 3. Sorted they read 1, 2, 2, 3, 7, so the median
		// is 2. The value 2 appears twice, so the mode is 2.
		Estadisticas stats = estadisticas(7, 2, 1, 3, 2);
		assertEquals(3.0, stats.getPromedio(), 1e-12);
		assertEquals(2.0, stats.getMediana(), 0);
		assertEquals(2.0, stats.getModa(), 0);
		assertEquals(7.0, stats.getMax(), 0);
		assertEquals(1.0, stats.getMin(), 0);
		// desvios -2 -1 -1 0 4: varianza 22/5, tercer momento 54/5, cuarto 274/5
		assertEquals(Math.sqrt(4.4), stats.getDesestandar(), 1e-12);
		assertEquals(10.8 / Math.pow(4.4, 1.5), stats.getSesgo(), 1e-12);
		assertEquals(54.8 / (4.4 * 4.4) - 3, stats.getCurtosis(), 1e-12);
	}

	@Test
	public void medianaDeUnaCantidadPar() {
		// Sorted 1, 2, 3, 10: with an even count, the median is the mean of the two middle values,
		// (2 + 3) / 2 = 2.5.
		assertEquals(2.5, estadisticas(10, 2, 1, 3).getMediana(), 0);
	}

	private static long fecha(int ano, int mes, int dia) {
		// Months are zero-based as in Calendar, so fecha(2000, 0, 1) is 1 January 2000.
		return new GregorianCalendar(ano, mes, dia).getTimeInMillis();
	}

	@Test
	public void estacionalidadCuentaAltasYBajasPorMesYAno() throws DateOrderException {
		// The window covers 2000 and 2001 with level 2. The values 3 and 2 in January 2000 both
		// count as highs, so a value equal to the level counts as high, while the 1s count as
		// lows.
		Estacionalidad esta = new Estacionalidad(new ValoresDeProceso(new Date(fecha(2000, 0, 1)), new Date(fecha(2001, 11, 31)), 2));
		esta.addValue(fecha(2000, 0, 5), 3);
		esta.addValue(fecha(2000, 0, 6), 2);
		esta.addValue(fecha(2001, 0, 5), 1);
		esta.addValue(fecha(2001, 6, 5), 1);
		assertEquals(2, esta.getAltas(Calendar.JANUARY, 2000));
		assertEquals(0, esta.getBajas(Calendar.JANUARY, 2000));
		assertEquals(1, esta.getBajas(Calendar.JANUARY, 2001));
		// Per-month totals add up across years: January has two highs, both from 2000, and July
		// one low, from 2001.
		assertEquals(2, esta.getTotAltas()[Calendar.JANUARY]);
		assertEquals(1, esta.getTotBajas()[Calendar.JULY]);
	}

	@Test(expected = DateOrderException.class)
	public void estacionalidadRechazaFechasInvertidas() throws DateOrderException {
		new Estacionalidad(new ValoresDeProceso(new Date(fecha(2001, 0, 1)), new Date(fecha(2000, 0, 1)), 2));
	}

	@Test
	public void repeticionesPorValorYPorRango() {
		Repeticiones porValor = new Repeticiones(5, 0.5, false);
		Repeticiones porRango = new Repeticiones(5, 2, true);
		double[] valores = { 4.5, 5.2, 6, 2, 1.9 };
		for (int i = 0; i < valores.length; i++) {
			porValor.addValue(fecha(2000, i, 1), valores[i]);
			porRango.addValue(fecha(2000, i, 1), valores[i]);
		}
		assertEquals(2, porValor.getRepeticion());
		// Value i falls in month i. By value, 4.5 (January) and 5.2 (February) are counted. By
		// range, 4.5 (January) and 2 (April) are counted. The month arrays have 13 slots.
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, porValor.getMeses());
		assertEquals(2, porRango.getRepeticion());
		assertArrayEquals(new int[] { 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, porRango.getMeses());
	}

	@Test
	public void fourierDeUnCosenoTieneSuPicoEnSuFrecuencia() {
		Fourier fourier = new Fourier();
		for (int j = 0; j < 17; j++) {
			// 17 samples of 10·cos(4πj/16). The spectrum keeps 17 entries, only entry 4 exceeds
			// 10, every other is within 1e-9 of zero, and one frequency is reported as dominant.
			fourier.addValue(10 * Math.cos(Math.PI * 4 * j / 16));
		}
		List<Double> serie = fourier.getSerie();
		assertEquals(17, serie.size());
		for (int k = 0; k < serie.size(); k++) {
			assertTrue(k == 4 ? serie.get(k) > 10 : Math.abs(serie.get(k)) < 1e-9);
		}
		assertEquals(1, fourier.getFrecuenciasMayores());
	}
}
