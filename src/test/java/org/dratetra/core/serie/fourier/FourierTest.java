/*
 * Checks that, once getSerie has run, calcy rebuilds each of 17 samples of a sum of two cosines
 * plus a constant to within 1e-9.
 */
package org.dratetra.core.serie.fourier;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FourierTest {

	@Test
	public void calcyReconstruyeLosValores() {
		Fourier fourier = new Fourier();
		double[] valores = new double[17];
		for (int x = 0; x < valores.length; x++) {
			valores[x] = 0.3 + Math.cos(Math.PI * 3 * x / 16) - 0.4 * Math.cos(Math.PI * 5 * x / 16);
			fourier.addValue(valores[x]);
		}
		// Called only for its effect: calcy is checked after it.
		fourier.getSerie();
		for (int x = 0; x < valores.length; x++) {
			assertEquals(valores[x], fourier.calcy(x), 1e-9);
		}
	}
}
