package org.dratetra.core.formats;

import java.io.FileInputStream;
import java.util.GregorianCalendar;

import jxl.Sheet;
import jxl.Workbook;

import org.dratetra.pantalla.Constants;
import org.dratetra.pantalla.SheetSelection;

public class FormatArSub extends AbstractImport implements Processable{

	public static final String NOMBRE = "Subsecretaria de recursos hidricos";
	public static final String PAIS = "Argentina";
	
	public FormatArSub(FileInputStream file){
		super(file);
	}
	
	@Override
	public void process() throws Exception {
		/*Creo un calendario para utilizar fecha*/
		GregorianCalendar gc = new GregorianCalendar();
		Workbook workbook = Workbook.getWorkbook(this.getFile());
		SheetSelection selection = new SheetSelection(Constants.getShell(), Constants.getLang(), workbook);
		int selected = selection.open();
		if (selected != -1){
			Sheet sheet = workbook.getSheet(selected);
			// The year comes from the sheet name and always falls in 1900-1999; a name "1987"
			// gives 1987.
			String strYear = sheet.getName();
			if(strYear.length()<3){
				strYear="190"+strYear.substring(strYear.length()-1);
			}
			else{
				strYear="19"+strYear.substring(strYear.length()-2);
			}
			int year = Integer.valueOf(strYear);
			/*Recorro las celdas y cargo la fecha con dia y mes correspondiente segun la celda
			 * y el valor para aquella fecha*/
			for (int mes = 0; mes<12; mes++){
				for (int dia = 0; dia<32; dia++){
					// clear() drops the time of day left in the reused calendar, so every date
					// falls at midnight.
					gc.clear();
					gc.set(year, mes, dia);
					treatCell(sheet.getCell(mes, dia), gc.getTime());
				}
			}
			this.sortRecords();
		}
	}
	
}
