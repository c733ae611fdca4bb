/*
 * Checks that FormatAsuncion turns a sheet of text dates and numeric heights into records,
 * skipping a row whose height is not a number.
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
import org.dratetra.core.formats.FormatAsuncion;
import org.dratetra.core.formats.Record;

public class FormatAsuncionTest {
	@Test
	public void testParse() throws Exception {
		Pruebas.responder("Aceptar", (Pruebas.Accion) null);
		FormatAsuncion formato = new FormatAsuncion(new FileInputStream(Pruebas.planilla("Asuncion",
				new Label(0, 0, "Fecha"), new Label(1, 0, "Altura"),
				new Label(0, 1, "31/12/99"), new Number(1, 1, 2.5),
				new Label(0, 2, "01/01/00 12:30"), new Number(1, 2, 3.0),
				new Label(0, 3, "02/01/00"), new Label(1, 3, "3,5x"))));
		formato.process();
		List<Record> registros = formato.getRecords();
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Only two records are expected because the third row's height "3,5x" is text; the
		// two-digit years resolve to 1999 and 2000, and a date without a time gets midnight.
		assertEquals(2, registros.size());
		assertEquals("1999-12-31 00:00", fecha.format(registros.get(0).getDate()));
		assertEquals(2.5, registros.get(0).getValue(), 0);
		assertEquals("2000-01-01 12:30", fecha.format(registros.get(1).getDate()));
		assertEquals(3.0, registros.get(1).getValue(), 0);
	}
}
