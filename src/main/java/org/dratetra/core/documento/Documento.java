package org.dratetra.core.documento;

import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.swt.Progress;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jfree.data.general.SeriesException;
import org.dratetra.core.estadistica.DateOrderException;
import org.dratetra.core.serie.Evento;
import org.dratetra.core.serie.OpcionesProceso;
import org.dratetra.core.serie.Serie;
import org.dratetra.core.serie.SerieType;
import org.dratetra.core.serie.ValoresDeProceso;
import org.dratetra.core.serie.fourier.Fourier;
import org.dratetra.core.serie.prisma.AGConfig;
import org.dratetra.core.serie.prisma.Poblacion;

/**
 * Keeps one user series and the six tabs that show it. The tab order set in initialize is relied
 * on by index in actualizar and graficarPrisma.
 */
public class Documento {

	
	/**
	 * Opciones de Algoritmo generico (AG)
	 */
	private AGConfig agconfig = new AGConfig();
	
	private static 	String defImagePath = "icons/images.jpg";

	
//	Controles ----------------------------------------
	/**
	 * Grafico de los datos el plano tiempo contra valor
	 */
	private GraficoTiempo grafico;
	
	/**
	 * Histograma de la distribucion de los valores 
	 */
	private HistogramaDoc hisDoc;
	
	private GraficoTiempo graficoPul;
	
	private DatosDoc datos; 
	
//	-----------------------------------------------
	
	/**
	 * Solicitudes de procesamiento
	 */
	private OpcionesProceso opciones = new OpcionesProceso();
	
	/**
	 * Valores de procesamiento
	 */
	private ValoresDeProceso valores= new ValoresDeProceso();
	
	
	private Composite composite;
	
	/**
	 * Serie de datos del usuario
	 */
	private Serie serie = new Serie(valores,new SerieType(false,SerieType.PULSOCOMPLETO));
	
	/**
	 * Fuente de la serie 
	 */
	private String sourceFile;
	
	/**
	 * Poblacion con la que se generan los pulsos
	 */
	private Poblacion poblacion;
	
	/**
	 * Serie de valores para fourier
	 */
	private Fourier fSerie;
	
	
	
	/**
	 * Ua vez se ha procesado el documento se pone en true
	 */
	private transient boolean proccess = false;
	
	private TabFolder tabFolder;
	
	/**
	 * Titulo a mostrar en la ventana de pestanas para cuando el documento no se ha guardado
	 */
	private String documentTitle;
	
	/**
	 * Composite principal para pintar el grafico de la serie de tiempo
	 */
	private Composite compGrafico;
		
	
	
	/**
	 * Lenguaje para cargar ls etiquetas
	 */
	private Lenguaje lang;
	
	/**
	 * Manejo del controlador Fourier
	 */
	private DatosFourier fourier;
	
	/**
	 * Para el manejo de los datos del Pris,a
	 */
	private DatosPrisma datosPrisma;
	
	
	/**
	 * Manejo el grafico de pulso a pulso 
	 */
	private GraPul2Pul graPul2Pul;
	
	
	/**
	 * Utilizado para el rellenado de series
	 */
	private long fechaAnt;
	private Double valorAnt; 
	
	public Documento(Lenguaje lang,Composite composite, String documentTitle, OpcionesProceso opt) {
		
		this.composite = composite;
		this.lang = lang;
		this.opciones = opt;
		this.serie.setOpciones(opciones);
		this.documentTitle = documentTitle;
		this.fSerie = new Fourier();
		
		initialize();
	
	}
	

	private void initialize() {

		tabFolder = new TabFolder(composite, SWT.BORDER);
						
		// The add order fixes the tab indices: 0 time chart, 1 histogram, 2 data, 3 pulse by
		// pulse, 4 prism, 5 Fourier. actualizar disposes items 4 and 5 and graficarPrisma replaces
		// item 0, so reordering these calls breaks both.
		addGrafItem();
		addHistoItem();
		addStatItem();
		addPul2PulItem();
		addPrismaItem();
		addFourier();
			
	}



