/*
 * Checks that FormatPuertoHormiguero reads date and value pairs from sheet row 3 down, stops at
 * the first row without a date and returns the records in date order.
 */
package org.dratetra.core.formats.test;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;

import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.formats.FormatPuertoHormiguero;
import org.dratetra.core.formats.Record;

public class FormatPuertoHormigueroTest {
	@Test
	public void testParse() throws Exception {
		Pruebas.responder("Aceptar", (Pruebas.Accion) null);
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd");
		// Desde la fila 3: la fecha y su lectura, hasta la primera fila sin fecha
		FormatPuertoHormiguero formato = new FormatPuertoHormiguero(new FileInputStream(Pruebas.planilla("Hormiguero",
				new DateTime(0, 2, fecha.parse("2002-05-07"), DateTime.GMT), new Number(1, 2, 4.0),
				new DateTime(0, 3, fecha.parse("2002-05-06"), DateTime.GMT), new Number(1, 3, 3.0),
				new Label(0, 4, "Total"), new DateTime(0, 5, fecha.parse("2002-05-08"), DateTime.GMT),
				new Number(1, 5, 9.0))));
		formato.process();
		List<Record> registros = formato.getRecords();
		// The 2002-05-08 row comes after the "Total" label, so it is not read and only two records
		// remain; the 05-07 row precedes the 05-06 row in the sheet, yet the earlier date is
		// expected first.
		assertEquals(2, registros.size());
		assertEquals("2002-05-06", fecha.format(registros.get(0).getDate()));
		assertEquals(3.0, registros.get(0).getValue(), 0);
		assertEquals("2002-05-07", fecha.format(registros.get(1).getDate()));
		assertEquals(4.0, registros.get(1).getValue(), 0);
	}
}
