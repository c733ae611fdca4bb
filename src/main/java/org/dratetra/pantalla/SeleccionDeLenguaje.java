package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Esta clase contiene la lógica de una ventana simple para la selección del lenguaje en otra ventana.
 * 
 */
public class SeleccionDeLenguaje {
	
	//La ventana principal principal
	private Shell shell;
	
	//Los botones ha aceptar y cancelar
	private Button ok;
	private Button cancel;
	
	//El combo de los lenguajes
	private Combo selection;
	
	//La tabla de seleccion de lenguajes 
	private Hashtable<String, String> langs;

	//El lenguaje seleccionado
	private String selLang;
	
	//================================================================================
  	// Constructores
  	//================================================================================
	/**
	 * Simple constructor to build this dialog
	 * @param parent
	 * @param lang
	 */
	public SeleccionDeLenguaje(Shell parent, Lenguaje lang){
		// Starts as the current prefix, so Cancel or closing the window leaves it unchanged.
		this.selLang = lang.getPrefix();
		this.shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE);
		this.shell.setText(lang.sayit("Language_Title"));
		this.shell.setLayout(new GridLayout());
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = false;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		this.shell.setLayoutData(gridData);
		
		WidgetFactory.createLabel(this.shell, SWT.NONE, lang.sayit("LANGUAGE"));

		// Keys are the descriptions shown in the combo; values are the prefixes returned by
		// getSelLang.
		this.getAvailableLangs();
		// The combo follows Hashtable iteration order, which is unspecified, so the preselected
		// first entry need not be the current language.
		Object[] k = this.langs.keySet().toArray();
		String[] keys = new String[k.length];
		for (int i=0; i<k.length; i++){
			keys[i] = (String)k[i];
		}
		// keys[0] requires at least one language file to have been read. With none, it throws
		// ArrayIndexOutOfBoundsException.
		this.selection = WidgetFactory.createCombo(this.shell, SWT.READ_ONLY, keys, keys[0]);
		
		Composite composite =  WidgetFactory.createComposite(this.shell, SWT.NONE, new GridLayout(2, false));
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		this.ok = WidgetFactory.createButton(composite, SWT.PUSH, lang.sayit("ACEPTAR"));
		this.cancel = WidgetFactory.createButton(composite, SWT.PUSH, lang.sayit("CANCELAR"));
		
		this.shell.setDefaultButton(this.ok);
		this.addListeners();
		this.shell.pack();
	}

	//================================================================================
  	// Logica
  	//================================================================================
	/**
	 * Algunas operaciones basicas en los botones ok y cancelar
	 */
	private void addListeners() {
		this.ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// Maps the visible description back to its prefix.
				selLang = langs.get(selection.getItem(selection.getSelectionIndex()));
				shell.close();
			}
		});
		
		this.cancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				shell.close();
			}
		});
	}
	
	
	/**
	 * Se muestra esta ventana de selección de idioma.
	 */
	public void show() {
		this.shell.open();
		Display display = this.shell.getDisplay();
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}


	/**
	 * Cierra el shell
	 */
	public final void dispose() {
		this.shell.dispose();
	}


	/**
	 * Cierra el shell (Dispone de la ventana y sus recursos).
	 */
	public final void close() {
		// Does the same as dispose().
		this.shell.dispose();
	}
	

	/**
	 * Lee los archivos xml del directorio locale; cada uno aporta su nombre y su descripcion
	 * ********
	 * <nombre>...</nombre>
	 * <descripcion>English</descripcion>
	 * ...
	 * *******
	 */
	private void getAvailableLangs() {
        // Any failure stops the scan and is only printed; languages read before it stay in the
        // table. A missing locale folder makes listFiles return null and leaves the table empty.
        this.langs = new Hashtable<String, String>();
	
        DocumentBuilder db;
        org.w3c.dom.Document doc;
        
		try {
			File file = new File("locale/");
			File[] files = file.listFiles();
			for (int i=0; i<files.length; i++){
				if (files[i].getName().endsWith(".xml")){
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// These features stop the parser from loading external entities and the
					// external DTD.
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					db = dbf.newDocumentBuilder();
			        doc = db.parse(files[i]);
			        doc.getDocumentElement().normalize();

			        NodeList nodos = doc.getElementsByTagName("nombre");
			        NodeList hijos;
					Element elemento = (Element)nodos.item(0);
				
					hijos = elemento.getChildNodes();
					// Takes the text of the first nombre element. A missing or empty element makes
					// this throw and ends the scan.
					String value = hijos.item(0).getNodeValue();

					nodos = doc.getElementsByTagName("descripcion");
					elemento = (Element)nodos.item(0);
					hijos = elemento.getChildNodes();
					String key = hijos.item(0).getNodeValue();
					
					// A description repeated in a later file replaces the earlier entry.
					this.langs.put(key, value);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	//================================================================================
  	// Getter and Setter
  	//================================================================================

	/**
	 * @param selLang the selLang to set
	 */
	public void setSelLang(String selLang) {
		this.selLang = selLang;
	}


	/**
	 * @return the selLang
	 */
	public String getSelLang() {
		return this.selLang;
	}

	
}
