package com.solbetia.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Clase que crea un shell decorado con una imagen
 * para desplegar una pantalla de loading mientras
 * se realiza alguna tarea lanzada por un evento
 * que puede estar implicado en una accion del usuario.
 */
public class Splash
{
	//shell donde se mostrara el splash screen
	private final Shell sShell = new Shell(SWT.ON_TOP);
	//valor maximo que representa el 100%
	private int max = 0;
	//lbl que informa el paso de excecucion
	private Label lbaDetalle = null;
	//barra de porcentaje en el excecucion de la tarea
	private ProgressBar bar = null;
	
/**
 * Builds and opens at once; maxi is the value at which setProgress closes the splash.
 */
public Splash(Display display, int maxi, String strImage)
{
	//tendra 1 columna con igual anchura
	GridLayout gridLayout = new GridLayout();
	gridLayout.numColumns = 1;
	gridLayout.makeColumnsEqualWidth = true;
	sShell.setLayout (gridLayout);

	// Label para la imagen
	Label lbaImage = new Label(sShell,SWT.NONE);
	// Loaded from a file path; SWT images hold native resources, so it is freed when the shell is
	// disposed.
	final Image image = new Image(display, strImage);
	// la imagen se libera junto con el splash
	sShell.addListener(SWT.Dispose, new Listener() {
		public void handleEvent(Event event) {
			image.dispose();
		}
	});
	
    // aca se mostraran los pasos en detalle		
    lbaDetalle = new Label(sShell,SWT.NONE);
		
	//crea la barra de progreso
	bar = new ProgressBar (sShell, SWT.NONE);
	
	//asigna la imagen al lbl imagen
	lbaImage.setImage(image);

	//setea el maximo |= 100%
	max = maxi;
	//y recien aca lo ponemos a la bar
	bar.setMaximum(max);
		
	//el progress bar ocupa todo el ancho
	bar.setLayoutData ( new GridData(GridData.HORIZONTAL_ALIGN_FILL) );
	// este era el label para los detalles
	lbaDetalle.setLayoutData ( new GridData(GridData.HORIZONTAL_ALIGN_FILL) );
	// layout del label de la imagen
	lbaImage.setLayoutData ( new GridData(GridData.VERTICAL_ALIGN_FILL) );

	// Toma el splash (el contenorsuperior) con todos los componentes creados
    Rectangle splashRect = sShell.getBounds();
    // Toma la resolucion del monitor activo
    Rectangle displayRect = display.getBounds();
    // calcula la posicion inicial del splash screen
    int posx = ( displayRect.width-splashRect.width );
    // Bottom-right placement uses the bounds at this point, before pack() below sets the final
    // size.
    int posy = ( displayRect.height-splashRect.height );
    // pone al splash screen en la posicion calculada
    sShell.setLocation(posx, posy);
    
	lbaDetalle.setText("Cargando");
	
	sShell.pack();
	sShell.open ();
}

/**
 * coloca el progreso
 * @param valor un nro entero que indica el avance de la barra
 * @param detalle la descripcion del paso que est'excecutando
 */
public void setProgress(int valor, String detalle)
{
	
	try{
	// Reaching or passing max disposes the splash; any later call hits disposed widgets, and that
	// exception is caught and printed below.
	if(valor >= max) dispose();
	else{
		bar.setSelection(valor);
		lbaDetalle.setText(detalle);
		bar.update();
		// Resizes the shell to fit longer detail text.
		sShell.pack();
	} }catch (Exception evento){
		evento.printStackTrace();
	}

}

/**
 * Lowering max below progress already reached makes the next setProgress call close the splash.
 */
public void setMax(int max)	{
	this.max = max;
	bar.setMaximum(max);
}

public int getMax(){
	return max;
}

/**
 * Devuelve el shell que contiene el splash
 */
public Shell getSShell()
{
	return sShell;
}

/**
 * Libera toda la memoria ocupada
 */
public void dispose()
{
	sShell.dispose();
	// Only a request to the JVM, not a guaranteed collection.
	System.gc();
}

/**
 * Devuelve el lbl en el que se 
  * detallan los pasos 
  * de excecucion.
 * @return Label
 */
public Label getLbaDetalle() {
	return lbaDetalle;
}

/**
 * Setea el lbl de detalle para especificar
 * el paso que se est'a procesando.
 * @param label
 */
public void setLbaDetalle(Label label) {
	// The old label is not disposed; setProgress writes to the new one from now on.
	lbaDetalle = label;
}

}
