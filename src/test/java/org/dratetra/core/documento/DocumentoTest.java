/*
 * Builds each Documento directly in its own shell, loads daily values and processes them. It then
 * checks the tabs, tables, charts, Excel export, gap filling and the genetic prisma fit. Each test
 * gets its document from documento or prisma, which store the new shell in the instance field; the
 * test disposes that shell at the end. Processing always goes through actualizar with a progress
 * dialog. Reflection reads the private Fourier tab so two documents' coefficients can be compared.
 */
package org.dratetra.core.documento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hazelcast.core.Hazelcast;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.swt.Progress;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.serie.Evento;
import org.dratetra.core.serie.OpcionesProceso;
import org.dratetra.core.serie.Serie;
import org.dratetra.core.serie.SerieType;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.core.serie.prisma.AGConfig;
import org.dratetra.core.serie.prisma.Individuo;
import org.dratetra.database.Export;

public class DocumentoTest {

	/**
	 * Milliseconds per day. Value i is stamped at i * DIA.
	 */
	private static final long DIA = 86400000L;

	/**
	 * Shell of the last document built. documento overwrites it, so a test with two documents must
	 * keep the first shell in a local variable.
	 */
	private Shell shell;

	@AfterClass
	public static void terminar() {
		Hazelcast.shutdownAll();
	}

	/** Un documento en un shell, con las opciones dadas y los valores agregados dia a dia */
	private Documento documento(OpcionesProceso opciones, double... valores) {
		shell = new Shell(Pruebas.display());
		shell.setLayout(new FillLayout());
		Documento doc = new Documento(new Lenguaje("es"), shell, "prueba", opciones);
		cargar(doc, valores);
		shell.open();
		return doc;
	}

	/** Los valores de proceso y los valores dia a dia, como los carga Pantalla */
	private static void cargar(Documento doc, double... valores) {
		// The processing window runs from the epoch to one day past the last value, with overflow
		// level 2. For 400 values the last value falls on 399 * DIA and the window ends at 400 *
		// DIA.
		doc.setValores(new ValoresDeProceso(new Date(0), new Date(valores.length * DIA), 2));
		for (int i = 0; i < valores.length; i++) {
			doc.addValue(i * DIA, valores[i]);
		}
	}

	/** Un documento con prisma y un algoritmo genetico corto */
	private Documento prisma(double... valores) {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setPrisma(true);
		Documento doc = documento(opciones, valores);
		AGConfig config = new AGConfig();
		// Thirty individuals and three genes. The prisma tests rely on these counts, for example
		// three rows in the frequency table.
		config.setIndividuosCant(30);
		config.setSelectCant(20);
		config.setMutaCant(10);
		config.setGenesCant(3);
		config.setEstancabilidad(3);
		doc.setAgconfig(config);
		return doc;
	}

	/** Los coeficientes que muestra la pestania de Fourier */
	private static List<Double> fourier(Documento doc) throws Exception {
		// The field is private, so it is opened with setAccessible. If the field is renamed, this
		// lookup fails when the test runs, not when it compiles.
		Field campo = Documento.class.getDeclaredField("fourier");
		campo.setAccessible(true);
		return ((DatosFourier) campo.get(doc)).getfSerie().getSerie();
	}

	private void actualizar(Documento doc) {
		// The progress dialog is parented on the current shell, so documento or prisma must run
		// first. It is disposed once processing returns.
		Progress progress = new Progress(shell);
		progress.setMax(3);
		doc.actualizar(progress);
		progress.dispose();
	}

	private static double[] senoidal(int dias) {
		double[] valores = new double[dias];
		for (int i = 0; i < dias; i++) {
			// A 60-day sine around 2, the overflow level, so the series crosses the level twice
			// per cycle. 400 days give about 6.7 cycles, enough for more than five pulses.
			valores[i] = 2 + Math.sin(2 * Math.PI * i / 60);
		}
		return valores;
	}

	@Test
	public void procesarLlenaLasPestanias() throws Exception {
		Documento doc = documento(new OpcionesProceso(), senoidal(400));
		actualizar(doc);
		assertTrue(doc.isProccess());
		assertEquals(4, doc.getTabFolder().getItemCount());
		assertEquals(400, doc.getDatos().getDatos().getItemCount());
		assertEquals(400, doc.getGrafico().getHidrometro().getItemCount());
		assertEquals(2, doc.getHisDoc().getStatGrilla().getTable().getItemCount());
		assertTrue(doc.getSerie().getPulsos().size() > 5);
		assertTrue(doc.getGraficoPul().getHidrometro().getItemCount() > 0);

		File uno = File.createTempFile("export", ".xls");
		File dos = File.createTempFile("export", ".xls");
		uno.deleteOnExit();
		dos.deleteOnExit();
		assertTrue(Export.export(uno, doc));
		// Two exports of the same document go to separate files, and the loop requires the same
		// content in both.
		assertTrue(Export.export(dos, doc));
		for (File archivo : new File[] { uno, dos }) {
			Workbook libro = Workbook.getWorkbook(archivo);
			Sheet datos = libro.getSheet("Datos");
			// One header row plus 400 days. Row 11, column 1 holds event 10, compared to three
			// decimals.
			assertEquals(401, datos.getRows());
			assertEquals(doc.getSerie().getEventos().get(10).getValue(), Double.parseDouble(datos.getCell(1, 11).getContents()), 1e-3);
			assertEquals(3, libro.getSheet("Histograma").getRows());
			libro.close();
		}
		shell.dispose();
	}

