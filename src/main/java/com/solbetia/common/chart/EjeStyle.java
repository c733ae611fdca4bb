/*
 * Styling for one chart axis: ejeGeneral for the axis line and ejeCuadricula for its grid, each a
 * LineStyle supplying a stroke and colour. tipo selects the axis: 'x' styles the domain axis of an
 * XY plot, any other char the range axis.
 */
package com.solbetia.common.chart;

import org.jfree.chart.JFreeChart;

public class EjeStyle implements Cloneable{
	private LineStyle ejeGeneral=new LineStyle();
	private LineStyle ejeCuadricula=new LineStyle();
	private char tipo;
	
	public EjeStyle(char tipo){
		this.tipo=tipo;
	}
	
	/**
	 * tipo stays at the char zero here, so setEjeStyle treats this axis as the range axis until
	 * setTipo is called.
	 */
	public EjeStyle(){
	}

	public EjeStyle(LineStyle ejeGeneral, LineStyle ejeCuadricula, char tipo){
		this.ejeGeneral=ejeGeneral;
		this.ejeCuadricula=ejeCuadricula;
		this.tipo=tipo;
	}

	public LineStyle getEjeGeneral() {
		return ejeGeneral;
	}

	public void setEjeGeneral(LineStyle ejeGeneral) {
		this.ejeGeneral = ejeGeneral;
	}

	public LineStyle getEjeCuadricula() {
		return ejeCuadricula;
	}

	public void setEjeCuadricula(LineStyle ejeCuadricula) {
		this.ejeCuadricula = ejeCuadricula;
	}

	public char getTipo() {
		return tipo;
	}

	public void setTipo(char tipo) {
		this.tipo = tipo;
	}
	
	
	public void setEjeStyle(JFreeChart chart){
		if (this.tipo=='x'){
			// From ejeCuadricula only the stroke goes to the crosshair and only the colour to the
			// gridlines, while ejeGeneral supplies both stroke and colour of the axis line.
			chart.getXYPlot().setDomainCrosshairStroke(this.ejeCuadricula.toStroke());
			chart.getXYPlot().setDomainGridlinePaint(this.ejeCuadricula.getColor().toAWTColor());
				chart.getXYPlot().getDomainAxis().setAxisLineStroke(this.ejeGeneral.toStroke());
				chart.getXYPlot().getDomainAxis().setAxisLinePaint(this.ejeGeneral.getColor().toAWTColor());
		}else{
			chart.getXYPlot().setRangeCrosshairStroke(this.ejeCuadricula.toStroke());
			chart.getXYPlot().setRangeGridlinePaint(this.ejeCuadricula.getColor().toAWTColor());
				chart.getXYPlot().getRangeAxis().setAxisLineStroke(this.ejeGeneral.toStroke());
				chart.getXYPlot().getRangeAxis().setAxisLinePaint(this.ejeGeneral.getColor().toAWTColor());
		}
	}
    public EjeStyle clone() throws CloneNotSupportedException{
    	EjeStyle clone=(EjeStyle)super.clone();
    	clone.setTipo(this.tipo);
    	clone.setEjeCuadricula(this.ejeCuadricula.clone());
    	clone.setEjeGeneral(this.ejeGeneral.clone());
    	return clone;
    }
}
