/*
 * Tests round trips between XML files and objects through XMLMapObj for process options, the AG
 * configuration, chart properties and a timestamp bean, and also tests language lookup. idaYVuelta
 * writes an object, reads it back and writes that copy again, then asserts the two files have
 * equal text, so a field lost or altered in either direction fails the test. Template files are
 * read relative to the working directory, and one test writes a locale file there and deletes it
 * in finally.
 */
package com.solbetia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obberia.jxm.ObjectXMLReader;
import com.solbetia.common.chart.ChartProps;
import com.solbetia.multilang.Lenguaje;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.dratetra.core.serie.OpcionesProceso;
import org.dratetra.core.serie.SerieType;
import org.dratetra.core.serie.prisma.AGConfig;

public class XMLMapObjTest {

	/** Guarda el objeto, lo vuelve a cargar y lo guarda otra vez: los dos archivos son iguales */
	private static Object idaYVuelta(Object objeto, String paquete, String nombre, String dtd) throws Exception {
		XMLMapObj mapper = new XMLMapObj(paquete);
		File uno = File.createTempFile("plantilla", ".xml");
		File dos = File.createTempFile("plantilla", ".xml");
		// Both temporary files are removed when the JVM exits.
		uno.deleteOnExit();
		dos.deleteOnExit();
		mapper.obj2xml(uno.getPath(), objeto, nombre, dtd);
		Object leido = mapper.xml2obj(uno.getPath());
		mapper.obj2xml(dos.getPath(), leido, nombre, dtd);
		// Comparing the second write with the first catches any property the reader drops or
		// changes.
		assertEquals(new String(Files.readAllBytes(uno.toPath())), new String(Files.readAllBytes(dos.toPath())));
		return leido;
	}

	@Test
	public void opcionesDeProceso() throws Exception {
		XMLMapObj mapper = new XMLMapObj("org.dratetra.core.serie");
		// Values asserted here come from the default template; they are changed before the round
		// trip so the check does not rest on defaults.
		OpcionesProceso opciones = (OpcionesProceso) mapper.xml2obj("templates/opciones/default.xml");
		assertEquals("0", opciones.getNTopografico());
		assertEquals("10", opciones.getNText());
		assertTrue(opciones.isPCompleto());
		opciones.setPrisma(true);
		opciones.setLimno(true);
		opciones.setNTopografico("12.5");
		OpcionesProceso leidas = (OpcionesProceso) idaYVuelta(opciones, "org.dratetra.core.serie", "templateopc",
				"templates/opciones/templateopc.dtd");
		assertTrue(leidas.isPrisma());
		// With limno set to true, the type read back must be LIMNOFASE.
		assertEquals(SerieType.LIMNOFASE, leidas.getTipo().getTipo());
		assertEquals("12.5", leidas.getNTopografico());
	}

	@Test
	public void configuracionDelPrisma() throws Exception {
		XMLMapObj mapper = new XMLMapObj("org.dratetra.core.serie.prisma");
		AGConfig config = (AGConfig) mapper.xml2obj("templates/prisma/config.xml");
		assertEquals(60, config.getIndividuosCant());
		assertTrue(config.isAutomatico());
		config.setGenesCant(7);
		AGConfig leida = (AGConfig) idaYVuelta(config, "org.dratetra.core.serie.prisma", "config", "templates/prisma/config.dtd");
		assertEquals(7, leida.getGenesCant());
		assertEquals(60, leida.getIndividuosCant());
	}

	@Test
	public void propiedadesDeGrafico() throws Exception {
		XMLMapObj mapper = new XMLMapObj("com.solbetia.common.chart");
		ChartProps props = (ChartProps) mapper.xml2obj("templates/opciones_graficas/default.xml");
		assertEquals("0,0,255", props.getHidroStyle().getColor().getStrColor());
		assertEquals("Pulso", props.getTitulo().getTexto());
		assertEquals('x', props.getEjex().getTipo());
		// Contains every character that escape replaces in attributes (<, >, & and "), so the
		// round trip checks escaping on write and unescaping on read.
		props.getTitulo().setTexto("Rio <Bermejo> & \"otro\"");
		ChartProps leidas = (ChartProps) idaYVuelta(props, "com.solbetia.common.chart", "templateopcgraficas",
				"templates/opciones_graficas/chartProps.dtd");
		assertEquals("Rio <Bermejo> & \"otro\"", leidas.getTitulo().getTexto());
		// The nested font size must survive the round trip as an Integer of 15.
		assertEquals(Integer.valueOf(15), leidas.getTitulo().getFuenteTexto().getFontTamano());
	}

	@Test
	public void objectXMLReaderImprimeElDocumento() throws Exception {
		// Standard output is captured while the reader's main runs and restored in finally, so a
		// failure does not leave output redirected.
		PrintStream salida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso));
		try {
			ObjectXMLReader.main(new String[] { "-m", "templates/xmlmap.xml", "templates/prisma/config.xml" });
		} finally {
			System.setOut(salida);
		}
		// The names follow XMLNaming: AGConfig becomes a_g_config, because each upper case letter
		// after the first starts a new word, and cloneCant becomes clone_cant.
		assertTrue(impreso.toString().contains("<a_g_config automatico=\"true\" clone_cant=\"1\""));
	}

	@Test
	public void lenguajeTraduceYCambiaEnEjecucion() {
		Lenguaje lang = new Lenguaje("es");
		assertEquals("Aceptar", lang.sayit("ACEPTAR"));
		// An unknown key comes back unchanged.
		assertEquals("sin_traduccion", lang.sayit("sin_traduccion"));
		assertEquals("dd/MM/yyyy", lang.getFormat().toPattern());
		// Switching the prefix at runtime changes both the translations and the date pattern.
		lang.setPrefix("en");
		assertEquals("OK", lang.sayit("ACEPTAR"));
		assertEquals("MM/dd/yyyy", lang.getFormat().toPattern());
		try {
			new Lenguaje("xx");
			fail("sin archivo de idioma");
		} catch (IllegalArgumentException e) {
			// se avisa que no hay idioma
		}
	}

	@Test
	public void lenguajeLeeElTextoCompleto() throws Exception {
		// The &amp; entity must come back as a single &, so the whole text content has to be read,
		// not just its first piece.
		File archivo = new File("locale/prueba.xml");
		Files.write(archivo.toPath(), ("<lenguaje><palabra><variable>GUARDAR</variable>"
				+ "<traduccion>Guardar &amp; salir</traduccion></palabra></lenguaje>").getBytes());
		try {
			assertEquals("Guardar & salir", new Lenguaje("prueba").sayit("GUARDAR"));
		} finally {
			archivo.delete();
		}
	}

	@Test
	public void instanteConFraccionDeSegundo() throws Exception {
		File archivo = File.createTempFile("marca", ".xml");
		archivo.deleteOnExit();
		// The fraction .5 must be read as 500000000 nanoseconds. Setting 5000000 nanoseconds (5
		// ms) must then be written with all nine fraction digits.
		Files.write(archivo.toPath(), "<marca instante=\"2003-02-01 10:00:00.5 GMT\"/>".getBytes());
		XMLMapObj mapper = new XMLMapObj("com.solbetia.common");
		Marca marca = (Marca) mapper.xml2obj(archivo.getPath());
		assertEquals(500000000, marca.getInstante().getNanos());
		marca.getInstante().setNanos(5000000);
		mapper.obj2xml(archivo.getPath(), marca, "marca", "marca.dtd");
		assertTrue(new String(Files.readAllBytes(archivo.toPath())).contains("10:00:00.005000000 GMT"));
	}
}
