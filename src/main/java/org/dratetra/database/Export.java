package org.dratetra.database;

import com.solbetia.common.ExcelWriter;
import com.solbetia.multilang.Lenguaje;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.DateFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.eclipse.swt.widgets.Display;
import org.dratetra.core.documento.Documento;
import org.dratetra.core.estadistica.Estacionalidad;
import org.dratetra.core.estadistica.Estadisticas;
import org.dratetra.core.estadistica.Repeticiones;
import org.dratetra.core.serie.Evento;
import org.dratetra.core.serie.OpcionesProceso;
import org.dratetra.core.serie.Pulso;
import org.dratetra.core.serie.Serie;
import org.dratetra.core.serie.prisma.Gen;
import org.dratetra.core.serie.prisma.Poblacion;

/**
 * Mapping de datos para la exportacion
 * Esta clase se encarga de exportar los datos
 * a una planilla de datos con formato (con|.)xls para abrir en un programa aparte
 */

public final class Export extends ExcelWriter {

  /**
   * Each sheet method creates its sheet at sheetIndex and increments it only when it added one, so
   * sheets appear in call order with no gaps. Being static, the counter is shared by every export
   * call.
   */
  private static int sheetIndex = 0;
  private static Lenguaje lenguaje;
  private static WritableCellFormat formato = null;

  private Export() {

  }

  /**
   * Exporta los datos del documento
   * a una planilla de datos con formato (con|.)xls para abrir en un programa aparte
   *
   * @param archivo
   * @param currentdoc
   * @return
   */
	public static boolean export(final File archivo, final Documento currentdoc) {

		// Configuracion de proceso de exportacion a planilla de calculo
		DateFormat df = new DateFormat("dd/mm/yyyy");
		// Dates are formatted in GMT so the cell shows the day of the stored millisecond value
		// without a shift from the machine's zone.
		df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
		formato = new WritableCellFormat(df);
		boolean bandera = false;
		// Reset because the static counter still holds the value from the previous export.
		sheetIndex = 0;

		// Idioma seleccionado
		lenguaje = currentdoc.getLang();

		// Obtencion de datos
		List<Evento> eventos = currentdoc.getSerie().getEventos();
		WorkbookSettings wbSettings = new WorkbookSettings();

		wbSettings.setLocale(new Locale("en", "EN"));

		// Returns true only after the workbook is written and closed. A null event list, an
		// IOException or a WriteException gives false, and other exceptions propagate.
		try {
			// Creo el workbook
			WritableWorkbook workbook = Workbook.createWorkbook(archivo, wbSettings);

			// Verificar si hay datos para exportar
			if (eventos != null) {
				// Exportar datos
				exportarDatos(workbook, eventos);

				// Estadisticas generales
				exportarEstadistica(workbook, currentdoc.getSerie().getStats(),
						currentdoc.getOpciones());

				// Histograma
				exportarHistograma(workbook, currentdoc.getSerie().getEsta());

				// Repeticion
				exportarRepeticion(workbook, currentdoc.getSerie());

				// Prisma
				exportarPrisma(workbook, currentdoc.getPoblacion(),
						currentdoc.getSerie());

				// Pulso a Pulso
				exportarPulso2Pulso(workbook, currentdoc.getSerie());

				// Tendencia con Prisma
				exportarTendencia(workbook, currentdoc);

				// Cells reach the file only on write(), which must come before close().
				workbook.write();
				workbook.close();
				bandera = true;
			}

		} catch (IOException e) {
			bandera = false;
		} catch (WriteException e) {
			bandera = false;
			e.printStackTrace();
		}
		return bandera;
	}

