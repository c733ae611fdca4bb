/*
 * Builds the axis tab of a chart options dialog, with one group for the X axis and one for the Y
 * axis, each split into a general part and a grid part that hold a line-style combo, a width combo
 * and a color button. Every control writes its value straight into the chart properties of the
 * GraficoTiempo held in grafico and then calls refreshStyle so the chart redraws. actualizar goes
 * the other way and loads existing properties into the combos. setGrafico has to be called before
 * the user touches any control, because every listener dereferences grafico.
 */
package org.dratetra.pantalla.opcionesgraficas;

import com.solbetia.common.chart.ChartProps;
import com.solbetia.common.chart.Color;
import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.dratetra.pantalla.WidgetFactory;

/**
 * Each of the twelve controls (eight combos, four buttons) is kept in a field so that addListeners
 * and actualizar can reach it after the group builders return.
 */
public class TabEjes extends CTabItem {
    private final transient Shell shell;
    private final transient Lenguaje lang;
    /**
     * Not final and not set by the constructor, so it stays null until setGrafico is called; all
     * twelve listeners read the chart props through it.
     */
    private transient GraficoTiempo grafico;

    /**
     * The position of each localized label is the style number stored in the props: index 0 of the
     * combo is written as style 0, and actualizar selects the label whose index equals the stored
     * style.
     */
    private final transient String[] estilos;
    /**
     * Item i holds the width i + 1, which is the mapping actualizar relies on when it selects
     * width minus one, for example width 4 selects index 3.
     */
    private static String[] ancho = {"1", "2", "3", "4", "5"};
    private transient Combo estiloX;
    private transient Combo estiloCuadX;
    private transient Combo anchoX;
    private transient Combo anchoCuadX;
    private transient Combo estiloY;
    private transient Combo estiloCuadY;
    private transient Combo anchoY;
    private transient Combo anchoCuadY;

    private transient Button colorX;
    private transient Button colorCuadX;
    private transient Button colorY;
    private transient Button colorCuadY;

    public TabEjes(CTabFolder folder, Lenguaje lang) {
        super(folder, SWT.NULL);

        this.shell = folder.getShell();
        this.lang = lang;

        // Built before the group builders run, because every style combo is filled from this
        // array.
        this.estilos = new String[] {
            lang.sayit("Linea_Continua"), lang.sayit("Linea_Cortada"), lang.sayit("Linea_Punteada")};

        setText(lang.sayit("EJES"));

        Composite composite;
        composite = new Composite(folder, SWT.NULL);
        composite.setLayout(new GridLayout());
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        composite.setLayoutData(gridData);

        // Both groups must exist before addListeners, which attaches to the combo and button
        // fields they assign.
        createXgroup(composite);
        createYgroup(composite);
        addListeners();

        // Makes the composite the body shown when this tab is selected.
        setControl(composite);
    }

    /**
     * With a two-column layout, each label and its combo share a row, and the color button starts
     * the next row in the first column; the Y controls mirror the X ones but are bound to getEjey
     * in the listeners.
     */
    private void createYgroup(Composite composite) {
        Group groupY = WidgetFactory.createGroup(composite, SWT.NULL, this.lang.sayit("EJEY"), new GridLayout(2, false));
        groupY.setLayoutData(WidgetFactory.createHorizontalGrid());
        Group general = WidgetFactory.createGroup(groupY, SWT.NULL, this.lang.sayit("GENERAL"), new GridLayout(2, false));
        Group cuadricula = WidgetFactory.createGroup(groupY, SWT.NULL, this.lang.sayit("CUADRICULA"), new GridLayout(2, false));
        general.setLayoutData(WidgetFactory.createSquareGrid());
        cuadricula.setLayoutData(WidgetFactory.createSquareGrid());

        WidgetFactory.createLabel(general, SWT.NULL, this.lang.sayit("ESTILO"));
        estiloY = WidgetFactory.createCombo(general, SWT.NULL, estilos, this.lang.sayit("ESTILO"));

        WidgetFactory.createLabel(general, SWT.NULL, this.lang.sayit("ANCHO"));
        anchoY = WidgetFactory.createCombo(general, SWT.NULL, ancho, this.lang.sayit("ANCHO"));
        colorY = WidgetFactory.createButton(general, SWT.PUSH, this.lang.sayit("COLOR"));

        WidgetFactory.createLabel(cuadricula, SWT.NULL, this.lang.sayit("ESTILO"));
        estiloCuadY = WidgetFactory.createCombo(cuadricula, SWT.NULL, estilos, this.lang.sayit("ESTILO"));

        WidgetFactory.createLabel(cuadricula, SWT.NULL, this.lang.sayit("ANCHO"));
        anchoCuadY = WidgetFactory.createCombo(cuadricula, SWT.NULL, ancho, this.lang.sayit("ANCHO"));
        colorCuadY = WidgetFactory.createButton(cuadricula, SWT.PUSH, this.lang.sayit("COLOR"));
    }

