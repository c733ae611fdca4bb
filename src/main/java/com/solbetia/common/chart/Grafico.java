package com.solbetia.common.chart;

import com.solbetia.common.XMLMapObj;
import com.solbetia.multilang.Lenguaje;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;
import org.xml.sax.SAXException;

/**
 * 
 * Clase que trae una contrapartida Swing => Eclipse<br>
 * Esta clase define una implementacion sobre ChartPanel, para <br>
 * utilizarlo bajo Eclipse. Se destaca la referencia al catalogo de mensajes<br>
 * necesario para soportar multilenguaje.<br>
 *
 */
public abstract class Grafico {
	
	/**
	 * Read once at class load and used to build the template path.
	 */
	private static String separator=System.getProperty("file.separator");
	protected ChartComposite compGrafico;
	protected Lenguaje lang;
	protected java.awt.Frame chartFrame;
	protected ChartPanel cPanel;
	
	protected JFreeChart chart;
	protected ChartProps props;
	
	
	/**
	 * Constructor que recibe un composite, y un objeto Lenguaje<br>
	 * Este componente se integra a un contendor eclipse.<br>
	 * Todo lo referido al Grafico es personalizable despues de la creación.
	 * @param container Composite contendor.
	 * @param lang Objeto que vincula el catálogo de mensajes<br> 
	 * y se asegura del soporte multilenguaje.
	 */
	public Grafico(Composite container, Lenguaje lang){
		this.lang=lang;
		// SWT.EMBEDDED lets an AWT frame be placed inside this composite.
		this.compGrafico = new ChartComposite(container,SWT.EMBEDDED);
		this.compGrafico.setLayout(new FillLayout());
		// Defaults stand in until initProps loads the template.
		this.props=new ChartProps();
	}
	
	public abstract void setProps(ChartProps props);
	
	public void initProps(){
		XMLMapObj mapper=new XMLMapObj("com.solbetia.common.chart");
		try {
			// The path is relative to the working directory, for example
			// templates/opciones_graficas/default.xml on Unix. On a parse or read error the error
			// is printed and the previous props are kept.
			this.props=(ChartProps)mapper.xml2obj("templates"+separator+"opciones_graficas"+separator+"default.xml");
			// Subclasses apply the loaded properties to their own chart.
			this.setProps(props);
		} catch (SAXException  excep ) {
			excep.printStackTrace();
		} catch (IOException excep) {
			excep.printStackTrace();
		}
		
	}
	
	/** Actualiza el chart seteado  */
	public abstract void refreshChart();
	/**
	 * Funciona como una factory, se utiliza para generar un Plot de JFreeChart
	 * @param dataset Dataset necesario para representar el grafico
	 * @return JFreeChart creado de acuerdo a los parametros
	 */
	protected abstract JFreeChart createChart(Dataset dataset);
	
	public Composite getCompGrafico() {
		return compGrafico;
	}

	public void setCompGrafico(ChartComposite compGrafico) {
		this.compGrafico = compGrafico;
	}

	public Lenguaje getLang() {
		return lang;
	}

	public void setLang(Lenguaje lang) {
		this.lang = lang;
	}

	public java.awt.Frame getChartFrame() {
		return chartFrame;
	}

	public void setChartFrame(java.awt.Frame f) {
		this.chartFrame = f;
	}

	public ChartPanel getCPanel() {
		return cPanel;
	}

	public void setCPanel(ChartPanel panel) {
		this.cPanel = panel;
	}

	public JFreeChart getChart() {
		return chart;
	}

	public void setChart(JFreeChart chart) {
		this.chart = chart;
	}
	/**
	 * Retorna las propiedades del grafico
	 * @return ChartProps con las propiedades actuales.
	 */
	public ChartProps getProps(){
		return props;
	}
	
	/**
	 * Copia al portapapeles el grafico
	 * @param width ancho de la imagen a copiar
	 * @param height alto de la imagen
	 */
	public void copyToClipboard(int width, int height){
		// Needs a chart already created. The image is rendered at the given size, independent of
		// the on-screen size.
		Image image = this.chart.createBufferedImage(width, height);
		ImageSelection imageSelection = new ImageSelection(image);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imageSelection,null);
	}
	
	/**
	 * Guarda el grafico en formato JPEG
	 * @param file handle del archivo donde se guarda la imagen
	 * @param width ancho de la imagen
	 * @param height alto de la imagen
	 * @return true si se guardo la imagen
	 */
	public boolean save(File file, int width, int height) {
		try {
			// 1.0 is the highest JPEG quality. Any IOException makes the method return false.
			ChartUtilities.saveChartAsJPEG(file, 1.0f, this.chart, width, height);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Uses the Swing panel, so cPanel must be set. It opens the properties dialog and then the
	 * save-as dialog.
	 */
	private void addContextMenu() {
		cPanel.doEditChartProperties();
		try{
			cPanel.doSaveAs();
		}catch(IOException ie){
			ie.printStackTrace();
		}
	}
	
	/**
	 * Imprime el gráfico mediante la la caras de impresion del SWT
	 * @param printer Printer envuelto en Printer-JFace
	 */
	public void print(Printer printer){
		this.compGrafico.printImage(printer);
	}
	
	/**
	 * Desvincular y liberar el grafico
	 */
	public void dispose(){
		// Disposing the composite also disposes its child widgets.
		this.compGrafico.dispose();
	}
	
	/**
	 * Subclasses build a copy inside another parent composite.
	 */
	public abstract Grafico clone(Composite parent);
}
