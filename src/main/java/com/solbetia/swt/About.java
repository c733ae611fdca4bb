package com.solbetia.swt;

import com.solbetia.multilang.Lenguaje;

import java.awt.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Ventana utilizada para mostrar los datos de la aplicación, así como información del autor o los créditos de la misma
 * 
 */
public class About {

	private Lenguaje lang;
	private Shell shell;
	private Listener lisAceptar;
	private String titulo;
	private String descripcion;
	private String autor;
	private String copy;
	private Group grpGrupo;
	private String strImage;
	private String version;

	/**
	 * Consructor de clase
	 * 
	 * @param parentShell
	 *            Shell padre para la ventana
	 * @param tituloApp
	 *            Titulo de la aplicación
	 * @param version
	 *            Version
	 * @param descrip
	 *            Descripcion
	 * @param autor
	 *            Autor
	 * @param copyright
	 *            Copy
	 * @param strImage
	 *            Path de imagen que se muestra
	 * @param lang
	 *            Lenguaje para las traducciones
	 */
	public About(Shell parentShell, String tituloApp, String version, String descrip, String autor, String copyright, String strImage, Lenguaje lang) {

		// The whole window is built inside the constructor; show only opens it.
		this.lang = lang;
		this.titulo = tituloApp;
		this.version = version;
		this.descripcion = descrip;
		this.autor = autor;
		this.copy = copyright;
		this.strImage = strImage;

		// The dialog is modal for the application and has only a close control in its title bar.
		shell = new Shell(parentShell, SWT.APPLICATION_MODAL | SWT.CLOSE);

		lisAceptar = new Listener() {

			public void handleEvent(final Event event) {

				shell.close();
			}
		};

		init();
	}

	/**
	 * Inicializa el shell poniendo coordenadas en el centro de la pantalla
	 */
	private void init() {

		shell.setText(lang.sayit("Acerca_de"));
		setControls();
		// The screen size comes from AWT, not SWT. On a 1920x1080 screen the dialog is placed at
		// (960-264, 540-282) = (696, 258).
		final int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		final int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		shell.setLocation((width / 2) - 264, (height / 2) - 282);
	}

	/**
	 * Colocar los controles en la ventana y referencia los listener
	 */
	private void setControls() {

		setShell();
		setGrupo();

		// The button is created after the group, so the one-column layout puts it below the group.
		final Button aceptar = new Button(shell, SWT.PUSH);
		shell.setDefaultButton(aceptar);
		aceptar.setText(lang.sayit("ACEPTAR"));
		aceptar.addListener(SWT.Selection, lisAceptar);
		// Pack runs after every control exists, so the shell takes the size they need.
		shell.pack();

	}

	/**
	 * Colocar el grupor dentro del Shell y los controles dentro del grupo
	 */
	private void setGrupo() {

		grpGrupo = new Group(shell, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		grpGrupo.setLayoutData(gridData);

		GridLayout lay = new GridLayout();
		lay.numColumns = 2;
		grpGrupo.setLayout(lay);

		final Image image = new Image(shell.getDisplay(), strImage);
		Label lblImage = new Label(grpGrupo, SWT.NONE);
		lblImage.setImage(image);

		Label lblTitulo = new Label(grpGrupo, SWT.NONE);
		final Font fuente = new Font(shell.getDisplay(), "Arial", 18, SWT.BOLD);
		lblTitulo.setFont(fuente);
		// la imagen y la fuente se liberan al cerrar el dialogo
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				image.dispose();
				fuente.dispose();
			}
		});
		lblTitulo.setText(titulo);

		Label lblVersion = new Label(grpGrupo, SWT.NONE);
		lblVersion.setText(version);

		Label lblAutor = new Label(grpGrupo, SWT.NONE);
		lblAutor.setText(autor);

		// The label spans both columns, and the 500 px width hint makes the wrapped text break at
		// that width instead of widening the window.
		GridData gridlblData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridlblData.horizontalSpan = 2;
		gridlblData.widthHint = 500;
		Label lblDescripcion = new Label(grpGrupo, SWT.WRAP);
		lblDescripcion.setText(descripcion);
		lblDescripcion.setLayoutData(gridlblData);

		Label lblCopy = new Label(grpGrupo, SWT.WRAP);
		lblCopy.setLayoutData(gridlblData);
		lblCopy.setText(copy);

		grpGrupo.pack();
	}

	/**
	 * configurar el shell
	 */
	private void setShell() {

		GridLayout gridlay = new GridLayout();
		gridlay.numColumns = 1;
		shell.setLayout(gridlay);
	}

	/**
	 * Metodo que muestra la ventana de acerca de
	 */
	public void show() {

		// This blocks, running the event loop until the shell is disposed by Aceptar or by closing
		// the window.
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
