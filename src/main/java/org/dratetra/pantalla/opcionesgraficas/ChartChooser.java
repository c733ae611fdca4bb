/*
 * Shows a small modal dialog where the user picks one of five charts of the current document from
 * a read-only combo and, on accept, opens an editor for it. The constructor builds the shell, the
 * two button listeners and the controls, then centres the dialog; show() opens it and runs its own
 * event loop until the shell is disposed. Accepting dispatches on the combo index: time,
 * pulse-to-pulse and prism charts go to an OpcionesGraficas dialog, and histogram and scatter
 * charts go to a JFreeChart SWT editor. Both buttons end by closing the chooser.
 */
package org.dratetra.pantalla.opcionesgraficas;

import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.JFreeChart;
import org.jfree.experimental.chart.swt.editor.SWTChartEditor;
import org.dratetra.core.documento.Documento;
import org.dratetra.pantalla.WidgetFactory;

public class ChartChooser {

    private final transient Shell shell;
    /**
     * Created in setControls; its selection index picks the branch taken in aceptar.
     */
    private transient Combo selection;
    private final transient Lenguaje lenguaje;
    private final transient Documento documento;
    private final transient Listener lisAceptar;
    private final transient Listener lisCancelar;

    public ChartChooser(Shell parentShell, Lenguaje lenguaje, Documento currentdoc) {

        shell = new Shell(parentShell, SWT.CLOSE | SWT.APPLICATION_MODAL);
        shell.setLayout(new GridLayout());

        this.lenguaje = lenguaje;
        this.documento = currentdoc;



        // The chosen editor runs before the close, so for the OpcionesGraficas branches the
        // chooser closes only after that editor's own loop returns.
        lisAceptar = new Listener() {

            public void handleEvent(Event event) {
                aceptar();
                shell.close();
            }
        };

        lisCancelar = new Listener() {

            public void handleEvent(Event event) {
                shell.close();
            }
        };

        // Must run after both listeners are assigned, because setControls attaches them to the
        // buttons.
        init();
    }

    /**
     * Inicializaciones.
     */
    private void init() {
        shell.setText(lenguaje.sayit("Menu_Chart_Chooser"));

        setControls();
        // Centring reads the shell's bounds, so it has to follow the pack in setControls that
        // sizes the shell.
        center();
    }

    private void setControls() {

        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        shell.setLayoutData(gridData);

        // Order matters: each position is the case number that aceptar handles for it.
        String[] keys = {"Tiempo", "Histograma", "Dispersi\ufffdn", "Pulso a Pulso", "Prisma"};

        selection = WidgetFactory.createCombo(shell, SWT.READ_ONLY, keys, keys[0]);

        Composite composite = WidgetFactory.createComposite(shell, SWT.NONE, new GridLayout(2, false));
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);

        Button aceptar = WidgetFactory.createButton(composite, SWT.PUSH, lenguaje.sayit("ACEPTAR"));
        Button cancel = WidgetFactory.createButton(composite, SWT.PUSH, lenguaje.sayit("CANCELAR"));
        shell.setDefaultButton(aceptar);

        aceptar.addListener(SWT.Selection, lisAceptar);
        cancel.addListener(SWT.Selection, lisCancelar);

        shell.pack();
    }

    private void aceptar() {
        // An index outside 0 to 4, such as -1 when nothing is selected, matches no case, so
        // accepting only closes the chooser.
        switch (selection.getSelectionIndex()) {
            case 0:
                OpcionesGraficas edit = new OpcionesGraficas(shell, lenguaje, documento.getGrafico());
                edit.show();
                // show blocks until the options dialog's shell is disposed, so dispose runs only
                // after the user has finished with it.
                edit.dispose();
                break;
            case 1:
                JFreeChart histo = documento.getHisDoc().getChart().getChart();

                SWTChartEditor editorhisto = new SWTChartEditor(shell.getDisplay(), histo);
                // el selector, modal, se oculta para que el editor reciba la entrada
                shell.setVisible(false);
                editorhisto.open();

                break;
            case 2:
                JFreeChart dispe = documento.getDatos().getGDispersa().getChart();
                SWTChartEditor editordispe = new SWTChartEditor(shell.getDisplay(), dispe);
                shell.setVisible(false);
                editordispe.open();

                break;
            case 3:
                OpcionesGraficas pul2pul = new OpcionesGraficas(shell, lenguaje, documento.getGraficoPul());
                pul2pul.show();
                pul2pul.dispose();
                break;
            case 4:
                OpcionesGraficas prisma = new OpcionesGraficas(shell, lenguaje, documento.getDatosPrisma().getGFrecuencias());
                prisma.show();
                prisma.dispose();
                break;
        }
    }

    public void show() {
        // Lanza el shell
        shell.open();
        final Display display = shell.getDisplay();
        // Returns only once the shell is disposed, which the close in either button listener
        // brings about.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private void center() {
        Monitor primary = shell.getShell().getDisplay().getPrimaryMonitor();
        Rectangle bounds = primary.getBounds();
        Rectangle rect = shell.getBounds();

        // With a 1920x1080 primary monitor at 0,0 and a 400x300 shell, x is (1920-400)/2 = 760 and
        // y is (1080-300)/2 = 390; a shell larger than the monitor gets a negative offset.
        int xbound = bounds.x + (bounds.width - rect.width) / 2;
        int ybound = bounds.y + (bounds.height - rect.height) / 2;

        shell.setLocation(xbound, ybound);
    }
}
