/*
 * Checks the prisma sine terms. Gen.calcy must give amplitude times the sine of 2π·x/period plus
 * phase. An Individuo's adaptacion must come out the same when its genes are set again. The
 * spreadsheet formula text must reproduce calcy for whole days.
 */
package org.dratetra.core.serie.prisma.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.dratetra.core.serie.Evento;
import org.dratetra.core.serie.OpcionesProceso;
import org.dratetra.core.serie.Serie;
import org.dratetra.core.serie.SerieType;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.core.serie.prisma.Gen;
import org.dratetra.core.serie.prisma.Individuo;

public class GenTest {

	@Test
	public void testCalcy() {
		Gen gen = new Gen(2.5, 0.3, 1000);
		for (long x = 0; x < 2000; x += 125) {
			// At x = 250 the angle is π/2 + 0.3, so calcy must be 2.5·cos(0.3), about 2.39.
			assertEquals(2.5 * Math.sin(2 * Math.PI * x / 1000 + 0.3), gen.calcy(x), 1e-9);
		}
	}

	@Test
	public void laAdaptacionSeRecalculaDesdeCero() {
		Serie serie = new Serie(new ValoresDeProceso(new Date(0), new Date(100 * 86400000L), 2), new SerieType());
		serie.setOpciones(new OpcionesProceso());
		for (int dia = 0; dia < 100; dia++) {
			serie.addValue(new Evento(dia * 86400000L, 2 + Math.sin(dia / 10.0)));
		}
		Individuo individuo = new Individuo(3, serie, 1);
		double adaptacion = individuo.getAdaptacion();
		// Setting the same genes again must leave adaptacion unchanged within 1e-9.
		individuo.setGenes(individuo.getGenes());
		assertEquals(adaptacion, individuo.getAdaptacion(), 1e-9);
	}

	@Test
	public void laFormulaDaCalcyDeLaFecha() {
		Gen gen = new Gen(1.7, 40, 1.5e10);
		String formula = gen.getFormula();
		Matcher termino = Pattern.compile(
				"(.+)\\*\\(Sin\\(\\(\\(A2-DATE\\(1970,1,1\\)\\)\\*86400000\\)\\*(.+)\\+\\((.+)\\)\\)\\)").matcher(formula);
		assertTrue(formula, termino.matches());
		double amplitud = Double.parseDouble(termino.group(1));
		double x = Double.parseDouble(termino.group(2));
		double f = Double.parseDouble(termino.group(3));
		// En la planilla A2-DATE(1970,1,1) son los dias desde 1970 de la fecha, a la medianoche
		for (long dias = 11000; dias < 12000; dias += 37) {
			assertEquals(gen.calcy(dias * 86400000L), amplitud * Math.sin((dias * 86400000.0) * x + f), 1e-9);
		}
	}
}
