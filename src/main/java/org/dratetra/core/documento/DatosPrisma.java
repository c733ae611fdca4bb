package org.dratetra.core.documento;

import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.swt.ButtonDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.dratetra.core.serie.Serie;
import org.dratetra.core.serie.prisma.Individuo;
import org.dratetra.pantalla.StatTable;

/**
 * Composite que muestra el grafico de Prisma con la serie original.
 */
public class DatosPrisma {
	private Individuo individuo;
	private Serie serie;
	private Composite comp;
	private Lenguaje lang;
	private StatTable frecuencias;
	private GraficoTiempo gFrecuencias;
	//Listener para actualizar
	private final transient Listener actListen;
	//Para borrar el grafico cuando se actualiza
	private transient Composite compChart;
	//Textos para seleccionar los rangos de fecha para graficar
	private Text txtHasta;
	private Text txtDesde;
	//copiar la formula del prisma
	private Listener copyListen;
	
	/**
	 * @return Text hasta
	 */
	public Text getTxtHasta() {
		return txtHasta;
	}

	/**
	 * @param txtHasta
	 */
	public void setTxtHasta(Text txtHasta) {
		this.txtHasta = txtHasta;
	}

	/**
	 * @return Text desde
	 */
	public Text getTxtDesde() {
		return txtDesde;
	}

	/**
	 * @param txtDesde
	 */
	public void setTxtDesde(Text txtDesde) {
		this.txtDesde = txtDesde;
	}

	/**
	 * 
	 * @param container
	 * @param lang
	 */
	public DatosPrisma(final Composite container, final Lenguaje lang) {
		this.comp = new Composite(container,SWT.NONE);
		this.lang = lang;
		//Acciones
		actListen  = new Listener() {
			public void handleEvent(final Event event) {
				//Actualizar los datos en pantalla
				try {
					actualizar();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		};
		
		copyListen = new Listener() {
			public void handleEvent(Event event) {
				copiarFormula();
				
			}
		};
		// init attaches actListen and copyListen to buttons, so both must be created before this
		// call.
		init();
	}
	
	/**
	 * Copia la formula del individuo al portapapeles como texto y RTF.
	 */
	protected void copiarFormula() {
		Clipboard clipboard = new Clipboard (comp.getDisplay());
        String plainText = individuo.getFormula();
        // The formula is inserted unescaped inside a bold RTF group, so a backslash or brace in it
        // is read as RTF markup.
        String rtfText = "{\\rtf1\\b "+plainText+"}";   	
        	
    	TextTransfer textTransfer = TextTransfer.getInstance();
        RTFTransfer rftTransfer = RTFTransfer.getInstance();
        // Plain text and RTF are offered together, so the paste target picks the format it
        // supports. This needs individuo to be set.
        clipboard.setContents(new Object [] {plainText, rtfText},new Transfer[] {textTransfer, rftTransfer});
        clipboard.dispose();	
	}

	private void init() {
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		this.comp.setLayout(gridLayout);		
		
		//Subgrupo para ver la tabla con las frecuencias
		Group grpFrecuencias = new Group(this.comp,SWT.BORDER);
		grpFrecuencias.setText(lang.sayit("Datos_Frecuencias"));
		grpFrecuencias.setLayout(new FillLayout());
		grpFrecuencias.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, true));
		frecuencias =  new StatTable(grpFrecuencias, lang);
		frecuencias.addColumn(lang.sayit("Datos_Prisma_Column_Numero"));
		frecuencias.addColumn(lang.sayit("Datos_Prisma_Column_Fase"));
		frecuencias.addColumn(lang.sayit("Datos_Prisma_Column_Amplitud"));
		frecuencias.addColumn(lang.sayit("Datos_Prisma_Column_Intensidad"));
		
		Group grpGrafico = new Group(this.comp,SWT.BORDER);
		grpGrafico.setText(lang.sayit("Grafico"));
		
		GridLayout grpLayout = new GridLayout();
		gridLayout.numColumns = 2;
		grpGrafico.setLayout(grpLayout);
		grpGrafico.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		//Grafico componente donde se va a ver el grafico para que se pueda borrar
		//cada vez que se apriete el boton de actualizar.
		compChart = new Composite(grpGrafico, SWT.BORDER);
		compChart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		compChart.setLayout(new FillLayout());
		gFrecuencias = new GraficoTiempo(compChart, lang);
		gFrecuencias.refreshChart();
		
		//Grupo para seleccionar los rangos de fecha
		Group grpIntervalo = new Group(grpGrafico,SWT.BORDER);
		grpIntervalo.setText(lang.sayit("Group_Intervalo"));
		grpIntervalo.setLayout(new RowLayout());
		txtDesde = new Text(grpIntervalo,SWT.BORDER);
		// The fields are disabled, so they are filled only by the date buttons or by setSerie.
		txtDesde.setEnabled(false);
		ButtonDate.createButton(new Button(grpIntervalo, SWT.PUSH), txtDesde, lang);
		
		txtHasta = new Text(grpIntervalo,SWT.BORDER);
		txtHasta.setEnabled(false);
		ButtonDate.createButton(new Button(grpIntervalo, SWT.PUSH), txtHasta, lang);
		
		//Aceptar la reseleccion
		Button aceptar = new Button(grpIntervalo, SWT.PUSH);
		grpIntervalo.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		aceptar.setText(lang.sayit("Actualizar"));
		aceptar.addListener(SWT.Selection, actListen);

		//Copiar la formula
		Button copiar = new Button(grpIntervalo, SWT.PUSH);
		grpIntervalo.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		copiar.setText(lang.sayit("Copiar_Formula"));
		copiar.addListener(SWT.Selection, copyListen);
		
		comp.pack();
	}

