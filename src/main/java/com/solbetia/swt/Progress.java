package com.solbetia.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Esta clase sirbe para controlar una barra de progreso, se debe fijar el valor máximo y posteriormente ser invocado con setProgress para actualizar la barra de progreso
 * 
 */
public class Progress {

	private Shell sShell;
	private int max = 0;
	private Label lbaDetalle = null;
	private ProgressBar bar = null;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            Ventana padre para poder definir las coordenadas de la ventana.
	 */
	public Progress(final Shell shell) {

		// The window is its own modal shell without trim. Its top-left corner goes to the screen
		// centre: (960, 540) on a 1920x1080 display.
		sShell = new Shell(shell, SWT.APPLICATION_MODAL);
		final FillLayout fillLay = new FillLayout();
		fillLay.type = SWT.VERTICAL;
		sShell.setLayout(fillLay);
		bar = new ProgressBar(sShell, SWT.SMOOTH);
		// The bar always runs from 0 to 100; setProgress turns counts into a percentage.
		bar.setMaximum(100);
		lbaDetalle = new Label(sShell, SWT.NULL);
		final Rectangle displayRect = shell.getDisplay().getBounds();
		final int posx = displayRect.width / 2;
		final int posy = displayRect.height / 2;
		sShell.setLocation(posx, posy);
		lbaDetalle.setText("Cargando");
		sShell.pack();

	}

	/**
	 * Asigna el valor de la barra de acuerdo a el porcentaje de la cantidad de eventos ejecutados y los eventos totales
	 * 
	 * @param valor
	 *            int con la cantidad de eventos ejecutados
	 * @param detalle
	 *            String con el texto a mostrar en el label de información
	 */
	public void setProgress(final int valor, final String detalle) {

		try {

			// Reaching or passing max closes the window, so setMax must be called first; with max
			// at 0, any call with valor of 0 or more closes it.
			if (valor >= max) {
				dispose();
			} else {
				// Multiplying before dividing keeps the integer precision: max 8 and valor 3 give
				// 300 / 8 = 37. valor above about 21 million overflows.
				bar.setSelection(valor * 100 / max);
				lbaDetalle.setText(detalle);
				bar.update();
				sShell.pack();
				// This repaints right away, since the caller's thread is busy and no event loop
				// runs meanwhile.
				sShell.getDisplay().update();
			}
		} catch (final Exception evento) {
			evento.printStackTrace();
		}
	}

	/**
	 * Recibe el valor de maximo de acuerdo a la cantidad de eventos a ejecutar
	 * 
	 * @param max
	 *            int para el valor máximo
	 */
	public void setMax(final int max) {

		this.max = max;
		sShell.pack();
	}

	public int getMax() {

		return max;
	}

	public Shell getSShell() {

		return sShell;
	}

	public void dispose() {

		sShell.dispose();
	}

	/*
	 * Getters y setters
	 */
	public Label getLbaDetalle() {

		return lbaDetalle;
	}

	public void setLbaDetalle(final Label lbaDetalle) {

		this.lbaDetalle = lbaDetalle;
		sShell.pack();
	}

	public ProgressBar getBar() {

		return bar;
	}

	public void setBar(final ProgressBar bar) {

		this.bar = bar;
	}

	public void setSShell(final Shell shell) {

		sShell = shell;
	}

	/**
	 * Metodo para mostrar la ventana de progreso
	 */
	public void show() {

		// Open returns at once and does not wait for the window.
		sShell.open();
	}
}
