/*
 * Checks that FormatPuertoVelaz reads whitespace-separated date and level pairs from a plain text
 * file.
 */
package org.dratetra.core.formats.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.dratetra.core.formats.FormatPuertoVelaz;
import org.dratetra.core.formats.Record;

public class FormatPuertoVelazTest {
	@Test
	public void testParse() throws Exception {
		File archivo = File.createTempFile("velaz", ".txt");
		archivo.deleteOnExit();
		// The file mixes a title line, leading spaces, a blank line and a line whose date lacks
		// the day, "02/2003 1".
		Files.write(archivo.toPath(), "Puerto Velaz\n  01/02/2003    4.5\n\n03/02/2003 5.25\n02/2003 1\n".getBytes());
		FormatPuertoVelaz formato = new FormatPuertoVelaz(new FileInputStream(archivo));
		formato.process();
		List<Record> registros = formato.getRecords();
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd");
		// Only the two full dd/MM/yyyy lines become records, giving 2003-02-01 with 4.5 and
		// 2003-02-03 with 5.25.
		assertEquals(2, registros.size());
		assertEquals("2003-02-01", fecha.format(registros.get(0).getDate()));
		assertEquals(4.5, registros.get(0).getValue(), 0);
		assertEquals("2003-02-03", fecha.format(registros.get(1).getDate()));
		assertEquals(5.25, registros.get(1).getValue(), 0);
	}
}
