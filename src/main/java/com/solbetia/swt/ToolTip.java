package com.solbetia.swt;

import org.eclipse.swt.widgets.Control;

/**
 * Muestra un texto de ayuda sobre un control.
 */
public class ToolTip {

	public ToolTip(final Control control, final String texto) {
		control.setToolTipText(texto);
	}
}
