package com.solbetia.swt;

import com.solbetia.multilang.Lenguaje;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.dratetra.pantalla.SWTCalendarDialog;
import org.vafada.swtcalendar.SWTCalendarEvent;
import org.vafada.swtcalendar.SWTCalendarListener;

/**
 * Clase para crear un boton para la seleccion de fechas, se debe crear un objeto Text que mostrara la fecha seleccionada y colocarla al momento de invocar el metodo, se configura
 * para que el formato de la fecha sea dd/MM/yyyy
 * 
 */
public abstract class ButtonDate {

	/**
	 * Wires the button to a calendar dialog. The date is always written as dd/MM/yyyy, even in
	 * English, where Lenguaje.getFormat uses MM/dd/yyyy.
	 */
	public static void createButton(final Button boton, final Text texto, final Lenguaje lang) {

		boton.setText(lang.sayit("Cambiar_Fecha"));
		// One formatter per button is shared by its listeners; its locale is taken from lang at
		// the moment this method runs.
		final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", lang.getLocale());

		boton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(final Event event) {

				final SWTCalendarDialog cal = new SWTCalendarDialog(boton.getDisplay(), lang);
				cal.addDateChangedListener(new SWTCalendarListener() {

					public void dateChanged(final SWTCalendarEvent calendarEvent) {

						// Every date change in the dialog rewrites the text at once.
						texto.setText(formatter.format(calendarEvent.getCalendar().getTime()));
					}
				});
				// Existing text preselects the date in the calendar; empty text keeps the
				// calendar's own default.
				if (texto.getText() != null && texto.getText().length() > 0) {
					try {
						final Date d = formatter.parse(texto.getText());
						cal.setDate(d);
					} catch (final ParseException e) {
						// Un texto con formato inválido se ignora y el calendario conserva su fecha
					}
				}
				cal.open();
			}
		});
	}
}
