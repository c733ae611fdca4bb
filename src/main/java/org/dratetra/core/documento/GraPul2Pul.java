/*
 * Shows a time series one pulse at a time: a two-column table with the selected pulse's statistics
 * sits beside a chart of that pulse's events, with < and > buttons and a text field for choosing
 * the pulse. setSerie hands in the series, goes back to the first pulse and redraws. After that,
 * every change of pulse goes through the text field. The buttons only write the new index into it,
 * and its Modify listener does the redraw. currentPulso is the state shared by the buttons, the
 * field and the drawing code.
 */
package org.dratetra.core.documento;

import com.solbetia.common.chart.GraficoTiempo;
import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.dratetra.core.serie.Evento;
import org.dratetra.core.serie.Pulso;
import org.dratetra.core.serie.Serie;

/**
 * Gradica pulso por pulso la serie de tiempo
 *
 */
public class GraPul2Pul {


	/**
	 * Composite para realizar los controles
	 */
	private Composite comp;
	
	/**
	 * Interfaz para el manejo del lenguaje
	 */
	private Lenguaje lang;
	
	/**
	 * Tabla con datos estadisticos del pulso evaluado
	 */
	private Table estadistica;
	
	/**
	 * OPbjeto para almacenar la serie de tiempo 
	 */
	private Serie serie;
	
	/**
	 * Atributo para el grafico de pulso a pulso
	 */
	private GraficoTiempo gPulso2Pulso;
	
	private final transient Listener  actListenNext = new Listener() {
		
		public void handleEvent(Event event) {
		
			next();
		}
	} ;
	
	private final transient Listener  actListenPrevious = new Listener() {
		
		public void handleEvent(Event event) {
		
			previous();
		}
	} ;
	
	/**
	 * Runs on every edit of the pulse field, including the edits next() and previous() make. Text
	 * that does not parse, or a number outside 0..size-1, leaves currentPulso unchanged but still
	 * redraws the current pulse. With 5 pulses, typing 7 keeps the current one shown, while typing
	 * 3 shows pulse 3.
	 */
	private final transient Listener  actTxTCh = new Listener() {
		
		public void handleEvent(Event event) {
			// el numero escrito elige el pulso, si existe
			try {
				int numero = Integer.parseInt(txtNPulso.getText());
				if (serie != null && numero >= 0 && numero < serie.getPulsos().size()) {
					currentPulso = numero;
				}
			} catch (NumberFormatException e) {
				// se sigue mostrando el pulso actual
			}
			actualizar();
		}
	} ;
	
	

	/**
	 * Campo para el ingreso del numero del pulso a inspeccionar
	 */
	private Text txtNPulso;
	
	
	/**
	 * Para saber en que pulso viene trabajando
	 */
	private int currentPulso =0; 

	

	/**
	 * Builds all controls in a new child of container, so callers must place getComp() where it
	 * should appear. Nothing is drawn until setSerie is called.
	 */
	public GraPul2Pul(Composite container, Lenguaje lang) {
		this.comp = new Composite(container, SWT.NONE);
		this.lang = lang;

		init();
		
		
		
	}
	
	
	
	/**
	 * Does nothing while no series is set or the series has no pulses. Otherwise it reads the
	 * pulse at currentPulso, so that index must lie within 0..size-1.
	 */
	private void actualizar() {
		
		if(serie!= null && !serie.getPulsos().isEmpty()){
			Pulso pulso = serie.getPulsos().get(currentPulso);
			
			actualizarEstas(pulso);
			
			graficar(pulso);
		}
		
	

	}
	
	

	
	/**
	 * Clears the table, then adds one new row for each entry of the pulse's statistics, rendered
	 * in the current language.
	 */
	private void actualizarEstas(Pulso pulso){
		estadistica.removeAll();
		for(int row=0;row<=pulso.getEstadistica().toArray(lang).length-1;row++){
        	TableItem item = new TableItem(estadistica, SWT.NONE);
        	
	    	
        	item.setText(pulso.getEstadistica().toArray(lang)[row]);
		}
	}
	
	/**
	 * Replaces whatever the chart held with this pulse's events only, and uses the series'
	 * nivelDesborde value as the guide level.
	 */
	private void graficar(Pulso pulso){
		
		gPulso2Pulso.clearAll();

		gPulso2Pulso.setNivelguia(this.serie.getValores().getNivelDesborde());
		
		
		for(int i=0;i<pulso.getEventos().size();i++){
			gPulso2Pulso.addValue(pulso.getEventos().get(i).getTime(),pulso.getEventos().get(i).getValue());
			
		}
		
		
		
		
	}
	
