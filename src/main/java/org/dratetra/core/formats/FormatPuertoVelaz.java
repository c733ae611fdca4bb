/*
 * Reads a plain text file, not a workbook, where each useful line holds a dd/mm/yyyy date and a
 * value separated by spaces. Other lines are ignored. Records are built directly and appended in
 * file order; this format does not call sortRecords.
 */
package org.dratetra.core.formats;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.GregorianCalendar;

public class FormatPuertoVelaz extends AbstractImport implements Processable{

	public static final String NOMBRE = "Puerto Velaz - Rio Bermejo";
	public static final String PAIS = "Argentina";
	
	public FormatPuertoVelaz(FileInputStream inputStream) {
		super(inputStream);
	}
	
	@Override
	public void process() throws Exception{
		// The reader shares the input stream's file descriptor and decodes with the platform
		// default charset.
		BufferedReader isr = new BufferedReader(new FileReader(this.getFile().getFD()));
		String line;
		GregorianCalendar gc = new GregorianCalendar();
		while((line = isr.readLine()) != null){
			String[] splitted; 
			line = line.trim();
			if (line.length() > 0){
				//Colapso los espacios repetidos en uno solo
				StringBuffer b = new StringBuffer();
				b.append(line.charAt(0));
				for (int i = 1; i<line.length();i++){
					// Runs of spaces collapse to one, so "01/02/1990   3.25" becomes two tokens,
					// read as February 1, 1990 with value 3.25. Tabs are not collapsed.
					if (!(b.charAt(b.length()-1) == ' ' && line.charAt(i) == ' ')){
						b.append(line.charAt(i));
					}
				}
				
				line = b.toString();
				splitted = line.split(" ");
				// Lines that do not split into exactly two tokens, or whose first token lacks
				// three slash parts, are skipped. A non-numeric part throws out of process.
				if (splitted.length == 2){
					String[] date = splitted[0].split("/");
					if (date.length == 3){
						gc.clear();
						gc.set(Integer.valueOf(date[2]).intValue(), Integer.valueOf(date[1]).intValue()-1, Integer.valueOf(date[0]).intValue());
						addRecord(new Record(gc.getTime(), Double.valueOf(splitted[1]).doubleValue()));
					}
				}
			}
		}
	}
}
