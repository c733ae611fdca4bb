package com.solbetia.common.chart;

import java.awt.BasicStroke;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * 
 * Fachada de Estilos de linea
 */
public class Estilo implements Cloneable {
	/** Estilo sólido */
	public static final int STYLE_LINE=0;
	/** Estilo punteado */
	public static final int STYLE_DASH=1;
	/** Estilo punteado alternado */
	public static final int STYLE_DOT=2;
	/**
	 * Values other than the three constants fall to the default case and draw solid.
	 */
	private int style=STYLE_LINE;
	
	/**
	 * Crea un estilo por defecto (sólida)
	 */
	public Estilo(){
	}
	
	/**
	 * Crea un estilo del tipo deseado
	 * @param style int con los tipos admitidos en la clase
	 */
	public Estilo(int style){
		this.style=style;
	}
	
	/**
	 * Genera un estilo para utilizar con JFreeChart
	 * @param lineWidth grosor de la linea
	 * @return BasicStroke con el estilo indicado por el usuario
	 */
	public BasicStroke toStroke(float lineWidth){
		BasicStroke result=null;
		// A single-element dash array alternates on and off at the same length: 5 units on, 5 off,
		// whatever the width.
		float dash[] = {5.0f};
		// Dots are as long as the line is wide, with equal gaps. For example, width 2 gives 2 on,
		// 2 off.
		float dot[] = {lineWidth};
		switch (this.style){
			case STYLE_DASH:
				result=new BasicStroke (
						lineWidth,
						BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER,
						10.0f, dash, 0.0f);
				break;
			case STYLE_DOT:
				result=new BasicStroke (
						lineWidth,
						BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER,
						2.0f, dot, 0.0f);
				break;
			default:
				result=new BasicStroke(lineWidth);
				break;
		}
		return result;
	}
	
	/**
	 * Setea el estilo sobre la seccion de un chart.<br> 
	 * Oficia de método puente para JFreeChart.
	 * @param chart grafico al cual asignar estilo
	 * @param seriesIndex seccion del chart a la cual a fectar
	 * @param lineWidth grosor de la linea apropiado para ser mostrado
	 */
	public void setSeriesStyle(JFreeChart chart, int seriesIndex, float lineWidth){
		// A null chart is ignored. Plots that are neither category nor XY are left untouched.
		if (chart!=null) {
			BasicStroke stroke=this.toStroke(lineWidth);
			//Verifico Tipo de Grafico
			Plot plot=chart.getPlot();
			if (plot instanceof CategoryPlot){
				CategoryPlot categoryPlot= chart.getCategoryPlot();
				CategoryItemRenderer cir=categoryPlot.getRenderer();
				// Renderer errors are printed and swallowed so a style error does not stop the
				// caller.
				try{
					cir.setSeriesStroke(seriesIndex, stroke);	
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			else if(plot instanceof XYPlot ){
				XYPlot xyPlot=chart.getXYPlot();
				XYItemRenderer xyir=xyPlot.getRenderer();
				try{
					xyir.setSeriesStroke(seriesIndex, stroke);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}

    public Estilo clone() throws CloneNotSupportedException{
    	Estilo clone=(Estilo)super.clone();
    	// The int is already copied by super.clone, so this only repeats it.
    	clone.setStyle(this.style);
    	return clone;
    }
	
}
