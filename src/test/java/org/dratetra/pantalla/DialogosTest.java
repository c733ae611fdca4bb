/*
 * Tests several of the program's SWT dialogs. Each test builds a parent Shell on
 * Pruebas.display(), hands Pruebas.responder a button label and a sequence of actions, then opens
 * or triggers the dialog and checks the result. The sequence ends with a valid entry, so the
 * assertions only pass if the earlier, invalid entries were turned down. Error messages are
 * dismissed by cerrarMensaje, which posts a delayed Enter key. Each test disposes its parent shell
 * at the end.
 */
package org.dratetra.pantalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.pantalla.opcionesgraficas.NameDialog;
import org.dratetra.pantalla.opcionesgraficas.TabTemplates;

public class DialogosTest {

	/** Cierra el mensaje de error con Enter, cuando aparezca */
	private static void cerrarMensaje(final Display display) {
		// The 1500 ms delay gives the error box time to open before the key arrives. The same
		// Event object is posted twice, changing only its type, so the KeyDown and the KeyUp carry
		// the same Enter character and code.
		display.timerExec(1500, new Runnable() {
			public void run() {
				Event tecla = new Event();
				tecla.type = SWT.KeyDown;
				tecla.character = SWT.CR;
				tecla.keyCode = SWT.CR;
				display.post(tecla);
				tecla.type = SWT.KeyUp;
				display.post(tecla);
			}
		});
	}

	/** Llena el dialogo de valores: nivel de desborde, fecha inicial y final */
	private static Pruebas.Accion llenar(final String nivel, final String inicial) {
		return new Pruebas.Accion() {
			public void en(Shell shell) {
				cerrarMensaje(shell.getDisplay());
				// This relies on the order of the Text widgets Pruebas.buscar returns: index 0
				// takes the level and index 1 the initial date.
				List<Text> textos = Pruebas.buscar(shell, Text.class);
				textos.get(0).setText(nivel);
				textos.get(1).setText(inicial);
			}
		};
	}

	@Test
	public void valoresDeProcesoRechazaFechaYNivelInvalidos() {
		Display display = Pruebas.display();
		Shell padre = new Shell(display);
		Date fecha = new Date(0);
		String texto = DateFormat.getDateInstance().format(fecha);
		// The range runs from the epoch to 10 days later, at 86400000 ms per day.
		DialogoDeValores dialogo = new DialogoDeValores(padre, new Lenguaje("es"), fecha, new Date(86400000L * 10));
		// Twenty days is past the end date, so this text is a valid date that lies outside the
		// range.
		String posterior = DateFormat.getDateInstance().format(new Date(86400000L * 20));
		// The first three attempts are rejected in turn: an unparsable date, a non-numeric level,
		// and a date after the end. The last one supplies "3,5", which the assertion below expects
		// to be read as 3.5.
		Pruebas.responder("Aceptar", llenar("3", "no es fecha"), llenar("tres", texto), llenar("3", posterior),
				llenar("3,5", texto));
		ValoresDeProceso valores = dialogo.open();
		assertEquals(3.5, valores.getNivelDesborde(), 0);
		// Dividing by 86400000 compares whole days only, so any time of day the parsed date
		// carries is ignored.
		assertEquals(fecha.getTime() / 86400000L, valores.getFechaInicial().getTime() / 86400000L);
		padre.dispose();
	}

	@Test
	public void opcionesSinArchivoYValoresInvalidos() throws Exception {
		Shell padre = new Shell(Pruebas.display());
		Path[] archivos = { Paths.get("templates/opciones/default.xml"), Paths.get("templates/prisma/config.xml") };
		// The file contents are kept in memory so the finally block can write them back even when
		// an assertion fails.
		byte[][] originales = { Files.readAllBytes(archivos[0]), Files.readAllBytes(archivos[1]) };
		Files.delete(archivos[0]);
		Files.delete(archivos[1]);
		try {
			assertFalse(new Opciones(padre, new Lenguaje("es")).getOpciones().isPrisma());
			OpcionesAG opciones = new OpcionesAG(padre, new Lenguaje("es"));
			Pruebas.buscar(opciones.getShell(), Text.class).get(0).setText("tres");
			cerrarMensaje(padre.getDisplay());
			// Accepting with "tres" must leave the dialog open and must not create config.xml.
			Pruebas.buscar(opciones.getShell(), Button.class, "Aceptar").notifyListeners(SWT.Selection, new Event());
			assertFalse(opciones.getShell().isDisposed());
			assertFalse(Files.exists(archivos[1]));
		} finally {
			Files.write(archivos[0], originales[0]);
			Files.write(archivos[1], originales[1]);
		}
		padre.dispose();
	}

	@Test
	public void templatesSinSeleccionYSinGuardar() {
		Shell padre = new Shell(Pruebas.display());
		CTabFolder folder = new CTabFolder(padre, SWT.NONE);
		new TabTemplates(folder, new Lenguaje("es"), null).setGrafico(new GraficoTiempo(padre, new Lenguaje("es")));
		// With no template selected, each of these buttons is pressed once, and the test fails if
		// one of them throws.
		for (String boton : new String[] { "Aplicar", "Guardar", "Borrar" }) {
			Pruebas.buscar(folder, Button.class, boton).notifyListeners(SWT.Selection, new Event());
		}
		// un nombre que no se puede escribir no queda en la lista
		Pruebas.responder("Aceptar", shell -> {
			cerrarMensaje(shell.getDisplay());
			Pruebas.buscar(shell, Text.class, null).setText("no/existe");
		});
		Pruebas.buscar(folder, Button.class, "Nuevo").notifyListeners(SWT.Selection, new Event());
		// The SWT List class is written out in full because java.util.List is already imported.
		assertEquals(-1, Pruebas.buscar(folder, org.eclipse.swt.widgets.List.class, null).indexOf("no/existe"));
		padre.dispose();
	}

	@Test
	public void nameDialogRechazaUnNombreVacio() {
		Shell padre = new Shell(Pruebas.display());
		NameDialog dialogo = new NameDialog(padre, new Lenguaje("es"));
		// The null first action presses Aceptar with the name still empty. That press must be
		// turned down, so that "rio" from the second action is what open returns.
		Pruebas.responder("Aceptar", null, new Pruebas.Accion() {
			public void en(Shell shell) {
				Pruebas.buscar(shell, Text.class, null).setText("rio");
			}
		});
		assertEquals("rio", dialogo.open());
		dialogo = new NameDialog(padre, new Lenguaje("es"));
		// The cast makes null count as one action instead of as the whole argument list.
		Pruebas.responder("Cancelar", (Pruebas.Accion) null);
		assertNull(dialogo.open());
		padre.dispose();
	}

	@Test
	public void formatoDeFechasPideUnFormato() {
		Shell padre = new Shell(Pruebas.display());
		FormatoDeFechas dialogo = new FormatoDeFechas(padre, new Lenguaje("es"));
		Pruebas.responder("Aceptar", shell -> {
			cerrarMensaje(shell.getDisplay());
		}, shell -> Pruebas.buscar(shell, Combo.class, null).select(1));
		assertEquals("dd/MM/yyyy", dialogo.open());
		padre.dispose();
	}
}
