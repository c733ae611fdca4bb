/*
 * Runs a modal options dialog for the genetic algorithm settings held in an AGConfig. The
 * constructor builds the widgets, loads templates/prisma/config.xml into the fields, and applies
 * the current mode. In automatic mode the slider derives five of the counts and those fields are
 * locked. In advanced mode those fields are edited by hand and the slider is disabled. On accept,
 * the field text is parsed back into the settings and written to the same XML file, and show()
 * blocks in the SWT event loop until the shell is disposed.
 */
package org.dratetra.pantalla;

import com.obberia.jxm.TranslationException;
import com.solbetia.common.XMLMapObj;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.swt.ToolTip;

import java.awt.Toolkit;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;
import org.dratetra.core.serie.prisma.AGConfig;
import org.xml.sax.SAXException;

/**
 * 
 * This class represents the settings window for the process of genetic optimization of the prisma algorithm.
 *
 */
public class OpcionesAG {
	
	//Ventana de opciones
	private Shell shell;

	//Las opciones configurables
	private AGConfig settings = new AGConfig();
	//El diccionario
	private Lenguaje lang;
	/**
	 * Count fields. Genes, individuals, selection, mutation and clone are either derived from the
	 * slider or typed by hand, depending on the mode; stagnation and precision stay editable in
	 * both modes.
	 */
	private transient Text txtGenesCant;
	private transient Text txtIndividuosCant;
	private transient Text txtSelectCant;
	private transient Text txtMutaCant;
	private transient Text txtCloneCant;
	private transient Text txtEstancabilidad;
	private transient Text txtPresicion;
	
	//Listeners de los botones aceptar y cancelar
	private final transient Listener lisAceptar;
	/**
	 * Both listeners are final and built in the constructor before init(), because setControls()
	 * attaches them to the buttons.
	 */
	private final transient Listener lisCancelar;
	
	private transient Button checkOnline;
	private transient Button checkAvanzado;
	private transient Group grpConfig;
	private transient Group grpSlide;
	/**
	 * Complexity slider that drives updateTexts(); its stored position is kept in the settings as
	 * the slide value.
	 */
	private transient Slider slider;

	/**
	 * Basic constructor for OpcionesAG. this will create a modal subwindow of the given parent.
	 * @param parent
	 * @param lang
	 */
	public OpcionesAG(Shell parent, Lenguaje lang){
		this.lang = lang;
		this.shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE);
		
		// Accept keeps the dialog open on any failure: a parse error shows a message and returns
		// before saving, and a failed save leaves the shell open.
		this.lisAceptar = new Listener(){
			public void handleEvent(Event event){
				try {
					updateSettings();
				} catch (NumberFormatException e) {
					MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
					// Uses the constructor's lang parameter, captured by the anonymous class,
					// rather than the field.
					box.setMessage(lang.sayit("Error_Numero"));
					box.open();
					return;
				}
				if (saveConfig("config.xml")) {
					shell.close();
				}
			}
		};
		
		this.lisCancelar = new Listener(){
			public void handleEvent(Event event){
				shell.close();
			}
		};
		