    /**
     * Creates the X-axis widgets with the same layout as createYgroup; the general subgroup's
     * controls feed getEjeGeneral and the grid subgroup's controls feed getEjeCuadricula of
     * getEjex.
     */
    private void createXgroup(Composite composite) {
        Group groupX = WidgetFactory.createGroup(composite, SWT.NULL, this.lang.sayit("EJEX"), new GridLayout(2, false));
        groupX.setLayoutData(WidgetFactory.createHorizontalGrid());
        Group general = WidgetFactory.createGroup(groupX, SWT.NULL, this.lang.sayit("GENERAL"), new GridLayout(2, false));
        Group cuadricula = WidgetFactory.createGroup(groupX, SWT.NULL, this.lang.sayit("CUADRICULA"), new GridLayout(2, false));
        general.setLayoutData(WidgetFactory.createSquareGrid());
        cuadricula.setLayoutData(WidgetFactory.createSquareGrid());

        WidgetFactory.createLabel(general, SWT.NULL, this.lang.sayit("ESTILO"));
        estiloX = WidgetFactory.createCombo(general, SWT.NULL, estilos, this.lang.sayit("ESTILO"));

        WidgetFactory.createLabel(general, SWT.NULL, this.lang.sayit("ANCHO"));
        anchoX = WidgetFactory.createCombo(general, SWT.NULL, ancho, this.lang.sayit("ANCHO"));
        colorX = WidgetFactory.createButton(general, SWT.PUSH, this.lang.sayit("COLOR"));

        WidgetFactory.createLabel(cuadricula, SWT.NULL, this.lang.sayit("ESTILO"));
        estiloCuadX = WidgetFactory.createCombo(cuadricula, SWT.NULL, estilos, this.lang.sayit("ESTILO"));

        WidgetFactory.createLabel(cuadricula, SWT.NULL, this.lang.sayit("ANCHO"));
        anchoCuadX = WidgetFactory.createCombo(cuadricula, SWT.NULL, ancho, this.lang.sayit("ANCHO"));
        colorCuadX = WidgetFactory.createButton(cuadricula, SWT.PUSH, this.lang.sayit("COLOR"));
    }

