/*
 * Runs the main window: a tab folder with one tab per opened series document, and a menu bar built
 * from the MENU table whose items all go through one listener to accion. Opening a file imports
 * its records, asks for process values over the records' first-to-last date range, creates a
 * Documento in a new tab and processes it. The documentos list is kept in the same order as the
 * tab items, so a selection index maps straight to a document. registros keeps each document's
 * imported records so the document can be processed again later.
 */
package org.dratetra.core;

import com.hazelcast.core.Hazelcast;
import com.solbetia.common.Actualizador;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.swt.About;
import com.solbetia.swt.MenuGen;
import com.solbetia.swt.Progress;
import com.solbetia.swt.Registro;
import com.solbetia.swt.Splash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.dratetra.core.documento.Documento;
import org.dratetra.core.formats.Record;
import org.dratetra.core.serie.Evento;
import org.dratetra.core.serie.OpcionesProceso;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.database.DataBase;
import org.dratetra.database.Export;
import org.dratetra.database.Import;
import org.dratetra.pantalla.Comparacion;
import org.dratetra.pantalla.Constants;
import org.dratetra.pantalla.DialogoDeValores;
import org.dratetra.pantalla.Opciones;
import org.dratetra.pantalla.OpcionesAG;
import org.dratetra.pantalla.SeleccionDeLenguaje;
import org.dratetra.pantalla.opcionesgraficas.ChartChooser;

/**
 * Ventana principal de Pulso: una pestaña por documento y los menues que
 * abren los dialogos y las acciones sobre el documento seleccionado.
 */
public class Pantalla {

	/**
	 * Shown in the about dialog and given to Actualizador, which compares it with the version the
	 * server reports.
	 */
	public static final String VERSION = "1.0";

	/** Menues: titulo, y por cada item su llave y su tecla rapida */
	private static final String[][] MENU = {
			{ "Menu_File", "Menu_File_Open", "o", "Menu_File_Process", "p", "Menu_File_Export", "e",
					"Menu_File_SaveJPEG", "j", "Menu_File_Copy", "", "Menu_File_Print", "", "Menu_File_SaveDB", "",
					"Menu_File_Close", "w", "Menu_File_Exit", "q" },
			{ "Menu_Graph", "Menu_Graph_Comprare", "", "Menu_Chart_Chooser", "" },
			{ "Menu_Tools", "Menu_Tools_Options", "", "Menu_Tools_AGOptions", "", "Menu_Tools_Language", "" },
			{ "Menu_Help", "Menu_Help_About", "", "Menu_Help_Register", "", "Menu_Help_Update", "" } };

	private Shell sShell;
	private Lenguaje lenguaje;
	private TabFolder tabFolder;
	/**
	 * Parallel to the tabs of tabFolder: the document at index i belongs to tab i. getDocumento
	 * and the close action depend on this.
	 */
	private List<Documento> documentos = new ArrayList<Documento>();
	/**
	 * Records imported for each document, kept so Menu_File_Process can feed the same records
	 * again; the entry is removed when the tab closes.
	 */
	private Map<Documento, List<Record>> registros = new HashMap<Documento, List<Record>>();

	/**
	 * Shared by every generated menu item; each item's data holds its MENU key, which accion
	 * dispatches on. Being a field, it is reused when the menu bar is rebuilt after a language
	 * change.
	 */
	private final Listener lisMenu = new Listener() {
		public void handleEvent(Event event) {
			accion((String) event.widget.getData());
		}
	};

	/**
	 * Sets the display and language in Constants before any dialog is built, then moves a two-step
	 * splash forward while the shell, tab folder and menu bar are created.
	 */
	public Pantalla(Display display, Lenguaje lenguaje) {
		this.lenguaje = lenguaje;
		Constants.setDisplay(display);
		Constants.setLang(lenguaje);
		Splash splash = new Splash(display, 2, Documento.getDefImagePath());
		splash.setProgress(1, lenguaje.sayit("Cargando"));
		sShell = new Shell(display);
		sShell.setText("Pulso");
		sShell.setLayout(new FillLayout());
		tabFolder = new TabFolder(sShell, SWT.NONE);
		new MenuGen(sShell, lenguaje, MENU, lisMenu);
		sShell.setSize(1000, 700);
		splash.setProgress(2, "");
	}

