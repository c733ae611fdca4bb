/*
 * Modal dialog that asks the user for a name in a single text field and returns it from open().
 * The constructor builds the shell, widgets and listeners up front; open() shows it and spins the
 * event loop until a button disposes the shell, then returns whatever that button stored in
 * retVal. Accept disposes only when the field is non-empty; Cancel stores null.
 */
package org.dratetra.pantalla.opcionesgraficas;

import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.dratetra.pantalla.WidgetFactory;

public class NameDialog extends Dialog {

    private Lenguaje lang;
    private Shell shell;
    private Button ok;
    private Button cancel;
    private Text input;
    /**
     * Result of open: the accepted text, or null after Cancel or when the shell is closed by other
     * means.
     */
    private String retVal;

    public NameDialog(Shell parentShell, Lenguaje lang) {
        super(parentShell);
        setText(lang.sayit("Titulo_NameDialog"));
        this.lang = lang;
        shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        // Calls super.getText because this class overrides getText to read the input field, which
        // does not exist yet at this point.
        shell.setText(super.getText());
        shell.setLayout(new GridLayout());
        createContents();
        addListeners();
        shell.pack();
    }

    private void createContents() {
        WidgetFactory.createLabel(shell, SWT.NONE, lang.sayit("Texto_NameDialog"));
        input = WidgetFactory.createText(shell, SWT.NONE | SWT.SINGLE | SWT.BORDER);
        input.setLayoutData( WidgetFactory.createHorizontalGrid() );
        input.forceFocus();

        Composite comp = WidgetFactory.createComposite(shell, SWT.NONE, new RowLayout(SWT.HORIZONTAL));
        ok = WidgetFactory.createButton(comp, SWT.PUSH, lang.sayit("ACEPTAR"));
        cancel = WidgetFactory.createButton(comp, SWT.PUSH, lang.sayit("CANCELAR"));

    }

    private void addListeners() {
        ok.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                //No se aceptan nombres vacios
                if (input.getText() != null && !input.getText().equals("")) {
                    retVal = input.getText();
                    shell.dispose();
                }
            }
        });
        cancel.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                retVal = null;
                shell.dispose();
            }
        });
    }

    public String open() {
        shell.open();
        Display d = getParent().getDisplay();
        while (!shell.isDisposed()) {
            if (!d.readAndDispatch()) {
                d.sleep();
            }
        }
        return retVal;
    }

    public void dispose() {
        shell.dispose();
    }

    /**
     * @return the input
     */
    public Text getInput() {
        return input;
    }

    /**
     * @param input the input to set
     */
    public void setInput(Text input) {
        this.input = input;
    }

    /**
     * Overrides Dialog.getText to return the field's current contents rather than the dialog
     * title.
     */
    public String getText() {
        return input.getText();
    }
}