    /**
     * Each listener follows the same path: read or pick a value, write it into the matching part
     * of grafico's props, then call refreshStyle to redraw the chart; the default-selection
     * callbacks do nothing.
     */
    private void addListeners() {
        this.colorX.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            // The current color is passed to the chooser as its starting value and whatever the
            // chooser returns replaces it in the props.
            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getEjex().getEjeGeneral().getColor();
                grafico.getProps().getEjex().getEjeGeneral().setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.colorCuadX.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getEjex().getEjeCuadricula().getColor();
                grafico.getProps().getEjex().getEjeCuadricula().setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.colorY.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getEjey().getEjeGeneral().getColor();
                grafico.getProps().getEjey().getEjeGeneral().setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.colorCuadY.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getEjey().getEjeCuadricula().getColor();
                grafico.getProps().getEjey().getEjeCuadricula().setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.estiloX.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                // getSelectionIndex returns -1 when nothing is selected, and in that case the
                // props are left unchanged and no redraw happens.
                if (estiloX.getSelectionIndex() >= 0) {
                    // The combo index is written directly as the style number, so reordering
                    // estilos would change which style each label stores.
                    grafico.getProps().getEjex().getEjeGeneral().getStyle().setStyle(estiloX.getSelectionIndex() );
                    grafico.refreshStyle();
                }
            }
        });

        this.estiloCuadX.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                if (estiloCuadX.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjex().getEjeCuadricula().getStyle().setStyle(estiloCuadX.getSelectionIndex() );
                    grafico.refreshStyle();
                }
            }
        });

        this.estiloY.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                if (estiloY.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjey().getEjeGeneral().getStyle().setStyle(estiloY.getSelectionIndex() );
                    grafico.refreshStyle();
                }
            }
        });

        this.estiloCuadY.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                if (estiloCuadY.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjey().getEjeCuadricula().getStyle().setStyle(estiloCuadY.getSelectionIndex() );
                    grafico.refreshStyle();
                }
            }
        });

        this.anchoX.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                // The same -1 guard protects setWidth, whose getItem call needs a valid index.
                if (anchoX.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjex().getEjeGeneral().setAncho(setWidth(anchoX));
                    grafico.refreshStyle();
                }
            }
        });

        this.anchoCuadX.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                if (anchoCuadX.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjex().getEjeCuadricula().setAncho(setWidth(anchoCuadX));
                    grafico.refreshStyle();
                }
            }
        });

        this.anchoY.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                if (anchoY.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjey().getEjeGeneral().setAncho(setWidth(anchoY));
                    grafico.refreshStyle();
                }
            }
        });

        this.anchoCuadY.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                if (anchoCuadY.getSelectionIndex() >= 0) {
                    grafico.getProps().getEjey().getEjeCuadricula().setAncho(setWidth(anchoCuadY));
                    grafico.refreshStyle();
                }
            }
        });
    }

    // Reads the selected width from the combo; falls back to 1 if it is not a number.
    private float setWidth(Combo combo) {
        // Starts at 1 so that a label that does not parse as a number still yields width 1. For
        // example, selecting index 2 reads the item "3" and returns 3.0. The caller must pass a
        // combo with a selection, because getItem with -1 throws in SWT.
        float width = 1;
        try {
            // Only NumberFormatException is caught; any other exception from getItem reaches the
            // caller.
            width = Float.valueOf(combo.getItem(combo.getSelectionIndex())).floatValue();
        }
        catch (NumberFormatException e) {
        }
        return width;
    }

    /**
     * Replaces the chart that all listeners edit; pair it with actualizar to show that chart's
     * current values.
     */
    public void setGrafico(GraficoTiempo grafico) {
        this.grafico = grafico;
    }

    public GraficoTiempo getGrafico() {
        return this.grafico;
    }

    /**
     * Loads the style and width of both axes and both parts into the combos; SWT's Combo.select
     * ignores an out-of-range index, so an unknown style number leaves that combo's selection
     * unchanged.
     */
    public void actualizar(ChartProps props) {
        this.estiloX.select(props.getEjex().getEjeGeneral().getStyle().getStyle());
        this.estiloCuadX.select(props.getEjex().getEjeCuadricula().getStyle().getStyle());
        this.estiloY.select(props.getEjey().getEjeGeneral().getStyle().getStyle());
        this.estiloCuadY.select(props.getEjey().getEjeCuadricula().getStyle().getStyle());

        // The width is cast to int and reduced by one to get the index: width 2.0 selects index 1,
        // the item "2"; width 2.7 also truncates to 2 and selects "2"; width 0 gives -1, which
        // select ignores.
        this.anchoX.select((int)props.getEjex().getEjeGeneral().getAncho() -1 );
        this.anchoCuadX.select((int)props.getEjex().getEjeCuadricula().getAncho() -1 );
        this.anchoY.select((int)props.getEjey().getEjeGeneral().getAncho() -1 );
        this.anchoCuadY.select((int)props.getEjey().getEjeCuadricula().getAncho() -1 );
    }
}