	/**
	 * Agrega la seccion de fourier
	 */
	private void addFourier() {
	
		
		TabItem item= new TabItem(tabFolder, SWT.NONE);
		item.setText(lang.sayit("TabFolder_Fourier"));
		
		fourier = new DatosFourier(tabFolder,lang);
		
		
		
		item.setControl(fourier.getCompDatos());
		tabFolder.pack();
	}
	
	
	/**
	 * Deja la ventana en estado inicial
	 */
	public void borrar(){
		
		
		this.serie = new Serie(valores,new SerieType(false,SerieType.PULSOCOMPLETO));
		this.serie.setOpciones(opciones);
		
		
		poblacion = null;
		this.fSerie = new Fourier();
		this.proccess = false;
		// la serie nueva no se rellena desde el ultimo valor de la anterior
		this.fechaAnt = 0;
		// Disposing the folder also disposes every tab control, so initialize must build all of
		// them again.
		tabFolder.dispose();
		
		
		initialize();
		// Growing the composite by one pixel and restoring it forces a new layout, so the rebuilt
		// folder is shown at once.
		Point p = this.composite.getSize();
		this.composite.setSize(p.x+1, p.y+1);
		this.composite.setSize(p);

	
		
	}
	
	/**
	 * Agrega la seccion de pulso a pulso
	 */
	private void addPul2PulItem() {
		TabItem item= new TabItem(tabFolder, SWT.NONE);
		item.setText(lang.sayit("TabFolder_Pul2Pul"));
		
		this.graPul2Pul = new GraPul2Pul(tabFolder, lang);
		
		item.setControl(graPul2Pul.getComp());
		tabFolder.pack();
	}


	/**
	 * Creo el item para el pris
	 */
	private void addPrismaItem() {
		
		TabItem item= new TabItem(tabFolder, SWT.NONE);
		item.setText(lang.sayit("TabFolder_Prisma"));
		
		this.datosPrisma = new DatosPrisma(tabFolder, lang);
		
		
		
		item.setControl(datosPrisma.getComp());
		tabFolder.pack();
	}

	/**
	 * Agrega lo referente al grafico a la vista
	 */
	private void addGrafItem() {

		TabItem item= new TabItem(tabFolder, SWT.NONE);
		item.setText(lang.sayit("TabFolder_SerieTiempo"));

		
		
		grafico = new GraficoTiempo(tabFolder,lang);
		grafico.setValordesborde(valores.getNivelDesborde());
		grafico.refreshChart();
		
		item.setControl(grafico.getCompGrafico());
		tabFolder.pack();
	}
	
	private void addHistoItem() {
		TabItem item= new TabItem(tabFolder, SWT.NONE);
		item.setText(lang.sayit("TabFolder_GaficoHistograma"));
		
		hisDoc = new HistogramaDoc(tabFolder, lang);
		
		item.setControl(hisDoc.getCompHisto());
		tabFolder.pack();
	}

	
	/**
	 * @return the datosPrisma
	 */
	public DatosPrisma getDatosPrisma() {
		return datosPrisma;
	}

	/**
	 * @param datosPrisma the datosPrisma to set
	 */
	public void setDatosPrisma(DatosPrisma datosPrisma) {
		this.datosPrisma = datosPrisma;
	}

	private void addStatItem() {
		TabItem item= new TabItem(tabFolder, SWT.NONE);
		item.setText(lang.sayit("TabFolder_Datos"));
		
		datos = new DatosDoc(tabFolder,lang);
		item.setControl(datos.getCompDatos());
		tabFolder.pack();
		
	}

