/*
 * Builds a chart-options tab with three groups, for the hydrometer series, the overflow level and
 * the trend line, and each group has a style combo, a width combo and a color button. Listeners
 * write the user's choices into the ChartProps of the current GraficoTiempo and then call
 * refreshStyle so the chart repaints. actualizar works in the other direction and moves the values
 * held in a ChartProps into the combos. The listeners read the grafico field only when an event
 * fires, so setGrafico must be called before the user interacts with the tab.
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
 * Pesta&ntilde;a de opciones de series para las opciones de gr&aacute;fico de
 * la ventana modal de <code>OpcionesGraficas</code>.
 * <p>
 * Internationalizaci&oacute;n:
 * <p>
 * Nombres de grupo:
 * <table>
 * <tr>
 * <td>Hidrometro</td>
 * <td>TimeSeries_Hidrometro</td>
 * </tr>
 * <tr>
 * <td>Nivel de Desborde</td>
 * <td>TimeSeries_Nivdesborde</td>
 * </tr>
 * <tr>
 * <td>L&iacute;nea de tendencia</td>
 * <td>LINEA_DE_TENDENCIA</td>
 * </tr>
 * </table>
 * <p>
 * Estilos de l&iacute;neas:
 * <table>
 * <tr>
 * <td>Continua</td>
 * <td>Linea_Continua</td>
 * </tr>
 * <tr>
 * <td>Cortada</td>
 * <td>Linea_Cortada</td>
 * </tr>
 * <tr>
 * <td>Punteada</td>
 * <td>Linea_Punteada</td>
 * </tr>
 * </table>
 * <p>
 * Grupo de botones:
 * <table>
 * <tr>
 * <td>Ancho</td>
 * <td>ANCHO</td>
 * </tr>
 * <tr>
 * <td>Color</td>
 * <td>COLOR</td>
 * </tr>
 * <tr>
 * <td>Estilo</td>
 * <td>ESTILO</td>
 * </tr>
 * </table>
 */
public class TabSeries extends CTabItem {
    /**
     * Parent shell for the color chooser that the three color buttons open.
     */
    private final transient Shell shell;
    private final transient Lenguaje lang;
    private GraficoTiempo grafico;
    /**
     * Localized style labels. The combo index is passed straight to setStyle and read back in
     * actualizar, so the order of this array (continuous, dashed, dotted → 0, 1, 2) is the mapping
     * between labels and style numbers.
     */
    private final transient String[] estilos;
    /**
     * Width choices shared by all three width combos. Item text is parsed by setWidth, and
     * actualizar selects index width − 1, so the items must stay consecutive integers starting at
     * 1.
     */
    private static String[] ancho = {"1", "2", "3", "4", "5"};
    private transient Combo estiloHidro;
    private transient Combo estiloDesb;
    private transient Combo estiloTend;
    private transient Combo anchoHidro;
    private transient Combo anchoDesb;
    private transient Combo anchoTend;
    private transient Button colorHidro;
    private transient Button colorDesb;
    private transient Button colorTend;

    /**
     * The tab title and style labels are resolved through lang once, at construction time.
     * Changing the language later does not relabel this tab.
     */
    public TabSeries(CTabFolder folder, Lenguaje lang) {
        super(folder, SWT.NONE);
        this.setText(lang.sayit("SERIES"));
        this.lang = lang;
        this.shell = folder.getShell();
        // estilos must be filled before the createGroup methods run, because each of them passes
        // this array to its style combo.
        this.estilos = new String[] {lang.sayit("Linea_Continua"),
            lang.sayit("Linea_Cortada"), lang.sayit("Linea_Punteada")};
        // The content composite is parented to the folder, not to the tab item, and setControl
        // attaches it as this tab's page.
        Composite composite = new Composite(folder, SWT.NONE);
        composite.setLayout(new GridLayout());
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.FILL;
        composite.setLayoutData(gridData);
        // The three groups stack vertically in the one-column GridLayout. They must exist before
        // addListeners, which dereferences the combo and button fields they assign.
        createGroupHidrometro(composite);
        createGroupDesborde(composite);
        createGroupTendencia(composite);
        addListeners();
        // setControl is called last, after the composite is fully populated and wired.
        this.setControl(composite);
    }

