/*
 * Builds a vertical bar chart of spectrum amplitudes for an SWT container. addValues fills a
 * single-series category dataset with the indexes whose amplitude is large enough. refreshChart
 * then rebuilds the JFreeChart from that dataset through createChart and hands it to the inherited
 * chart component. Style properties are ignored, so setProps does nothing.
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

/**
 * Fourier Frequency Graph
 * 
 */
public class GraficoFourier extends Grafico {

	/**
	 * Rows accumulate across addValues calls and appear on screen only after refreshChart rebuilds
	 * the chart.
	 */
	private DefaultCategoryDataset dataset = new DefaultCategoryDataset();

	public GraficoFourier(Composite container, Lenguaje lang) {
		super(container, lang);
	}

	public void refreshChart() {
		chart = createChart(dataset);
		compGrafico.setChart(chart);
	}

	/**
	 * The dataset is cast to CategoryDataset, so any other Dataset type throws ClassCastException.
	 * Range ticks are forced to whole numbers and category labels rotate up by π/6 (30°). Only
	 * series 0 exists here, so only the green gradient is used.
	 */
	protected JFreeChart createChart(Dataset dataset) {

		JFreeChart chart = ChartFactory.createBarChart("Freciencias", "",
				"Amplitur", (CategoryDataset) dataset,
				PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(java.awt.Color.white);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setBackgroundPaint(java.awt.Color.lightGray);
		plot.setDomainGridlinesVisible(true);

		org.jfree.chart.axis.NumberAxis rangeAxis = (org.jfree.chart.axis.NumberAxis) plot
				.getRangeAxis();
		rangeAxis
				.setStandardTickUnits(org.jfree.chart.axis.NumberAxis
						.createIntegerTickUnits());

		org.jfree.chart.renderer.category.BarRenderer renderer = (org.jfree.chart.renderer.category.BarRenderer) plot
				.getRenderer();

		renderer.setDrawBarOutline(false);

		// Colocamos gradientes en las barras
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
	 * Keeps entries with |value| > 15 as series "X", with the array index as text for the
	 * category. For example, {3, -20, 16} stores -20 under "1" and 16 under "2". A later call with
	 * the same index overwrites that cell.
	 */
	public void addValues(double valores[]) {
		for (int i = 0; i < valores.length; i++) {
			if(Math.abs(valores[i])>15)
				dataset.addValue(valores[i], "X", String.valueOf(i));
		}
	}

	@Override
	public GraficoFourier clone(Composite parent) {
		// A CloneNotSupportedException from copying the chart or the props makes this return null.
		// The props copy passed to setProps is discarded by the override below.
		GraficoFourier clone = new GraficoFourier(parent,lang);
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

	public void setDataset(DefaultCategoryDataset dataset) {
		this.dataset = dataset;
	}
	
	@Override
	public void setProps(ChartProps props) {
		// Este gráfico no aplica propiedades de estilo
	}
}
