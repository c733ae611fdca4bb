package org.dratetra.pantalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solbetia.multilang.Lenguaje;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.dratetra.Pruebas;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.pantalla.opcionesgraficas.NameDialog;

public class DialogosTest {

	/** Cierra el mensaje de error con Enter, cuando aparezca */
	private static void cerrarMensaje(final Display display) {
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
		DialogoDeValores dialogo = new DialogoDeValores(padre, new Lenguaje("es"), fecha, new Date(86400000L * 10));
		Pruebas.responder("Aceptar", llenar("3", "no es fecha"), llenar("tres", texto), llenar("3,5", texto));
		ValoresDeProceso valores = dialogo.open();
		assertEquals(3.5, valores.getNivelDesborde(), 0);
		assertEquals(fecha.getTime() / 86400000L, valores.getFechaInicial().getTime() / 86400000L);
		padre.dispose();
	}

	@Test
	public void nameDialogRechazaUnNombreVacio() {
		Shell padre = new Shell(Pruebas.display());
		NameDialog dialogo = new NameDialog(padre, new Lenguaje("es"));
		Pruebas.responder("Aceptar", null, new Pruebas.Accion() {
			public void en(Shell shell) {
				Pruebas.buscar(shell, Text.class, null).setText("rio");
			}
		});
		assertEquals("rio", dialogo.open());
		dialogo = new NameDialog(padre, new Lenguaje("es"));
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
