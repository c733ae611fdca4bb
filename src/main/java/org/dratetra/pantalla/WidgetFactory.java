package org.dratetra.pantalla;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Fabrica de los controles con que se arman los dialogos.
 */
public abstract class WidgetFactory {

	public static Label createLabel(Composite parent, int style, String texto) {
		Label label = new Label(parent, style);
		label.setText(texto);
		return label;
	}

	public static Text createText(Composite parent, int style) {
		return new Text(parent, style);
	}

	public static Button createButton(Composite parent, int style, String texto) {
		Button button = new Button(parent, style);
		button.setText(texto);
		return button;
	}

	/**
	 * Crea un combo con sus items; el texto puede no ser uno de ellos.
	 */
	public static Combo createCombo(Composite parent, int style, String[] items, String texto) {
		Combo combo = new Combo(parent, style);
		combo.setItems(items);
		int indice = texto == null ? -1 : combo.indexOf(texto);
		if (indice >= 0) {
			combo.select(indice);
		} else if (texto != null) {
			combo.setText(texto);
		}
		return combo;
	}

	public static Composite createComposite(Composite parent, int style, Layout layout) {
		Composite composite = new Composite(parent, style);
		composite.setLayout(layout);
		return composite;
	}

	public static Group createGroup(Composite parent, int style, String texto, Layout layout) {
		Group group = new Group(parent, style);
		group.setText(texto);
		group.setLayout(layout);
		return group;
	}

	public static List createList(Composite parent) {
		return new List(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
	}

	/** GridData que llena y ocupa el espacio horizontal */
	public static GridData createHorizontalGrid() {
		return new GridData(SWT.FILL, SWT.CENTER, true, false);
	}

	/** GridData que llena y ocupa el espacio en ambas direcciones */
	public static GridData createSquareGrid() {
		return new GridData(SWT.FILL, SWT.FILL, true, true);
	}
}
