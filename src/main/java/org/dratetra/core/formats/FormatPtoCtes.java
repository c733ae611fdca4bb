/*
 * Reads a sheet laid out as a one-year grid, with months in columns 1 to 12 and days 1 to 31 in
 * rows 2 to 32. The year is taken from the end of cell (1,1), and each grid cell becomes a record
 * dated on its day and month.
 */
package org.dratetra.core.formats;

import java.io.FileInputStream;
import java.util.GregorianCalendar;

import jxl.Sheet;
import jxl.Workbook;

import org.dratetra.pantalla.Constants;
import org.dratetra.pantalla.SheetSelection;

public class FormatPtoCtes extends AbstractImport implements Processable {

	
	public static final String NOMBRE = "Rio Parana Puerto Corrientes";
	public static final String PAIS = "Argentina";
	
	public FormatPtoCtes(FileInputStream inputStream) {
		super(inputStream);
	}
	
	@Override
	public void process() throws Exception{
		
		GregorianCalendar gc 	= new GregorianCalendar();
		Workbook wb 			= Workbook.getWorkbook(this.getFile());
		
		SheetSelection selection = new SheetSelection(Constants.getShell(), Constants.getLang(), wb);
		int selected = selection.open();
		if (selected ==-1) return;
		
		Sheet st = wb.getSheet(selected);
		//El año esta al final de la celda (1,1), posiblemente con puntos
		String strYear = st.getCell(1, 1).getContents();

		// The last five characters are kept and their dots removed, so text ending in "1.985"
		// gives 1985. Text shorter than five characters makes substring throw.
		strYear = strYear.substring(strYear.length()-5);
		StringBuffer buff = new StringBuffer();
		
		for (int i = 0; i< strYear.length(); i++){
			if (strYear.charAt(i) != '.'){
				buff.append(strYear.charAt(i));
			}
		}
		
		int year = Integer.valueOf(buff.toString());
		
		// Row r maps to day r-1 and column c to month c-1, so cell (3,2) is March 1. Cells for
		// days a month lacks are expected to be empty and are dropped by treatCell.
		for (int r = 2; r<33; r++){
			for (int c = 1; c<13; c++){
				gc.clear();
				gc.set(year, c-1, r-1);
				treatCell(st.getCell(c,r), gc.getTime());
			}
		}
		this.sortRecords();	
	}
	
	
}
