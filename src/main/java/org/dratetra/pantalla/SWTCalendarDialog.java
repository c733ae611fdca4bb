/*
 * Shows a modal dialog for picking a date from a calendar. Callers set the date and add listeners
 * before open(), which blocks until the accept button or window close disposes the shell. The
 * chosen date reaches callers only through those listeners.
 */
package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.vafada.swtcalendar.SWTCalendar;
import org.vafada.swtcalendar.SWTCalendarListener;

/**
 * Dialogo modal con un calendario para elegir una fecha.
 */
public class SWTCalendarDialog {

	private Shell shell;
	private SWTCalendar swtcal;

	public SWTCalendarDialog(Display display, Lenguaje lang) {
		// APPLICATION_MODAL blocks input to the application's other shells while this dialog is
		// open.
		shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shell.setText(lang.sayit("Cambiar_Fecha"));
		shell.setLayout(new GridLayout());
		swtcal = new SWTCalendar(shell);
		Button aceptar = WidgetFactory.createButton(shell, SWT.PUSH, lang.sayit("ACEPTAR"));
		aceptar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Disposing the shell is what ends the loop in open().
				shell.dispose();
			}
		});
		// Pressing Enter in the dialog triggers accept.
		shell.setDefaultButton(aceptar);
	}

	public void addDateChangedListener(SWTCalendarListener listener) {
		swtcal.addSWTCalendarListener(listener);
	}

	public void setDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		swtcal.setCalendar(cal);
	}

	public void open() {
		shell.pack();
		shell.open();
		Display display = shell.getDisplay();
		// Runs the event loop here, sleeping when no events are pending, so open() returns only
		// once the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
