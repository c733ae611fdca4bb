/*
 * Reads one user-selected sheet holding two readings per day. Starting at row 2, column 0 must be
 * a date cell. The value in column 5 is stored at 6 AM of that date and the value in column 6 at 6
 * PM. A cell that is not a date aborts process with a ClassCastException, and the records are
 * sorted at the end.
 */
package org.dratetra.core.formats;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;

import org.dratetra.pantalla.Constants;
import org.dratetra.pantalla.SheetSelection;

public class FormatLeticia extends AbstractImport{

	public static final String NOMBRE = "Puerto Leticia";
	public static final String PAIS = "Brasil";

	public FormatLeticia(FileInputStream inputStream) {
		super(inputStream);
	}

	@Override
	public void process() throws Exception{
		GregorianCalendar gc 	= new GregorianCalendar();
		Workbook wb 			= Workbook.getWorkbook(this.getFile());

		SheetSelection selection = new SheetSelection(Constants.getShell(), Constants.getLang(), wb);
		int selected = selection.open();
		if (selected ==-1){
			return;
		}

		Sheet st 				= wb.getSheet(selected);
		int rows 				= st.getRows();

		for (int r = 2; r<rows; r++){
			DateCell dateCell = (DateCell)st.getCell(0, r);
			gc.setTime(dateCell.getDate());
			// The same calendar is reused for the evening reading, so only the hour and AM/PM are
			// changed before the second call.
			gc.set(Calendar.HOUR, 6);
			gc.set(Calendar.AM_PM, Calendar.AM);
			treatCell(st.getCell(5,r), gc.getTime());

			gc.set(Calendar.HOUR, 6);
			gc.set(Calendar.AM_PM, Calendar.PM);
			treatCell(st.getCell(6,r), gc.getTime());
		}
		this.sortRecords();
	}

	

}
