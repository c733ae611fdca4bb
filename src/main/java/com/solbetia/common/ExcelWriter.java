/*
 * Static helpers that each add one cell to a sheet of an open jxl writable workbook, addressed by
 * column, row and sheet index; text, date-time and numeric values each get their own cell type.
 * Exceptions from addCell are caught and printed to standard error, so the caller gets no sign
 * that a cell was not written.
 */
package com.solbetia.common;

import java.util.Date;

import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelWriter {
	protected static void writeStringCell(WritableWorkbook workbook, int cellIndex, int rowIndex, int sheetIndex, String value ){
		WritableSheet sheet = workbook.getSheet(sheetIndex);
		Label label = new Label (cellIndex, rowIndex, value);
		try {
			sheet.addCell (label);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The long is read as milliseconds since the epoch, as Date.setTime expects, and formatoFecha
	 * decides how the date is displayed in the cell.
	 */
	protected static void writeDateCell(WritableWorkbook workbook, int index, int rowIndex, int sheetIndex, long date, WritableCellFormat formatoFecha ){
		Date fecha = new Date();
		fecha.setTime(date);
		DateTime writableCell = new DateTime(index, rowIndex, fecha, formatoFecha);
		
		WritableSheet sheet = workbook.getSheet(sheetIndex);		
		try {
			sheet.addCell(writableCell);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	protected static void writeNumberCell(WritableWorkbook workbook, int index, int rowIndex, int sheetIndex, double value ){
		
		WritableSheet sheet = workbook.getSheet(sheetIndex);
		jxl.write.Number numero = new jxl.write.Number (index, rowIndex, value);
		try {
			sheet.addCell(numero);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}
}
