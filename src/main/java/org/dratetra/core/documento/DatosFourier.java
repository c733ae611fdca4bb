package org.dratetra.core.documento;

import com.solbetia.common.chart.GraficoFourier;
import com.solbetia.multilang.Lenguaje;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.dratetra.core.serie.fourier.Fourier;

/**
 * Composite with a single chart of a Fourier series. It keeps the last series given so getfSerie
 * can return it.
 */
public class DatosFourier {
	private Composite compDatos;
	private Lenguaje lang;
	private GraficoFourier gFourier;
	private Fourier fSerie;
	
	/**
	 * @return the fSerie
	 */
	public Fourier getfSerie() {
		return fSerie;
	}

	/**
	 * Crea una composite con todos los datos de un documento.
	 * @param container Composite padre del composite de esta clase que agrupa todos los datos.
	 * @param lang Lenguaje soportado por el sistema.
	 */
	public DatosFourier(final Composite container, final Lenguaje lang) {
		
		this.compDatos = new Composite(container, SWT.NONE);
		this.lang = lang;
		initialize();
	}

	/**
	 * Metodo principal que crea toda la composite.
	 * 
	 */
	private void initialize() {
		//Layout principal de la ventana
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		this.compDatos.setLayout(gridLayout);
	
		
		//Sub-ventana para el grafico
		Group grpDisp = new Group(this.compDatos,SWT.BORDER);
		grpDisp.setText(lang.sayit("Datos_Estadisticos"));
		
		FillLayout fill = new FillLayout(); 
		grpDisp.setLayout(fill);
		GridData grid = new GridData(SWT.FILL,SWT.FILL, true, true);
		// The chart group fills two of the four grid columns and grows with the window.
		grid.horizontalSpan = 2;
		grpDisp.setLayoutData(grid);
        gFourier = new GraficoFourier(grpDisp, lang);
        gFourier.refreshChart();
		this.compDatos.pack();
	}

	public Composite getCompDatos() {
		return compDatos;
	}

	public void setCompDatos(Composite compGrafico) {
		this.compDatos = compGrafico;
	}

	public Lenguaje getLang() {
		return lang;
	}

	public void setLang(Lenguaje lang) {
		this.lang = lang;
	}
	
	/**
	 * Guarda la serie de Fourier y la muestra en el grafico.
	 * @param fourier
	 */
	public void setFSerie(final Fourier fourier) {
		// The series is stored before conversion, so if conversion fails the stored series and the
		// chart differ.
		this.fSerie = fourier;
		List <Double> serie = fourier.getSerie();
		double[] valores = new double[serie.size()];
		// Values are unboxed into the primitive array the chart takes, and a null element throws
		// NullPointerException.
		for (int i=0;i<serie.size(); i++ ) {
			valores[i] = serie.get(i).doubleValue();
		}
		gFourier.addValues(valores);
	}
}
