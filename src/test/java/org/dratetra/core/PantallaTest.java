/*
 * Drives one shared main window through its menus the way a user would, with Pruebas.responder
 * answering each modal dialog a menu opens. The tests share static state: the window, a generated
 * series file and saved copies of two template files. They depend on NAME_ASCENDING order, so a_
 * through g_ run in sequence and each works on the document and options the previous one left. The
 * option dialogs rewrite the templates, so the templates are saved before the class runs and
 * restored after it.
 */
package org.dratetra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hazelcast.core.Hazelcast;
import com.solbetia.common.InterOS;
import com.solbetia.common.chart.ChartComposite;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.swt.Splash;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.dratetra.Pruebas;
import org.dratetra.core.documento.Documento;

/**
 * La ventana principal, como la usa el usuario: desde sus menues. Las pruebas comparten una y van
 * en orden.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PantallaTest {

	/**
	 * Milliseconds in a day. Series dates are multiples of this from the epoch, so day 100 is 100
	 * * DIA.
	 */
	private static final long DIA = 86400000L;
	/**
	 * Files the option dialogs save to. c_ reads them back to check the written attributes.
	 */
	private static final String[] PLANTILLAS = { "templates/opciones/default.xml", "templates/prisma/config.xml" };
	/**
	 * Each template's bytes as read in iniciar, indexed like PLANTILLAS, and written back in
	 * terminar.
	 */
	private static byte[][] originales = new byte[PLANTILLAS.length][];
	private static Pantalla pantalla;
	/**
	 * Temporary text series that b_ opens. It holds 500 daily lines.
	 */
	private static File serie;

	@BeforeClass
	public static void iniciar() throws Exception {
		for (int i = 0; i < PLANTILLAS.length; i++) {
			originales[i] = Files.readAllBytes(Paths.get(PLANTILLAS[i]));
		}
		serie = File.createTempFile("velaz", ".txt");
		serie.deleteOnExit();
		StringBuilder texto = new StringBuilder();
		java.text.SimpleDateFormat formato = new java.text.SimpleDateFormat("dd/MM/yyyy");
		// Each line is a dd/MM/yyyy date, two spaces and 2 + sin(2πd/90): a wave with a 90-day
		// period around 2, the overflow level the dialogs use. For d = 0 the value is exactly 2.0.
		for (int dia = 0; dia < 500; dia++) {
			texto.append(formato.format(new java.util.Date(dia * DIA))).append("  ")
					.append(2 + Math.sin(2 * Math.PI * dia / 90)).append('\n');
		}
		Files.write(serie.toPath(), texto.toString().getBytes());
		// Built on the Display that Pruebas.display prepares. It is opened once here and closed
		// only by g_, through the Exit menu.
		pantalla = new Pantalla(Pruebas.display(), new Lenguaje("es"));
		pantalla.getSShell().open();
	}

	@AfterClass
	public static void terminar() throws Exception {
		for (int i = 0; i < PLANTILLAS.length; i++) {
			Files.write(Paths.get(PLANTILLAS[i]), originales[i]);
		}
		// Stops every Hazelcast instance started in this JVM, so none outlives the class.
		Hazelcast.shutdownAll();
	}

	/** Elige el item de menu con esa llave, como un click del usuario */
	private static void menu(String llave) {
		// Looks the item up by its data key, not its label, so the same call still works after f_
		// switches the language.
		MenuItem item = buscar(pantalla.getSShell().getMenuBar(), llave);
		// SWT runs the item's listeners synchronously, so any dialog this opens must already have
		// an answer queued by Pruebas.responder, or the call blocks.
		item.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Depth-first search through the menu and its cascades. A matching submenu is searched twice,
	 * once to test and once to return. With no match the result is null, and menu then fails with
	 * a NullPointerException.
	 */
	private static MenuItem buscar(Menu menu, String llave) {
		for (MenuItem item : menu.getItems()) {
			if (llave.equals(item.getData())) {
				return item;
			}
			if (item.getMenu() != null && buscar(item.getMenu(), llave) != null) {
				return buscar(item.getMenu(), llave);
			}
		}
		return null;
	}

	private static Documento documento() {
		// The most recently added document is the last in the list. Every test after b_ acts on
		// it.
		return pantalla.getDocumentos().get(pantalla.getDocumentos().size() - 1);
	}

	/** Responde al dialogo de valores con ese nivel de desborde y esa fecha inicial */
	private static Pruebas.Accion valores(final String nivel, final String inicial) {
		// The first Text gets the overflow level, and the second gets the start date only when one
		// is given. Order follows Pruebas.buscar, a depth-first walk of the shell's children.
		return shell -> {
			List<Text> textos = Pruebas.buscar(shell, Text.class);
			textos.get(0).setText(nivel);
			if (inicial != null) {
				textos.get(1).setText(inicial);
			}
		};
	}

	@Test
	public void a_iniciaEnEspaniol() {
		MenuItem[] menues = pantalla.getSShell().getMenuBar().getItems();
		assertEquals("Archivo", menues[0].getText());
		assertEquals("Abrir...", menues[0].getMenu().getItems()[0].getText());
		assertEquals("Ayuda", menues[3].getText());

		// el splash de la ventana ya se cerro; otro se puede abrir
		new Splash(Pruebas.display(), 1, Documento.getDefImagePath()).setProgress(1, "");
		// en Windows el nombre del sistema trae la version
		String sistema = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try {
			assertEquals(SWT.CTRL, InterOS.getAccesorkey());
		} finally {
			System.setProperty("os.name", sistema);
		}
	}

	@Test
	public void b_abreProcesaYProcesaDeNuevo() throws Exception {
		// The answer is queued before abrir, because abrir shows the values dialog and would block
		// otherwise. With no start date, all 500 days are loaded.
		Pruebas.responder("Aceptar", valores("2", null));
		pantalla.abrir(serie.getPath());
		Documento doc = documento();
		assertEquals(serie.getName(), doc.getDocumentTitle());
		assertEquals(500, doc.getSerie().getEventos().size());
		// Four tabs without the prisma option. c_ expects six once it is on.
		assertEquals(4, doc.getTabFolder().getItemCount());
		assertTrue(doc.getComposite().getSize().x > 100);

		// Day 100 written in the default locale's date format. Reprocessing from there drops days
		// 0 to 99 and leaves 400 events.
		String desde = java.text.DateFormat.getDateInstance().format(new java.util.Date(100 * DIA));
		// 2,5 is written with a decimal comma and read back as 2.5.
		Pruebas.responder("Aceptar", valores("2,5", desde));
		menu("Menu_File_Process");
		assertEquals(400, doc.getSerie().getEventos().size());
		assertEquals(2.5, doc.getValores().getNivelDesborde(), 0);
	}

	@Test
	public void c_opcionesDeProcesoSeUsanAlProcesar() throws Exception {
		// Checks two boxes by their Spanish labels. Saving writes prisma="true" to the first
		// template.
		Pruebas.responder("Aceptar", shell -> {
			Pruebas.buscar(shell, Button.class, "Derivación en frecuencias").setSelection(true);
			Pruebas.buscar(shell, Button.class, "Rellenar huecos").setSelection(true);
		});
		menu("Menu_Tools_Options");
		assertTrue(new String(Files.readAllBytes(Paths.get(PLANTILLAS[0]))).contains("prisma=\"true\""));

		// El algoritmo genetico con pocos individuos, para que el prisma termine pronto
		Pruebas.responder("Aceptar", shell -> {
			// Six fields in dialog order. Only 30 (the individual count) and 3 (genes per
			// individual) are checked below.
			List<Text> textos = Pruebas.buscar(shell, Text.class);
			textos.get(0).setText("3");
			textos.get(1).setText("30");
			textos.get(2).setText("20");
			textos.get(3).setText("10");
			textos.get(4).setText("1");
			textos.get(5).setText("3");
		});
		menu("Menu_Tools_AGOptions");
		assertTrue(new String(Files.readAllBytes(Paths.get(PLANTILLAS[1]))).contains("individuos_cant=\"30\""));

		Pruebas.responder("Aceptar", valores("2", null));
		menu("Menu_File_Process");
		Documento doc = documento();
		assertTrue(doc.getOpciones().isPrisma());
		// Six tabs now that prisma is on, against four in b_.
		assertEquals(6, doc.getTabFolder().getItemCount());
		assertEquals(30, doc.getPoblacion().getIndividuos().size());
		assertEquals(3, doc.getPoblacion().getMejor().getGenes().length);
	}

	@Test
	public void d_opcionesDeGraficosYPlantillas() throws Exception {
		Documento doc = documento();
		// Two dialogs are answered in turn: the first with a bare press of Aceptar, the second by
		// setting the chart title.
		Pruebas.responder("Aceptar", null, shell -> Pruebas.buscar(shell, Text.class).get(0).setText("Rio Bermejo"));
		menu("Menu_Chart_Chooser");
		assertEquals("Rio Bermejo", doc.getGrafico().getChart().getTitle().getText());

		// In the second dialog, the combo entry at index 4 is picked before the title is set. The
		// assertion ties that entry to the frequency chart of the prisma data.
		Pruebas.responder("Aceptar", shell -> Pruebas.buscar(shell, Combo.class, null).select(4),
				shell -> Pruebas.buscar(shell, Text.class).get(0).setText("Prisma del rio"));
		menu("Menu_Chart_Chooser");
		assertEquals("Prisma del rio", doc.getDatosPrisma().getGFrecuencias().getChart().getTitle().getText());

		// The template the next steps save under the name prueba. It is deleted at the end so
		// later runs start without it.
		File plantilla = new File("templates/opciones_graficas/prueba.xml");
		// Three responders are queued at once, and each polls for its own button label. Together
		// they accept the chooser dialogs, press Nuevo and name the new template prueba.
		Pruebas.responder("Aceptar", null, null);
		Pruebas.responder("Nuevo", (Pruebas.Accion) null);
		Pruebas.responder("Aceptar", shell -> Pruebas.buscar(shell, Text.class, null).setText("prueba"));
		menu("Menu_Chart_Chooser");

		// El template aplicado reemplaza el titulo escrito antes
		Pruebas.responder("Aceptar", null, shell -> {
			Pruebas.buscar(shell, Text.class).get(0).setText("Otro titulo");
			org.eclipse.swt.widgets.List lista = Pruebas.buscar(shell, org.eclipse.swt.widgets.List.class, null);
			lista.select(lista.indexOf("prueba"));
			Pruebas.buscar(shell, Button.class, "Aplicar").notifyListeners(SWT.Selection, new Event());
		});
		menu("Menu_Chart_Chooser");
		assertEquals("Rio Bermejo", doc.getGrafico().getChart().getTitle().getText());
		// delete returns true only when the file existed, so this also proves the template was
		// saved.
		assertTrue(plantilla.delete());
	}

	@Test
	public void e_comparaLosGraficos() {
		// The count is checked inside the answer, while the compare dialog is still open: it must
		// hold exactly one ChartComposite.
		Pruebas.responder("Aceptar", shell -> assertEquals(1, Pruebas.buscar(shell, ChartComposite.class).size()));
		menu("Menu_Graph_Comprare");
	}

	@Test
	public void f_cambiaElIdiomaYMuestraAcercaDe() {
		Pruebas.responder("Aceptar", shell -> {
			Combo combo = Pruebas.buscar(shell, Combo.class, null);
			// The language is picked by its shown name, so no fixed combo position is assumed.
			combo.select(combo.indexOf("English"));
		});
		menu("Menu_Tools_Language");
		// After the change, the menu labels read in English.
		assertEquals("File", pantalla.getSShell().getMenuBar().getItems()[0].getText());
		assertEquals("en", pantalla.getLenguaje().getPrefix());

		// The dialog is now in English, so the button to press is OK, not Aceptar.
		Pruebas.responder("OK", shell -> assertTrue(Pruebas.buscar(shell, Label.class).get(0).getImage() != null));
		menu("Menu_Help_About");
	}

	@Test
	public void g_cierraYSale() {
		// Close removes the open document. Exit then disposes the window's shell, but the shared
		// Display stays alive for other test classes.
		menu("Menu_File_Close");
		assertTrue(pantalla.getDocumentos().isEmpty());
		menu("Menu_File_Exit");
		assertTrue(pantalla.getSShell().isDisposed());
		assertFalse(Pruebas.display().isDisposed());
	}
}
