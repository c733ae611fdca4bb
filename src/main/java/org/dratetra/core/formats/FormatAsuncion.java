/*
 * Reads one sheet picked by the user, where column 0 holds a day, month and year string, possibly
 * with an hh:mm time, and column 1 holds the reading. The separator is detected once from the
 * first data row. Two-digit years are expanded by tracking the century across rows: the sheet is
 * read top to bottom and expected in date order. Each parsed date and its value cell go to
 * treatCell, and the records are sorted at the end.
 */
package org.dratetra.core.formats;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jxl.Sheet;
import jxl.Workbook;

import org.dratetra.pantalla.Constants;
import org.dratetra.pantalla.SheetSelection;

public class FormatAsuncion extends AbstractImport implements Processable {

	public FormatAsuncion(FileInputStream file) {
		super(file);
	}
	
	@Override
	public void process() throws Exception {
		Workbook workbook = Workbook.getWorkbook(this.getFile());
		GregorianCalendar gc = new GregorianCalendar();
		SheetSelection selection = new SheetSelection(Constants.getShell(), Constants.getLang(), workbook);
		int selected = selection.open();
		// -1 from the dialog means no sheet was chosen; nothing is loaded.
		if(selected==-1){
			return;
		}
		Sheet sheet = workbook.getSheet(selected);
		/*Obtengo la primera fecha para detectar el separador*/
		String firstDate = sheet.getCell(0, 1).getContents();
		String separador;
		if (firstDate.contains("-")){
			separador = "-";
		}else if (firstDate.contains("/")){
			separador = "/";
		}else{
			separador = " ";
		}
		/*Variables para el año y fecha*/
		String workingYear = "19";
		// Starting at "00" means the first row can never trigger the century switch.
		String oldFecha = "00";
		String currentFecha = "00";
		String hora = "";
		for (int y=1; y<sheet.getRows(); y++){
			if(sheet.getCell(0, y) != null && !sheet.getCell(0, y).getContents().equals("")){
				try {
					String[] date = sheet.getCell(0, y).getContents().split(separador);
					/*
					 * Inspeccionar fecha para saber si es parte del siglo 19 o 20
					 */
					oldFecha = currentFecha;
					// A time after the year, as in "31/12/99 14:30", is split off before the year
					// is read.
					if(date[2].contains(" ")){
						hora = date[2].split(" ")[1];
						currentFecha = date[2].split(" ")[0];
					}else{
						hora = "";
						currentFecha = date[2];
					}
					date[2] = currentFecha;
					// Once a year is lower than the previous row's, the century moves to 20 and
					// stays there: "99" followed by "00" gives 1999 and then 2000. Single digits
					// are zero-padded, so "5" becomes 2005.
					if (Integer.valueOf(currentFecha).intValue() < Integer.valueOf(oldFecha).intValue() ){
						workingYear = "20";
					}
					if (currentFecha.length() == 2){
						date[2] = workingYear+currentFecha;
					}
					if (currentFecha.length() == 1){
						date[2] = workingYear+"0"+currentFecha;
					}
					/*Se setea la fecha con su hora*/

					gc.set(Integer.parseInt(date[2]), Integer.parseInt(date[1])-1, Integer.parseInt(date[0]));
					if (!hora.equals("")){
						// HOUR is combined with AM below; the default lenient calendar turns an
						// hour of 14 with AM into 14:00.
						gc.set(Calendar.HOUR, Integer.parseInt(hora.split(":")[0]));
						gc.set(Calendar.MINUTE, Integer.parseInt(hora.split(":")[1]));
					}else{
						gc.set(Calendar.HOUR, 0);
						gc.set(Calendar.MINUTE, 0);
					}
					gc.set(Calendar.SECOND, 0);
					gc.set(Calendar.MILLISECOND, 0);
					gc.set(Calendar.AM_PM, Calendar.AM);
					treatCell(sheet.getCell(1,y), gc.getTime());
				} catch (Exception e) {
					// A row that fails to parse is printed and skipped, and the loop goes on with
					// the next row.
					e.printStackTrace();
				}
			}
		}
		this.sortRecords();
	}
}