    /**
     * Crea el grupo de opciones para hidr&oacute;metro.
     *
     * @param composite Composite al cual estar&aacute; asociado este grupo
     */
    private void createGroupHidrometro(Composite composite) {
        // The two-column grid puts each label next to its combo. The color button then falls into
        // the first column of a third row.
        Group groupHidro = WidgetFactory.createGroup(composite, SWT.NONE,
                lang.sayit("TimeSeries_Hidrometro"), new GridLayout(2, false));
        groupHidro.setLayoutData(WidgetFactory.createHorizontalGrid());
        WidgetFactory.createLabel(groupHidro, SWT.NONE, lang.sayit("ESTILO"));
        estiloHidro = WidgetFactory.createCombo(groupHidro, SWT.NONE, estilos,
                lang.sayit("Leyenda_Estilo"));
        WidgetFactory.createLabel(groupHidro, SWT.NONE, lang.sayit("ANCHO"));
        anchoHidro = WidgetFactory.createCombo(groupHidro, SWT.NONE, ancho,
                lang.sayit("Leyenda_Ancho"));
        colorHidro = WidgetFactory
                .createButton(groupHidro, SWT.PUSH, lang.sayit("COLOR"));
    }

    /**
     * Crea el grupo de opciones para nivel de desborde.
     *
     * @param composite Composite al cual estar&aacute; asociado este grupo
     */
    private void createGroupDesborde(Composite composite) {
        // Same layout as the hydrometer group. The widgets are stored in the Desb fields, which
        // the listeners map to getNivdesStyle.
        Group groupDesborde = WidgetFactory.createGroup(composite, SWT.NONE,
                lang.sayit("TimeSeries_Nivdesborde"), new GridLayout(2, false));
        groupDesborde.setLayoutData(WidgetFactory.createHorizontalGrid());
        WidgetFactory.createLabel(groupDesborde, SWT.NONE, lang.sayit("ESTILO"));
        estiloDesb = WidgetFactory.createCombo(groupDesborde, SWT.NONE, estilos,
                lang.sayit("Leyenda_Estilo"));
        WidgetFactory.createLabel(groupDesborde, SWT.NONE, lang.sayit("ANCHO"));
        anchoDesb = WidgetFactory.createCombo(groupDesborde, SWT.NONE, ancho,
                lang.sayit("Leyenda_Ancho"));
        colorDesb = WidgetFactory
                .createButton(groupDesborde, SWT.PUSH, lang.sayit("COLOR"));
    }

    /**
     * Crea el grupo de opciones para la l&iacute;nea de tendencia.
     *
     * @param composite Composite al cual estar&aacute; asociado este grupo
     */
    private void createGroupTendencia(Composite composite) {
        // Same layout again. These widgets map to getLtendStyle in the listeners.
        Group groupTend = WidgetFactory.createGroup(composite, SWT.NONE,
                lang.sayit("LINEA_DE_TENDENCIA"), new GridLayout(2, false));
        groupTend.setLayoutData(WidgetFactory.createHorizontalGrid());
        WidgetFactory.createLabel(groupTend, SWT.NONE, lang.sayit("ESTILO"));
        estiloTend = WidgetFactory.createCombo(groupTend, SWT.NONE, estilos,
                lang.sayit("Leyenda_Estilo"));
        WidgetFactory.createLabel(groupTend, SWT.NONE, lang.sayit("ANCHO"));
        anchoTend = WidgetFactory.createCombo(groupTend, SWT.NONE, ancho,
                lang.sayit("Leyenda_Ancho"));
        colorTend = WidgetFactory
                .createButton(groupTend, SWT.PUSH, lang.sayit("COLOR"));
    }

