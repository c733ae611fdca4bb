/*
 * Builds an SWT panel that stacks a data-grid area above a histogram chart and fills both from a
 * seasonality object's per-month altas and bajas counts. The constructor creates the widgets once.
 * setHistograma then adds one table row per year and hands the yearly totals to the chart. setRepe
 * rebuilds an optional month-by-month repetitions grid inside the same group as the histogram
 * grid. Both rely on statGrilla, chart and grpGrilla, which initialize builds.
 */
package org.dratetra.core.documento;

import com.solbetia.common.chart.GraficoHistograma;
import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.dratetra.core.estadistica.Estacionalidad;
import org.dratetra.core.serie.Serie;
import org.dratetra.pantalla.StatTable;

public class HistogramaDoc {
	/**
	 * The constructor's parent composite is not stored here, so this holds only what setContainer
	 * passed and is null otherwise.
	 */
	private Composite container;
	private Composite compHisto;
	private Lenguaje lang;
	private Estacionalidad esta;
	private StatTable statGrilla;
	/**
	 * Stays null until the first setRepe call whose option check passes.
	 */
	private transient StatTable repesGrilla;
	private transient GraficoHistograma chart;
	private transient Group grpGrilla;

	/**
	 * Crea un nuevo histograma.
	 * @param container
	 * @param lang
	 */
	public HistogramaDoc(Composite container, Lenguaje lang){
		this.compHisto=new Composite(container, SWT.NONE);
		this.lang=lang;
		initialize();
	}
	
	private void initialize(){
		FillLayout lay=new FillLayout();
		// Vertical FillLayout gives the grid group and the chart group equal heights, with the
		// grid on top.
		lay.type=SWT.VERTICAL;
		this.compHisto.setLayout(lay);
		
		//Crea el compo para la grilla de trabajo
		grpGrilla=new Group(compHisto, SWT.NONE);
		grpGrilla.setText(lang.sayit("Grilla_de_Datos"));
		grpGrilla.setLayout(new FillLayout());
		
		//Crea la grilla de datos
		Group grpGrilla=new Group(this.grpGrilla, SWT.NONE);
		grpGrilla.setText(lang.sayit("Histograma"));
		grpGrilla.setLayout(new FillLayout());
		// The columns are year, twelve months and a total, 14 in all, matching the 14-element row
		// built in setHistograma.
		statGrilla=new StatTable(grpGrilla, lang);
		statGrilla.addColumn(lang.sayit("Anos"));
		statGrilla.addColumn(lang.sayit("Enero"));	
		statGrilla.addColumn(lang.sayit("Febrero"));
		statGrilla.addColumn(lang.sayit("Marzo"));		
		statGrilla.addColumn(lang.sayit("Abril"));
		statGrilla.addColumn(lang.sayit("Mayo"));	
		statGrilla.addColumn(lang.sayit("Junio"));
		statGrilla.addColumn(lang.sayit("Julio"));	
		statGrilla.addColumn(lang.sayit("Agosto"));
		statGrilla.addColumn(lang.sayit("Septiembre"));	
		statGrilla.addColumn(lang.sayit("Octubre"));
		statGrilla.addColumn(lang.sayit("Noviembre"));			
		statGrilla.addColumn(lang.sayit("Diciembre"));
		statGrilla.addColumn(lang.sayit("Total"));
		
		//Crea el grafico
		Group grpGrafico=new Group(compHisto, SWT.NONE);
		grpGrafico.setText(lang.sayit("Grafico"));
		grpGrafico.setLayout(new FillLayout());
		chart=new GraficoHistograma(grpGrafico,lang);
		chart.refreshChart();
	}

	public void refreshChart(){
		chart.refreshChart();
	}
	
	/**
	 * @return the container
	 */
	public Composite getContainer() {
		return container;
	}

