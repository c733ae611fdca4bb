package org.dratetra.core.documento;

import com.solbetia.common.chart.GraficoDispersion;
import com.solbetia.multilang.Lenguaje;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.dratetra.core.estadistica.Estadisticas;
import org.dratetra.core.formats.Record;

/**
 * Clase que agrupa todas las visualizaciones comunes de todos los datos de un documento.
 * Compuesto por un gráfico de dispersion de los datos del documento, 
 * una tabla con los datos hidrométricos, y una tabla con las estadisticas 
 * generales.
 *
 */
public class DatosDoc {
	private Composite compDatos;
	private Lenguaje lang;
	private GraficoDispersion gDispersa;
	private Table statGen;
	private Table datos;
	
	/**
	 *  Crea una composite con todos los datos de un documento.
	 * @param container Composite  padre del composite de esta clase que agrupa todos los datos.
	 * @param lang Lenguaje  soportado por el sistema.
	 */
	public DatosDoc(final Composite container, final Lenguaje lang) {
		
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
		// Four columns: the hydrometric and statistics groups take one each and the chart group
		// spans two, so all three sit in one row.
		gridLayout.numColumns = 4;
		this.compDatos.setLayout(gridLayout);
	
		//Sub-ventana que contiene los datos hidrometricos
		Group grpHidrometro = new Group(this.compDatos,SWT.BORDER);
		grpHidrometro.setText(lang.sayit("Datos_Hidrometricos"));
		
		grpHidrometro.setLayout(new FillLayout());
		// Nothing grabs excess space here, so the table groups keep their preferred width and the
		// chart group takes what remains.
		grpHidrometro.setLayoutData(new GridData(SWT.LEFT,SWT.FILL, false, false));
		
		//Para pasarle los datos cuando se agrega un evento hay que crear cada 
		//fila y el dato correspondiente.
		datos = new Table(grpHidrometro, SWT.LEFT);
		datos.setHeaderVisible(true);
		datos.setLinesVisible(true);
		TableColumn tabFecha = new TableColumn(datos,SWT.NONE);
		TableColumn tabHidro = new TableColumn(datos,SWT.NONE);
		tabFecha.setText(lang.sayit("Datos_Column_Fecha"));
		tabHidro.setText(lang.sayit("Datos_Column_Hidro"));
		
		tabFecha.setWidth(80);
		tabHidro.setWidth(80);
		
		//Sub-ventana de estadisticos
		Group grpEsta = new Group(this.compDatos,SWT.BORDER);
		grpEsta.setText(lang.sayit("Datos_Estadisticos"));
		
		grpEsta.setLayout(new FillLayout());
		grpEsta.setLayoutData(new GridData(SWT.LEFT,SWT.FILL, false, false));
		
		statGen = new Table(grpEsta, SWT.LEFT);
		statGen.setHeaderVisible(true);
		statGen.setLinesVisible(true);
		TableColumn tabFuncion = new TableColumn(statGen,SWT.NONE);
		TableColumn tabValor = new TableColumn(statGen,SWT.NONE);
		tabFuncion.setText(lang.sayit("Funcion"));
		tabValor.setText(lang.sayit("Valor"));
		
		tabFuncion.setWidth(80);
		tabValor.setWidth(80);
		
		//Sub-ventana para el grafico
		Group grpDisp = new Group(this.compDatos,SWT.BORDER);
		grpDisp.setText(lang.sayit("Datos_Estadisticos"));
		
		FillLayout fill = new FillLayout(); 
		grpDisp.setLayout(fill);
		GridData grid = new GridData(SWT.FILL,SWT.FILL, true, true);
		grid.horizontalSpan = 2;
		grpDisp.setLayoutData(grid);
        gDispersa = new GraficoDispersion(grpDisp, lang);
        // The group shows an empty chart until setEstadistica supplies values.
        gDispersa.refreshChart();
		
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
	 * Agrega una fila a la tabla de datos hidrometricos
	 * @param fecha
	 * @param valor
	 */
	public void addValue(final Long fecha, final Double valor){
		//Crea la nueva fila de la tabla
		TableItem item = new TableItem(datos,SWT.NONE);
		// Each call appends a row and nothing here clears the table. A null valor throws
		// NullPointerException.
		item.setText(new String[] {lang.getFormat().format(fecha),valor.toString()});
	}

	/**
	 * @param stats
	 */
	public void setEstadistica(Estadisticas stats) {
		// The chart takes a primitive array, so the list is unboxed. A null element throws
		// NullPointerException and an empty list gives an empty array.
		double[] valores = new double[ stats.getValores().size() ];
		//Crear los valores para el grafico de dispersion
		for (int i =0;i<stats.getValores().size() ; i++) {
			valores[i] = stats.getValores().get(i);
		}
		//Datos estadisticos
		for (int i=0;i<=(stats.toArray(lang).length)-1;i++){
			TableItem item = new TableItem(statGen,SWT.NONE); 
			item.setText(stats.toArray(lang)[i]);
		}
		//Actualiza el grafico de dispersion con los datos
		gDispersa.addValues(valores);
	}

	public Table getDatos() {
		return datos;
	}

	public void setDatos(Table datos) {
		this.datos = datos;
	}

	public GraficoDispersion getGDispersa() {
		return gDispersa;
	}

	public void setGDispersa(GraficoDispersion dispersa) {
		gDispersa = dispersa;
	}

	public List<Record> getRecords() {
		return null;
	}

}