	/**
	 * Agrega el valor a la serie en memoria
	 * @param fecha
	 * @param valor
	 */
	public void addValue(Long fecha, Double valor) {
		
		if(this.getOpciones().isRhuecos()){
			
			// A fechaAnt of 0 means there is no previous value. The first value, and the first
			// after borrar, is stored as is, with nothing filled in.
			if(fechaAnt !=0){
				//No es el primer valor por lo tanto se puede extraplar los valores fantantes
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(fechaAnt);
					long incremento = 0;
					// The step follows the previous timestamp in the default time zone. If it fell
					// at local midnight the series is taken as daily (86,400,000 ms), otherwise as
					// hourly (3,600,000 ms).
					if(cal.get(Calendar.HOUR_OF_DAY)==0){
						//Paso un dia
						incremento =24*60*60*1000;
					}else{
						incremento = 1*60*60*1000;
					}
				
					long diferencia = fecha-fechaAnt;
					// This is the value change per step. For example, 2.0 at 10:00 and then 5.0 at
					// 13:00 gives 3 steps of 1.0, so 3.0 at 11:00 and 4.0 at 12:00 are added
					// before 5.0. tiempo/incremento is whole-number division, so a gap that is not
					// a whole number of steps leaves the last partial step empty.
					double incrementoValor = (valor-valorAnt)/((double) diferencia/incremento);
					// A gap of one step or less, or a time that goes back, adds no filled values.
					if(diferencia>incremento){
						
						for(long tiempo = incremento;tiempo<diferencia;tiempo+=incremento){
							//Se agrega el valor incremental y el tiempo 
							if(this.serie.addValue(new Evento(fechaAnt+tiempo,(valorAnt+incrementoValor*(tiempo/incremento))))){
								datos.addValue(fechaAnt+tiempo, valorAnt+incrementoValor*(tiempo/incremento));
							}
						}
						
					}
					// The data table only gets values that the series accepted, so the two stay in
					// step.
					if(this.serie.addValue(new Evento(fecha,valor))){
						datos.addValue(fecha, valor);
					}
					
				
			}else{
				//Es el primer valor
				if(this.serie.addValue(new Evento(fecha,valor))){
					datos.addValue(fecha, valor);
				}
			}
			
			
			
			
			
		}else{
			if(this.serie.addValue(new Evento(fecha,valor))){
				datos.addValue(fecha, valor);
			}
		}
		
		// The previous point is updated even when the series rejected the value, and even when
		// filling is off.
		fechaAnt = fecha;
		valorAnt = valor;
	}
	
	/**
	 * Hace la limpieza del grafico en la tab principal
	 */
	private void borrarGrafico(){
		this.grafico.dispose();
		GraficoTiempo grafico = new GraficoTiempo(tabFolder,lang);
		grafico.setValordesborde(valores.getNivelDesborde());
		this.grafico = grafico;
		
	}
	
	
	
	/**
	 * Procesa los datos en el documento actual
	 * @param progress
	 */
	public void actualizar(Progress progress){
		
		/* Serie en el tiempo */
		this.serie.q710();
		
		//borro el grafico
		borrarGrafico();
		
		/* Datos estadisticos de la serie */
		this.datos.setEstadistica(serie.getStats());
		/* Histograma */
		this.hisDoc.setHistograma(serie.getEsta());
		
		
		if( (this.opciones.isRnum()) || (this.opciones.isRvalores())){
			this.hisDoc.setRepe(this.serie);
		}
		
		// Pul2Pul
		this.graPul2Pul.setSerie(this.serie);
		
		
		
		this.grafico.setValordesborde(this.valores.getNivelDesborde());
		
		// The display is pumped between points so the window keeps responding while long series
		// are plotted.
		this.composite.getDisplay().readAndDispatch();
		for(int i=0; i<this.serie.getEventos().size();i++){
			// A point the chart rejects is skipped and the rest are still drawn.
			try{
				
				this.grafico.addValue(this.serie.getEventos().get(i).getTime(),this.serie.getEventos().get(i).getValue());
				this.composite.getDisplay().readAndDispatch();
			} catch (SeriesException e) {
			}
		}
	
		this.grafico.refreshChart();
	
		
		// Vuelvo agregar el grafico al composite
		this.tabFolder.getItem(0).setControl(grafico.getCompGrafico());
		
		
		if(opciones.isPrisma()){
			progress.setProgress(progress.getMax()-1, lang.sayit("Procesando prisma"));
			prisma();
		}else{
			// Item 5 has to go before item 4. Disposing 4 first would shift Fourier down to index
			// 4 and leave no index 5.
			this.tabFolder.getItem(5).dispose();
			this.tabFolder.getItem(4).dispose();
		}
		
		this.proccess = true;

	}	
	
