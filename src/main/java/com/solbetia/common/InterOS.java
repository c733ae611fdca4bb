package com.solbetia.common;

import org.eclipse.swt.SWT;

/**
 * Objeto que maneja la compatibilidad con distintos OS<br>
 * En esta clase se pueden efectuar todas las comparaciones y operaciones de compatibilidad para distintos xOS
 *
 */
public class InterOS {
	
	/**
	 * Traduce de Strings de tipo de SO a clases conocidas
	 * @return int clases Accessor de SO para evitar problemas de SO
	 */
	public static int  getAccesorkey(){
		// Returns the menu accelerator modifier: COMMAND on Mac OS X, CTRL on Linux and Windows,
		// and 0 for any other os.name.
		String strOS = System.getProperty("os.name");
		int key = 0;
		
		if ("Mac Os x".equalsIgnoreCase(strOS)){
			key = SWT.COMMAND;
		}
			
		if ("Linux".equalsIgnoreCase(strOS))
			key = SWT.CTRL;
		
		// en Windows el nombre trae la version, por ejemplo "Windows 10"
		if (strOS.startsWith("Windows"))
		key = SWT.CTRL;
		return key;
	}
}
