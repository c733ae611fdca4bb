/*
 * Checks that FormatArSub reads a sheet named after the year, with month headers in the first row
 * and one row per day below it, into dated records.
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
import org.dratetra.core.formats.FormatArSub;
import org.dratetra.core.formats.Record;

public class FormatArSubTest {
	@Test
	public void testParse() throws Exception {
		Pruebas.responder("Aceptar", (Pruebas.Accion) null);
		// La hoja se llama como el año; cada columna es un mes y cada fila un dia
		FormatArSub formato = new FormatArSub(new FileInputStream(Pruebas.planilla("1985",
				new Label(0, 0, "Ene"), new Label(1, 0, "Feb"), new Label(11, 0, "Dic"),
				new Number(1, 2, 2.0), new Number(0, 1, 1.0), new Number(0, 31, 3.0))));
		formato.process();
		List<Record> registros = formato.getRecords();
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd");
		// The cells are given out of order, yet records come back month by month: jxl indices are
		// zero-based, so (0,1) is 1985-01-01, (0,31) is 1985-01-31 and (1,2) is 1985-02-02.
		assertEquals(3, registros.size());
		assertEquals("1985-01-01", fecha.format(registros.get(0).getDate()));
		assertEquals(1.0, registros.get(0).getValue(), 0);
		assertEquals("1985-01-31", fecha.format(registros.get(1).getDate()));
		assertEquals("1985-02-02", fecha.format(registros.get(2).getDate()));
		assertEquals(2.0, registros.get(2).getValue(), 0);
	}
}
