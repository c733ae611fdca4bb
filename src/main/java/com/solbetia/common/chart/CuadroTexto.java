/*
 * Text box settings (text, text colour, font, background colour and a tipo tag) applied to a
 * JFreeChart. setChartText makes the box the chart title when tipo is "Titulo" and otherwise uses
 * it as the label of the XY plot's domain axis.
 */
package com.solbetia.common.chart;

import java.awt.Font;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;

public class CuadroTexto implements Cloneable {
	private Color colorFondo=new Color();
	private String texto=null;
	private Color colorTexto=new Color();
	private TipoLetra fuenteTexto=new TipoLetra();
	private String tipo=null;
	public CuadroTexto(){
	}
	public CuadroTexto(String tipo){
		this.tipo=tipo;
	}
	/**
	 * The colour strings are written into the default Color instances rather than new ones, while
	 * fuenteTexto is stored as given.
	 */
	public CuadroTexto(String colorFondo, String texto,String colorTexto, TipoLetra fuenteTexto,String tipo){
		this.colorFondo.setStrColor(colorFondo);
		this.texto=texto;
		this.colorTexto.setStrColor(colorTexto);
		this.fuenteTexto=fuenteTexto;
		this.tipo=tipo;
	}
	public Color getColorFondo() {
		return colorFondo;
	}
	public void setColorFondo(Color colorFondo) {
		this.colorFondo = colorFondo;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public Color getColorTexto() {
		return colorTexto;
	}
	public void setColorTexto(Color colorTexto) {
		this.colorTexto = colorTexto;
	}
	public TipoLetra getFuenteTexto() {
		return fuenteTexto;
	}
	public void setFuenteTexto(TipoLetra fuenteTexto) {
		this.fuenteTexto = fuenteTexto;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	public void setChartText(JFreeChart chart){
		if ("Titulo".equals(this.tipo)){
			TextTitle titulo = new TextTitle();
			// The AWT Font takes name, style flags and point size from the TipoLetra; the axis
			// branch builds the same Font.
			titulo.setFont(new Font(this.fuenteTexto.getFontLetra(),
					this.fuenteTexto.getFontStyle(),
					this.fuenteTexto.getFontTamano()));
			titulo.setText(this.texto);
			titulo.setPaint(this.colorTexto.toAWTColor());
			chart.setTitle(titulo);
		}else{
			// Any tipo other than "Titulo", including null, lands here, and getXYPlot needs the
			// chart to have an XY plot.
			chart.getXYPlot().getDomainAxis().setLabel(texto);
			chart.getXYPlot().getDomainAxis().setLabelFont(
					new Font(this.fuenteTexto.getFontLetra(),
							this.fuenteTexto.getFontStyle(),
							this.fuenteTexto.getFontTamano()));
			chart.getXYPlot().getDomainAxis().setLabelPaint(this.colorTexto.toAWTColor());
		}
	}
    /**
     * Both colours and the font are cloned so the copy can be edited apart; texto and tipo are
     * immutable Strings and need no copy.
     */
    public CuadroTexto clone() throws CloneNotSupportedException{
    	CuadroTexto clone=(CuadroTexto)super.clone();
    	clone.setColorFondo(this.colorFondo.clone());
    	clone.setColorTexto(this.colorTexto.clone());
    	clone.setFuenteTexto(this.fuenteTexto.clone());
    	clone.setTexto(this.texto);
    	clone.setTipo(this.tipo);
    	return clone;
    }
}
