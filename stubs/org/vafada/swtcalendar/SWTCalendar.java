/*
 * Stand-in (stubs/) de la biblioteca SWTCalendar, que ningun registro sirve:
 * solo lo que Pulso usa, hecho sobre el calendario DateTime del propio SWT.
 */
package org.vafada.swtcalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SWTCalendar extends Composite {

	private final DateTime dateTime;
	private final List<SWTCalendarListener> listeners = new ArrayList<SWTCalendarListener>();

	public SWTCalendar(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		dateTime = new DateTime(this, SWT.CALENDAR);
		dateTime.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				SWTCalendarEvent calendarEvent = new SWTCalendarEvent(getCalendar());
				for (SWTCalendarListener listener : listeners) {
					listener.dateChanged(calendarEvent);
				}
			}
		});
	}

	public void addSWTCalendarListener(SWTCalendarListener listener) {
		listeners.add(listener);
	}

	public Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
		return cal;
	}

	public void setCalendar(Calendar cal) {
		dateTime.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}
}
