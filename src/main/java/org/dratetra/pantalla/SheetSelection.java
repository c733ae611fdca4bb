package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import jxl.Workbook;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialogo simple con una lista de todas las hojas del libro para elegir una.
 */
public class SheetSelection extends Dialog{
	
	private Shell shell;
	private Button aceptar;
	/**
	 * Stays -1 when the dialog is closed without pressing Aceptar.
	 */
	private Integer selectedSheet = -1;
	
	public SheetSelection(Shell parent, Lenguaje lang, final Workbook workbook) {
		super(parent);
		this.shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );
		this.shell.setText(lang.sayit("ELIJA_UNA_HOJA"));
		this.shell.setLayout(new GridLayout());
		
		WidgetFactory.createLabel(this.shell, SWT.NONE, lang.sayit("ELIJA_UNA_HOJA"));

		String[] pageStrings = workbook.getSheetNames();
		// The workbook must have at least one sheet; the first one is preselected.
		final Combo sheetCombo = WidgetFactory.createCombo(this.shell, SWT.READ_ONLY, pageStrings, pageStrings[0]);
		this.aceptar = WidgetFactory.createButton(this.shell, SWT.PUSH, lang.sayit("ACEPTAR"));
		this.shell.setDefaultButton(this.aceptar);
		this.aceptar.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent evt) {
			}
			public void widgetSelected(SelectionEvent evt) {
				// Zero-based index, in the order returned by getSheetNames.
				selectedSheet = sheetCombo.getSelectionIndex();
				shell.dispose();	
			}
		});
		
		this.shell.pack();
		
		
	}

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
	 * @return the aceptar
	 */
	public Button getAceptar() {
		return this.aceptar;
	}

	/**
	 * @param aceptar the aceptar to set
	 */
	public void setAceptar(Button aceptar) {
		this.aceptar = aceptar;
	}


	/**
	 * @return the selectedSheet
	 */
	public Integer getSelectedSheet() {
		return this.selectedSheet;
	}


	/**
	 * @param selectedSheet the selectedSheet to set
	 */
	public void setSelectedSheet(Integer selectedSheet) {
		this.selectedSheet = selectedSheet;
	}


	/**
	 * Open up the current dialog.
	 */
	public Integer open() {
		
		// Blocks until the dialog is disposed, then returns the chosen index, or -1.
		this.shell.open();
		Display display = this.shell.getDisplay();
		//This is a modal dialog
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return this.selectedSheet;
	}

	
	
	
}
