/*
 * Histogram chart drawn in an embedded SWT composite: addValues replaces the dataset with a single
 * binned series and calls refreshChart, which builds a fresh JFreeChart and installs it in the
 * composite inherited from Grafico. clone builds a second instance on another composite from
 * copies of this chart, dataset and properties.
 */
package com.solbetia.common.chart;

import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.general.Dataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.IntervalXYDataset;

public class GraficoDispersion extends Grafico {
	private HistogramDataset dataset=new HistogramDataset();
	/**
	 * Construye el objeto pasando un object composite sobre el cual debe
	 * mostrarse el grafico, y la referencia al objeto <code>lang</code> el cual es manejador
	 * de los distintos catálogos de mensajes
	 * @param container Composite
	 * @param lang Objeto Lenguaje
	 */
	public GraficoDispersion(Composite container, Lenguaje lang) {
		super(container, lang);
	}


	public void refreshChart(){
		chart=this.createChart(dataset);
		
		compGrafico.setChart(chart);
	}
	
	@Override
	protected JFreeChart createChart(Dataset dataset) {
		// Title "Frecuencias" with no axis labels; the three booleans turn the legend and tooltips
		// on and URLs off.
		JFreeChart chart = ChartFactory.createHistogram(
				"Frecuencias",
                null,
                null,
                (IntervalXYDataset) dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false
            );
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setForegroundAlpha(0.85f);
        // The casts rely on createHistogram returning an XYPlot with an XYBarRenderer; alpha 0.85
        // lets overlapping bars show through.
        XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        return chart;
    
	}
	
	public void addValues(double[]values){
		this.dataset=new HistogramDataset();
		// 100 is the bin count spread between the smallest and largest value, so values spanning 0
		// to 50 give bins 0.5 wide.
		this.dataset.addSeries("Hidrometro", values, 100);
		refreshChart();
	}
	
	public GraficoDispersion clone(Composite parent){
		GraficoDispersion clone=new GraficoDispersion(parent,this.lang);
		try{
			// The cloned chart is kept only until refreshChart below replaces it with one built
			// from the copied dataset. A CloneNotSupportedException at any step makes the method
			// return null.
			clone.setChart((JFreeChart) this.chart.clone());
			clone.setCPanel(new ChartPanel(clone.getChart()));
			try{
				clone.setDataset((HistogramDataset)this.dataset.clone());
				clone.refreshChart();
				clone.setProps(this.props.clone());

			}catch(IllegalArgumentException iax){
				iax.printStackTrace();
			}			
		}catch(CloneNotSupportedException cnse){
			clone=null;
		}
		return clone;
	}
	public HistogramDataset getDataset() {
		return dataset;
	}
	public void setDataset(HistogramDataset dataset) {
		this.dataset = dataset;
	}
	@Override
	public void setProps(ChartProps props) {
		
	}

	
}