	@Test
	public void pulsoAPulsoMuestraElPulsoEscrito() {
		Documento doc = documento(new OpcionesProceso(), senoidal(400));
		actualizar(doc);
		GraPul2Pul pul2Pul = doc.getGraPul2Pul();
		pul2Pul.getTxtNPulso().setText("3");
		// After pulse 3 is chosen, the pulse chart holds exactly that pulse's events.
		assertEquals(doc.getSerie().getPulsos().get(3).getEventos().size(), doc.getGraficoPul().getHidrometro().getItemCount());

		// una serie sin pulsos y luego otra vuelven al primer pulso
		pul2Pul.setSerie(new Serie(doc.getValores(), new SerieType()));
		// Loading a pulse-less series and then the real one must reset the chosen number, so the
		// chart shows pulse 0 again, not pulse 3.
		pul2Pul.setSerie(doc.getSerie());
		assertEquals(doc.getSerie().getPulsos().get(0).getEventos().size(), doc.getGraficoPul().getHidrometro().getItemCount());
		shell.dispose();
	}

	@Test
	public void rellenarHuecosInterpolaDiaADia() {
		OpcionesProceso opciones = new OpcionesProceso();
		opciones.setRhuecos(true);
		opciones.setSoloPCompletos(false);
		shell = new Shell(Pruebas.display());
		Documento doc = new Documento(new Lenguaje("es"), shell, "huecos", opciones);
		// A ten-day window. Values arrive on days 1, 4 and 5, leaving days 2 and 3 empty.
		doc.setValores(new ValoresDeProceso(new Date(0), new Date(10 * DIA), 2));
		doc.addValue(DIA, 1.0);
		doc.addValue(4 * DIA, 4.0);
		doc.addValue(5 * DIA, 5.0);
		List<Evento> eventos = doc.getSerie().getEventos();
		// Gap filling interpolates between 1.0 on day 1 and 4.0 on day 4, giving 2.0 and 3.0. The
		// result is five events, each with value i + 1 on day i + 1.
		assertEquals(5, eventos.size());
		for (int i = 0; i < 5; i++) {
			assertEquals((i + 1) * DIA, eventos.get(i).getTime());
			assertEquals(i + 1.0, eventos.get(i).getValue(), 1e-9);
		}
		assertEquals(5, doc.getDatos().getDatos().getItemCount());

		// procesar de nuevo no rellena desde el ultimo valor de la serie anterior
		doc.borrar();
		doc.addValue(8 * DIA, 8.0);
		assertEquals(1, doc.getSerie().getEventos().size());
		shell.dispose();
	}

	@Test
	public void prismaAjustaYCopiaLaFormula() throws Exception {
		Documento doc = prisma(senoidal(200));
		actualizar(doc);
		assertEquals(6, doc.getTabFolder().getItemCount());
		Individuo mejor = doc.getPoblacion().getMejor();
		for (Individuo individuo : doc.getPoblacion().getIndividuos()) {
			// Lower adaptacion is better: the best individual has no higher value than any other.
			assertTrue(mejor.getAdaptacion() <= individuo.getAdaptacion());
		}
		assertEquals(3, doc.getDatosPrisma().getFrecuencias().getTable().getItemCount());
		assertTrue(doc.getDatosPrisma().getGFrecuencias().getPrisma().getItemCount() > 0);
		// Once processing ends, the population's Hazelcast instance is no longer running.
		assertFalse(doc.getPoblacion().getHz().getLifecycleService().isRunning());
		// Setting the best individual again rebuilds the table with the same three rows, one per
		// gene.
		doc.getDatosPrisma().setIndividuo(mejor);
		assertEquals(3, doc.getDatosPrisma().getFrecuencias().getTable().getItemCount());

		// The button copies the best formula to the system clipboard, which is read back as plain
		// text.
		Pruebas.buscar(doc.getDatosPrisma().getComp(), Button.class, "Copiar fórmula").notifyListeners(
				org.eclipse.swt.SWT.Selection, new Event());
		Clipboard clipboard = new Clipboard(Pruebas.display());
		assertEquals(mejor.getFormula(), clipboard.getContents(TextTransfer.getInstance()));
		clipboard.dispose();
		shell.dispose();
	}

	@Test
	public void procesarDeNuevoRehaceFourier() throws Exception {
		Documento doc = prisma(senoidal(100));
		actualizar(doc);
		// Kept because prisma below replaces the shell field.
		Shell primero = shell;
		doc.borrar();
		cargar(doc, senoidal(200));
		actualizar(doc);

		Documento nuevo = prisma(senoidal(200));
		actualizar(nuevo);
		// Reprocessing with 200 values must match a fresh document built with those values, so
		// nothing from the 100-value run may remain in the Fourier tab.
		assertEquals(fourier(nuevo), fourier(doc));
		primero.dispose();
		shell.dispose();
	}
}
