package com.solbetia.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Actualizador {
	
	private transient String srvVersion;
	private transient String localVersion;
	private static final String URL ="https://www.updates.example/pulsoversion";
	private static final String ACURL="https://www.updates.example/downloads.html";
	
	/**
	 * Verifica si hay actualizaciones disponibles
	 * @param actualVersion version actual del programa
	 */
	public Actualizador(String actualVersion){
		this.localVersion=actualVersion;
		// The server is queried once, here in the constructor. Later calls reuse the stored value,
		// so a fresh check needs a new instance.
		this.srvVersion=getSrvVersion();
	}

	/**
	 * Lee del servidor la ultima actualizacion
	 * @return string con la ultima version disponible en el servidor
	 */
	private String getSrvVersion(){
		String retorno= "";
		URL url;
		try {
			// When the system property "pulso.actualizador.url" is set, it replaces the built-in
			// address.
			url = new URL(System.getProperty("pulso.actualizador.url", URL));
			URLConnection connection = url.openConnection();

			try (BufferedReader buff = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				// Only the first line of the response is used. An empty response makes it null,
				// and any error leaves it "".
				retorno = buff.readLine();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retorno;
	}
	/**
	 * La version leida del servidor al crear el actualizador
	 * @return la version, o "" si no se pudo leer
	 */
	public String getVersionServidor(){
		return srvVersion;
	}
	/**
	 * indica una dirección desde donde se puede descargar la nueva versión
	 * @return string con la url desde donde se descarga la actualización
	 */
	public String getURL(){
		return ACURL;
	}
	/**
	 * Indica si hay o no actualizaciones disponibles
	 * @return boolean, true si hay actualizaciones. False si no hay.
	 */
	public boolean actualizar(){
		boolean retorno = false;
		// A null or empty server value means no update. Any other value that differs from the
		// local string counts as an update.
		if (srvVersion != null && !srvVersion.equals("")){
			retorno= !srvVersion.equals(localVersion);
		}
		return retorno;
	}
	
}
