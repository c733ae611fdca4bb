/*
 * Plots daily readings as a time-series line chart with three lines: the readings, a guide level
 * and a trend line. addValue stores each reading under its calendar day and writes the current
 * guide level for the same day, and addPrisma fills the trend line. refreshChart adds the three
 * series to the collection in that order, builds the chart, installs it and calls initProps.
 * setProps then styles series 0, 1 and 2 through refreshStyle, so that collection order must stay
 * in step with those indexes.
 */
package com.solbetia.common.chart;

import com.solbetia.multilang.Lenguaje;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.SamplingXYLineRenderer;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;
import org.dratetra.core.serie.ValoresDeProceso;

/**
 * Deliver to user a graphic representation with time and water time elements.
 * 
 */
public class GraficoTiempo extends Grafico {

	private TimeSeries valores; // Alturas de lectura
	private TimeSeries nivelesguia; // Nivel de Desborde
	private TimeSeries prisma;
	private TimeSeriesCollection series; // Coleccion de series a visualizar

	// Datos de Entrada
	private Double nivelguia; // Nivel desborde
	/**
	 * Source of the guide level; assigning it through setProcValores also copies its overflow
	 * level into nivelguia.
	 */
	private ValoresDeProceso procValores;

	public GraficoTiempo(Composite container, Lenguaje lang) {
		super(container, lang);
		this.valores = new TimeSeries(lang.sayit("TimeSeries_Hidrometro"));
		this.nivelesguia = new TimeSeries(lang.sayit("TimeSeries_Nivdesborde"));
		this.prisma = new TimeSeries("Linea de tendencia");

		this.series = new TimeSeriesCollection();
	}

	/**
	 * The collection keeps whichever series objects the fields hold at this moment. Setters called
	 * afterwards do not reach the displayed chart until a collection is filled again.
	 */
	public void refreshChart() {
		series.addSeries(valores);
		series.addSeries(nivelesguia);
		series.addSeries(prisma);
		chart = createChart(series);
		compGrafico.setChart(chart);
		initProps();
	}

	/**
	 * The dataset must be an XYDataset. A SamplingXYLineRenderer replaces the default renderer,
	 * and LineStyle later sets the per-series paints on it. Date ticks use dd-MM-yyyy in the
	 * language's locale.
	 */
	protected JFreeChart createChart(Dataset dataset) {
		JFreeChart chart = ChartFactory.createTimeSeriesChart("Pulso2", // titulo
				"Tiempo", // etiqueta del eje x
				"Valor", // etiqueta del eje y
				(XYDataset) dataset, true, // muestra leyenda
				false, // todavia no tengo tooltips
				false);

		// gráfico
		chart.setBackgroundPaint(java.awt.Color.white);

		// ploteo de dibujo
		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(java.awt.Color.lightGray);
		plot.setDomainGridlinePaint(java.awt.Color.white);
		plot.setRangeGridlinePaint(java.awt.Color.white);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		SamplingXYLineRenderer renderer = new SamplingXYLineRenderer();
		plot.setRenderer(renderer);

		// configurar eje x con formato deseado
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat("dd-MM-yyyy", lang
				.getLocale()));

