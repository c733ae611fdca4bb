/*
 * Builds a monthly bar chart comparing two counts, "Altas" and "Bajas", for an SWT container.
 * addValue writes twelve values per series into a category dataset. Its series and month keys go
 * through lang.sayit, so the labels follow the active language. refreshChart rebuilds the chart
 * from the dataset via createChart and installs it in the inherited chart component. clone copies
 * the chart and dataset into a new instance under another parent, and style properties are not
 * applied.
 */
package com.solbetia.common.chart;

import com.solbetia.multilang.Lenguaje;

import java.awt.GradientPaint;

import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;

public class GraficoHistograma extends Grafico {

	/**
	 * Holds both series. Values added here show on screen only after refreshChart.
	 */
	private DefaultCategoryDataset dataset = new DefaultCategoryDataset();

	public GraficoHistograma(Composite container, Lenguaje lang) {
		super(container, lang);
	}

	public void refreshChart() {
		chart = createChart(dataset);
		compGrafico.setChart(chart);
	}

	/**
	 * The dataset must be a CategoryDataset. The Altas row is inserted first, so it becomes series
	 * 0 with the green gradient, and Bajas becomes series 1 with red. The range axis gets
	 * whole-number ticks, and month labels rotate up by 30° so twelve names fit.
	 */
	protected JFreeChart createChart(Dataset dataset) {

		JFreeChart chart = ChartFactory.createBarChart("Histograma",
				"Meses", "Altas/Bajas", (CategoryDataset) dataset,
				PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(java.awt.Color.white);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setBackgroundPaint(java.awt.Color.lightGray);
		plot.setDomainGridlinePaint(java.awt.Color.white);
		plot.setDomainGridlinesVisible(true);

		plot.setRangeGridlinePaint(java.awt.Color.white);

		org.jfree.chart.axis.NumberAxis rangeAxis = (org.jfree.chart.axis.NumberAxis) plot
				.getRangeAxis();
		rangeAxis
				.setStandardTickUnits(org.jfree.chart.axis.NumberAxis
						.createIntegerTickUnits());

		org.jfree.chart.renderer.category.BarRenderer renderer = (org.jfree.chart.renderer.category.BarRenderer) plot
				.getRenderer();

		renderer.setDrawBarOutline(false);

		// Colocamos gradientes en las barras del histograma
		GradientPaint altas = new GradientPaint(0.0f, 0.0f, java.awt.Color.green, 0.0f,
				0.0f, new java.awt.Color(0, 64, 0));

		GradientPaint bajas = new GradientPaint(0.0f, 0.0f, java.awt.Color.red, 0.0f,
				0.0f, new java.awt.Color(64, 0, 0));

		renderer.setSeriesPaint(0, altas);
		renderer.setSeriesPaint(1, bajas);

		// Modificamos la rotación de las etiquetas del eje de categorías, poniendo 30º
		CategoryAxis domainAxis = plot.getDomainAxis();

		domainAxis.setCategoryLabelPositions(CategoryLabelPositions
				.createUpRotationLabelPositions(Math.PI / 6.0));

		return chart;
	}

	/**
	 * Both arrays need at least 12 entries, with index 0 for January through 11 for December. A
	 * shorter array throws ArrayIndexOutOfBoundsException after the earlier months have already
	 * been stored. Repeating the call overwrites the same month cells rather than adding to them.
	 * For example, altas[2] = 5 lands at (translated "Altas", translated "Marzo").
	 */
	public void addValue(int altas[], int bajas[]) {
		dataset.addValue(altas[0], lang.sayit("Altas"), lang.sayit("Enero"));
		dataset.addValue(altas[1], lang.sayit("Altas"), lang.sayit("Febrero"));
		dataset.addValue(altas[2], lang.sayit("Altas"), lang.sayit("Marzo"));
		dataset.addValue(altas[3], lang.sayit("Altas"), lang.sayit("Abril"));
		dataset.addValue(altas[4], lang.sayit("Altas"), lang.sayit("Mayo"));
		dataset.addValue(altas[5], lang.sayit("Altas"), lang.sayit("Junio"));
		dataset.addValue(altas[6], lang.sayit("Altas"), lang.sayit("Julio"));
		dataset.addValue(altas[7], lang.sayit("Altas"), lang.sayit("Agosto"));
		dataset.addValue(altas[8], lang.sayit("Altas"), lang.sayit("Septiembre"));
		dataset.addValue(altas[9], lang.sayit("Altas"), lang.sayit("Octubre"));
		dataset.addValue(altas[10], lang.sayit("Altas"), lang.sayit("Noviembre"));
		dataset.addValue(altas[11], lang.sayit("Altas"), lang.sayit("Diciembre"));
			
		dataset.addValue(bajas[0], lang.sayit("Bajas"), lang.sayit("Enero"));
		dataset.addValue(bajas[1], lang.sayit("Bajas"), lang.sayit("Febrero"));
		dataset.addValue(bajas[2], lang.sayit("Bajas"), lang.sayit("Marzo"));
		dataset.addValue(bajas[3], lang.sayit("Bajas"), lang.sayit("Abril"));
		dataset.addValue(bajas[4], lang.sayit("Bajas"), lang.sayit("Mayo"));
		dataset.addValue(bajas[5], lang.sayit("Bajas"), lang.sayit("Junio"));
		dataset.addValue(bajas[6], lang.sayit("Bajas"), lang.sayit("Julio"));
		dataset.addValue(bajas[7], lang.sayit("Bajas"), lang.sayit("Agosto"));
		dataset.addValue(bajas[8], lang.sayit("Bajas"), lang.sayit("Septiembre"));
		dataset.addValue(bajas[9], lang.sayit("Bajas"), lang.sayit("Octubre"));
		dataset.addValue(bajas[10], lang.sayit("Bajas"), lang.sayit("Noviembre"));
		dataset.addValue(bajas[11], lang.sayit("Bajas"), lang.sayit("Diciembre"));
	}

	@Override
	public GraficoHistograma clone(Composite parent) {
		// The copied dataset must be set before refreshChart so that the rebuilt chart shows the
		// copied values. A CloneNotSupportedException from the chart or props copy yields null. An
		// IllegalArgumentException is only printed, and the partly built clone is still returned.
		GraficoHistograma clone = new GraficoHistograma(parent,lang);
		try {

			clone.setChart((JFreeChart) this.chart.clone());
			clone.setCPanel(new ChartPanel(clone.getChart()));
			try {

				clone.setDataset((DefaultCategoryDataset) this.dataset.clone());
				clone.refreshChart();
				clone.setProps(this.props.clone());
			} catch (IllegalArgumentException iax) {
				iax.printStackTrace();
			}
		} catch (CloneNotSupportedException cnse) {
			clone = null;
		}
		return clone;
	}

	public DefaultCategoryDataset getDataset() {
		return dataset;
	}

	/**
	 * A replaced dataset reaches the screen only on the next refreshChart.
	 */
	public void setDataset(DefaultCategoryDataset dataset) {
		this.dataset = dataset;
	}
	
	@Override
	public void setProps(ChartProps props) {
		// Este gráfico no aplica propiedades de estilo
	}

}
