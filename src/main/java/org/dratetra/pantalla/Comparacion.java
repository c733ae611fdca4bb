/*
 * Builds a maximized child window that stacks one chart per document of the given Pantalla in a
 * single column, with a button below them that closes the window. The constructor builds all
 * widgets, and show() then opens the shell and blocks in the SWT event loop until the shell is
 * disposed, for example by close(). addChart wraps a JFreeChart in a ChartPanel inside the AWT
 * frame held in chartFrame, so setChartFrame must be called before it.
 */
package org.dratetra.pantalla;

import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import java.awt.Frame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.dratetra.core.Pantalla;
import org.dratetra.core.documento.Documento;

/**
 * Clase para comparar los documentos (graficos)
 */
public class Comparacion {
    private Shell shell;
    private Lenguaje lang;
    private Display display;
    private Composite composite;
    private Frame chartFrame;

    /**
     * Builds the whole window but does not open it; call show() afterwards.
     */
    public Comparacion(Pantalla pantalla) {
        shell = new Shell(pantalla.getSShell());
        this.lang = pantalla.getLenguaje();
        this.display = shell.getDisplay();
        shell.setText(lang.sayit("Menu_Graph_Comprare"));
        GridLayout grid = new GridLayout();
        grid.numColumns = 1;
        shell.setLayout(grid);
        // Charts are added in list order, and the one-column grid places them top to bottom in
        // that order.
        for (int i = 0; i < pantalla.getDocumentos().size(); i++) {
            agregarDoc(pantalla.getDocumentos().get(i));
        }
        GridData botones = new GridData(GridData.FILL_HORIZONTAL);
        botones.verticalSpan = 1;
        // Created after the charts, so the grid puts the button in the last row.
        Button but = new Button(shell, SWT.PUSH);
        but.setText("Aceptar"); //TODO internacionalizar
        Listener BListener = new Listener() {
            public void handleEvent(Event event) {
                close();
            }
        };
        but.addListener(SWT.Selection, BListener);
        shell.setMaximized(true);
    }

    private void agregarDoc(Documento documento) {
        // The chart is cloned with this shell as parent, so its composite becomes a child of this
        // window's grid.
        GraficoTiempo clone = documento.getGrafico().clone(shell);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        // With FILL_BOTH each chart grows with the window, and in the one-column grid it spans
        // three rows.
        gridData.verticalSpan = 3;
        clone.getCompGrafico().setLayoutData(gridData);
        clone.refreshChart();
    }

    public void show() {
        shell.open();
        // readAndDispatch returns false when no event is pending, and sleep then waits for the
        // next one instead of spinning.
        while (!shell.isDisposed()) {
            if(!display.readAndDispatch())
                display.sleep();
        }
    }

    public void addChart(JFreeChart chart){
    	// A null chart is ignored; otherwise shell.layout() recomputes the layout so the new panel
    	// is sized.
    	if(chart!=null){
    		ChartPanel cPanel = new ChartPanel(chart);
    		chartFrame.add(cPanel);
    		shell.layout();
    	}
    }
    
    /**
     * Disposing the shell ends the loop in show(), which then returns.
     */
    public void close(){
    	shell.dispose();
    }

    //getter & setters ********************************************************
    public Shell getShell() {
        return shell;
    }

    public void setShell(Shell shell) {
        this.shell = shell;
    }

    public Lenguaje getLang() {
        return lang;
    }

    public void setLang(Lenguaje lang) {
        this.lang = lang;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Composite getComposite() {
        return composite;
    }

    public void setComposite(Composite composite) {
        this.composite = composite;
    }

    public Frame getChartFrame() {
        return chartFrame;
    }

    public void setChartFrame(Frame chartFrame) {
        this.chartFrame = chartFrame;
    }
}