	/**
	 * Writes one row per whole day from Desde up to, but not including, Hasta, so a span of 10
	 * days gives rows 1 to 10. If Desde fails to parse, both bounds stay 0 and no rows are
	 * written.
	 */
	private static void exportarTendencia(final WritableWorkbook workbook,
			final Documento doc) {

		// Verifica que sea una Serie Prisma
		if (doc.getSerie().getOpciones().isPrisma()) {

			// Agrega la hoja
			workbook.createSheet(lenguaje.sayit("Tendencia"),
					sheetIndex);

			// Cabeceras
			writeStringCell(workbook, 0, 0, sheetIndex, lenguaje.sayit("Fecha"));
			writeStringCell(workbook, 1, 0, sheetIndex,
					lenguaje.sayit("Tendencia"));
			String fechai = doc.getDatosPrisma().getTxtDesde().getText();
			String fechaf = doc.getDatosPrisma().getTxtHasta().getText();
			long selDesde = 0, selHasta = 0;
			long tmptime;

			// Calculo la cantidad de dias
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			try {
				selDesde = format.parse(fechai).getTime();
				selHasta = format.parse(fechaf).getTime();
			} catch (ParseException ex) {
				ex.printStackTrace();
			}

			long difMil = selHasta - selDesde;
			// Integer division drops a partial day: 36 hours gives 1.
			long days = difMil / (1000 * 60 * 60 * 24);

			// Parto de la fecha desde
			tmptime = selDesde;
			// Rows start at 1 because row 0 holds the headers.
			for (int i = 0; i <= days - 1; i++) {

				// Escribo la fecha
				writeDateCell(workbook, 0, i + 1, sheetIndex, tmptime, formato);

				// Escribo el valor
				writeNumberCell(workbook, 1, i + 1, sheetIndex, doc
						.getPoblacion().getMejor().calcy(tmptime));

				// Le sumo un dia a la fecha actual
				tmptime += 1000 * 60 * 60 * 24;

			}

			// Actualizo el contador de hojas
			sheetIndex++;
		}

	}

