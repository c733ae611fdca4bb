/*
 * Mutable bundle of chart appearance settings: line styles for three series, styles for the x and
 * y axes, title and footer text boxes and a background colour. Every field starts with its own
 * default instance, so getters return non-null unless a setter or the titled constructor is handed
 * null; clone turns the whole bundle into an independent deep copy.
 */
package com.solbetia.common.chart;

public class ChartProps implements Cloneable {
	private LineStyle hidroStyle=new LineStyle();
	private LineStyle nivdesStyle=new LineStyle();
	private LineStyle ltendStyle=new LineStyle();
	private EjeStyle ejex=new EjeStyle('x');
	private EjeStyle ejey=new EjeStyle('y');
	private CuadroTexto titulo=new CuadroTexto("Titulo");
	private CuadroTexto pieNota=new CuadroTexto("Pie");
	private Color colorFondo=new Color();
	
	public ChartProps(){
	}

	public ChartProps(CuadroTexto titulo){
		this.titulo=titulo;
	}

	public LineStyle getHidroStyle() {
		return hidroStyle;
	}


	public void setHidroStyle(LineStyle hidroStyle) {
		this.hidroStyle = hidroStyle;
	}


	public LineStyle getNivdesStyle() {
		return nivdesStyle;
	}


	public void setNivdesStyle(LineStyle nivdesStyle) {
		this.nivdesStyle = nivdesStyle;
	}


	public LineStyle getLtendStyle() {
		return ltendStyle;
	}


	public void setLtendStyle(LineStyle ltendStyle) {
		this.ltendStyle = ltendStyle;
	}


	public EjeStyle getEjex() {
		return ejex;
	}


	public void setEjex(EjeStyle ejex) {
		this.ejex = ejex;
	}


	public EjeStyle getEjey() {
		return ejey;
	}

	public void setEjey(EjeStyle ejey) {
		this.ejey = ejey;
	}


	public CuadroTexto getTitulo() {
		return titulo;
	}


	public void setTitulo(CuadroTexto titulo) {
		this.titulo = titulo;
	}


	public CuadroTexto getPieNota() {
		return pieNota;
	}


	public void setPieNota(CuadroTexto pieNota) {
		this.pieNota = pieNota;
	}


	public Color getColorFondo() {
		return colorFondo;
	}


	public void setColorFondo(Color colorFondo) {
		this.colorFondo = colorFondo;
	}
	
    /**
     * Object.clone copies only references, so each nested object is replaced by its own clone;
     * otherwise editing the copy would change this instance. The text boxes get tipo forced to
     * "Titulo" and "Pie", which CuadroTexto.setChartText uses to choose chart title versus axis
     * label.
     */
    public ChartProps clone() throws CloneNotSupportedException{
    	ChartProps clone=(ChartProps)super.clone();
    	clone.setColorFondo(this.colorFondo.clone());
    	clone.setHidroStyle(this.hidroStyle.clone());
    	clone.setLtendStyle(this.ltendStyle.clone());
    	clone.setNivdesStyle(this.nivdesStyle.clone());
    	clone.setTitulo(this.titulo.clone());
    	clone.getTitulo().setTipo("Titulo");
    	clone.setPieNota(this.pieNota.clone());
    	clone.getPieNota().setTipo("Pie");
    	clone.setEjex(this.ejex.clone());
    	clone.setEjey(this.ejey.clone());
    	return clone;
    }
}