    /**
     * Attaches nine listeners, one per widget. Each pairs a widget with exactly one series style
     * in grafico's ChartProps: Hidro → getHidroStyle, Desb → getNivdesStyle, Tend → getLtendStyle.
     */
    private void addListeners() {
        estiloHidro.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // getSelectionIndex returns −1 when no item is selected, so the style is changed
                // only for a real selection.
                if (estiloHidro.getSelectionIndex() >= 0) {
                    // The index becomes the style number directly. For example, choosing the
                    // second label (dashed) calls setStyle(1).
                    grafico.getProps().getHidroStyle().getStyle().
                            setStyle(estiloHidro.getSelectionIndex());
                    // Changing props alone does not redraw. refreshStyle applies the new values to
                    // the chart.
                    grafico.refreshStyle();
                }
            }
        });
        estiloDesb.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // Same guard as the hydrometer style, applied to the overflow-level series.
                if (estiloDesb.getSelectionIndex() >= 0) {
                    grafico.getProps().getNivdesStyle().getStyle().
                            setStyle(estiloDesb.getSelectionIndex());
                    grafico.refreshStyle();
                }
            }
        });
        estiloTend.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // Same guard as the hydrometer style, applied to the trend-line series.
                if (estiloTend.getSelectionIndex() >= 0) {
                    grafico.getProps().getLtendStyle().getStyle().
                            setStyle(estiloTend.getSelectionIndex());
                    grafico.refreshStyle();
                }
            }
        });
        anchoHidro.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // setWidth parses the selected item text. For example, item "3" gives 3.0f, which
                // passes the > 0 check and becomes the series width.
                if (setWidth(anchoHidro) > 0) {
                    grafico.getProps().getHidroStyle()
                            .setAncho(setWidth(anchoHidro));
                    grafico.refreshStyle();
                }
            }
        });
        anchoDesb.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // Same width handling as the hydrometer combo, for the overflow-level series.
                if (setWidth(anchoDesb) > 0) {
                    grafico.getProps().getNivdesStyle()
                            .setAncho(setWidth(anchoDesb));
                    grafico.refreshStyle();
                }
            }
        });
        anchoTend.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // Same width handling as the hydrometer combo, for the trend-line series.
                if (setWidth(anchoTend) > 0) {
                    grafico.getProps().getLtendStyle()
                            .setAncho(setWidth(anchoTend));
                    grafico.refreshStyle();
                }
            }
        });
        colorHidro.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // The series' current color is passed as the chooser's starting value, and
                // whatever the chooser returns is stored back as the new color.
                Color color = grafico.getProps().getHidroStyle().getColor();
                grafico.getProps().getHidroStyle().
                        setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });
        colorDesb.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // Same color flow as the hydrometer button, on the overflow-level style.
                Color color = grafico.getProps().getNivdesStyle().getColor();
                grafico.getProps().getNivdesStyle().
                        setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });
        colorTend.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                // Same color flow as the hydrometer button, on the trend-line style.
                Color color = grafico.getProps().getLtendStyle().getColor();
                grafico.getProps().getLtendStyle().
                        setColor(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });
    }

    /**
     * Establece el ancho.
     *
     * @param combo Widget combo para obtener el ancho
     * @return Valor flotante con el ancho
     */
    private float setWidth(Combo combo) {
        // Fallback width, returned when the selected text cannot be parsed as a float.
        float width = 1.0f;
        try {
            // Reads the text of the selected item and converts it. The items "1" to "5" yield 1.0f
            // to 5.0f.
            width = Float.valueOf(combo.getItem(combo.getSelectionIndex()));
        } catch (NumberFormatException e) {
            // 1.0f
        }
        return width;
    }

    /**
     * Sets the chart that all listeners modify. Because they dereference this field at event time,
     * replacing it redirects later edits to the new chart.
     */
    public void setGrafico(GraficoTiempo grafico) {
        this.grafico = grafico;
    }

    /**
     * Returns whichever chart was last set through setGrafico.
     */
    public GraficoTiempo getGrafico() {
        return grafico;
    }

    /**
     * Actualiza las propiedades de la pesta&ntilde;a.
     *
     * @param chartProps Propiedades del gr&aacute;fico
     */
    public void actualizar(ChartProps chartProps) {
        // Shows the stored style numbers without firing the listeners, since programmatic select
        // does not send selection events. A style value of 2 selects the third label.
        estiloHidro.select(chartProps.getHidroStyle().getStyle().getStyle());
        estiloDesb.select(chartProps.getNivdesStyle().getStyle().getStyle());
        estiloTend.select(chartProps.getLtendStyle().getStyle().getStyle());
        // The width is cast to int before subtracting one, so fractional parts are truncated. For
        // example, width 3.0 → index 2 → item "3", and width 2.5 → (int) 2 → index 1 → item "2".
        anchoHidro.select((int) chartProps.getHidroStyle().getAncho() - 1);
        anchoDesb.select((int) chartProps.getNivdesStyle().getAncho() - 1);
        anchoTend.select((int) chartProps.getLtendStyle().getAncho() - 1);
    }
}