	@SuppressWarnings("unused")
	private static void exportarMusica(final Serie serie) {

		// Verifica que sea una Serie Pulso a Pulso
		if (serie.getOpciones().isPulsoapulso()) {

			// Obtiene los pulsos
			List<Pulso> pulsos = serie.getPulsos();

			// Obtiene el maximo
			double max = serie.getStats().getMax();
			// Obtiene el minimo
			double min = serie.getStats().getMin();

			// Defino cantidad de notas
			int cantNotas = 64;
			int notaCentral = 60;

			// Defino intervalo
			double incremento = ((max - min) / cantNotas);

			// Creamos la nota
			double valor = 0;
			int incTempo = 60;
			int nota = 0;

			int dias = 0;
			try {

				// Salida al archivo
				File file = new File("/Users/usuario/music.txt");
				PrintWriter out = new PrintWriter(file);

				// Encabezado del midi
				out.println("0, 0, Header, 1, 2, 480");
				out.println("1, 0, Start_track");
				out.println("1, 0, Title_t, \"Close Encounters\"");
				out.println("1, 0, Text_t, \"Sample for MIDIcsv Distribution\"");
				out.println("1, 0, Copyright_t, \"This file is in the public domain\"");
				out.println("1, 0, Time_signature, 4, 2, 24, 8");
				out.println("1, 0, Tempo, 500000");
				out.println("1, 0, End_track");

				out.println("2, 0, Start_track");
				out.println("2, 0, Instrument_name_t, \"Church Organ\"");
				out.println("2, 0, Program_c, 1, 19");

				// Bucle para obtencion de datos
				for (int p = 0; p <= pulsos.size() - 1; p++) {

					// Obtengo un valor
					valor = pulsos.get(p).getEstadistica().getMax()
							- pulsos.get(p).getEstadistica().getMin();

					// Tomo ese valor y calculo la nota
					nota = (int) Math.round(((valor - min) / incremento)
							+ notaCentral - (cantNotas / 2));

					// Escribo la nota y el inicio
					out.println("2, " + dias + ", Note_on_c, 1, " + nota
							+ ", 81");

					// Obtengo en minutos la cantidad de eventos * 60
					dias += pulsos.get(p).getEventos().size() * incTempo;
					// Escribo el final de la nota
					out.println("2, " + dias + ", Note_off_c, 1, " + nota
							+ ", 0");

				}

				// Fin archivo
				out.println("2, " + dias + ", End_track");
				out.println("0, 0, End_of_file");

				// Cierro el archivo
				out.close();

			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Requires the pulse-to-pulse option. Each pulse fills its own block of rows beneath a single
	 * header row.
	 */
	private static void exportarPulso2Pulso(final WritableWorkbook workbook,
			final Serie serie) {

		// Verifica que sea una Serie Pulso a Pulso
		if (serie.getOpciones().isPulsoapulso()) {

			// Agrega la hoja
			workbook.createSheet(lenguaje.sayit("PULSOAPULSO"),
					sheetIndex);

			// Cabecera
			writeStringCell(workbook, 0, 0, sheetIndex,
					lenguaje.sayit("N_Pulso"));
			writeStringCell(workbook, 1, 0, sheetIndex,
					lenguaje.sayit("Funcion"));
			writeStringCell(workbook, 2, 0, sheetIndex, lenguaje.sayit("Valor"));

			// Obtengo los pulsos de la serie
			List<Pulso> pulsos = serie.getPulsos();

			// Bucle de escritura
			for (int p = 0; p <= pulsos.size() - 1; p++) {

				// Escribo los datos
				escribirStatPul(workbook, p, pulsos.get(p).getEstadistica());
			}

			// Avanzo un sheet mas
			sheetIndex++;
		}

	}

	/**
	 * Pulse npulso occupies rows npulso*cant+1 through npulso*cant+cant, where cant is this
	 * pulse's getStatsCant(). With cant 5, the third pulse (npulso 2) starts at row 11. Blocks
	 * stay contiguous only when every pulse reports the same count.
	 */
	private static void escribirStatPul(final WritableWorkbook workbook,
			final int npulso, final Estadisticas stats) {

		// Escribo la cantidad de datos pedidos
		for (int row = 0; row <= stats.getStatsCant() - 1; row++) {

			// Escribo el numero de pulso
			writeNumberCell(workbook, 0, (row + (npulso * stats.getStatsCant())) + 1,
					sheetIndex, npulso + 1);
			// Escribo la estadistica
			writeStringCell(workbook, 1, (row + (npulso * stats.getStatsCant())) + 1,
					sheetIndex, stats.toArray(lenguaje)[row][0]);
			// Escribo el valor de la estadistica
			writeStringCell(workbook, 2, (row + (npulso * stats.getStatsCant())) + 1,
					sheetIndex, stats.toArray(lenguaje)[row][1]);
		}

	}

	/**
	 * Requires the Prisma option. Writes one row per gene of the best individual, and column 0
	 * holds the zero-based gene index.
	 */
	private static void exportarPrisma(final WritableWorkbook workbook,
			final Poblacion poblacion, final Serie serie) {

		// Verifica que sea una Serie Prisma
		if (serie.getOpciones().isPrisma()) {

			// Agrega la hoja
			workbook.createSheet(lenguaje
					.sayit("TabFolder_Prisma"), sheetIndex);
			// Cabeceras
			writeStringCell(workbook, 0, 0, sheetIndex, lenguaje
					.sayit("Nfrecuencia"));
			writeStringCell(workbook, 1, 0, sheetIndex, lenguaje
					.sayit("Datos_Prisma_Column_Fase"));
			writeStringCell(workbook, 2, 0, sheetIndex, lenguaje
					.sayit("Datos_Prisma_Column_Amplitud"));
			writeStringCell(workbook, 3, 0, sheetIndex, lenguaje
					.sayit("Datos_Prisma_Column_Intensidad"));

			// Obtener el mejor individuo
			Gen[] genes = poblacion.getMejor().getGenes();

			// Escribir los datos
			for (int i = 0; i < genes.length; i++) {
				writeNumberCell(workbook, 0, i + 1, sheetIndex, i);
				writeNumberCell(workbook, 1, i + 1, sheetIndex, genes[i]
						.getFase());
				writeNumberCell(workbook, 2, i + 1, sheetIndex, genes[i]
						.getAmplitud());
				writeNumberCell(workbook, 3, i + 1, sheetIndex, genes[i]
						.getPeriodo());
			}

			// Avanzo un sheet mas
			sheetIndex++;
		}

	}

	/**
	 * A seasonal series gets month headers in columns 0 to 11 and the total in column 12.
	 * Otherwise the sheet has only a Total column.
	 */
	private static void exportarRepeticion(final WritableWorkbook workbook,
			final Serie serie) {

		// Verifica que sea una Serie con NumeroRepeticion
		if (serie.getOpciones().isRnum()) {

			// Agrego la hoja
			workbook.createSheet(lenguaje.sayit("Repeticion"),
					sheetIndex);

			// Obtengo las repeticiones
			Repeticiones repes = serie.getRepes();

			// Si la serie es estacional
			if (serie.getOpciones().isEstacion()) {
				// Escribo las cabeceras
				writeStringCell(workbook, 0, 0, sheetIndex, lenguaje
						.sayit("Enero"));
				writeStringCell(workbook, 1, 0, sheetIndex, lenguaje
						.sayit("Febero"));
				writeStringCell(workbook, 2, 0, sheetIndex, lenguaje
						.sayit("Marzo"));
				writeStringCell(workbook, 3, 0, sheetIndex, lenguaje
						.sayit("Abril"));
				writeStringCell(workbook, 4, 0, sheetIndex, lenguaje
						.sayit("Mayo"));
				writeStringCell(workbook, 5, 0, sheetIndex, lenguaje
						.sayit("Junio"));
				writeStringCell(workbook, 6, 0, sheetIndex, lenguaje
						.sayit("Julio"));
				writeStringCell(workbook, 7, 0, sheetIndex, lenguaje
						.sayit("Agosto"));
				writeStringCell(workbook, 8, 0, sheetIndex, lenguaje
						.sayit("Septiembre"));
				writeStringCell(workbook, 9, 0, sheetIndex, lenguaje
						.sayit("Octubre"));
				writeStringCell(workbook, 10, 0, sheetIndex, lenguaje
						.sayit("Noviembre"));
				writeStringCell(workbook, 11, 0, sheetIndex, lenguaje
						.sayit("Diciembre"));
				writeStringCell(workbook, 12, 0, sheetIndex, lenguaje
						.sayit("Total"));

				// Escribo los valores
				for (int i = 0; i < repes.getMeses().length - 1; i++) {
					writeNumberCell(workbook, i, 1, sheetIndex, repes
							.getMeses()[i]);
				}
				writeNumberCell(workbook, 12, 1, sheetIndex, repes
						.getRepeticion());
			} else {// No es una Serie Estacional
				// Escribo los datos
				writeStringCell(workbook, 0, 0, sheetIndex, lenguaje
						.sayit("Total"));
				writeNumberCell(workbook, 0, 1, sheetIndex, repes
						.getRepeticion());
			}
			// Avanzo un sheet para una nueva hoja
			sheetIndex++;
		}
	}

	/**
	 * Always added. Column 0 holds the year. Month m's altas go to column 2m+1 and its bajas to
	 * column 2m+2, so March (m 2) uses columns 5 and 6. Columns 25 and 26 hold the yearly totals.
	 */
	private static void exportarHistograma(final WritableWorkbook workbook,
			final Estacionalidad esta) {

		// Agrego un sheet al libro
		workbook
				.createSheet(lenguaje.sayit("TabFolder_GaficoHistograma"),
						sheetIndex);
		writeStringCell(workbook, 0, 0, sheetIndex, lenguaje.sayit("Anos"));
		writeStringCell(workbook, 1, 0, sheetIndex, lenguaje
				.sayit("Enero_alta"));
		writeStringCell(workbook, 2, 0, sheetIndex, lenguaje
				.sayit("Enero_baja"));
		writeStringCell(workbook, 3, 0, sheetIndex, lenguaje
				.sayit("Febero_alta"));
		writeStringCell(workbook, 4, 0, sheetIndex, lenguaje
				.sayit("Febero_baja"));
		writeStringCell(workbook, 5, 0, sheetIndex, lenguaje
				.sayit("Marzo_alta"));
		writeStringCell(workbook, 6, 0, sheetIndex, lenguaje
				.sayit("Marzo_baja"));
		writeStringCell(workbook, 7, 0, sheetIndex, lenguaje
				.sayit("Abril_alta"));
		writeStringCell(workbook, 8, 0, sheetIndex, lenguaje
				.sayit("Abril_baja"));
		writeStringCell(workbook, 9, 0, sheetIndex, lenguaje.sayit("Mayo_alta"));
		writeStringCell(workbook, 10, 0, sheetIndex, lenguaje
				.sayit("Mayo_baja"));
		writeStringCell(workbook, 11, 0, sheetIndex, lenguaje
				.sayit("Junio_alta"));
		writeStringCell(workbook, 12, 0, sheetIndex, lenguaje
				.sayit("Junio_baja"));
		writeStringCell(workbook, 13, 0, sheetIndex, lenguaje
				.sayit("Julio_alta"));
		writeStringCell(workbook, 14, 0, sheetIndex, lenguaje
				.sayit("Julio_baja"));
		writeStringCell(workbook, 15, 0, sheetIndex, lenguaje
				.sayit("Agosto_alta"));
		writeStringCell(workbook, 16, 0, sheetIndex, lenguaje
				.sayit("Agosto_baja"));
		writeStringCell(workbook, 17, 0, sheetIndex, lenguaje
				.sayit("Septiembre_alta"));
		writeStringCell(workbook, 18, 0, sheetIndex, lenguaje
				.sayit("Septiembre_baja"));
		writeStringCell(workbook, 19, 0, sheetIndex, lenguaje
				.sayit("Octubre_alta"));
		writeStringCell(workbook, 20, 0, sheetIndex, lenguaje
				.sayit("Octubre_baja"));
		writeStringCell(workbook, 21, 0, sheetIndex, lenguaje
				.sayit("Noviembre_alta"));
		writeStringCell(workbook, 22, 0, sheetIndex, lenguaje
				.sayit("Noviembre_baja"));
		writeStringCell(workbook, 23, 0, sheetIndex, lenguaje
				.sayit("Diciembre_alta"));
		writeStringCell(workbook, 24, 0, sheetIndex, lenguaje
				.sayit("Diciembre_baja"));
		writeStringCell(workbook, 25, 0, sheetIndex, lenguaje
				.sayit("Total_alta"));
		writeStringCell(workbook, 26, 0, sheetIndex, lenguaje
				.sayit("Total_baja"));

		int rowIndex = 1;
		int totAnoAltas, totAnoBajas;
		// One row per year value, from getYearIni() through getYearCount() inclusive.
		for (int ano = esta.getYearIni(); ano < esta.getYearCount() + 1; ano++) {

			totAnoAltas = 0;
			totAnoBajas = 0;
			writeNumberCell(workbook, 0, rowIndex, sheetIndex, ano);
			for (int mes = 0; mes < 12; mes++) {
				writeNumberCell(workbook, mes * 2 + 1, rowIndex, sheetIndex, esta.getAltas(
						mes, ano));
				totAnoAltas += esta.getAltas(mes, ano);
			}
			for (int mes = 0; mes < 12; mes++) {
				writeNumberCell(workbook, mes * 2 + 2, rowIndex, sheetIndex, esta.getBajas(
						mes, ano));
				totAnoBajas += esta.getBajas(mes, ano);
			}
			writeNumberCell(workbook, 25, rowIndex, sheetIndex, totAnoAltas);
			writeNumberCell(workbook, 26, rowIndex, sheetIndex, totAnoBajas);
			rowIndex++;
		}

		// Avanzo el sheet para cuando trabaje la proxima
		sheetIndex++;
	}

	/**
	 * Only enabled statistics get a row, numbered from 1 with no gaps and kept in this fixed
	 * order. MAXYMIN adds two rows, maximum then minimum.
	 */
	private static void exportarEstadistica(final WritableWorkbook workbook,
			final Estadisticas stats, final OpcionesProceso opciones) {

		// Agrego un sheet al libro
		workbook.createSheet(lenguaje.sayit("ESTADISTICA"),
				sheetIndex);

		writeStringCell(workbook, 0, 0, sheetIndex, lenguaje.sayit("Funcion"));
		writeStringCell(workbook, 1, 0, sheetIndex, lenguaje.sayit("Valor"));
		int index = 0;

		if (opciones.isCasimetria()) {
			index++;
			escribirDupla(workbook, index,
					lenguaje.sayit("COEFICIENTE"), stats.getCoeficienteAsi());
		}
		if (opciones.isCurtosis()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("CURTOSIS"),
					stats.getCurtosis());
		}
		if (opciones.isDestandar()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("DESTANDAR"),
					stats.getDesestandar());
		}
		if (opciones.isMaxymin()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("MAXIMO"),
					stats.getMax());
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("MINIMO"),
					stats.getMin());
		}
		if (opciones.isMediamax()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("MEDIAMAX"),
					stats.getMedMaximas());
		}
		if (opciones.isMediamin()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("MMINIMAS"),
					stats.getMedMinimas());
		}
		if (opciones.isMediana()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("MEDIANA"),
					stats.getMediana());
		}
		if (opciones.isModa()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("MODA"),
					stats.getModa());
		}
		if (opciones.isPromedio()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("PROMEDIO"),
					stats.getPromedio());
		}
		if (opciones.isSesgo()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("SESGO"),
					stats.getSesgo());
		}
		if (opciones.isTmax()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("TMAX"),
					stats.getTenmaxima());
		}
		if (opciones.isTmin()) {
			index++;
			escribirDupla(workbook, index, lenguaje.sayit("TMIN"),
					stats.getTenminimas());
		}

		// Avanzo el sheet para cuando trabaje la proxima
		sheetIndex++;
	}

	/**
	 * Writes to the current sheetIndex, so it must run before the caller increments it.
	 */
	private static void escribirDupla(WritableWorkbook workbook, int index,
			String estadistica, double valor) {
		writeStringCell(workbook, 0, index, sheetIndex, estadistica);
		writeNumberCell(workbook, 1, index, sheetIndex, valor);
	}

	/**
	 * Row i+1 holds event i, below the header row.
	 */
	private static void exportarDatos(final WritableWorkbook workbook,
			final List<Evento> eventos) {

		// Agregar una hoja
		workbook.createSheet(
				lenguaje.sayit("Datos"), sheetIndex);

		// Escribir la cabecera del Sheet
		writeStringCell(workbook, 0, 0, sheetIndex, lenguaje.sayit("Fecha"));
		writeStringCell(workbook, 1, 0, sheetIndex, lenguaje
				.sayit("Hidrometro"));

		for (int i = 0; i <= eventos.size() - 1; i++) {

			// Para el grafico
			Display.getCurrent().readAndDispatch();

			// Obiene los datos del objeto evento
			writeDateCell(workbook, 0, (i + 1), sheetIndex, eventos.get(i).getTime(), formato);
			writeNumberCell(workbook, 1, (i + 1), sheetIndex, eventos.get(i).getValue());
		}

		// Preparo el sheet para el proximo
		sheetIndex++;
	}
}
