/*
 * Stand-in (stubs/) de la biblioteca SWTCalendar: quien escucha los cambios de fecha.
 */
package org.vafada.swtcalendar;

public interface SWTCalendarListener {

	void dateChanged(SWTCalendarEvent calendarEvent);
}
