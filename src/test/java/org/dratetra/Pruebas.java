package org.dratetra;

import com.solbetia.multilang.Lenguaje;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.dratetra.pantalla.Constants;

/**
 * Ayudas de las pruebas: un Display compartido en el hilo de la prueba, respuestas a los
 * dialogos modales y planillas hechas con jxl.
 */
public final class Pruebas {

	/** Accion sobre el shell de un dialogo, antes de presionar su boton */
	public interface Accion {
		void en(Shell shell);
	}

	private Pruebas() {
	}

	/** El Display compartido, con las constantes que usan los formatos */
	public static Display display() {
		// Every call reapplies the Constants, so tests can run in any order on the shared Display.
		Display display = Display.getDefault();
		Constants.setDisplay(display);
		Constants.setLang(new Lenguaje("es"));
		return display;
	}

	/**
	 * Cada vez que haya un shell visible con un boton de ese texto, corre la siguiente accion sobre
	 * el shell y presiona el boton (una accion nula solo lo presiona).
	 */
	public static void responder(final String boton, final Accion... acciones) {
		final Display display = display();
		// Polls every 100 ms, rescheduling at most 300 times, which is about 30 s.
		display.timerExec(100, new Runnable() {
			private int intentos = 0;
			private int siguiente = 0;
			private Shell visto;

			public void run() {
				Shell elegido = null;
				Button button = null;
				for (Shell shell : display.getShells()) {
					button = buscar(shell, Button.class, boton);
					// A shell with a visible child is skipped so the innermost dialog is answered
					// first.
					if (shell.isVisible() && button != null && !tieneDialogoAbierto(shell)) {
						// Se responde recien cuando el dialogo ya esta en su ciclo modal
						if (shell == visto) {
							elegido = shell;
						}
						visto = shell;
						break;
					}
				}
				Accion accion = null;
				if (elegido != null) {
					visto = null;
					// Actions are used in the order given, one per dialog answered.
					accion = acciones[siguiente++];
				}
				// La siguiente vuelta se programa antes, por si el boton abre otro dialogo
				if (siguiente < acciones.length && intentos++ < 300) {
					display.timerExec(100, this);
				}
				if (elegido != null) {
					if (accion != null) {
						accion.en(elegido);
					}
					// The button is pressed by firing Selection with an empty Event.
					button.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
	}

	/** Si el shell tiene abierto un dialogo hijo, que es al que se debe responder */
	private static boolean tieneDialogoAbierto(Shell shell) {
		for (Shell hijo : shell.getShells()) {
			if (hijo.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/** El primer control de ese tipo (y texto, si se da) dentro del composite */
	public static <T extends Control> T buscar(Composite padre, Class<T> tipo, String texto) {
		List<T> todos = buscar(padre, tipo);
		for (T control : todos) {
			// A text only matches Buttons; for any other type a non-null text never matches.
			if (texto == null || (control instanceof Button && texto.equals(((Button) control).getText()))) {
				return control;
			}
		}
		return null;
	}

	/** Todos los controles de ese tipo dentro del composite */
	public static <T extends Control> List<T> buscar(Composite padre, Class<T> tipo) {
		List<T> encontrados = new ArrayList<T>();
		for (Control hijo : padre.getChildren()) {
			if (tipo.isInstance(hijo)) {
				encontrados.add(tipo.cast(hijo));
			}
			if (hijo instanceof Composite) {
				encontrados.addAll(buscar((Composite) hijo, tipo));
			}
		}
		return encontrados;
	}

	/** Procesa los eventos pendientes de la pantalla */
	public static void esperar(int milisegundos) throws InterruptedException {
		Display display = display();
		long fin = System.currentTimeMillis() + milisegundos;
		while (System.currentTimeMillis() < fin) {
			// Sleeps only when no event was pending, so queued events run without delay.
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/** Escribe una planilla de una hoja con esas celdas */
	public static File planilla(String hoja, WritableCell... celdas) throws Exception {
		File archivo = File.createTempFile("pulso", ".xls");
		archivo.deleteOnExit();
		WritableWorkbook libro = Workbook.createWorkbook(archivo);
		WritableSheet sheet = libro.createSheet(hoja, 0);
		for (WritableCell celda : celdas) {
			sheet.addCell(celda);
		}
		libro.write();
		// The workbook is written only by write followed by close.
		libro.close();
		return archivo;
	}
}
