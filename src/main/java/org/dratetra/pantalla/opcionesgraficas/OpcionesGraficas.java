/*
 * Edits the display properties of a GraficoTiempo through a tabbed dialog that works on a copy of
 * the chart. The constructor creates the shell, then the four tabs, then a clone of the chart
 * placed below the tabs, hands that clone to the tabs and fills them from its properties, then
 * adds the buttons. Accept copies the clone's properties back to the original chart, while Cancel
 * or closing the window drops them. show() runs a local event loop until the shell is disposed.
 */
package org.dratetra.pantalla.opcionesgraficas;

import com.solbetia.common.chart.ChartProps;
import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.dratetra.pantalla.WidgetFactory;

/**
 * Editor de opciones de un
 * Gráfico genérico y sus componentes.
 */
public class OpcionesGraficas {

    private transient Shell shell;
    private final transient Lenguaje lang;
    private transient GraficoTiempo grafico;
    /**
     * Preview copy parented to this dialog's shell; the tabs are given only this copy.
     */
    private transient GraficoTiempo clone;
    private transient TabSeries tabSeries;
    private transient TabGeneral tabGeneral;
    private transient TabEjes tabEjes;
    private transient TabTemplates tabTemplates;
    private transient Button accept, cancel;

    public OpcionesGraficas(Shell parent, Lenguaje lang, GraficoTiempo grafico) {

        this.lang = lang;

        setShell(parent);
        // setTabs must precede setChart, which hands the clone to each tab, and setButtons follows
        // so the buttons sit below the chart preview.
        setTabs();
        setChart(grafico);
        setButtons();
        addListeners();

        shell.pack();

        center();
    }

    private void center() {
        Monitor primary = shell.getShell().getDisplay().getPrimaryMonitor();
        Rectangle bounds = primary.getBounds();
        Rectangle rect = shell.getBounds();

        // The shell's leftover space on the primary monitor is split evenly on both sides, as in
        // the chart chooser.
        int xbound = bounds.x + (bounds.width - rect.width) / 2;
        int ybound = bounds.y + (bounds.height - rect.height) / 2;

        shell.setLocation(xbound, ybound);
    }

    private void setShell(Shell parent) {
        shell = new Shell(parent);
        shell.setText(lang.sayit("Graphics_Settings"));
        shell.setLayout(new GridLayout());

        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        shell.setLayoutData(gridData);
    }

    private void setTabs() {
        CTabFolder tabFolder = new CTabFolder(shell, SWT.NONE);
        tabFolder.setLayoutData(WidgetFactory.createSquareGrid());

        tabGeneral = new TabGeneral(tabFolder, lang);
        tabEjes = new TabEjes(tabFolder, lang);
        tabSeries = new TabSeries(tabFolder, lang);
        tabTemplates = new TabTemplates(tabFolder, lang, this);

    }

    private void setChart(GraficoTiempo g) {
        this.grafico = g;

        GridData gridData = new GridData();
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.horizontalAlignment = GridData.FILL;
        // Keeps the preview at least 150 pixels tall in the layout.
        gridData.minimumHeight = 150;

        // Cloning with this shell as parent adds the copy's chart composite to the dialog, after
        // the tab folder in the grid.
        clone = g.clone(shell);

        clone.getCompGrafico().setLayoutData(gridData);
        clone.refreshChart();
        // Copies the original's properties onto the clone so the preview and the tabs start from
        // the chart's current settings.
        clone.setProps(g.getProps());

        tabSeries.setGrafico(clone);
        tabGeneral.setGrafico(clone);
        tabEjes.setGrafico(clone);
        tabTemplates.setGrafico(clone);

        //Inicializa los valores mostrados
        actualizarOpciones(clone.getProps());

    }

    /**
     * Package-visible; the templates tab is given this dialog, and this pushes one property set
     * into the axes, general and series tabs.
     */
    void actualizarOpciones(ChartProps chartProps) {
        //    	  Para actualizar cada tab en caso de cambio de template
        tabEjes.actualizar(chartProps);
        tabGeneral.actualizar(chartProps);
        tabSeries.actualizar(chartProps);
    }

    private void setButtons() {

        Composite composite = WidgetFactory.createComposite(shell, SWT.NONE, new GridLayout(2, false));
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);

        accept = WidgetFactory.createButton(composite, SWT.PUSH, lang.sayit("ACEPTAR"));
        shell.setDefaultButton(accept);
        cancel = WidgetFactory.createButton(composite, SWT.PUSH, lang.sayit("CANCELAR"));

    }

    private void addListeners() {
        accept.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent evt) {
                shell.close();
                // Copies the edited clone properties into the original chart; Cancel skips this,
                // leaving grafico as it was.
                grafico.setProps(clone.getProps());
            }
        });
        cancel.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent evt) {
                shell.close();
            }
        });
    }

    /**
     * Lanza el shell
     */
    public void show() {

        shell.open();
        final Display display = shell.getDisplay();
        // Blocks the caller until Accept, Cancel or the window close disposes the shell.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * destruye el shell.
     */
    public final void dispose() {
        shell.dispose();
    }

    /**
     * Cierra el shell.
     */
    public final void close() {
        shell.dispose();
    }
}
