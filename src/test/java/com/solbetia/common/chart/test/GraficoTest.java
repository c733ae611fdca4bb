/*
 * Exercises the chart classes inside a real SWT shell. A shared helper builds a time chart with
 * thirty daily points, and the tests check the copied clipboard image size, the saved JPEG size
 * and printing to a PDF file. They also check the per-axis stroke and gridline styles, and that
 * Fourier and scatter charts and their clones plot the dataset they hold. Each test disposes, at
 * its end, the shell stored in the shared field.
 */
package com.solbetia.common.chart.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solbetia.common.chart.ChartProps;
import com.solbetia.common.chart.Color;
import com.solbetia.common.chart.GraficoDispersion;
import com.solbetia.common.chart.GraficoFourier;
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
		// Stores the new shell in the field so the calling test can dispose it once its checks
		// pass.
		shell = new Shell(Pruebas.display());
		shell.setLayout(new FillLayout());
		GraficoTiempo grafico = new GraficoTiempo(shell, new Lenguaje("es"));
		grafico.setValordesborde(2.0);
		for (int dia = 0; dia < 30; dia++) {
			// 86400000 ms is one day, so the points fall on thirty consecutive days from the
			// epoch; dia % 5 cycles the values 0 to 4, so day 7 gets 2.0.
			grafico.addValue(dia * 86400000L, Double.valueOf(dia % 5));
		}
		grafico.refreshChart();
		return grafico;
	}

	@Test
	public void testCopyToClipboard() throws Exception {
		GraficoTiempo grafico = grafico();
		grafico.copyToClipboard(320, 200);
		// Reads the image back from the system clipboard to confirm that the copy used the
		// requested 320 by 200 size.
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
		// Takes the first listed printer's settings but sends the output to the temporary file; at
		// least one printer must be listed.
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
		props.getEjex().getEjeGeneral().setAncho(1);
		props.getEjey().getEjeGeneral().setAncho(3);
		props.getEjey().getEjeCuadricula().setColor(new Color("255,0,0"));
		grafico.setProps(props);
		XYPlot plot = grafico.getChart().getXYPlot();
		// A delta of 0 requires the widths to match exactly: the domain axis takes the x-axis
		// style and the range axis the y-axis style.
		assertEquals(1, ((BasicStroke) plot.getDomainAxis().getAxisLineStroke()).getLineWidth(), 0);
		assertEquals(3, ((BasicStroke) plot.getRangeAxis().getAxisLineStroke()).getLineWidth(), 0);
		// la cuadricula toma el estilo de la cuadricula
		assertEquals(java.awt.Color.RED, plot.getRangeGridlinePaint());
		shell.dispose();
	}

	@Test
	public void losGraficosMuestranSusValoresYSusClones() {
		shell = new Shell(Pruebas.display());
		GraficoFourier fourier = new GraficoFourier(shell, new Lenguaje("es"));
		fourier.addValues(new double[] { 40, 3, -20 });
		fourier.refreshChart();
		assertEquals(2, fourier.getChart().getCategoryPlot().getDataset().getColumnCount());
		GraficoFourier clonFourier = fourier.clone(shell);
		// assertSame checks that the clone's plot draws the clone's own dataset object, not just
		// an equal one.
		assertSame(clonFourier.getDataset(), clonFourier.getChart().getCategoryPlot().getDataset());
		assertEquals(2, clonFourier.getDataset().getColumnCount());

		GraficoDispersion dispersion = new GraficoDispersion(shell, new Lenguaje("es"));
		dispersion.addValues(new double[] { 1, 2, 2, 3 });
		// The scatter clone is checked without calling refreshChart, so its plot must already hold
		// its dataset.
		GraficoDispersion clonDispersion = dispersion.clone(shell);
		assertSame(clonDispersion.getDataset(), clonDispersion.getChart().getXYPlot().getDataset());
		shell.dispose();
	}
}
