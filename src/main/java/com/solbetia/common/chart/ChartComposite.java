package com.solbetia.common.chart;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Composite de Eclipse que muestra un JFreeChart: un Frame de AWT embebido
 * (SWT_AWT) con un ChartPanel de Swing.
 */
public class ChartComposite extends Composite {

	private Frame chartFrame;
	private ChartPanel cPanel;
	private JFreeChart chart;

	/**
	 * @param parent Composite contenedor
	 * @param style debe incluir SWT.EMBEDDED
	 */
	public ChartComposite(Composite parent, int style) {
		super(parent, style);
		this.chartFrame = SWT_AWT.new_Frame(this);
	}

	/**
	 * Muestra el chart; se llama de nuevo cada vez que el grafico se rearma.
	 */
	public void setChart(JFreeChart chart) {
		this.chart = chart;
		if (cPanel == null) {
			cPanel = new ChartPanel(chart);
			chartFrame.add(cPanel);
			chartFrame.validate();
		} else {
			cPanel.setChart(chart);
		}
	}

	/**
	 * Imprime el chart como imagen en la pagina actual de la impresora.
	 * @param printer impresora con la pagina ya iniciada
	 */
	public void printImage(Printer printer) {
		Rectangle area = printer.getClientArea();
		Point dpi = printer.getDPI();
		/* Se dibuja a resolucion de pantalla y se escala a la pagina */
		int ancho = area.width * 96 / dpi.x;
		int alto = area.height * 96 / dpi.y;
		BufferedImage buffer = chart.createBufferedImage(ancho, alto);
		ImageData data = new ImageData(ancho, alto, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < alto; y++) {
			for (int x = 0; x < ancho; x++) {
				data.setPixel(x, y, buffer.getRGB(x, y) & 0xFFFFFF);
			}
		}
		Image image = new Image(printer, data);
		GC gc = new GC(printer);
		gc.drawImage(image, 0, 0, ancho, alto, area.x, area.y, area.width, area.height);
		gc.dispose();
		image.dispose();
	}
}