		return chart;
	}

	/**
	 * fecha is epoch milliseconds, and the Day containing that instant is the key, so two readings
	 * on the same day keep only the last. The guide value is written for that same day, so the
	 * guide line covers exactly the reading days. A null nivelguia stores null points.
	 */
	public void addValue(Long fecha, Double valor) {
		Date fecha_tmp = new Date();
		
		fecha_tmp.setTime(fecha);
		valores.addOrUpdate(new Day(fecha_tmp), valor);
		nivelesguia.addOrUpdate(new Day(fecha_tmp), nivelguia);
	}

	/**
	 * Empties only the trend line; readings and guide keep their data.
	 */
	public void prismaClear() {
		prisma.clear();
	}
	
	/**
	 * Empties all three series objects, which are the same ones refreshChart placed in the
	 * collection.
	 */
	public void clearAll(){
		prisma.clear();
		valores.clear();
		nivelesguia.clear();
	}
	
	/**
	 * Uses the same day keying as addValue, so a second trend value for a day replaces the first.
	 */
	public void addPrisma(Long fecha, Double tendencia){
		Date fecha_tmp = new Date();		
		fecha_tmp.setTime(fecha);
		prisma.addOrUpdate(new Day(fecha_tmp), tendencia);
	}
	
	public TimeSeries getHidrometro() {
		return valores;
	}

	/**
	 * setHidrometro and setValores both replace the readings series.
	 */
	public void setHidrometro(TimeSeries hidrometro) {
		this.valores = hidrometro;
	}

	public TimeSeries getNivdesborde() {
		return nivelesguia;
	}

	public void setNivdesborde(TimeSeries nivdesborde) {
		this.nivelesguia = nivdesborde;
	}

	public TimeSeriesCollection getSeries() {
		return series;
	}

	public void setSeries(TimeSeriesCollection series) {
		this.series = series;
	}

	public Double getValordesborde() {
		return nivelguia;
	}

	public void setValordesborde(Double valordesborde) {
		this.nivelguia = valordesborde;
	}

	@Override
	public GraficoTiempo clone(Composite parent) {
		// The guide level is copied first. The copied series are stored in the clone, but its new
		// collection starts empty until refreshChart on the clone adds them. setProps then styles
		// the chart built just before.
		GraficoTiempo clone = new GraficoTiempo(parent,lang);
		clone.setValordesborde(nivelguia);
		try {

			clone.setChart((JFreeChart) this.chart.clone());
			clone.setCPanel(new ChartPanel(clone.getChart()));
			try {
				clone.setHidrometro((TimeSeries) this.valores.clone());
				clone.setNivdesborde((TimeSeries) this.nivelesguia.clone());
				clone.setPrisma((TimeSeries) this.prisma.clone());
				// refreshChart agrega las series del clon a su coleccion
				TimeSeriesCollection serie = new TimeSeriesCollection();
				clone.setSeries(serie);
				clone.setChart(clone.createChart(serie));
				clone.setProps(this.props.clone());
			} catch (IllegalArgumentException iax) {
				iax.printStackTrace();
			}
		} catch (CloneNotSupportedException cnse) {
			clone = null;
		}
		return clone;
	}

	public TimeSeries getValores() {
		return valores;
	}

	public void setValores(TimeSeries valores) {
		this.valores = valores;
	}

	public TimeSeries getNivelesguia() {
		return nivelesguia;
	}

	public void setNivelesguia(TimeSeries nivelesguia) {
		this.nivelesguia = nivelesguia;
	}

	public Double getNivelguia() {
		return nivelguia;
	}

	public void setNivelguia(Double nivelguia) {
		this.nivelguia = nivelguia;
	}

	public ValoresDeProceso getProcValores() {
		return procValores;
	}

	/**
	 * procValores must not be null. Its overflow level becomes nivelguia, which addValue applies
	 * only to days added afterwards.
	 */
	public void setProcValores(ValoresDeProceso procValores) {
		this.procValores = procValores;
		setNivelguia(procValores.getNivelDesborde());
	}
	
	/**
	 * Modifies the chart layout
	 * @param props
	 */
	@Override
	public void setProps(ChartProps props){
		// chart must already be assigned, because refreshStyle writes into it immediately.
		this.props = props;
		refreshStyle();
	}
	
	/**
	 * Updates visual apperance setting with current props values
	 */
	public void refreshStyle(){
		// The axis, title and footnote steps each catch IllegalArgumentException separately, so
		// one failure still leaves the rest applied. Series styles and the background colour are
		// not guarded. Series indexes 0, 1 and 2 match the order used in refreshChart.
		try {
			props.getEjex().setEjeStyle(chart);
		} catch (IllegalArgumentException iax) {
			iax.printStackTrace();
		}
		
		try {
			props.getEjey().setEjeStyle(chart);
		} catch (IllegalArgumentException nsd) {
			nsd.printStackTrace();
		}
		
		props.getHidroStyle().setSeriesStyle(chart,0);
		props.getNivdesStyle().setSeriesStyle(chart,1);
		props.getLtendStyle().setSeriesStyle(chart,2);
		
		try {
			props.getTitulo().setChartText(chart);
		} catch (IllegalArgumentException iax) {
			iax.printStackTrace();
		}

		try {
			props.getPieNota().setChartText(chart);
		} catch (IllegalArgumentException ias) {
			ias.printStackTrace();
		}
		
		chart.getXYPlot().setBackgroundPaint(props.getColorFondo().toAWTColor());
		
	}

	/**
	 * 
	 * @return the approximation line
	 */
	public TimeSeries getPrisma() {
		return prisma;
	}

	/**
	 * Sets the approximation line
	 * @param prisma
	 */
	public void setPrisma(TimeSeries prisma) {
		this.prisma = prisma;
	}
}
