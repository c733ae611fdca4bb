package org.dratetra.database;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Otro proceso de Pulso que tiene abierta la base de datos hasta que se cierra su entrada.
 */
public final class OtraInstancia {

	private OtraInstancia() {
	}

	public static void main(String[] args) throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:derby:pulsoDB;create=true");
		// The parent waits for this line, so it must follow the connect.
		System.out.println("abierta");
		System.in.read();
		conn.close();
	}
}
