/*
 * Exercises the text import, one format's Excel writer and the Derby database behind DataBase. The
 * database tests shut Derby down and reopen it. One starts OtraInstancia in a separate JVM to hold
 * the database while this JVM tries to open it.
 */
package org.dratetra.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.formats.FormatPuertoVelaz;
import org.dratetra.core.formats.Record;

public class ImportTest {

	private static File texto(String contenido) throws Exception {
		File archivo = File.createTempFile("serie", ".txt");
		archivo.deleteOnExit();
		Files.write(archivo.toPath(), contenido.getBytes());
		return archivo;
	}

	@Test
	public void reconoceElUltimoFormatoYRechazaLoDesconocido() throws Exception {
		// Prepares the shared Display and its language constants before importing.
		Pruebas.display();
		List<Record> registros = Import.importFile(new FileInputStream(texto("01/02/2003 4.5\n02/02/2003 5.5\n")));
		assertEquals(2, registros.size());
		assertEquals(5.5, registros.get(1).getValue(), 0);
		// Text that matches no format gives null, not an empty list.
		assertNull(Import.importFile(new FileInputStream(texto("no es una serie\n"))));
	}

	@Test
	public void writeExcelEscribeLosRegistros() throws Exception {
		FormatPuertoVelaz formato = new FormatPuertoVelaz(new FileInputStream(texto("02/02/2003 5.5\n01/02/2003 4.5\n")));
		formato.process();
		File planilla = File.createTempFile("registros", ".xls");
		planilla.deleteOnExit();
		formato.writeExcel(new FileOutputStream(planilla));
		Sheet datos = Workbook.getWorkbook(planilla).getSheet("Datos");
		// A header plus two records, in file order: row 2 holds the second record, 01/02/2003 with
		// 4.5.
		assertEquals(3, datos.getRows());
		assertEquals("Hidrometro", datos.getCell(1, 0).getContents());
		assertEquals(formato.getRecords().get(1).getDate(), ((DateCell) datos.getCell(0, 2)).getDate());
		assertEquals(4.5, ((NumberCell) datos.getCell(1, 2)).getValue(), 0);
	}

	@Test
	public void sinConexionAvisaAlGuardar() throws Exception {
		try {
			// This JVM's database is closed first so the child process can boot it.
			DataBase.shutdown();
		} catch (SQLException e) {
			// Derby avisa el cierre con una excepcion
		}
		Process otra = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), OtraInstancia.class.getName()).start();
		try {
			// Blocks until the child prints its first line, before opening here.
			new BufferedReader(new InputStreamReader(otra.getInputStream())).readLine();
			new DataBase("bloqueada");
			fail("la base la tiene otro proceso");
		} catch (SQLException e) {
			// se avisa a quien quiere guardar
		} finally {
			// Stops the child and waits for it even when the assertion fails.
			otra.destroy();
			otra.waitFor();
		}
	}

	@Test
	public void lasFilasGuardadasQuedanDespuesDelCierre() throws Exception {
		// A nanoTime suffix gives each run a fresh table name.
		String tabla = "prueba" + System.nanoTime();
		DataBase base = new DataBase(tabla);
		base.insert(java.sql.Date.valueOf("2003-02-01"), 4.5);
		base.insert(java.sql.Date.valueOf("2003-02-02"), 5.5);
		try {
			DataBase.shutdown();
		} catch (java.sql.SQLException e) {
			// Derby avisa el cierre con una excepcion
		}
		// Reconnecting after the shutdown boots pulsoDB again, so the sum 4.5 + 5.5 = 10 shows the
		// rows were stored. The quoted table name is upper-cased to match how Derby stores
		// unquoted names.
		Connection conn = DriverManager.getConnection("jdbc:derby:pulsoDB");
		ResultSet filas = conn.createStatement().executeQuery("select sum(hidrometro) from \"" + tabla.toUpperCase() + "\"");
		filas.next();
		assertEquals(10.0, filas.getDouble(1), 0);
		conn.close();
	}
}
