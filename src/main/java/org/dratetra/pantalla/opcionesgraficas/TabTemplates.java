package org.dratetra.pantalla.opcionesgraficas;

import com.obberia.jxm.TranslationException;
import com.solbetia.common.XMLMapObj;
import com.solbetia.common.chart.ChartProps;
import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.dratetra.pantalla.WidgetFactory;
import org.xml.sax.SAXException;

/**
 * Pesta&ntilde;a de perfiles de opciones gr&aacute;ficas para las opciones de
 * gr&aacute;fico de la ventana modal de <code>OpcionesGraficas</code>.
 * <p>
 * Internationalizaci&oacute;n:
 * <p>
 * Botones:
 * <table>
 * <tr>
 * <td>Aplicar</td>
 * <td>Aplicar</td>
 * </tr>
 * <tr>
 * <td>Guardar</td>
 * <td>Guardar</td>
 * </tr>
 * <tr>
 * <td>Nuevo</td>
 * <td>Nuevo</td>
 * </tr>
 * <tr>
 * <td>Borrar</td>
 * <td>Borrar</td>
 * </tr>
 * </table>
 * <p>
 * Cajas de di&aacute;logo:
 * <table>
 * <tr>
 * <td>&iquest;Realmente desea reemplazarlo?
 * <br>
 * Esta acci&oacute;n no se puede revertir.</td>
 * <td>Confirmar_overwrite</td>
 * </tr>
 * <tr>
 * <td>El nombre est&aacute; en uso.
 * <br>
 * Por favor, seleccione otro.</td>
 * <td>Error_Nombre</td>
 * </tr>
 * <tr>
 * <td>&iquest;Est&aacute; seguro que desea borrarlo?</td>
 * <td>Confirmar_Borrado</td>
 * </tr>
 * </table>
 */
public class TabTemplates extends CTabItem {
    private final transient Shell shell;
    private final transient Lenguaje lang;
    private transient GraficoTiempo grafico;
    private final transient OpcionesGraficas opcionesGraficas;
    private transient List templatesList;
    private transient Button apply;
    private transient Button nuevo;
    private transient Button delete;
    private transient Button save;
    /**
     * Templates live under templates/opciones_graficas, relative to the working directory, as one
     * <name>.xml file per template.
     */
    private final transient String separator =
        System.getProperty("file.separator");

