package com.solbetia.common.chart.test;

import static org.junit.Assert.assertEquals;

import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.dratetra.Pruebas;

public class GraficoTest {

	@Test
	public void testCopyToClipboard() throws Exception {
		Shell shell = new Shell(Pruebas.display());
		shell.setLayout(new FillLayout());
		GraficoTiempo grafico = new GraficoTiempo(shell, new Lenguaje("es"));
		grafico.setValordesborde(2.0);
		for (int dia = 0; dia < 30; dia++) {
			grafico.addValue(dia * 86400000L, Double.valueOf(dia % 5));
		}
		grafico.refreshChart();
		grafico.copyToClipboard(320, 200);
		Image image = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
		assertEquals(320, image.getWidth(null));
		assertEquals(200, image.getHeight(null));
		shell.dispose();
	}
}
