/*
 * Runs a modal SWT options dialog for a processing-options object. The object is loaded from an
 * XML template and shown as checkboxes, radio buttons and text fields. The constructor builds the
 * widgets first, then fills them from the template, then calls the probar methods so that
 * dependent widgets are enabled or shown to match the loaded values. Listeners on a few checkboxes
 * call the same probar methods again when the user clicks them. On accept, every widget is copied
 * back into the shared settings object and written to the same template file; show() blocks in the
 * event loop until the shell is disposed.
 */
package org.dratetra.pantalla;

import com.obberia.jxm.TranslationException;
import com.solbetia.common.XMLMapObj;
import com.solbetia.multilang.Lenguaje;

import java.awt.Toolkit;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.dratetra.core.serie.OpcionesProceso;
import org.xml.sax.SAXException;

public class Opciones {
	/**
	 * The dialog's own child shell, created in setShell. It is not the parent passed to the
	 * constructor; every widget hangs from it, and disposing it ends the loop in show().
	 */
	private Shell shell;
	/**
	 * Starts as a default instance, but setFormulario replaces it through setTemplate with
	 * whatever loadTemplate returns. The accept handler then writes the edited widget states into
	 * that same object.
	 */
	private OpcionesProceso settings = new OpcionesProceso ();
	
	/**
	 * Used to look up every localized caption and the save-error message. It must be assigned
	 * before setShell, which already reads the window title from it.
	 */
	private Lenguaje lang;
	
	private Button checkRellenar;
	private Button checkCasimetria;
	private Button checkSesgo;
	private Button checkMaxMin; 
	private Button checkPromedio;
	private Button checkMediaMax;
	private Button checkTMax;
	private Button checkCota;
	private Button checkDEstandar;
	private Button checkCurtosis;
	private Button checkMediana;
	private Button checkModa;
	private Button checkMediaMin;
	private Button checkTMin;
	private Button checkPulsoAPulso;
	private Button checkSoloPulso;
	private Button checkRnum;
	private Button checkEstac;
	private Button checkRvalores;
	private Button checkPrisma;
	/**
	 * These four radios share one Group, so a user click selects only one of them. setSelection
	 * from code does not clear the others, which is why probarPrisma clears them explicitly.
	 */
	private Button radioPCompleto;
	private Button radioLimno;
	private Button radioPotamo;
	private Button radioLimpot;
	private Button aceptar;
	private Button cancelar;
	/**
	 * Text fields for the level (txtNt), n (txtN) and the minimum and maximum range values. Their
	 * raw strings are copied into settings with no parsing or validation here.
	 */
	private Text txtNt;
	private Text txtN;
	private Text txtMax;
	private Text txtMin;
	private Label lblNTopografico;
	private Label lblN;
	private Label lblMin;
	private Label lblMax;
	
	
	/**
	 * Order matters: the widgets must exist before setFormulario reads the template into them. The
	 * probar calls come last because they recompute enabled and visible states from the loaded
	 * selections, overriding what setFormulario set by hand.
	 */
	public Opciones(Shell parentShell, Lenguaje lang) {
		this.setLang(lang);
		this.setShell(parentShell);
		
		this.setGrupos();
		this.setFormulario();
		
		this.probarCota();
		// probarRvalores runs before probarRnum on purpose. With both unchecked, probarRvalores
		// first enables lblN and txtN, then probarRnum disables them and resets n to "0". In the
		// other order n would stay enabled while its parent option is off.
		this.probarRvalores();
		this.probarRnum();
		this.probarPrisma();
		
		// Pressing Enter in the dialog triggers the accept handler. pack() then sizes the shell to
		// its content.
		shell.setDefaultButton(aceptar);
		shell.pack();
	
	};
	
	/**
	 * When frequency derivation is checked, the pulse options are forced to full pulse plus
	 * only-complete-pulses, and all five controls are locked. Unchecking only unlocks them; the
	 * forced selections stay until the user changes them.
	 */
	private void probarPrisma() {
		if (this.checkPrisma.getSelection()) {
			this.radioPCompleto.setSelection(true);
			this.radioLimno.setSelection(false);
			this.radioLimpot.setSelection(false);
			this.radioPotamo.setSelection(false);
			this.checkSoloPulso.setSelection(true);
			this.checkSoloPulso.setEnabled(false);
			this.radioPCompleto.setEnabled(false);
			this.radioLimno.setEnabled(false);
			this.radioLimpot.setEnabled(false);
			this.radioPotamo.setEnabled(false);
		}else{
			this.checkSoloPulso.setEnabled(true);
			this.radioPCompleto.setEnabled(true);
			this.radioLimno.setEnabled(true);
			this.radioLimpot.setEnabled(true);
			this.radioPotamo.setEnabled(true);
		}
	}

