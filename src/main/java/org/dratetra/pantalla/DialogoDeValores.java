/*
 * Modal dialog that asks for the overflow level and a date range, with the range prefilled from
 * fechai and fechaf in the default locale's medium date format. On accept, the three texts are
 * turned into a ValoresDeProceso; if that succeeds it is stored and the dialog closes. A parse
 * error, a start date after the end date, or a NumberFormatException shows an error and keeps the
 * dialog open. open() blocks until the shell is disposed and returns the stored values, which are
 * null if the window is closed without a successful accept.
 */
package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.dratetra.core.serie.ValoresDeProceso;

/**
 * Dialogo para solicitar los valores de proceso, las fechas y al nivel de
 * desborde.
 */
public class DialogoDeValores extends Dialog {
    private Shell shell;
    private Lenguaje lang;
    private Text initialDate;
    private Text finalDate;
    private Text nivelDesborde;
    private Button ok;
    private ValoresDeProceso values;


    /**
     * El constructor.
     *
     * @param parent
     *            la ventana padre.
     * @param lang
     *            el lenguaje usado por la configuracion.
     */
    public DialogoDeValores(final Shell parent, final Lenguaje lang,
            final Date fechai, final Date fechaf) {
        // Dialog keeps the parent, and getParent() later supplies both this shell's parent and the
        // display for the event loop.
        super(parent);
        setText(lang.sayit("Valores_de_Proceso"));

        this.lang = lang;
        // APPLICATION_MODAL blocks input to the other windows of the application while this dialog
        // is open.
        this.shell = new Shell(getParent(), SWT.APPLICATION_MODAL
                | SWT.DIALOG_TRIM);
        this.shell.setLayout(new GridLayout());

        createContents(fechai, fechaf);
        addListeners();
        this.shell.pack();
    }


    private void createContents(Date fechai, Date fechaf) {
        // Two columns, so each label and its field share one row.
        this.shell.setLayout(new GridLayout(2, false));

        // Nivel de Desborde
        WidgetFactory.createLabel(this.shell, SWT.NONE, lang.sayit("TimeSeries_Nivdesborde"));
        this.nivelDesborde = WidgetFactory.createText(this.shell, SWT.SINGLE | SWT.BORDER);
        this.nivelDesborde.setFocus();

        // Fecha Inicial
        WidgetFactory.createLabel(this.shell, SWT.NONE, lang.sayit("FECHA_INICIAL"));
        this.initialDate = WidgetFactory.createText(this.shell, SWT.SINGLE | SWT.BORDER);
        this.initialDate.setLayoutData(WidgetFactory.createHorizontalGrid());
        // Uses the default locale's MEDIUM style, so the prefilled text depends on the user's
        // locale.
        this.initialDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(fechai));

        // Fecha final
        WidgetFactory.createLabel(this.shell, SWT.NONE, lang.sayit("FECHA_FINAL"));
        this.finalDate = WidgetFactory.createText(this.shell, SWT.SINGLE | SWT.BORDER);
        this.finalDate.setLayoutData(WidgetFactory.createHorizontalGrid());
        this.finalDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(fechaf));

        // Botones
        final Composite comp = WidgetFactory.createComposite(this.shell, SWT.NONE, new RowLayout(SWT.HORIZONTAL));
        // horizontalSpan 2 makes the button row cover both columns instead of sitting under the
        // labels.
        final GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalSpan = 2;
        comp.setLayoutData(data);
        this.ok = WidgetFactory.createButton(comp, SWT.PUSH, lang.sayit("ACEPTAR"));
        // Pressing Enter in any field triggers the accept button.
        this.shell.setDefaultButton(this.ok);
    }


    private void addListeners() {
        this.ok.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
            }


            @Override
            public void widgetSelected(final SelectionEvent event) {
                // The inner catch handles date errors and the outer one handles a bad overflow
                // level, so each case gets its own message.
                try {
                    try {
                        ValoresDeProceso valores = new ValoresDeProceso(DialogoDeValores.this.initialDate.getText(),
                            DialogoDeValores.this.finalDate.getText(), DialogoDeValores.this.nivelDesborde.getText());
                        // la fecha inicial no puede ser posterior a la final
                        if (valores.getFechaInicial().after(valores.getFechaFinal())) {
                            throw new ParseException(DialogoDeValores.this.finalDate.getText(), 0);
                        }
                        // Stored before disposing, because open() returns this field once the
                        // shell is gone.
                        DialogoDeValores.this.values = valores;
                        DialogoDeValores.this.shell.dispose();
                    }
                    catch (ParseException e) {
                        MessageBox box = new MessageBox(DialogoDeValores.this.shell, SWT.OK | SWT.ICON_ERROR);
                        box.setMessage(DialogoDeValores.this.lang.sayit("Error_Fechas"));
                        box.open();
                    }
                }
                catch (final NumberFormatException nfx) {
                    final MessageBox box = new MessageBox(DialogoDeValores.this.shell, SWT.OK | SWT.ICON_ERROR);
                    box.setMessage(DialogoDeValores.this.lang.sayit("Error_Desborde"));
                    box.open();
                }
            }
        });

    }


    /**
     * Este metodo abre el diálogo al usuario.
     *
     * @return Valores de proceso que fueron introducidos por el usuario.
     */
    public ValoresDeProceso open() {
        this.shell.open();

        // The loop runs on the parent's display and blocks the caller until accept, or closing the
        // window, disposes the shell.
        final Display d = this.getParent().getDisplay();
        while (!this.shell.isDisposed()) {
            if (!d.readAndDispatch()) {
                d.sleep();
            }
        }
        return this.values;
    }

}