	private void borrarGrafico() {
		// The old chart is disposed and a new one created in the same composite, so a new range
		// replaces the previous points.
		gFrecuencias.dispose();

		gFrecuencias = new GraficoTiempo(compChart, lang);		

	}

	/**
	 * Grafica dia a dia la serie original y el valor calculado por el prisma
	 * en el rango de fechas seleccionado.
	 * @throws ParseException
	 */
	protected void actualizar() throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		// Empty or malformed text throws ParseException. Before setIndividuo the fields are empty,
		// so pressing Actualizar only prints the exception.
		long selDesde =format.parse(txtDesde.getText()).getTime();
		long selHasta = format.parse(txtHasta.getText()).getTime();
		long difMil = selHasta - selDesde;
		// 86400000 ms is one day, and the division truncates. Dates three days apart give days =
		// 3, so desde, desde+1 and desde+2 are plotted and the hasta day is not. If hasta is
		// before desde, days is negative and nothing is plotted. Where the default time zone
		// shifts clocks inside the range, one day is lost to the truncation.
		long days =  difMil /86400000L;
		borrarGrafico();
		long tmptime = selDesde;
		for ( int i=0;i<days;i++ ) {
			// The original series is plotted only inside its own date range, while the prisma
			// value is plotted for every day.
			if (serie.isBetweenDate(tmptime)) {
				gFrecuencias.addValue(tmptime, serie.getValueAt(tmptime));
			}
			// Keeps the window responsive over long ranges. Other events, including another click
			// on Actualizar, may be handled before this loop ends.
			comp.getDisplay().readAndDispatch();
			gFrecuencias.addPrisma(tmptime, individuo.calcy(tmptime));
			//Avanza un dia
			tmptime += 86400000L;
		}
		gFrecuencias.refreshChart();
		// The replacement chart is a new child, so compChart must lay out again to show it.
		compChart.layout();
	}

	public Individuo getIndividuo() {
		return individuo;
	}

	/**
	 * 
	 * @param individuo
	 */
	public void setIndividuo(Individuo individuo) {
		// This must run first because setSerie fills the date fields that actualizar parses at the
		// end of this method.
		this.setSerie(individuo.getSerie());
		this.individuo = individuo;
		frecuencias.clear();
		String[] item = new String[4]; 
		for (int i=0; i < individuo.getGenes().length ;i++) {
			// The row number is the zero-based gene index.
			item[0] = String.valueOf(i);
			item[1] = String.valueOf(individuo.getGenes()[i].getFase());
			item[2] = String.valueOf(individuo.getGenes()[i].getAmplitud());
			item[3] = String.valueOf(individuo.getGenes()[i].getPeriodo());
			frecuencias.addItem(item);
		}
		try {
			actualizar();
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}

	/**
	 * @return the comp
	 */
	public Composite getComp() {
		return comp;
	}

	/**
	 * @param comp the comp to set
	 */
	public void setComp(Composite comp) {
		this.comp = comp;
	}

	/**
	 * @return the lang
	 */
	public Lenguaje getLang() {
		return lang;
	}

	/**
	 * @param lang the lang to set
	 */
	public void setLang(Lenguaje lang) {
		this.lang = lang;
	}

	/**
	 * @return the frecuencias
	 */
	public StatTable getFrecuencias() {
		return frecuencias;
	}

	/**
	 * @param frecuencias the frecuencias to set
	 */
	public void setFrecuencias(StatTable frecuencias) {
		this.frecuencias = frecuencias;
	}

	/**
	 * @return the gFrecuencias
	 */
	public GraficoTiempo getGFrecuencias() {
		return gFrecuencias;
	}

	/**
	 * @param frecuencias the gFrecuencias to set
	 */
	public void setGFrecuencias(GraficoTiempo frecuencias) {
		this.gFrecuencias = frecuencias;
	}

	public Serie getSerie() {
		return serie;
	}

	private void setSerie(Serie serie) {
		this.serie = serie;
		Date fecha = new Date();
		// The series needs at least one event, otherwise get(0) throws. The pattern matches the
		// one actualizar parses with.
		fecha.setTime(serie.getEventos().get(0).getTime());
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy",lang.getLocale());
		txtDesde.setText(format.format(fecha));
		fecha.setTime(serie.getEventos().get(serie.getEventos().size()-1).getTime());
		txtHasta.setText(format.format(fecha));
	}
}
