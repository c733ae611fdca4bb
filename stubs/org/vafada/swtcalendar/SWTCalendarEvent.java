/*
 * Stand-in (stubs/) de la biblioteca SWTCalendar: el evento de cambio de fecha.
 */
package org.vafada.swtcalendar;

import java.util.Calendar;

public class SWTCalendarEvent {

	private final Calendar calendar;

	public SWTCalendarEvent(Calendar calendar) {
		this.calendar = calendar;
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