	/**
	 * Procesa el documento para generar un prisma {@link Pulso}
	 */
	public void prisma(){
		// Sliding window of the best fitness over the last getEstancabilidad() generations, newest
		// first. It needs a length of at least 1.
		double [] adap = new double[agconfig.getEstancabilidad()];
		poblacion = new Poblacion(this.agconfig, this.serie);
		boolean bandera = true;
		// Evolution stops once every value in the window is equal. With a window of 3 and best
		// values 7.1, 7.4, 7.4, 7.4, it stops after the fourth generation. The values are compared
		// exactly.
		while(bandera){
			poblacion.envejecer();
			for(int j= adap.length-1;j>0;j--){
				adap[j] = adap[j-1];
			}
			adap[0] = poblacion.getMejor().getAdaptacion();
			bandera = false;
			for(int h=0;h<adap.length-1;h++){
				if(adap[h] != adap[h+1]){
					bandera = true;
					break;
				}
			}
			// When drawing online the chart is rebuilt each generation. Otherwise it is drawn once
			// after the loop.
			if(this.agconfig.isGraficaronline())
				this.graficarPrisma();
		}
		// el nodo de Hazelcast de esta poblacion ya no se usa
		poblacion.getHz().shutdown();
		// The Fourier values are loaded only after the prism search ends.
		for(int i=0;i<this.serie.getEventos().size();i++){
			fSerie.addValue(this.serie.getEventos().get(i).getValue());
			
		}
		
		
		// Carga los datos de fourier
		fourier.setFSerie(fSerie);
		datosPrisma.setIndividuo(poblacion.getMejor());
		
		
		if(!this.agconfig.isGraficaronline())
			this.graficarPrisma();
		
		
		
	}
	
	

	/**
	 * Grafica el nuevo prisma {@link Pulso}
	 */
	private void graficarPrisma() {
	
		// The chart is rebuilt instead of cleared, so every call plots the whole series again from
		// scratch.
		borrarGrafico();
	
		for(int i=0;i<this.serie.getEventos().size();i++){
			composite.getDisplay().readAndDispatch();
			this.grafico.addValue(this.serie.getEventos().get(i).getTime(),this.serie.getEventos().get(i).getValue());
			// The prism curve is sampled at the same timestamps as the data, using the current
			// best individual.
			this.grafico.addPrisma(this.serie.getEventos().get(i).getTime(), poblacion.getMejor().calcy(this.serie.getEventos().get(i).getTime()));
		}
		
	
		
		this.grafico.refreshChart();
		this.tabFolder.getItem(0).setControl(grafico.getCompGrafico());
		 
	}




	/**
	 * Nombre a mostrar en pestanas
	 * @return
	 */
	public String getdocumentTitle() {
		return this.documentTitle;
	}

	
	
	public static String getDefImagePath() {
		return defImagePath;
	}




	public static void setDefImagePath(String defImagePath) {
		Documento.defImagePath = defImagePath;
	}




	public void setTabFolder(TabFolder tabFolder) {
		this.tabFolder = tabFolder;
	}