	/**
	 * @param container the container to set
	 */
	public void setContainer(Composite container) {
		this.container = container;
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
	 * @return the esta
	 */
	public Estacionalidad getEsta() {
		return esta;
	}

	/**
	 * @param esta the esta to set
	 */
	public void setEsta(Estacionalidad esta) {
		this.esta = esta;
	}

	/**
	 * @return the statGrilla
	 */
	public StatTable getStatGrilla() {
		return statGrilla;
	}

	/**
	 * @param statGrilla the statGrilla to set
	 */
	public void setStatGrilla(StatTable statGrilla) {
		this.statGrilla = statGrilla;
	}

	/**
	 * @return the chart
	 */
	public GraficoHistograma getChart() {
		return chart;
	}

	/**
	 * @param chart the chart to set
	 */
	public void setChart(GraficoHistograma chart) {
		this.chart = chart;
	}

	/**
	 * @return the compHisto
	 */
	public Composite getCompHisto() {
		return compHisto;
	}

	/**
	 * @param compHisto the compHisto to set
	 */
	public void setCompHisto(Composite compHisto) {
		this.compHisto = compHisto;
	}
	
	public void setHistograma(Estacionalidad esta){
		// The chart gets the per-month totals arrays from getTotAltas and getTotBajas, not the
		// per-year rows.
		chart.addValue(esta.getTotAltas(), esta.getTotBajas());
		String[] row=new String[14];
		int totAnoAltas=0;
		int totAnoBajas=0;
		// getYearCount returns the final year itself, so the +1 bound includes it. For example,
		// start 2001 and end 2003 give three iterations.
		for (int ano=esta.getYearIni(); ano<esta.getYearCount()+1; ano++){
			for (int mes=0; mes<12;mes++){
				// mes runs 0..11 like Calendar.MONTH and goes to column mes+1, after the year
				// column. A month with 3 altas and 1 baja shows "3/1".
				row[mes+1]=Integer.toString(esta.getAltas(mes,ano))+"/"+Integer.toString(esta.getBajas(mes,ano));
				totAnoAltas+=esta.getAltas(mes,ano);
				totAnoBajas+=esta.getBajas(mes, ano);
			}
			row[0]=Integer.toString(ano);
			row[13]=Integer.toString(totAnoAltas)+"/"+Integer.toString(totAnoBajas);
			// Years with no counts at all add no row.
			if (totAnoBajas!=0 || totAnoAltas!=0){
				this.statGrilla.addItem(row);
			}
			// The counters are reset after each year so the Total column covers one year only.
			totAnoAltas=0;
			totAnoBajas=0;
		}
	}
	
	public void setRepe(Serie serie){
		// Both options must be set; otherwise nothing changes and any earlier repetitions grid
		// stays.
		if (serie.getOpciones().isRnum() && serie.getOpciones().isEstacion()){
			this.crearGrillaRepes();
			String[] row=new String[13];
			int total=0;
			// The bound stops one short of the array length, so the last element of getMeses() is
			// neither shown nor summed. A 13-element array fills the twelve month columns with
			// indices 0..11.
			for (int i=0;i<serie.getRepes().getMeses().length-1;i++){
				row[i]=Integer.toString(serie.getRepes().getMeses()[i]);
				total+=serie.getRepes().getMeses()[i];
			}
			// Column 12 is the Total column added in crearGrillaRepes.
			row[12]=Integer.toString(total);
			this.repesGrilla.addItem(row);
			return;
		}
	}
	
	private void crearGrillaRepes(){
		// The old table's parent is disposed first, so each call builds a new grid instead of
		// adding rows to the previous one.
		if (repesGrilla != null) {
			// la grilla anterior se reemplaza
			repesGrilla.getTable().getParent().dispose();
		}
		Group grpGrilla=new Group(this.grpGrilla, SWT.NONE);
		grpGrilla.setText(lang.sayit("Repeticion"));
		grpGrilla.setLayout(new FillLayout());
		repesGrilla=new StatTable(grpGrilla, lang);
		repesGrilla.addColumn(lang.sayit("Enero"));	
		repesGrilla.addColumn(lang.sayit("Febrero"));
		repesGrilla.addColumn(lang.sayit("Marzo"));		
		repesGrilla.addColumn(lang.sayit("Abril"));
		repesGrilla.addColumn(lang.sayit("Mayo"));	
		repesGrilla.addColumn(lang.sayit("Junio"));
		repesGrilla.addColumn(lang.sayit("Julio"));	
		repesGrilla.addColumn(lang.sayit("Agosto"));
		repesGrilla.addColumn(lang.sayit("Septiembre"));	
		repesGrilla.addColumn(lang.sayit("Octubre"));
		repesGrilla.addColumn(lang.sayit("Noviembre"));			
		repesGrilla.addColumn(lang.sayit("Diciembre"));
		repesGrilla.addColumn(lang.sayit("Total"));
		// Lays out the new group so its freshly created table gets a size.
		grpGrilla.layout();
	}
}
