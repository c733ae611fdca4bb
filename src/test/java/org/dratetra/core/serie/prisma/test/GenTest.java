package org.dratetra.core.serie.prisma.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.dratetra.core.serie.prisma.Gen;

public class GenTest {

	@Test
	public void testCalcy() {
		Gen gen = new Gen(2.5, 0.3, 1000);
		for (long x = 0; x < 2000; x += 125) {
			assertEquals(2.5 * Math.sin(2 * Math.PI * x / 1000 + 0.3), gen.calcy(x), 1e-9);
		}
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
