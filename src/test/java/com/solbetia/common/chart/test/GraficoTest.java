package com.solbetia.common.chart.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbetia.common.chart.ChartProps;
import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import java.awt.BasicStroke;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;
import org.dratetra.Pruebas;

public class GraficoTest {

	private Shell shell;

	private GraficoTiempo grafico() {
		shell = new Shell(Pruebas.display());
		shell.setLayout(new FillLayout());
		GraficoTiempo grafico = new GraficoTiempo(shell, new Lenguaje("es"));
		grafico.setValordesborde(2.0);
		for (int dia = 0; dia < 30; dia++) {
			grafico.addValue(dia * 86400000L, Double.valueOf(dia % 5));
		}
		grafico.refreshChart();
		return grafico;
	}

	@Test
	public void testCopyToClipboard() throws Exception {
		GraficoTiempo grafico = grafico();
		grafico.copyToClipboard(320, 200);
		Image image = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		assertEquals(320, image.getWidth(null));
		assertEquals(200, image.getHeight(null));
		shell.dispose();
	}

	@Test
	public void guardaJPEGEImprime() throws Exception {
		GraficoTiempo grafico = grafico();
		File jpeg = File.createTempFile("grafico", ".jpg");
		jpeg.deleteOnExit();
		grafico.save(jpeg, 400, 300);
		BufferedImage imagen = ImageIO.read(jpeg);
		assertEquals(400, imagen.getWidth());
		assertEquals(300, imagen.getHeight());

		File pdf = File.createTempFile("grafico", ".pdf");
		pdf.deleteOnExit();
		PrinterData datos = Printer.getPrinterList()[0];
		datos.printToFile = true;
		datos.fileName = pdf.getPath();
		Printer printer = new Printer(datos);
		printer.startJob("Pulso");
		printer.startPage();
		grafico.print(printer);
		printer.endPage();
		printer.endJob();
		printer.dispose();
		// GTK escribe el archivo mientras corre el ciclo de eventos
		for (int i = 0; i < 50 && pdf.length() == 0; i++) {
			Pruebas.esperar(100);
		}
		// una pagina vacia ocupa menos de 1 KB; con la imagen del grafico, mucho mas
		assertTrue(String.valueOf(pdf.length()), pdf.length() > 10000);
		shell.dispose();
	}

	@Test
	public void cadaEjeTomaSuEstilo() {
		GraficoTiempo grafico = grafico();
		ChartProps props = grafico.getProps();
		props.getEjex().getEjeCuadricula().setAncho(1);
		props.getEjey().getEjeCuadricula().setAncho(3);
		grafico.setProps(props);
		XYPlot plot = grafico.getChart().getXYPlot();
		assertEquals(1, ((BasicStroke) plot.getDomainAxis().getAxisLineStroke()).getLineWidth(), 0);
		assertEquals(3, ((BasicStroke) plot.getRangeAxis().getAxisLineStroke()).getLineWidth(), 0);
		shell.dispose();
	}
}
