/*
 * Reads a user-selected sheet with a date cell in column 0 and a reading in column 1, starting at
 * row 2. Reading stops at the first row whose column 0 is not a date cell, which marks the end of
 * the data. The records are sorted afterwards.
 */
package org.dratetra.core.formats;

import java.io.FileInputStream;

import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;

import org.dratetra.pantalla.Constants;
import org.dratetra.pantalla.SheetSelection;

public class FormatPuertoHormiguero extends AbstractImport implements Processable{

	public static final String NOMBRE = "Puerto Hormiguero";
	public static final String PAIS = "Argentina";
	
	public FormatPuertoHormiguero(FileInputStream inputStream) {
		super(inputStream);
	}

	@Override
	public void process() throws Exception{
		Workbook wb = Workbook.getWorkbook(this.getFile());
		SheetSelection selection = new SheetSelection(Constants.getShell(), Constants.getLang(), wb);
		int selected = selection.open();
		if (selected ==-1) return;
		Sheet st = wb.getSheet(selected);
		int rows = st.getRows();
		for (int r = 2; r<rows; r++){
			DateCell date;
			try{
				date = (DateCell)st.getCell(0, r);
			}catch(ClassCastException  ex){
				// Ends the loop instead of failing, so trailing notes or totals below the data are
				// ignored.
				break;
			}
			treatCell(st.getCell(1,r), date.getDate());
		}
		this.sortRecords();	
	}
}
