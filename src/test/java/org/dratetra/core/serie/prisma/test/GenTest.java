package org.dratetra.core.serie.prisma.test;

import static org.junit.Assert.assertEquals;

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
}