	/**
	 * Moves one pulse back, never below 0, so at pulse 0 nothing happens. Only the field text is
	 * written here; its Modify listener parses the same number and redraws, which is why
	 * currentPulso must be set before setText.
	 */
	private void previous(){
		if(serie != null && (currentPulso-1)>=0 && (currentPulso-1)<=(serie.getPulsos().size()-1)){
			currentPulso = currentPulso-1;
			txtNPulso.setText(String.valueOf(currentPulso));	
		}
		
	}
	/**
	 * Mirrors previous() in the other direction. With 5 pulses the index stops at 4.
	 */
	private void next(){
		if(serie != null && (currentPulso+1)>=0 && (currentPulso+1)<=(serie.getPulsos().size()-1)){
			currentPulso = currentPulso+1;
			txtNPulso.setText(String.valueOf(currentPulso));
		}
		
	}

	/**
	 * Incializa el conbtenedor con los componentes 
	 */
	private void init() {
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		comp.setLayout(gridLayout);
		
		Group grpEstadistica = new Group(comp, SWT.BORDER);
		grpEstadistica.setText(lang.sayit("Estadistica_del_Pulso"));
		grpEstadistica.setLayout(new FillLayout());
		grpEstadistica.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));
		
		estadistica = new Table(grpEstadistica, SWT.LEFT);
		estadistica.setHeaderVisible(true);
		estadistica.setLinesVisible(true);
		
		TableColumn funcion = new TableColumn(estadistica, SWT.NONE);
		TableColumn valor = new TableColumn(estadistica, SWT.NONE);
		
		funcion.setText(lang.sayit("Datos_Prisma_Column_Numero"));
		valor.setText(lang.sayit("Datos_Prisma_Column_Fase"));
		funcion.setWidth(80);
		valor.setWidth(60);
		
		Group grpGrafico = new Group(comp, SWT.BORDER);
		grpGrafico.setText(lang.sayit("Grafico"));
		GridLayout grpLayout = new GridLayout();
		gridLayout.numColumns = 2;
		grpGrafico.setLayout(grpLayout);
		grpGrafico.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Grafico de pulso a pulo
		gPulso2Pulso = new GraficoTiempo(grpGrafico, lang);
		gPulso2Pulso.refreshChart();
		gPulso2Pulso.getCompGrafico().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		//Manejo del intervalo
		Group grpIntervalo = new Group(grpGrafico, SWT.BORDER);
		grpIntervalo.setText(lang.sayit("Group_Intervalo"));
		grpIntervalo.setLayout(new RowLayout());
		Button previous = new Button(grpIntervalo, SWT.PUSH);
		previous.setText("<");
		// Both buttons share this font. It is freed when comp is disposed, because an SWT font is
		// not released by the garbage collector.
		final Font fuente = new Font(grpIntervalo.getDisplay(), new FontData("Arial", 18, SWT.BOLD));
		// la fuente se libera junto con la vista
		comp.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				fuente.dispose();
			}
		});
		previous.setFont(fuente);
		previous.addListener(SWT.Selection, actListenPrevious);
		txtNPulso = new Text(grpIntervalo, SWT.BORDER);
		// Registered before the initial setText below, so that call already passes through
		// actTxTCh.
		txtNPulso.addListener(SWT.Modify, actTxTCh);
		
		grpIntervalo.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		
		Button next = new Button(grpIntervalo, SWT.PUSH);
		next.setText(">");
		next.setFont(fuente);
		next.addListener(SWT.Selection, actListenNext);
		
		
		// Fires the Modify listener once: "0000" parses to 0, but with no series set the index
		// stays as it is and actualizar draws nothing.
		txtNPulso.setText("0000");
		
		
		comp.pack();
	
	}



	public Composite getComp() {
		return comp;
	}



	public void setComp(Composite comp) {
		this.comp = comp;
	}



	public Lenguaje getLang() {
		return lang;
	}



	public void setLang(Lenguaje lang) {
		this.lang = lang;
	}



	public Table getEstadistica() {
		return estadistica;
	}



	public void setEstadistica(Table estadistica) {
		this.estadistica = estadistica;
	}



	public GraficoTiempo getGPulso2Pulso() {
		return gPulso2Pulso;
	}



	public void setGPulso2Pulso(GraficoTiempo pulso2Pulso) {
		gPulso2Pulso = pulso2Pulso;
	}



	public Listener getActListenNext() {
		return actListenNext;
	}



	public Listener getActListenPrevious() {
		return actListenPrevious;
	}



	public Text getTxtNPulso() {
		return txtNPulso;
	}



	public void setTxtNPulso(Text txtNPulso) {
		this.txtNPulso = txtNPulso;
	}



	public int getCurrentPulso() {
		return currentPulso;
	}



	/**
	 * Neither checks the range nor redraws. The value is only used the next time actualizar runs.
	 */
	public void setCurrentPulso(int currentPulso) {
		this.currentPulso = currentPulso;
	}



	public Listener getActTxTCh() {
		return actTxTCh;
	}



	/**
	 * Every new series starts at its first pulse. This keeps an index left from a longer earlier
	 * series from pointing past the new pulse list.
	 */
	public void setSerie(Serie serie) {
		this.serie = serie;
		this.currentPulso = 0;
		
		actualizar();
	}



	public Serie getSerie() {
		return serie;
	}

}
