/*
 * Checks that FormatLeticia splits each dated row into two records, one for each daily reading.
 */
package org.dratetra.core.formats.test;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import jxl.write.DateTime;
import jxl.write.Number;

import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.formats.FormatLeticia;
import org.dratetra.core.formats.Record;

public class FormatLeticiaTest {
	@Test
	public void testParse() throws Exception {
		Pruebas.responder("Aceptar", (Pruebas.Accion) null);
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Desde la fila 3: la fecha, y en F y G las lecturas de las 6 y las 18
		FormatLeticia formato = new FormatLeticia(new FileInputStream(Pruebas.planilla("Leticia",
				new DateTime(0, 2, fecha.parse("2001-03-04 00:00"), DateTime.GMT), new Number(5, 2, 1.5),
				new Number(6, 2, 2.5))));
		formato.process();
		List<Record> registros = formato.getRecords();
		// jxl indices are zero-based, so the date sits in sheet row 3 and columns 5 and 6 are F
		// and G; the 1.5 reading is stamped 06:00 and the 2.5 reading 18:00 on 2001-03-04.
		assertEquals(2, registros.size());
		assertEquals("2001-03-04 06:00", fecha.format(registros.get(0).getDate()));
		assertEquals(1.5, registros.get(0).getValue(), 0);
		assertEquals("2001-03-04 18:00", fecha.format(registros.get(1).getDate()));
		assertEquals(2.5, registros.get(1).getValue(), 0);
	}
}