	/**
	 * show() blocks until the window is closed; only then are the Hazelcast instances and the
	 * database shut down, before the display is disposed and the process exits.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Pantalla pantalla = new Pantalla(display, new Lenguaje("es"));
		pantalla.show();
		Hazelcast.shutdownAll();
		try {
			DataBase.shutdown();
		} catch (SQLException e) {
			// Derby avisa el cierre de la base con una excepcion
		}
		display.dispose();
		System.exit(0);
	}

	/**
	 * Read-and-dispatch loop that sleeps when no event is pending and ends once the shell is
	 * disposed, for example after Menu_File_Exit closes it.
	 */
	public void show() {
		sShell.open();
		Display display = sShell.getDisplay();
		while (!sShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Ejecuta la accion del menu elegido
	 * @param menu llave del item de menu
	 */
	private void accion(String menu) {
		// Null when no tab is selected; in that case the document actions at the end are skipped
		// without a message.
		Documento doc = getDocumento();
		if ("Menu_File_Open".equals(menu)) {
			String archivo = new FileDialog(sShell, SWT.OPEN).open();
			if (archivo != null) {
				abrir(archivo);
			}
		} else if ("Menu_Tools_Options".equals(menu)) {
			new Opciones(sShell, lenguaje).show();
		} else if ("Menu_Tools_AGOptions".equals(menu)) {
			new OpcionesAG(sShell, lenguaje).show();
		} else if ("Menu_Tools_Language".equals(menu)) {
			SeleccionDeLenguaje seleccion = new SeleccionDeLenguaje(sShell, lenguaje);
			seleccion.show();
			lenguaje.setPrefix(seleccion.getSelLang());
			// The current bar is taken before MenuGen builds a new one in the newly selected
			// language, and it is disposed only afterwards.
			Menu viejo = sShell.getMenuBar();
			new MenuGen(sShell, lenguaje, MENU, lisMenu);
			viejo.dispose();
		} else if ("Menu_Help_About".equals(menu)) {
			new About(sShell, "Pulso", VERSION, lenguaje.sayit("Descripcion"), "Dratetra", "Copyright Dratetra",
					Documento.getDefImagePath(), lenguaje).show();
		} else if ("Menu_Help_Register".equals(menu)) {
			// show() returns true when the form was sent.
			mensaje(new Registro(sShell, lenguaje).show() ? "Registro_Enviado" : "Registro_Fallido", "");
		} else if ("Menu_Help_Update".equals(menu)) {
			Actualizador actualizador = new Actualizador(VERSION);
			if (actualizador.actualizar()) {
				mensaje("Actualizacion_Disponible", actualizador.getURL());
			} else {
				// An empty server version means the server could not be read, which is reported as
				// a failed check rather than as no update.
				mensaje("".equals(actualizador.getVersionServidor()) ? "Actualizacion_Fallida" : "Sin_Actualizacion", "");
			}
		} else if ("Menu_File_Exit".equals(menu)) {
			sShell.close();
		} else if ("Menu_Graph_Comprare".equals(menu)) {
			new Comparacion(this).show();
		} else if (doc != null) {
			// Every remaining key needs a selected document.
			accion(menu, doc);
		}
	}

	/**
	 * Acciones sobre el documento seleccionado
	 */
	private void accion(String menu, Documento doc) {
		// Reprocesses with the records kept at open time. It clears the document, reloads the
		// process options and the AG configuration from config.xml, then processes again.
		// Cancelling the values dialog leaves the document unchanged.
		if ("Menu_File_Process".equals(menu)) {
			List<Record> datos = registros.get(doc);
			ValoresDeProceso valores = pedirValores(datos);
			if (valores != null) {
				doc.borrar();
				doc.setOpciones(cargarOpciones());
				doc.setAgconfig(OpcionesAG.loadConfig("config.xml"));
				procesar(doc, valores, datos);
			}
		} else if ("Menu_File_Export".equals(menu)) {
			String archivo = pedirArchivo("*.xls");
			// Export runs only when a file was chosen; a false result is reported together with
			// the path.
			if (archivo != null && !Export.export(new File(archivo), doc)) {
				mensaje("Error_Exportar", archivo);
			}
		} else if ("Menu_File_SaveJPEG".equals(menu)) {
			String archivo = pedirArchivo("*.jpg");
			// The chart is saved at a fixed 800 by 600 pixels, the same size used for the
			// clipboard copy.
			if (archivo != null && !doc.getGrafico().save(new File(archivo), 800, 600)) {
				mensaje("Error_Guardar", archivo);
			}
		} else if ("Menu_File_Copy".equals(menu)) {
			doc.getGrafico().copyToClipboard(800, 600);
		} else if ("Menu_File_Print".equals(menu)) {
			doc.print();
		} else if ("Menu_File_SaveDB".equals(menu)) {
			guardarBD(doc);
		} else if ("Menu_File_Close".equals(menu)) {
			// The tab is found by the document's list index, so both widgets are disposed before
			// the list and map entries are removed. This keeps the remaining tabs and documents at
			// matching indices.
			tabFolder.getItem(documentos.indexOf(doc)).dispose();
			doc.getComposite().dispose();
			documentos.remove(doc);
			registros.remove(doc);
		} else if ("Menu_Chart_Chooser".equals(menu)) {
			new ChartChooser(sShell, lenguaje, doc).show();
		}
	}

	/**
	 * Abre un archivo de serie en un documento nuevo
	 */
	void abrir(String archivo) {
		// A read failure leaves datos null, and so does a null from importFile; both end in the
		// format error message.
		List<Record> datos = null;
		try {
			datos = Import.importFile(new FileInputStream(archivo));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (datos == null) {
			mensaje("Error_Formato", archivo);
			return;
		}
		// The values dialog comes before any tab is created, so cancelling it opens nothing.
		ValoresDeProceso valores = pedirValores(datos);
		if (valores == null) {
			return;
		}
		String nombre = new File(archivo).getName();
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(nombre);
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new FillLayout());
		Documento doc = new Documento(lenguaje, composite, nombre, cargarOpciones());
		item.setControl(composite);
		tabFolder.setSelection(item);
		doc.setAgconfig(OpcionesAG.loadConfig("config.xml"));
		doc.setSourceFile(archivo);
		// Added only after its tab item exists, so the document's list index equals its tab index.
		documentos.add(doc);
		registros.put(doc, datos);
		procesar(doc, valores, datos);
		composite.setBounds(tabFolder.getClientArea());
	}

	private ValoresDeProceso pedirValores(List<Record> datos) {
		// Precondition: datos is non-empty and in date order, because the first and last records
		// bound the date range offered.
		return new DialogoDeValores(sShell, lenguaje, datos.get(0).getDate(), datos.get(datos.size() - 1).getDate())
				.open();
	}

	/**
	 * Carga los valores del documento y lo procesa
	 */
	private void procesar(Documento doc, ValoresDeProceso valores, List<Record> datos) {
		// Step 1 of 3 is set here; doc.actualizar receives the same progress object.
		Progress progress = new Progress(sShell);
		progress.setMax(3);
		progress.show();
		progress.setProgress(1, lenguaje.sayit("Procesando"));
		doc.setValores(valores);
		for (Record registro : datos) {
			// Dates are passed to the document as milliseconds.
			doc.addValue(registro.getDate().getTime(), registro.getValue());
		}
		if (doc.getSerie().getEventos().isEmpty()) {
			// ninguna lectura entre las fechas: no hay nada que procesar
			mensaje("Sin_Datos", "");
		} else {
			doc.actualizar(progress);
		}
		// Disposed on both branches, including when there is no data.
		progress.dispose();
	}

	/** Las opciones de proceso que Opciones carga y guarda */
	private OpcionesProceso cargarOpciones() {
		// The Opciones dialog is built without show() only to read the stored options, and it is
		// disposed right after.
		Opciones opciones = new Opciones(sShell, lenguaje);
		OpcionesProceso settings = opciones.getOpciones();
		opciones.dispose();
		return settings;
	}

	private void guardarBD(Documento doc) {
		try {
			// One database per document title, with each event inserted as its millisecond time
			// turned into a java.sql.Date. An SQLException stops the inserts and its message is
			// shown.
			DataBase base = new DataBase(doc.getDocumentTitle());
			for (Evento evento : doc.getSerie().getEventos()) {
				base.insert(new java.sql.Date(evento.getTime()), evento.getValue());
			}
			mensaje("Guardado_BD", doc.getDocumentTitle());
		} catch (SQLException e) {
			mensaje("Error_BD", e.getMessage());
		}
	}

	private String pedirArchivo(String extension) {
		FileDialog dialog = new FileDialog(sShell, SWT.SAVE);
		dialog.setFilterExtensions(new String[] { extension });
		return dialog.open();
	}

	private void mensaje(String llave, String detalle) {
		MessageBox box = new MessageBox(sShell, SWT.OK);
		// Translated key, a space, then the detail, which may be empty.
		box.setMessage(lenguaje.sayit(llave) + " " + detalle);
		box.open();
	}

	private Documento getDocumento() {
		int indice = tabFolder.getSelectionIndex();
		// An index of -1, meaning no selection, gives null. Any other index is used directly on
		// documentos, relying on the list and the tabs staying in the same order.
		return indice < 0 ? null : documentos.get(indice);
	}

	public Shell getSShell() {
		return sShell;
	}

	public Lenguaje getLenguaje() {
		return lenguaje;
	}

	/**
	 * Returns the internal list itself, so changes made by callers change this window's documents.
	 */
	public List<Documento> getDocumentos() {
		return documentos;
	}
}
