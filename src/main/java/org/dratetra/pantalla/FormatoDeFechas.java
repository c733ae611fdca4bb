/*
 * Modal dialog that lets the user pick one of three localized date format labels from a read-only
 * combo. Pressing accept stores the combo text; an empty selection shows an error and keeps the
 * dialog open, while any other selection closes it. open() blocks until the shell is disposed and
 * returns the stored text. That is null if accept was never pressed, and an empty string if accept
 * was pressed with nothing selected and the window was then closed.
 */
package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialogo para solicitar al usuario el formato de fecha a importar
 */
public class FormatoDeFechas extends Dialog {
    private Shell shell;

    private Lenguaje lang;

    private Button ok;

    private Combo formatCombo;

    private String retVal;


    /**
     * El constructor.
     *
     * @param parent
     *            la ventana padre.
     * @param lang
     *            el lenguaje usado por la configuracion.
     */
    public FormatoDeFechas(final Shell parent, final Lenguaje lang) {
        super(parent);
        setText(lang.sayit("Titulo_Fecha"));

        this.lang = lang;
        // APPLICATION_MODAL keeps the other windows from taking input while the format is chosen.
        this.shell = new Shell(getParent(), SWT.APPLICATION_MODAL
                | SWT.DIALOG_TRIM);
        this.shell.setLayout(new GridLayout());

        createContents();
        addListeners();
        this.shell.pack();
    }


    private void createContents() {
        WidgetFactory.createLabel(this.shell, SWT.NONE, lang.sayit("Texto_Fecha"));

        final Composite composite = WidgetFactory.createComposite(this.shell, SWT.NONE, new RowLayout(SWT.HORIZONTAL));
        // The items are the translated strings, so the value returned is the translated label and
        // not the message key.
        final String[] formats = new String[] { lang.sayit("fecha_en"),
                lang.sayit("fecha_es"), lang.sayit("fecha_sql") };
        // READ_ONLY limits the combo text to one of the items, or empty while nothing is selected.
        this.formatCombo = WidgetFactory.createCombo(composite, SWT.READ_ONLY,
        formats, null);

        this.ok = WidgetFactory.createButton(composite, SWT.PUSH, lang.sayit("ACEPTAR"));
    }


    private void addListeners() {

        this.ok.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(final SelectionEvent event) {
                // do nothing here
            }


            public void widgetSelected(final SelectionEvent event) {
                // retVal is assigned before it is checked, so a rejected empty choice stays in the
                // field.
                FormatoDeFechas.this.retVal = FormatoDeFechas.this.formatCombo.getText();
                if ((FormatoDeFechas.this.retVal == null)
                        || (FormatoDeFechas.this.retVal.equals(""))) {
                    final MessageBox box = new MessageBox(FormatoDeFechas.this.shell, SWT.OK | SWT.ICON_ERROR);
                    box.setMessage(FormatoDeFechas.this.lang.sayit("Error_Fechas"));
                    box.open();
                }
                else {
                    FormatoDeFechas.this.shell.dispose();
                }
            }
        });

    }


    /**
     * Este metodo abre el diálogo al usuario.
     *
     * @return formato de la fecha seleccionada por el usuario.
     */
    public String open() {
        this.shell.open();

        final Display d = this.getParent().getDisplay();
        // readAndDispatch returns false when idle, and sleep then waits for the next event until
        // the shell is disposed.
        while (!this.shell.isDisposed()) {
            if (!d.readAndDispatch()) {
                d.sleep();
            }
        }
        return this.retVal;
    }


    /**
     * Llama al dispose para el dialogo, limpiando.
     */
    public void dispose() {
        // Disposing the shell also ends the loop in open(), which then returns the current retVal.
        this.shell.dispose();
    }
}
