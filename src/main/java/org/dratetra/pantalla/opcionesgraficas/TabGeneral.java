/*
 * Builds the general tab of a chart options dialog, which edits the title text, the subtitle text
 * (stored through getPieNota), their fonts and colors, and the chart background color. Font and
 * color buttons open a chooser seeded with the current value, store the result in the props of
 * grafico and call refreshStyle. Both text boxes write back when they lose focus and again when
 * they are disposed, and they skip empty text. actualizar pushes the title texts from a props
 * object into the boxes, and setGrafico must have been called before any control is used.
 */
package org.dratetra.pantalla.opcionesgraficas;

import com.solbetia.common.chart.ChartProps;
import com.solbetia.common.chart.Color;
import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.common.chart.TipoLetra;
import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.dratetra.pantalla.WidgetFactory;

public class TabGeneral extends CTabItem {
    private final transient Lenguaje lang;
    /**
     * Set only by setGrafico, so it is still null while the constructor runs; every listener reads
     * the chart props through it.
     */
    private GraficoTiempo grafico;

    private transient Text titleArea;
    private transient Text subTitleArea;
    private transient Button titleFont;
    private transient Button titleColor;
    private transient Button subTitleFont;
    private transient Button subTitleColor;
    private transient Button backgroundColor;

    private final transient Shell shell;

    public TabGeneral(CTabFolder folder, Lenguaje lang) {
        super(folder, SWT.NULL);
        this.lang = lang;
        this.shell = folder.getShell();
        setText(lang.sayit("GENERAL"));

        // Unlike the axis tab, this composite takes its layout data from createSquareGrid.
        Composite composite = new Composite(folder, SWT.NULL);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(WidgetFactory.createSquareGrid());

        // The text boxes and buttons must exist before addListeners attaches to them.
        createGeneralGroup(composite);
        addListeners();

        setControl(composite);
    }

    private void createGeneralGroup(Composite composite) {
        Group group = new Group(composite, SWT.NULL);
        group.setText(this.lang.sayit("GENERAL"));
        // Four columns give one row per item: label, text box, font button, color button; the last
        // row holds only the background label and its color button.
        group.setLayout(new GridLayout(4, false));
        group.setLayoutData(WidgetFactory.createHorizontalGrid());

        WidgetFactory.createLabel(group, SWT.NULL, this.lang.sayit("TITULO"));
        this.titleArea = WidgetFactory.createText(group, SWT.BORDER | SWT.SINGLE);
        this.titleArea.setLayoutData(WidgetFactory.createHorizontalGrid());
        // grafico has not been set at this point, so the read throws NullPointerException, which
        // is swallowed; the box starts empty until actualizar fills it.
        try {
            this.titleArea.setText(this.grafico.getProps().getTitulo().getTexto());
        }
        catch (NullPointerException e) {       }

        this.titleFont = WidgetFactory.createButton(group, SWT.NULL, this.lang.sayit("FUENTE"));

        this.titleColor = WidgetFactory.createButton(group, SWT.NULL, this.lang.sayit("COLOR"));

        WidgetFactory.createLabel(group, SWT.NULL, this.lang.sayit("SUBTITULO"));
        this.subTitleArea = WidgetFactory.createText(group, SWT.BORDER | SWT.SINGLE);
        this.subTitleArea.setLayoutData(WidgetFactory.createHorizontalGrid());
        // Same pattern as for the title: with no chart yet, the subtitle box stays empty.
        try {
            this.subTitleArea.setText(grafico.getProps().getPieNota().getTexto());
        }
        catch (NullPointerException e) {       }

        this.subTitleFont = WidgetFactory.createButton(group, SWT.NULL, this.lang.sayit("FUENTE"));

        this.subTitleColor = WidgetFactory.createButton(group, SWT.NULL, this.lang.sayit("COLOR"));

        WidgetFactory.createLabel(group, SWT.NULL, this.lang.sayit("FONDO_DIBUJO"));
        this.backgroundColor = WidgetFactory.createButton(group, SWT.NULL, this.lang.sayit("COLOR"));
    }

    /**
     * Wires each button to its chooser and each text box to focus-lost and dispose handlers; every
     * handler ends with refreshStyle.
     */
    private void addListeners() {
        this.titleFont.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                TipoLetra tipoLetra = grafico.getProps().getTitulo().getFuenteTexto();
                // The current font seeds the chooser, and its return value replaces the title
                // font.
                grafico.getProps().getTitulo().setFuenteTexto(Choosers.showFontChooser(shell, tipoLetra));
                grafico.refreshStyle();
            }
        });

        this.subTitleFont.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                TipoLetra tipoLetra = grafico.getProps().getPieNota().getFuenteTexto();
                grafico.getProps().getPieNota().setFuenteTexto(Choosers.showFontChooser(shell, tipoLetra));
                grafico.refreshStyle();
            }
        });

        this.titleColor.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getTitulo().getColorTexto();
                grafico.getProps().getTitulo().setColorTexto(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.subTitleColor.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getPieNota().getColorTexto();
                grafico.getProps().getPieNota().setColorTexto(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.backgroundColor.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                Color color = grafico.getProps().getColorFondo();
                // The background is a property of the props object itself, not of the title or
                // subtitle.
                grafico.getProps().setColorFondo(Choosers.showColorChooser(shell, color));
                grafico.refreshStyle();
            }
        });

        this.titleArea.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent event) {

            }

            public void focusLost(FocusEvent event) {
                // Empty text is ignored, so clearing the box leaves the previous title in the
                // props.
                if (titleArea.getText() != null && !titleArea.getText().equals("")) {
                    grafico.getProps().getTitulo().setTexto(titleArea.getText());
                    grafico.refreshStyle();
                }
            }
        });

        // Saving on dispose as well means text typed into the box still reaches the props when the
        // tab is torn down while the box holds focus.
        this.titleArea.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                if (titleArea.getText() != null && !titleArea.getText().equals("")) {
                    grafico.getProps().getTitulo().setTexto(titleArea.getText());
                    grafico.refreshStyle();
                }
            }
        });

        this.subTitleArea.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                if (subTitleArea.getText() != null && !subTitleArea.getText().equals("")) {
                    grafico.getProps().getPieNota().setTexto(subTitleArea.getText());
                    grafico.refreshStyle();
                }
            }
        });

        this.subTitleArea.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent event) {
            }

            public void focusLost(FocusEvent event) {
                if (subTitleArea.getText() != null && !subTitleArea.getText().equals("")) {
                    grafico.getProps().getPieNota().setTexto(subTitleArea.getText());
                    grafico.refreshStyle();
                }
            }
        });
    }

    public void setGrafico(GraficoTiempo grafico) {
        this.grafico = grafico;
    }

    public GraficoTiempo getGrafico() {
        return this.grafico;
    }

    /**
     * SWT's Text.setText rejects null, so both the title and subtitle texts of props need a value
     * before this is called.
     */
    public void actualizar(ChartProps props) {
        this.titleArea.setText(props.getTitulo().getTexto());
        this.subTitleArea.setText(props.getPieNota().getTexto());
    }
}
