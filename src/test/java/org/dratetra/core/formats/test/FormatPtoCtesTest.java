/*
 * Checks that FormatPtoCtes reads a yearly table whose year label sits in B2, with days down the
 * rows and months across the columns.
 */
package org.dratetra.core.formats.test;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import jxl.write.Label;
import jxl.write.Number;

import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.formats.FormatPtoCtes;
import org.dratetra.core.formats.Record;

public class FormatPtoCtesTest {
	@Test
	public void testParse() throws Exception {
		Pruebas.responder("Aceptar", (Pruebas.Accion) null);
		// El año va en B2; desde la fila 3 cada fila es un dia y cada columna desde B un mes
		FormatPtoCtes formato = new FormatPtoCtes(new FileInputStream(Pruebas.planilla("Corrientes",
				new Label(1, 1, "AÑO 1.985"), new Number(1, 2, 1.0), new Number(2, 3, 2.0),
				new Number(12, 32, 3.0))));
		formato.process();
		List<Record> registros = formato.getRecords();
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd");
		// Zero-based cell positions map to dates as column index to month and row index minus one
		// to day: (1,2) is 1985-01-01, (2,3) is 1985-02-02 and (12,32) is 1985-12-31; the year
		// comes from the text "AÑO 1.985".
		assertEquals(3, registros.size());
		assertEquals("1985-01-01", fecha.format(registros.get(0).getDate()));
		assertEquals(1.0, registros.get(0).getValue(), 0);
		assertEquals("1985-02-02", fecha.format(registros.get(1).getDate()));
		assertEquals(2.0, registros.get(1).getValue(), 0);
		assertEquals("1985-12-31", fecha.format(registros.get(2).getDate()));
	}
}
