/*
 * Base for importers that turn readings from a spreadsheet or text file into a list of dated
 * Record values and export that list to an Excel sheet. A subclass keeps the input stream given to
 * the constructor and implements process to read it. For each cell it computes a date and passes
 * both to treatCell, which parses the value and appends a record; sortRecords then orders the
 * list. writeExcel works on whatever the list holds at the time, so it belongs after process.
 */
package org.dratetra.core.formats;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Workbook;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public abstract class AbstractImport implements Processable{

	/**
	 * Shared list filled by treatCell or addRecord; getRecords returns this same list object, so a
	 * caller holding it sees later additions and sorting.
	 */
	private List<Record> records = new ArrayList<Record>();
	private FileInputStream file;
	
	
	public static final String NOMBRE = "";
	public static final String PAIS = "";
	
	private DateFormat dateformat = new DateFormat("dd-mm-yyyy");
	
	public AbstractImport(FileInputStream file) {
		this.file = file;
	}
	
	public List<Record> getRecords() {
		return this.records;
	}
	
	protected void setRecords(List<Record> records) {
		this.records = records;
	}
	
	public FileInputStream getFile() {
		return file;
	}
	
	protected void setFile(FileInputStream file) {
		this.file = file;
	}
	
	public void addRecord(Record record) {
		this.records.add(record);
	}
	
	
	public void delRecord(Record record) {
		this.records.remove(record);
	}
	
	/**
	 * Exporta los registros hacia un archivo excel. Debe ser llamado despues de process para que
	 * haya registros cargados; si no, solo se escriben los encabezados
	 * @param file
	 */
	public void writeExcel(FileOutputStream file){
		try {
			WritableWorkbook book = Workbook.createWorkbook(file);	
			WritableSheet data = book.createSheet("Datos", 0);
			
			/*Agrego encabezados*/
			Label lblFecha = new Label(0,0,"Fecha");
			data.addCell(lblFecha);
			Label lblHidrometro = new Label(1,0,"Hidrometro");
			data.addCell(lblHidrometro);
			
			/*Agrego los registros*/
			for (int i = 1; i <= records.size(); i++) {
				Record record = records.get(i-1);
				addRegistro(record, data, i);
				
			}
			book.write();
			book.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Agrega una fila al excel
	 * @param registro
	 * @param data
	 * @param row
	 * @throws RowsExceededException 
	 * @throws WriteException 
	 */
	private void addRegistro(Record registro, WritableSheet data, int row) throws RowsExceededException, WriteException {
		// A new cell format is built from the current dateformat for each row, so setDateformat
		// affects later exports. The date goes in column 0 and the value in column 1, matching the
		// headers.
		WritableCellFormat cellFormat = new WritableCellFormat(dateformat);
		/*Agrego el numero como un number*/
		Number number = new Number(1,row,registro.getValue());
		data.addCell(number);
		/*Agrego el date como un Fecha*/
		DateTime dateTime = new DateTime(0, row, registro.getDate(), cellFormat, false);
		data.addCell(dateTime);
	}
	
	
	/**
	 * Ordena los registros por fecha
	 *
	 */
	public void sortRecords(){
		// Order comes from Record's own natural ordering, whatever its compareTo defines.
		Collections.sort(this.records);
	}
	
	/**
	 * A numeric cell gives its value directly, and any other cell is parsed from its text, so a
	 * text cell "12.5" yields 12.5. Text that is not a number, an empty cell included, returns
	 * before a record is created. This is how blank grid positions are dropped.
	 */
	protected void treatCell(Cell cellValue, Date date) {
		Double hidrometro = new Double(0.0);
		if (cellValue.getType() == CellType.NUMBER){
			NumberCell numcell = (NumberCell) cellValue;
			hidrometro = numcell.getValue();
		}else{
			try{
				hidrometro = Double.parseDouble(cellValue.getContents());
			}catch(NumberFormatException nfex){
				return;
			}
		}

		Record record = new Record();
		
		record.setDate(date);
		record.setValue(hidrometro.doubleValue());
		
		this.addRecord(record);
	}
	
	public DateFormat getDateformat() {
		return dateformat;
	}
	
	public void setDateformat(DateFormat dateformat) {
		this.dateformat = dateformat;
	}
	
	
	
	
	
}