	public String getDocumentTitle() {
		return documentTitle;
	}




	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}




	public Composite getCompGrafico() {
		return compGrafico;
	}




	public void setCompGrafico(Composite compGrafico) {
		this.compGrafico = compGrafico;
	}




	public Lenguaje getLang() {
		return lang;
	}




	public void setLang(Lenguaje lang) {
		this.lang = lang;
	}




	public GraficoTiempo getGrafico() {
		return grafico;
	}




	public void setGrafico(GraficoTiempo grafico) {
		this.grafico = grafico;
	}




	public OpcionesProceso getOpciones() {
		return opciones;
	}




	public ValoresDeProceso getValores() {
		return valores;
	}




	public void setValores(ValoresDeProceso valores) {
		this.valores = valores;
		// valores is already assigned before these calls. If the series throws, the field keeps
		// the new value but the chart does not get it.
		try {
			this.serie.setValores(valores);
			this.grafico.setProcValores(valores);
		} catch (DateOrderException e) {
			throw new IllegalArgumentException(e);
		}
	}




	public HistogramaDoc getHisDoc() {
		return hisDoc;
	}




	public void setHisDoc(HistogramaDoc hisDoc) {
		this.hisDoc = hisDoc;
	}




	public GraficoTiempo getGraficoPul() {
		return graPul2Pul.getGPulso2Pulso();
	}




	public void setGraficoPul(GraficoTiempo graficoPul) {
		this.graficoPul = graficoPul;
	}




	public Serie getSerie() {
		return serie;
	}




	public void setSerie(Serie serie) {
		this.serie = serie;
		
	}




	public Composite getComposite() {
		return composite;
	}




	public TabFolder getTabFolder(){
		return tabFolder;
	}




	public void setOpciones(OpcionesProceso opciones) {
		this.opciones = opciones;
		this.serie.setOpciones(opciones);
	}




	public void setComposite(Composite composite) {
		this.composite = composite;
	}




	public DatosDoc getDatos() {
		return datos;
	}




	public void setDatos(DatosDoc datos) {
		this.datos = datos;
	}




	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}




	public String getSourceFile() {
		return sourceFile;
	}




	public AGConfig getAgconfig() {
		return agconfig;
	}




	public void setAgconfig(AGConfig agconfig) {
		this.agconfig = agconfig;
	}




	public GraPul2Pul getGraPul2Pul() {
		return graPul2Pul;
	}




	public void setGraPul2Pul(GraPul2Pul graPul2Pul) {
		this.graPul2Pul = graPul2Pul;
	}




	public boolean isProccess() {
		return proccess;
	}




	public Poblacion getPoblacion() {
		return poblacion;
	}




	public void setPoblacion(Poblacion poblacion) {
		this.poblacion = poblacion;
	}
	
	

	
	/**
	 * Envia a impresion todos los graficos creados en el documento
	 */
	public void print(){
		
		// Selecciono uno a uno cada elemento del tabFolder 
		// especialmente para capturar el composit si almacenado en su layout
		for(int i=0; i<tabFolder.getItemCount(); i++){
			// Showing each tab in turn lets its controls be laid out before they are printed.
			tabFolder.setSelection(i);
			composite.getDisplay().readAndDispatch();
			
			
		}
		tabFolder.setSelection(0);
		composite.getDisplay().readAndDispatch();
		
		
		PrintDialog dialog = new PrintDialog(composite.getShell());
		PrinterData printerData = dialog.open();
		// A cancelled dialog returns null, so nothing is printed.
		if (printerData == null) return;

		Printer printer = new Printer(printerData); 
		printer.startJob("Pulso");
		
		//Grafica
		printer.startPage();
		grafico.print(printer);
		printer.endPage();

		
		// Histograma
		printer.startPage();
		hisDoc.getChart().print(printer);
		printer.endPage();
		
		

		
		// Dispersa
		printer.startPage();
		datos.getGDispersa().print(printer);
		printer.endPage();

		// Frecuencia prisma
		if(this.opciones.isPrisma()){
			// The prism frequency page is printed only when prism processing was requested.
			printer.startPage();
			datosPrisma.getGFrecuencias().print(printer);
			printer.endPage();
		}
		
		printer.endJob();
		printer.dispose();
	}
	
}