    /**
     * The tab title is the fixed text "Templates" and is not passed through lang.
     */
    public TabTemplates(CTabFolder folder, Lenguaje lang, OpcionesGraficas opcionesGraficas) {
        super(folder, SWT.NONE);
        this.lang = lang;
        this.opcionesGraficas = opcionesGraficas;
        this.shell =  folder.getShell();
        this.setText("Templates");
        Composite composite = new Composite(folder, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        createTemplatesGroup(composite);
        // Names are loaded after the list widget exists and before the listeners are attached.
        loadTemplateNames();
        addListeners();
        this.setControl(composite);
    }

    /**
     * Crea el grupo de opciones para los templates.
     *
     * @param composite Composite al cual estar&aacute; asociado este grupo
     */
    private void createTemplatesGroup(Composite composite) {
        templatesList = WidgetFactory.createList(composite);
        templatesList.setLayoutData(WidgetFactory.createSquareGrid());
        Group buttons = WidgetFactory.createGroup(composite, SWT.NONE,
                lang.sayit("Acciones"), new GridLayout());
        apply = WidgetFactory.createButton(buttons, SWT.PUSH,
                lang.sayit("Aplicar"));
        apply.setLayoutData(WidgetFactory.createHorizontalGrid());
        save = WidgetFactory.createButton(buttons, SWT.PUSH,
                lang.sayit("Guardar"));
        save.setLayoutData(WidgetFactory.createHorizontalGrid());
        nuevo = WidgetFactory.createButton(buttons, SWT.PUSH,
                lang.sayit("Nuevo"));
        nuevo.setLayoutData(WidgetFactory.createHorizontalGrid());
        delete = WidgetFactory.createButton(buttons, SWT.PUSH,
                lang.sayit("Borrar"));
        delete.setLayoutData(WidgetFactory.createHorizontalGrid());
    }

    private void addListeners() {
        apply.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                if (templatesList.getSelectionCount() == 0) {
                    return; // ningun template elegido
                }
                // Only the first selected entry is used.
                String sel = templatesList.getSelection()[0];
                // Loading replaces the chart's props as a whole, and then the options dialog is
                // refreshed from the chart's props. If loading fails, the previous props stay and
                // are shown again.
                if (!"Custom".equals(sel)) {
                    loadProps(sel);
                    opcionesGraficas.actualizarOpciones(grafico.getProps());
                }
            }
        });
        save.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                if (templatesList.getSelectionCount() == 0) {
                    return; // ningun template elegido
                }
                MessageBox message = new MessageBox(shell,
                        SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
                message.setMessage(lang.sayit("Confirmar_overwrite"));
                // After confirmation, the selected entry's file is overwritten with the chart's
                // current props.
                if (message.open() == SWT.OK) {
                    String sel = templatesList.getSelection()[0];
                    saveTemplate(sel);
                }
            }
        });
        nuevo.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                NameDialog nameDialog = new NameDialog(shell, lang);
                String strFile = nameDialog.open();
                // dialogo cancelado
                if (strFile == null) {
                    return;
                }
                // The name is checked against the listed entries ignoring case, so it cannot reuse
                // "Custom" or any listed template. The entry is added only when the file was
                // written.
                if (!isNameUsed(strFile)) {
                    if (saveTemplate(strFile)) {
                        templatesList.add(strFile);
                    }
                } else {
                    MessageBox box = new MessageBox(shell,
                            SWT.ICON_ERROR | SWT.OK);
                    box.setMessage(lang.sayit("Error_Nombre"));
                    box.open();
                }
            }
        });
        delete.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event) {
                return; // sin uso
            }

            @Override
            public void widgetSelected(final SelectionEvent event) {
                if (templatesList.getSelectionCount() == 0) {
                    return; // ningun template elegido
                }
                String sel = templatesList.getSelection()[0];
                // "Custom" and "default" in any letter case cannot be deleted.
                if (!sel.equals("Custom") && !sel.equalsIgnoreCase("default")) {
                    MessageBox message = new MessageBox(shell,
                            SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
                    message.setMessage(lang.sayit("Confirmar_Borrado"));
                    if (message.open() == SWT.OK) {
                        File file = new File("templates" + separator
                            + "opciones_graficas" + separator + sel + ".xml");
                        // solo sale de la lista si se borro el archivo
                        if (file.delete()) {
                            templatesList.remove(sel);
                        }
                    }
                }
            }
        });
    }

    /**
     * Guarda un template.
     *
     * @param name Nombre del template a guardar
     * @return true si se guardo
     */
    private boolean saveTemplate(String name) {
        boolean guardado = false;
        // A null name returns false without writing anything or showing an error.
        if (name != null) {
            XMLMapObj mapper = new XMLMapObj("org.dratetra.pantalla");
            try {
                mapper.obj2xml(
                          "templates" + separator + "opciones_graficas"
                        + separator + name + ".xml", grafico.getProps(),
                        "templateopcgraficas",
                        "templates" + separator + "opciones_graficas"
                        + separator + "chartProps.dtd");
                guardado = true;
            } catch (IOException | TranslationException e) {
                // On an IO or translation failure, the user sees Error_Guardar followed by the
                // name, and false is returned.
                MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                box.setMessage(lang.sayit("Error_Guardar") + " " + name);
                box.open();
            }
        }
        return guardado;
    }

    /**
     * Verifica si un nombre se encuentra en uso o no.
     *
     * @param name Nombre a verificar
     * @return <code>True</code> en caso que el nombre se encuentre en uso,
     *         <code>False</code> de lo contrario
     */
    private boolean isNameUsed(String name) {
        boolean bandera = false;
        String[] items = templatesList.getItems();
        for (int i = 0; i < items.length; i++) {
            // The comparison ignores case, so "Default" counts as used when "default" is listed.
            if (name.equalsIgnoreCase(items[i])) {
                bandera = true;
            }
        }
        return bandera;
    }

    /**
     * Carga las propiedades.
     *
     * @param templateName Nombre del template del cual se desean importar las
     *        propiedades
     */
    private void loadProps(String templateName) {
        XMLMapObj mapper = new XMLMapObj("com.solbetia.common.chart");
        try {
            // The file must map to a ChartProps object, because the result is cast to it.
            grafico.setProps((ChartProps) mapper.xml2obj("templates"
                    + separator + "opciones_graficas" + separator
                    + templateName + ".xml"));
        } catch (SAXException | IOException e) {
            // Errors are reported to the user but not rethrown, so the caller goes on with the
            // chart's props unchanged.
            e.printStackTrace();
            MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
            box.setMessage(lang.sayit("Error_Leer") + " " + templateName);
            box.open();
        }
    }

    /**
     * Carga los nombres de los templates en un arreglo y los lista en el
     * widget <code>List</code>.
     */
    private void loadTemplateNames() {
        File dirTemplates = new File("templates" + separator
            + "opciones_graficas");
        // "Custom" is always listed first and has no file behind it. Apply ignores it, and delete
        // refuses it.
        templatesList.add("Custom");
        // When the folder is missing, only "Custom" is listed.
        if (dirTemplates != null && dirTemplates.isDirectory()) {
            File[] templates = dirTemplates.listFiles();
            for (int i = 0; i < templates.length; i++) {
                String name = templates[i].getName();
                // Any file whose name contains ".xml" is listed, trimmed at its last dot, so
                // "perfil.xml" shows as "perfil". Order follows listFiles, which guarantees none.
                if (name.contains(".xml")) {
                    templatesList.add(name.substring(0, name.lastIndexOf('.')));
                }
            }
        }
    }

    public void setGrafico(GraficoTiempo grafico) {
        this.grafico = grafico;
    }

    public GraficoTiempo getGrafico() {
        return grafico;
    }
}