	private void setLang(Lenguaje lang) {
		this.lang = lang;
	};
	
	private void setShell(Shell parentShell){
		// APPLICATION_MODAL blocks input to the application's other shells while this one is open.
		// CLOSE gives it a close box without resize or minimize trims.
		shell = new Shell(parentShell,SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setText(lang.sayit("Menu_Tools_Options"));
		shell.setLayout(this.setGridLayout(1));
		

		
		// Screen size comes from AWT rather than SWT. The offsets put the top-left corner so that
		// a window of about 528 by 564 pixels is centred; for example, on a 1920x1080 screen the
		// corner lands at (696, 258). pack() later changes only the size, not this location.
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		this.shell.setLocation(width / 2 - 264, height / 2 - 282);
	};
	
	/**
	 * Builds a fresh layout for each caller, so containers never share one GridLayout instance.
	 */
	private GridLayout setGridLayout(int numColumn) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = numColumn;
		return gridLayout;
	}
	
	/**
	 * Fills and grabs spare space both ways, so each group stretches with the shell. A fresh
	 * GridData is needed per control because SWT layout data must not be shared.
	 */
	private GridData setGridData() {
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		return gridData;
	}
	
	/**
	 * The shell has a one-column layout, so creation order is vertical order: statistics, range,
	 * pulse type, the only-complete-pulses checkbox, then the accept and cancel buttons.
	 */
	private void setGrupos(){

		this.setGrupoEstadistica();
		
		this.setGrupoRango();
				
		this.setGrupoTipoPulso();
		
		Composite composite = new Composite(this.shell, SWT.NONE);
		composite.setLayout(this.setGridLayout(2));
		
		this.checkSoloPulso = new Button(composite,SWT.CHECK);
		this.checkSoloPulso.setText(this.lang.sayit("SOLOP"));
		this.checkSoloPulso.setAlignment(SWT.LEFT);
		
		Composite composite1 = new Composite(this.shell, SWT.NONE);
		composite1.setLayout(this.setGridLayout(2));
		
		this.aceptar = new Button(composite1, SWT.PUSH);
		this.aceptar.setText(this.lang.sayit("ACEPTAR"));
		this.aceptar.addListener(SWT.Selection, new Listener() {
			// Reads every widget at click time, so a widget swapped in through a setter is the one
			// saved. The settings object is updated even if saving fails, so getOpciones then
			// returns the edited values although the file was not written.
			public void handleEvent(Event event) {
				settings.setRhuecos(checkRellenar.getSelection());
				settings.setPrisma(checkPrisma.getSelection());
				settings.setCasimetria(checkCasimetria.getSelection());
				settings.setSesgo(checkSesgo.getSelection());
				settings.setMaxymin(checkMaxMin.getSelection());
				settings.setPromedio(checkPromedio.getSelection());
				settings.setMediamax(checkMediaMax.getSelection());
				settings.setTmax(checkTMax.getSelection());
				settings.setTmin(checkTMin.getSelection());
				settings.setDestandar(checkDEstandar.getSelection());
				settings.setCurtosis(checkCurtosis.getSelection());
				settings.setMediana(checkMediana.getSelection());
				settings.setModa(checkModa.getSelection());
				settings.setMediamin(checkMediaMin.getSelection());
				settings.setCota(checkCota.getSelection());
				settings.setNTopografico(txtNt.getText());
				settings.setPulsoapulso(checkPulsoAPulso.getSelection());
				settings.setRnum(checkRnum.getSelection());
				settings.setEstacion(checkEstac.getSelection());
				settings.setRvalores(checkRvalores.getSelection());
				settings.setNText(txtN.getText());
				settings.setMintext(txtMin.getText());
				settings.setMaxtext(txtMax.getText());
				settings.setPCompleto(radioPCompleto.getSelection());
				settings.setLimno(radioLimno.getSelection());
				settings.setPotamo(radioPotamo.getSelection());
				settings.setPotamoLimno(radioLimpot.getSelection());
				settings.setSoloPCompletos(checkSoloPulso.getSelection());
				
				// On a write failure saveTemplate has already shown an error box and returns
				// false, so the dialog stays open for another try or for cancel.
				if (saveTemplate( settings , "default.xml")) {
					close();
				}
			}
		});
		
		this.cancelar = new Button(composite1, SWT.PUSH);
		this.cancelar.setText(this.lang.sayit("CANCELAR"));
		this.cancelar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Closes without touching settings, which keeps the values loaded from the
				// template.
				close();
			}
		});		
		
	}

	private void setGrupoEstadistica(){
		Group grupoEstadistica = new Group(this.shell, SWT.NONE);
		grupoEstadistica.setLayoutData(this.setGridData());
		// Two columns make the checkboxes flow in pairs, left to right.
		grupoEstadistica.setLayout(this.setGridLayout(2));
		
		this.checkRellenar = new Button(grupoEstadistica,SWT.CHECK);
		this.checkRellenar.setText(this.lang.sayit("RELLENAR"));
		
		this.checkPrisma = new Button(grupoEstadistica,SWT.CHECK);
		this.checkPrisma.setText(this.lang.sayit("DERIVACION_EN_FRECUENCIAS"));
		// Locks or unlocks the pulse options right after each click on this checkbox.
		this.checkPrisma.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				probarPrisma();
			}
		});
		
		this.checkCasimetria = new Button(grupoEstadistica,SWT.CHECK);
		this.checkCasimetria.setText(this.lang.sayit("COEFICIENTE"));
		
		this.checkSesgo = new Button(grupoEstadistica,SWT.CHECK);
		this.checkSesgo.setText(this.lang.sayit("SESGO"));

		this.checkMaxMin = new Button(grupoEstadistica,SWT.CHECK);
		this.checkMaxMin.setText(this.lang.sayit("MAXYMIN"));
		
		this.checkPromedio = new Button(grupoEstadistica,SWT.CHECK);
		this.checkPromedio.setText(this.lang.sayit("PROMEDIO"));
		
		this.checkMediaMax = new Button(grupoEstadistica,SWT.CHECK);
		this.checkMediaMax.setText(this.lang.sayit("MEDIAMAX"));
		
		this.checkTMax = new Button(grupoEstadistica,SWT.CHECK);
		this.checkTMax.setText(this.lang.sayit("TMAX"));
		
		this.checkTMin = new Button(grupoEstadistica,SWT.CHECK);
		this.checkTMin.setText(this.lang.sayit("TMIN"));
		
		this.checkDEstandar = new Button(grupoEstadistica,SWT.CHECK);
		this.checkDEstandar.setText(this.lang.sayit("DESTANDAR"));
		
		this.checkCurtosis = new Button(grupoEstadistica,SWT.CHECK);
		this.checkCurtosis.setText(this.lang.sayit("CURTOSIS"));
		
		this.checkMediana = new Button(grupoEstadistica,SWT.CHECK);
		this.checkMediana.setText(this.lang.sayit("MEDIANA"));
		
		this.checkModa = new Button(grupoEstadistica,SWT.CHECK);
		this.checkModa.setText(this.lang.sayit("MODA"));
		
		this.checkMediaMin = new Button(grupoEstadistica,SWT.CHECK);
		this.checkMediaMin.setText(this.lang.sayit("MMINIMAS"));
		
		this.checkCota = new Button(grupoEstadistica,SWT.CHECK);
		this.checkCota.setText(this.lang.sayit("COTA"));
		// Shows or hides the level field as the box is toggled.
		this.checkCota.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				probarCota();
			}
		});
		
		this.checkPulsoAPulso = new Button(grupoEstadistica,SWT.CHECK);
		this.checkPulsoAPulso.setText(this.lang.sayit("PULSOAPULSO"));		
		
		// Holds the label and field for the topographic level. Both start hidden and are shown
		// only while the level checkbox is selected.
		Composite compEstadistica = new Composite(grupoEstadistica,SWT.NONE);
		compEstadistica.setLayout(this.setGridLayout(2));
		compEstadistica.setLayoutData(setGridData());
		
		this.lblNTopografico = new Label(compEstadistica, SWT.NONE);
		this.lblNTopografico.setText("Nivel Topografico:");
		this.lblNTopografico.setVisible(false); 
		
		this.txtNt = new Text(compEstadistica, SWT.BORDER);
		// The system colour belongs to the Display, so it must not be disposed here.
		this.txtNt.setBackground(this.shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		this.txtNt.setVisible(false); 
		
		
	}
	
	/**
	 * Only toggles visibility; the text in txtNt is kept and still saved on accept, even while
	 * hidden.
	 */
	private void probarCota(){
		if (this.checkCota.getSelection()){
			this.lblNTopografico.setVisible(true);
			this.txtNt.setVisible(true);
		}else{
			this.lblNTopografico.setVisible(false);
			this.txtNt.setVisible(false);
		}
	}
	
	private void setGrupoRango(){
		
		Group grupoRango = new Group(this.shell, SWT.NONE);
		grupoRango.setLayoutData(this.setGridData());
		grupoRango.setLayout(this.setGridLayout(2));
		
		Composite composite = new Composite(grupoRango, SWT.NONE);
		composite.setLayout(this.setGridLayout(2));
		
		// The range-by-number checkbox is the parent switch: seasonality and range-by-values stay
		// disabled unless it is checked.
		this.checkRnum = new Button(composite,SWT.CHECK);
		this.checkRnum.setText(this.lang.sayit("RNUM"));
		this.checkRnum.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				probarRnum();
			}
		});
		
		
		this.checkEstac = new Button(composite,SWT.CHECK);
		this.checkEstac.setText(this.lang.sayit("ESTACIONALIDAD"));
		this.checkEstac.setEnabled(false);
		
		
		this.checkRvalores = new Button(grupoRango,SWT.CHECK);
		this.checkRvalores.setText(this.lang.sayit("RVALORES"));
		this.checkRvalores.setEnabled(false);
		this.checkRvalores.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				probarRvalores();
			}
		});
		
		Composite compRango = new Composite(grupoRango,SWT.NONE);
		compRango.setLayout(this.setGridLayout(2));
		
		this.lblN = new Label(compRango, SWT.NONE);
		// This caption and the "Nivel Topografico:" label are literal text, not looked up through
		// lang.
		this.lblN.setText("n = ");
		this.lblN.setEnabled(false); 

		Color color = this.shell.getDisplay().getSystemColor(SWT.COLOR_WHITE);
				
		this.txtN = new Text(compRango, SWT.BORDER|SWT.SINGLE);
		this.txtN.setBackground(color);
		// n starts as "0" and is reset to "0" whenever the options that use it are switched off.
		this.txtN.setText("0");
		this.txtN.setEnabled(false);
		
		this.lblMin = new Label(compRango, SWT.NONE);
		this.lblMin.setText(this.lang.sayit("MINIMO"));
		this.lblMin.setEnabled(false); 
		
		this.txtMin = new Text(compRango, SWT.BORDER|SWT.SINGLE);
		this.txtMin.setBackground(color);
		this.txtMin.setEnabled(false); 
		
		this.lblMax = new Label(compRango, SWT.NONE);
		this.lblMax.setText(this.lang.sayit("MAXIMO"));
		this.lblMax.setEnabled(false); 
		
		this.txtMax = new Text(compRango, SWT.BORDER|SWT.SINGLE);
		this.txtMax.setBackground(color);
		this.txtMax.setEnabled(false); 
			
	}
	
	/**
	 * Checked: enables the two child options, and enables n only when range-by-values is not
	 * selected. Unchecked: clears and disables both children, resets n to "0" and disables the min
	 * and max fields, so nothing stale stays editable.
	 */
	private void probarRnum(){
		if (this.checkRnum.getSelection()){
			this.checkEstac.setEnabled(true);
			this.checkRvalores.setEnabled(true);
			// con rango por valores n no se usa
			this.lblN.setEnabled(!this.checkRvalores.getSelection());
			this.txtN.setEnabled(!this.checkRvalores.getSelection());
		}else{
			this.checkEstac.setEnabled(false);
			this.checkEstac.setSelection(false);
			
			this.checkRvalores.setSelection(false);
			this.checkRvalores.setEnabled(false);
			
			this.lblN.setEnabled(false);
			this.txtN.setEnabled(false);
			this.txtN.setText("0");
			
			this.txtMax.setEnabled(false);
			this.txtMin.setEnabled(false);
		}
	}
	
	/**
	 * Range by values and n are mutually exclusive. Selecting values enables min and max and
	 * forces n back to "0" and disabled. Deselecting does the reverse without clearing min and
	 * max. Called on its own, this can enable n even when range-by-number is off; the constructor
	 * handles that by calling probarRnum next.
	 */
	private void probarRvalores(){
		
		if (this.checkRvalores.getSelection()){
			this.lblMin.setEnabled(true);
			this.txtMin.setEnabled(true);
			this.lblMax .setEnabled(true);
			this.txtMax.setEnabled(true);
			this.lblN.setEnabled(false);
			this.txtN.setText("0");
			this.txtN.setEnabled(false);
		}else{
			this.lblMin.setEnabled(false);
			this.txtMin.setEnabled(false);
			this.lblMax .setEnabled(false);
			this.txtMax.setEnabled(false);
			this.lblN.setEnabled(true);
			this.txtN.setEnabled(true);
		}
		
	}
	
	private void setGrupoTipoPulso(){
		Group grupoTipoPulso = new Group(this.shell, SWT.NONE);
		grupoTipoPulso.setLayoutData(this.setGridData());
		// One column lists the four pulse-type radios vertically.
		grupoTipoPulso.setLayout(this.setGridLayout(1));
		
		this.radioPCompleto = new Button(grupoTipoPulso, SWT.RADIO);
		this.radioPCompleto.setText(this.lang.sayit("PCOMPLETO"));
		
		this.radioLimno = new Button(grupoTipoPulso, SWT.RADIO);
		this.radioLimno.setText(this.lang.sayit("LIMNO"));
		
		this.radioPotamo = new Button(grupoTipoPulso, SWT.RADIO);
		this.radioPotamo.setText(this.lang.sayit("SPOTAMO"));
		
		this.radioLimpot = new Button(grupoTipoPulso, SWT.RADIO);
		this.radioLimpot.setText(this.lang.sayit("LIMPOT"));
				
	}
	
	/**
	 * Replaces the whole settings object, so any instance held before this call is no longer the
	 * dialog's.
	 */
	private void setTemplate(){
		this.settings = this.loadTemplate("default.xml");
	}
	
	
	/**
	 * Returns the same object as getSettings.
	 */
	public OpcionesProceso getOpciones(){
		return this.settings;
	}
	
	private OpcionesProceso loadTemplate( String file ) {
        // The path is relative to the working directory: templates, then opciones, then the file
        // name, joined with the platform separator.
        String separador=System.getProperty("file.separator");
        XMLMapObj mapper = new XMLMapObj("org.dratetra.core.serie");
        // si no se puede leer el archivo quedan las opciones por defecto
        OpcionesProceso config = new OpcionesProceso();

        try {	 
            // The cast throws ClassCastException if the XML maps to another type; that exception
            // is not caught here.
            config =  (OpcionesProceso) mapper.xml2obj( "templates" + separador + "opciones" + separador + file );
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return config;
     
    }
	
	/**
	 * Writes the object as XML with root element templateopc and a DTD reference under the same
	 * templates folder. Returns true on success. On an I/O or translation error it shows a modal
	 * error box naming the file and returns false.
	 */
	private boolean saveTemplate (OpcionesProceso settings, String file) {
		String separador=System.getProperty("file.separator");
	    XMLMapObj cfg = new XMLMapObj("org.dratetra.pantalla");
	    String filename = "templates" + separador  + "opciones" + separador + file;

	    try {		    	
		    cfg.obj2xml( filename ,
		    		settings , "templateopc", "templates" + separador  + "opciones" + separador + "templateopc.dtd");
	    } catch (java.io.IOException | TranslationException e) {
	    	MessageBox box = new MessageBox(this.shell, SWT.ICON_ERROR | SWT.OK);
	    	box.setMessage(this.lang.sayit("Error_Guardar") + " " + filename);
	    	box.open();
	    	return false;
	    }
	    return true;
	}

	private void setFormulario(){
		// Loads first, so every widget below reads from the object just read from disk.
		this.setTemplate();
		checkRellenar.setSelection(settings.isRhuecos());
		checkPrisma.setSelection(settings.isPrisma());
		checkCasimetria.setSelection(settings.isCasimetria());
		checkSesgo.setSelection(settings.isSesgo());
		checkMaxMin.setSelection(settings.isMaxymin());
		checkPromedio.setSelection(settings.isPromedio());
		checkMediaMax.setSelection(settings.isMediamax());
		checkTMax.setSelection(settings.isTmax());
		checkTMin.setSelection(settings.isTmin());
		checkDEstandar.setSelection(settings.isDestandar());
		checkCurtosis.setSelection(settings.isCurtosis());
		checkMediana.setSelection(settings.isMediana());
		checkModa.setSelection(settings.isModa());
		checkMediaMin.setSelection(settings.isMediamin());
		checkCota.setSelection(settings.isCota());
		// SWT rejects a null string in setText, so the template must supply all four text values.
		txtNt.setText(settings.getNTopografico());
		checkPulsoAPulso.setSelection(settings.isPulsoapulso());	
		
		// The hidden state set in setGrupoEstadistica is undone here when the loaded template has
		// the level option on.
		if (checkCota.getSelection()){
			txtNt.setVisible(true);
			lblNTopografico.setVisible(true); 
		}
		
		checkRnum.setSelection(settings.isRnum());
		checkEstac.setSelection(settings.isEstacion());
		checkRvalores.setSelection(settings.isRvalores());
		txtMin.setText(settings.getMintext());
		txtMax.setText(settings.getMaxtext());
		txtN.setText(settings.getNText());
		
		// These enablings only open things up; probarRvalores and probarRnum, called next by the
		// constructor, settle the final state and may disable n again or reset it to "0".
		if (checkRnum.getSelection()){
			this.checkEstac.setEnabled(true);
			this.checkRvalores.setEnabled(true);
			this.lblN.setEnabled(true);
			this.txtN.setEnabled(true);
		}
		if (checkRvalores.getSelection()){
			this.lblMin.setEnabled(true);
			this.txtMin.setEnabled(true);
			this.lblMax .setEnabled(true);
			this.txtMax.setEnabled(true);
		}
		
		// Radios are set one by one from the template. If it marks more than one as true, more
		// than one shows as selected, until probarPrisma or a user click changes them.
		radioPCompleto.setSelection(settings.isPCompleto());
		radioLimno.setSelection(settings.isLimno());
		radioPotamo.setSelection(settings.isPotamo());
		radioLimpot.setSelection(settings.isPotamoLimno());
		checkSoloPulso.setSelection(settings.isSoloPCompletos());
	}
	
	/**
	 * Blocks the caller in a local event loop until accept succeeds, cancel is pressed or the
	 * window is closed. Read the result with getOpciones afterwards.
	 */
	public void show() {
		shell.open();
		
		Display display = shell.getDisplay();
		while (!shell.isDisposed ()) {
			// Sleeps when there are no pending events, so the loop does not spin the CPU.
			if (!display.readAndDispatch ()) display.sleep ();
		}
	}
	
	public final void close(){
		// Disposes the dialog shell and its widgets, which makes show() return.
		shell.dispose();
	}
	
	public void dispose() {
		// Same effect as close().
		shell.dispose();
	}


	/**
	 * @return the settings
	 */
	public OpcionesProceso getSettings() {
		// Returns the same object as getOpciones. After a successful accept, it holds what was
		// written to the template file.
		return settings;
	}


	/**
	 * @param settings the settings to set
	 */
	public void setSettings(OpcionesProceso settings) {
		// Replacing the object does not refresh the widgets. The next accept copies the widget
		// states into this new object.
		this.settings = settings;
	}


	/**
	 * @return the checkRellenar
	 */
	public Button getCheckRellenar() {
		// Widget getters and setters expose the fields directly. A setter only swaps the
		// reference; the new control is not added to the layout, but the listeners and probar
		// methods will read it from then on.
		return checkRellenar;
	}


	/**
	 * @param checkRellenar the checkRellenar to set
	 */
	public void setCheckRellenar(Button checkRellenar) {
		this.checkRellenar = checkRellenar;
	}


	/**
	 * @return the checkCasimetria
	 */
	public Button getCheckCasimetria() {
		return checkCasimetria;
	}


	/**
	 * @param checkCasimetria the checkCasimetria to set
	 */
	public void setCheckCasimetria(Button checkCasimetria) {
		this.checkCasimetria = checkCasimetria;
	}


	/**
	 * @return the checkSesgo
	 */
	public Button getCheckSesgo() {
		return checkSesgo;
	}


	/**
	 * @param checkSesgo the checkSesgo to set
	 */
	public void setCheckSesgo(Button checkSesgo) {
		this.checkSesgo = checkSesgo;
	}


	/**
	 * @return the checkMaxMin
	 */
	public Button getCheckMaxMin() {
		return checkMaxMin;
	}


	/**
	 * @param checkMaxMin the checkMaxMin to set
	 */
	public void setCheckMaxMin(Button checkMaxMin) {
		this.checkMaxMin = checkMaxMin;
	}


	/**
	 * @return the checkPromedio
	 */
	public Button getCheckPromedio() {
		return checkPromedio;
	}


	/**
	 * @param checkPromedio the checkPromedio to set
	 */
	public void setCheckPromedio(Button checkPromedio) {
		this.checkPromedio = checkPromedio;
	}


	/**
	 * @return the checkMediaMax
	 */
	public Button getCheckMediaMax() {
		return checkMediaMax;
	}


	/**
	 * @param checkMediaMax the checkMediaMax to set
	 */
	public void setCheckMediaMax(Button checkMediaMax) {
		this.checkMediaMax = checkMediaMax;
	}


	/**
	 * @return the checkTMax
	 */
	public Button getCheckTMax() {
		return checkTMax;
	}


	/**
	 * @param checkTMax the checkTMax to set
	 */
	public void setCheckTMax(Button checkTMax) {
		this.checkTMax = checkTMax;
	}


	/**
	 * @return the checkCota
	 */
	public Button getCheckCota() {
		return checkCota;
	}


	/**
	 * @param checkCota the checkCota to set
	 */
	public void setCheckCota(Button checkCota) {
		this.checkCota = checkCota;
	}


	/**
	 * @return the checkDEstandar
	 */
	public Button getCheckDEstandar() {
		return checkDEstandar;
	}


	/**
	 * @param checkDEstandar the checkDEstandar to set
	 */
	public void setCheckDEstandar(Button checkDEstandar) {
		this.checkDEstandar = checkDEstandar;
	}


	/**
	 * @return the checkCurtosis
	 */
	public Button getCheckCurtosis() {
		return checkCurtosis;
	}


	/**
	 * @param checkCurtosis the checkCurtosis to set
	 */
	public void setCheckCurtosis(Button checkCurtosis) {
		this.checkCurtosis = checkCurtosis;
	}


	/**
	 * @return the checkMediana
	 */
	public Button getCheckMediana() {
		return checkMediana;
	}


	/**
	 * @param checkMediana the checkMediana to set
	 */
	public void setCheckMediana(Button checkMediana) {
		this.checkMediana = checkMediana;
	}


	/**
	 * @return the checkModa
	 */
	public Button getCheckModa() {
		return checkModa;
	}


	/**
	 * @param checkModa the checkModa to set
	 */
	public void setCheckModa(Button checkModa) {
		this.checkModa = checkModa;
	}


	/**
	 * @return the checkMediaMin
	 */
	public Button getCheckMediaMin() {
		return checkMediaMin;
	}


	/**
	 * @param checkMediaMin the checkMediaMin to set
	 */
	public void setCheckMediaMin(Button checkMediaMin) {
		this.checkMediaMin = checkMediaMin;
	}


	/**
	 * @return the checkTMin
	 */
	public Button getCheckTMin() {
		return checkTMin;
	}


	/**
	 * @param checkTMin the checkTMin to set
	 */
	public void setCheckTMin(Button checkTMin) {
		this.checkTMin = checkTMin;
	}


	/**
	 * @return the checkPulsoAPulso
	 */
	public Button getCheckPulsoAPulso() {
		return checkPulsoAPulso;
	}


	/**
	 * @param checkPulsoAPulso the checkPulsoAPulso to set
	 */
	public void setCheckPulsoAPulso(Button checkPulsoAPulso) {
		this.checkPulsoAPulso = checkPulsoAPulso;
	}


	/**
	 * @return the checkSoloPulso
	 */
	public Button getCheckSoloPulso() {
		return checkSoloPulso;
	}


	/**
	 * @param checkSoloPulso the checkSoloPulso to set
	 */
	public void setCheckSoloPulso(Button checkSoloPulso) {
		this.checkSoloPulso = checkSoloPulso;
	}


	/**
	 * @return the checkRnum
	 */
	public Button getCheckRnum() {
		return checkRnum;
	}


	/**
	 * @param checkRnum the checkRnum to set
	 */
	public void setCheckRnum(Button checkRnum) {
		this.checkRnum = checkRnum;
	}


	/**
	 * @return the checkEstac
	 */
	public Button getCheckEstac() {
		return checkEstac;
	}


	/**
	 * @param checkEstac the checkEstac to set
	 */
	public void setCheckEstac(Button checkEstac) {
		this.checkEstac = checkEstac;
	}


	/**
	 * @return the checkRvalores
	 */
	public Button getCheckRvalores() {
		return checkRvalores;
	}


	/**
	 * @param checkRvalores the checkRvalores to set
	 */
	public void setCheckRvalores(Button checkRvalores) {
		this.checkRvalores = checkRvalores;
	}


	/**
	 * @return the radioPCompleto
	 */
	public Button getRadioPCompleto() {
		return radioPCompleto;
	}


	/**
	 * @param radioPCompleto the radioPCompleto to set
	 */
	public void setRadioPCompleto(Button radioPCompleto) {
		this.radioPCompleto = radioPCompleto;
	}


	/**
	 * @return the radioLimno
	 */
	public Button getRadioLimno() {
		return radioLimno;
	}


	/**
	 * @param radioLimno the radioLimno to set
	 */
	public void setRadioLimno(Button radioLimno) {
		this.radioLimno = radioLimno;
	}


	/**
	 * @return the radioSpotamo
	 */
	public Button getRadioSpotamo() {
		// Returns the radioPotamo field.
		return radioPotamo;
	}


	/**
	 * @param radioSpotamo the radioSpotamo to set
	 */
	public void setRadioSpotamo(Button radioSpotamo) {
		// Assigns the radioPotamo field.
		this.radioPotamo = radioSpotamo;
	}


	/**
	 * @return the radioLimpot
	 */
	public Button getRadioLimpot() {
		return radioLimpot;
	}


	/**
	 * @param radioLimpot the radioLimpot to set
	 */
	public void setRadioLimpot(Button radioLimpot) {
		this.radioLimpot = radioLimpot;
	}


	/**
	 * @return the aceptar
	 */
	public Button getAceptar() {
		return aceptar;
	}


	/**
	 * @param aceptar the aceptar to set
	 */
	public void setAceptar(Button aceptar) {
		this.aceptar = aceptar;
	}


	/**
	 * @return the cancelar
	 */
	public Button getCancelar() {
		return cancelar;
	}


	/**
	 * @param cancelar the cancelar to set
	 */
	public void setCancelar(Button cancelar) {
		this.cancelar = cancelar;
	}


	/**
	 * @return the txtNt
	 */
	public Text getTxtNt() {
		return txtNt;
	}


	/**
	 * @param txtNt the txtNt to set
	 */
	public void setTxtNt(Text txtNt) {
		this.txtNt = txtNt;
	}


	/**
	 * @return the txtN
	 */
	public Text getTxtN() {
		return txtN;
	}


	/**
	 * @param txtN the txtN to set
	 */
	public void setTxtN(Text txtN) {
		this.txtN = txtN;
	}


	/**
	 * @return the txtMax
	 */
	public Text getTxtMax() {
		return txtMax;
	}


	/**
	 * @param txtMax the txtMax to set
	 */
	public void setTxtMax(Text txtMax) {
		this.txtMax = txtMax;
	}


	/**
	 * @return the txtMin
	 */
	public Text getTxtMin() {
		return txtMin;
	}


	/**
	 * @param txtMin the txtMin to set
	 */
	public void setTxtMin(Text txtMin) {
		this.txtMin = txtMin;
	}


	/**
	 * @return the lblNTopografico
	 */
	public Label getLblNTopografico() {
		return lblNTopografico;
	}


	/**
	 * @param lblNTopografico the lblNTopografico to set
	 */
	public void setLblNTopografico(Label lblNTopografico) {
		this.lblNTopografico = lblNTopografico;
	}


	/**
	 * @return the lblN
	 */
	public Label getLblN() {
		return lblN;
	}


	/**
	 * @param lblN the lblN to set
	 */
	public void setLblN(Label lblN) {
		this.lblN = lblN;
	}


	/**
	 * @return the lblMin
	 */
	public Label getLblMin() {
		return lblMin;
	}


	/**
	 * @param lblMin the lblMin to set
	 */
	public void setLblMin(Label lblMin) {
		this.lblMin = lblMin;
	}


	/**
	 * @return the lblMax
	 */
	public Label getLblMax() {
		return lblMax;
	}


	/**
	 * @param lblMax the lblMax to set
	 */
	public void setLblMax(Label lblMax) {
		this.lblMax = lblMax;
	}


	/**
	 * @return the shell
	 */
	public Shell getShell() {
		// Returns the dialog shell built in setShell, not the parent passed in; it may already be
		// disposed after show() returns.
		return shell;
	}


	/**
	 * @return the lang
	 */
	public Lenguaje getLang() {
		// Returns the lookup object from the constructor; it has no setter because the captions
		// are read only while the widgets are built.
		return lang;
	}


	/**
	 * @return the checkPrisma
	 */
	public Button getCheckPrisma() {
		// The returned checkbox drives probarPrisma through its selection listener.
		return checkPrisma;
	}


	/**
	 * @param checkPrisma the checkPrisma to set
	 */
	public void setCheckPrisma(Button checkPrisma) {
		// A replacement checkbox has no listener, so clicking it will not lock the pulse options.
		this.checkPrisma = checkPrisma;
	}


	
	

}
