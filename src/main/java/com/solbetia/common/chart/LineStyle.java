/*
 * Holds a line's dash style, width and colour, and applies them to one series of an XY chart.
 * setSeriesStyle applies them directly, and toStroke turns them into a BasicStroke. The defaults
 * are width 1 with a default Estilo and Color.
 */
package com.solbetia.common.chart;

import java.awt.BasicStroke;

import org.jfree.chart.JFreeChart;

public class LineStyle implements Cloneable{

	private Estilo style = new Estilo();
	private float ancho = 1;
	private Color color = new Color();

	public LineStyle(Estilo estilo, float ancho, String color) {
		this.style = estilo;
		this.ancho = ancho;
		this.color = new Color(color);
	}

	public LineStyle() {
	}

	public Estilo getStyle() {
		return style;
	}

	public void setStyle(Estilo style) {
		this.style = style;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getAncho() {
		return ancho;
	}

	public void setAncho(float ancho) {
		this.ancho = ancho;
	}

	/**
	 * Works only on XY charts, since getXYPlot fails for other plot types. Estilo sets the stroke
	 * using ancho, and the colour becomes the series paint on the plot's renderer.
	 */
	public void setSeriesStyle(JFreeChart chart, int seriesIndex) {
		style.setSeriesStyle(chart,seriesIndex, ancho);
		chart.getXYPlot().getRenderer().setSeriesPaint(seriesIndex,
				color.toAWTColor());
	}
	
	public BasicStroke toStroke() {
		return (style.toStroke(ancho));
	}

	@Override
	public LineStyle clone() throws CloneNotSupportedException {
		// Estilo is copied deeply, while the Color object stays shared with the original.
		LineStyle clone = (LineStyle) super.clone();
		clone.setStyle(this.style.clone());
		clone.setAncho(this.ancho);
		clone.setColor(this.color);
		return clone;
	}
	
}