		init();
	}
	
	/**
	 * ajusta lo seleccionado a los valores de esta configuracion
	 */
	protected void updateSettings() {
		// Integer.valueOf throws NumberFormatException on blank or non-numeric text. Fields set
		// before the failing one have already been written into settings when the exception
		// reaches the accept listener.
		this.settings.setEstancabilidad(Integer.valueOf(this.txtEstancabilidad.getText()));
		this.settings.setPresicion(Integer.valueOf(this.txtPresicion.getText()));
		this.settings.setGenesCant(Integer.valueOf(this.txtGenesCant.getText()));
		this.settings.setCloneCant(Integer.valueOf(this.txtCloneCant.getText()));
		this.settings.setSelectCant(Integer.valueOf(this.txtSelectCant.getText()));
		this.settings.setIndividuosCant(Integer.valueOf(this.txtIndividuosCant.getText()));
		this.settings.setMutaCant(Integer.valueOf(this.txtMutaCant.getText()));
		this.settings.setGraficaronline(this.checkOnline.getSelection());
		this.settings.setAutomatico(this.checkAvanzado.getSelection());
		this.settings.setSlideValue(this.slider.getSelection());		
	}

	/**
	 * Inicia las opciones de esta ventana 
	 */
	private void init() {		
		this.shell.setText(this.lang.sayit("Menu_Tools_Options"));

		// Controls must exist before setTemplate(), because updateControls() writes into them.
		setControls();
		
		setTemplate();
		
		// Runs after the template is loaded, so in automatic mode the stored counts are replaced
		// by values derived from the stored slider position.
		checkAutomatico();
		
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		// Positions the dialog from the AWT screen size and fixed offsets, not from the packed
		// shell size.
		this.shell.setLocation(width /2 - 264, height/2 -282);
	}

	
	/**
	 * coloca estos datos en los controles
	 */
	private void updateControls() {
		this.txtEstancabilidad.setText(String.valueOf(this.settings.getEstancabilidad()));
		this.txtPresicion.setText(String.valueOf(this.settings.getPresicion()));
		this.txtGenesCant.setText(String.valueOf(this.settings.getGenesCant()));
		this.txtCloneCant.setText(String.valueOf(this.settings.getCloneCant()));
		this.txtSelectCant.setText(String.valueOf(this.settings.getSelectCant()));
		this.txtIndividuosCant.setText(String.valueOf(this.settings.getIndividuosCant()));
		this.txtMutaCant.setText(String.valueOf(this.settings.getMutaCant()));
		this.checkOnline.setSelection(this.settings.isGraficaronline());
		this.checkAvanzado.setSelection(this.settings.isAutomatico());
		// The slider is set last, but no Selection event fires from a programmatic set, so the
		// text fields keep the loaded values until checkAutomatico() runs.
		this.slider.setSelection(this.settings.getSlideValue());
	}

	/**
	 * Inicia todos los controles de esta ventana 
	 */
	private void setControls() {

		//Inicia la ventana principal de opciones
		setShell();

		// The slider group is created first so it sits above the configuration group in the
		// two-column grid. Both groups span two columns.
		setGrupoSlide();
		
		setGrupoConfig();

		//Solo dos botones
		Button aceptar = new Button(shell, SWT.PUSH);
		this.shell.setDefaultButton(aceptar);
		Button cancelar = new Button(shell, SWT.PUSH);
		aceptar.setText(this.lang.sayit("ACEPTAR"));
		cancelar.setText(this.lang.sayit("CANCELAR"));
		
		//Add the listeners
		aceptar.addListener(SWT.Selection, this.lisAceptar);
		cancelar.addListener(SWT.Selection, this.lisCancelar);
		
		//Para que la ventana sea lo mas pequenia posible
		shell.pack();
	}

	/**
	 * Asigna a la ventana un layout de dos columnas
	 */
	private void setShell() {
		GridLayout gridlay = new GridLayout();
		gridlay.numColumns = 2;
		this.shell.setLayout(gridlay);
	}

	private void setGrupoSlide() {
		
		this.grpSlide = new Group(this.shell, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalSpan = 2;
		this.grpSlide.setLayoutData(gridData);
		GridLayout lay = new GridLayout();
		lay.numColumns = 1;
		this.grpSlide.setText(this.lang.sayit("Menu_Tools_AG_Complejidad"));
		this.grpSlide.setLayout(lay);
		slider = new Slider(this.grpSlide, SWT.HORIZONTAL);
		slider.setMinimum(1);
		// SWT caps a Slider's selectable value at maximum minus the thumb size, so the largest
		// reachable selection is below 110.
		slider.setMaximum(110);
		slider.setIncrement(5);
		slider.setPageIncrement(20);
		slider.setSelection(50);
	    slider.addListener(SWT.Selection, new Listener() {
	        public void handleEvent(Event event) {
	        	// Fires on every slider move, rewriting the derived fields. The slider is only
	        	// enabled in automatic mode.
	        	updateTexts();
	        }
	      });
		GridData gridDataS = new GridData();
		gridDataS.horizontalAlignment = SWT.FILL;
		gridDataS.grabExcessHorizontalSpace = true;
		slider.setLayoutData(gridDataS);	
		
		this.checkAvanzado = new Button(this.grpSlide, SWT.CHECK);
		this.checkAvanzado.setText(this.lang.sayit("Opciones_Avanzadas"));
		this.checkAvanzado.addListener(SWT.Selection, new Listener() {
	        public void handleEvent(Event event) {
	        	checkAutomatico();
	        }
	      });
	}
	
	private void checkAutomatico(){
		// Checked means advanced mode: the fields are unlocked and the slider is frozen. Unchecked
		// locks the fields and recomputes them from the slider.
		if(this.checkAvanzado.getSelection()){
			  doAvanzado();
		  } else {
			  doAutomatico();
			  updateTexts();
		  }
	}
	
	/**
	 * Worked example for selection 50: genes 50, individuals 50000, selection 50*1000/5*4 = 40000,
	 * mutation 40000*0.8 = 32000, clones 50/10+1 = 6. The clone term uses integer division before
	 * Math.round, so 59 also gives 6.
	 */
	private void updateTexts() {
		this.txtGenesCant.setText(String.valueOf(slider.getSelection()));
	    this.txtIndividuosCant.setText(String.valueOf(slider.getSelection()*1000));
	    // Every operand is an int, so the arithmetic is integer and Math.round receives an already
	    // whole value.
	    this.txtSelectCant.setText(String.valueOf(Math.round(slider.getSelection() * 1000 / 5 * 4)));
	    this.txtMutaCant.setText(String.valueOf(Math.round(slider.getSelection() * 1000 / 5 * 4 * 0.8)));
	    this.txtCloneCant.setText(String.valueOf(Math.round(slider.getSelection()/10)+1));
		
		
	}

	private void doAutomatico(){
		setControls(false);
		this.slider.setEnabled(true);
	}

	private void doAvanzado(){
		setControls(true);
		this.slider.setEnabled(false);
	}
	
	/**
	 * Stagnation, precision and the online checkbox are not touched here, so they remain editable
	 * whatever the mode.
	 */
	private void setControls(boolean value){
		this.txtGenesCant.setEnabled(value);
		this.txtIndividuosCant.setEnabled(value);
		this.txtMutaCant.setEnabled(value);
		this.txtCloneCant.setEnabled(value);
		this.txtSelectCant.setEnabled(value);
	}
	
	/**
	 * Coloca los controles para las opciones de algoritmo genetico
	 */
	private void setGrupoConfig() {
		this.grpConfig = new Group(this.shell, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalSpan = 2;
		this.grpConfig.setLayoutData(gridData);
		GridLayout lay = new GridLayout();
		lay.numColumns = 2;
		this.grpConfig.setText(this.lang.sayit("Menu_Tools_AGOptions"));
		// An SWT Color holds an operating-system resource that garbage collection does not free.
		// The dispose listener below ties its release to the group.
		final Color fondo = new Color(this.shell.getDisplay(), 233, 200, 233);
		this.grpConfig.setBackground(fondo);
		// el color se libera junto con la ventana
		this.grpConfig.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				fondo.dispose();
			}
		});
		this.grpConfig.setLayout(lay);

		// Each label is created right before its text field, so the two-column grid places each
		// label to the left of its field. Reordering these creations would misalign the pairs.
		Label lblGenesCant = new Label(this.grpConfig, SWT.NONE);
		lblGenesCant.setText(this.lang.sayit("GenesCant"));
		this.txtGenesCant = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblGenesCant, this.lang.sayit("ttipgenesgan"));
		
		
		Label lblIndividuosCant = new Label(this.grpConfig, SWT.NONE);
		lblIndividuosCant.setText(this.lang.sayit("IndividuosCant"));
		this.txtIndividuosCant = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblIndividuosCant, this.lang.sayit("ttipindicant"));

		Label lblSelectCant = new Label(this.grpConfig, SWT.NONE);
		lblSelectCant.setText(this.lang.sayit("SelectCant"));
		this.txtSelectCant = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblSelectCant, this.lang.sayit("ttipindisel"));
		
		Label lblMutaCant = new Label(this.grpConfig, SWT.NONE);
		lblMutaCant.setText(this.lang.sayit("MutaCant"));
		this.txtMutaCant = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblMutaCant, this.lang.sayit("ttipindimut"));

		
		Label lblCloneCant = new Label(this.grpConfig, SWT.NONE);
		lblCloneCant.setText(this.lang.sayit("Inmortales"));
		this.txtCloneCant = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblCloneCant, this.lang.sayit("ttipindiclon"));

		Label lblEstancabilidad = new Label(this.grpConfig, SWT.NONE);
		lblEstancabilidad.setText(this.lang.sayit("Estancabilidad"));
		this.txtEstancabilidad = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblEstancabilidad, this.lang.sayit("ttipindiestan"));

		Label lblPresicion = new Label(this.grpConfig, SWT.NONE);
		lblPresicion.setText(this.lang.sayit("Presicion"));
		this.txtPresicion = new Text(this.grpConfig, SWT.NONE);
		new ToolTip(lblPresicion, this.lang.sayit("ttipindipres"));
		
		
		this.checkOnline = new Button(this.grpConfig, SWT.CHECK);
		this.checkOnline.setText(this.lang.sayit("Prisma_online"));
		

	}

	/**
	 * cargamos los valores de las variables del algoritmo genetico
	 */
	private void setTemplate(){
		// Replaces the default AGConfig created at field initialisation with whatever loadConfig
		// returns.
		this.settings = loadConfig("config.xml");
		updateControls();
	}
	
	/**
	 * The path is relative to the working directory: templates, then prisma, then the file name,
	 * joined with the platform separator.
	 */
	public static AGConfig loadConfig(String file){
		
		String separador = System.getProperty("file.separator");
		XMLMapObj mapper = new XMLMapObj(AGConfig.class.getPackage().getName());
		// si no se puede leer el archivo queda la configuracion por defecto
		AGConfig config = new AGConfig();
		try {
			// If the parsed object is not an AGConfig, the cast throws ClassCastException, which
			// is not caught here and propagates to the caller.
			config= (AGConfig) mapper.xml2obj("templates" + separador + "prisma" + separador + file);			
		}
		catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Returns the freshly constructed defaults whenever parsing fails with SAXException or
		// IOException.
		return config;
		
	}
	
	/**
	 * Salva la configuración.
	 * @param file el nombre del archivo donde almacenaremos esta información.
	 */
	private boolean saveConfig(String file){
		
		String separador = System.getProperty("file.separator");
		XMLMapObj mapper = new XMLMapObj(OpcionesAG.class.getPackage().getName());
		try {
			// Writes this.settings with root element config and references config.dtd in the same
			// directory. It is called only after updateSettings() has succeeded.
			mapper.obj2xml("templates" + separador + "prisma" + separador + file, this.settings, "config", "templates" + separador + "prisma" + separador + "config.dtd");			
		}
		catch (IOException | TranslationException e) {
			// The error names the file that failed, and the false return keeps the dialog open for
			// another try.
			MessageBox box = new MessageBox(this.shell, SWT.ICON_ERROR | SWT.OK);
			box.setMessage(this.lang.sayit("Error_Guardar") + " " + file);
			box.open();
			return false;
		}
		return true;
	}
	
	//================================================================================
  	// Getters and Setters
   	//================================================================================
	
	/**
	 * @return the shell
	 */
	public Shell getShell() {
		return this.shell;
	}

	/**
	 * @param shell the shell to set
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}

	/**
	 * @return the settings
	 */
	public AGConfig getSettings() {
		return this.settings;
	}

	/**
	 * @param settings the settings to set
	 */
	public void setSettings(AGConfig settings) {
		// Replacing the settings does not refresh the text fields; only the private
		// updateControls() does that.
		this.settings = settings;
	}

	/**
	 * @return the lang
	 */
	public Lenguaje getLang() {
		return this.lang;
	}

	/**
	 * @param lang the lang to set
	 */
	public void setLang(Lenguaje lang) {
		this.lang = lang;
	}


	//================================================================================
  	// Event
  	//================================================================================
	public void show() {
		// The dialog is modal to its parent. This call returns only after accept, cancel or the
		// window close button disposes the shell.
		this.shell.open();
		Display display = this.shell.getDisplay();
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

}
