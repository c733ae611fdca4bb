/*
 * Tests the update check, the registration form and mail sending against servers started inside
 * each test on the loopback interface. The nested Smtp thread takes one connection, answers a
 * minimal SMTP dialogue and keeps the message text, which recibido waits for. limpiar clears after
 * every test the system properties the tests set, so settings do not leak from one test into the
 * next.
 */
package com.solbetia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbetia.common.Actualizador;
import com.solbetia.multilang.Lenguaje;
import com.solbetia.net.common.Mail;
import com.solbetia.swt.Registro;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;
import org.dratetra.Pruebas;

public class ServidoresTest {

	/** Servidor SMTP de prueba en loopback: acepta un mensaje y lo guarda */
	private static class Smtp extends Thread {
		/**
		 * Port 0 picks any free port, which tests read through getLocalPort; the backlog of 1 is
		 * enough for one client.
		 */
		private final ServerSocket server;
		private final StringBuilder mensaje = new StringBuilder();
		/**
		 * Released when the lone "." line ends the message body.
		 */
		private final CountDownLatch completo = new CountDownLatch(1);

		Smtp() throws Exception {
			server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			// Accepting starts in the constructor, so the server is listening before the test
			// opens a connection.
			start();
		}

		/**
		 * Serves one connection. It greets with 220, answers DATA with 354, stores body lines
		 * until a lone ".", answers QUIT with 221 and returns, and answers 250 to every other
		 * line.
		 */
		public void run() {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				out.print("220 prueba\r\n");
				out.flush();
				boolean datos = false;
				for (String linea = in.readLine(); linea != null; linea = in.readLine()) {
					if (datos) {
						if (linea.equals(".")) {
							datos = false;
							completo.countDown();
							out.print("250 ok\r\n");
						} else {
							mensaje.append(linea).append('\n');
						}
					} else if (linea.startsWith("DATA")) {
						datos = true;
						out.print("354 datos\r\n");
					} else if (linea.startsWith("QUIT")) {
						out.print("221 chau\r\n");
						out.flush();
						return;
					} else {
						out.print("250 ok\r\n");
					}
					// Needed after every reply, because autoflush does not apply to print.
					out.flush();
				}
			} catch (Exception e) {
				// The exception text lands in the message, so the failing assertion shows it.
				mensaje.append(e);
			}
		}

		String recibido() throws InterruptedException {
			// Waits at most 10 seconds, then returns whatever was collected even if the message
			// never ended.
			completo.await(10, TimeUnit.SECONDS);
			return mensaje.toString();
		}
	}

	@After
	public void limpiar() {
		System.clearProperty("pulso.actualizador.url");
		System.clearProperty("mail.host");
		System.clearProperty("mail.smtp.port");
		System.clearProperty("mail.smtp.user");
		System.clearProperty("mail.smtp.password");
	}

	@Test
	public void actualizadorComparaLaVersionDelServidor() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Always answers with version 1.1 followed by a newline.
		http.createContext("/pulsoversion", intercambio -> {
			byte[] version = "1.1\n".getBytes();
			intercambio.sendResponseHeaders(200, version.length);
			try (OutputStream out = intercambio.getResponseBody()) {
				out.write(version);
			}
		});
		http.start();
		System.setProperty("pulso.actualizador.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/pulsoversion");
		try {
			// Version 1.0 sees 1.1 as newer, so the result is true; 1.1 against 1.1 is not newer,
			// so the result is false.
			assertTrue(new Actualizador("1.0").actualizar());
			assertFalse(new Actualizador("1.1").actualizar());
		} finally {
			http.stop(0);
		}
		// With the server stopped the check fails and the server version is empty, the case
		// Pantalla reports as a failed check.
		Actualizador caido = new Actualizador("1.0");
		assertFalse(caido.actualizar());
		assertEquals("", caido.getVersionServidor());
	}

	@Test
	public void registroEnviaElFormulario() throws Exception {
		Smtp smtp = new Smtp();
		System.setProperty("mail.host", "127.0.0.1");
		// The server's random port is passed through the system properties that the registration
		// mail uses in this test.
		System.setProperty("mail.smtp.port", String.valueOf(smtp.server.getLocalPort()));
		// la cuenta de correo es una configuracion
		System.setProperty("mail.smtp.user", "registro");
		System.setProperty("mail.smtp.password", "clave");
		Shell padre = new Shell(Pruebas.display());
		Pruebas.Accion llenar = new Pruebas.Accion() {
			public void en(Shell shell) {
				// Fills the first, second and fourth text fields; the third is left empty.
				List<Text> textos = Pruebas.buscar(shell, Text.class);
				textos.get(0).setText("Ana Rios");
				textos.get(1).setText("Instituto del Rio");
				textos.get(3).setText("ana@rio.example");
			}
		};
		// Set up before the dialog opens, so the form is filled and accepted without a user.
		Pruebas.responder("Aceptar", llenar);
		assertTrue(new Registro(padre, new Lenguaje("es")).show());
		String mensaje = smtp.recibido();
		assertTrue(mensaje, mensaje.contains("From: ana@rio.example"));
		// The name, a blank line and then the institute must appear in that order in the body.
		assertTrue(mensaje, mensaje.contains("Ana Rios\n\nInstituto del Rio"));
		// With the server closed, the same registration must fail and show() must return false.
		smtp.server.close();

		Pruebas.responder("Aceptar", llenar);
		assertFalse(new Registro(padre, new Lenguaje("es")).show());
		padre.dispose();
	}

	@Test
	public void mailEnviaConAdjunto() throws Exception {
		Smtp smtp = new Smtp();
		File adjunto = File.createTempFile("adjunto", ".txt");
		adjunto.deleteOnExit();
		Files.write(adjunto.toPath(), "serie adjunta".getBytes());
		Mail mail = new Mail();
		// The port is set through the Mail object's own properties here, not through system
		// properties.
		mail.getProps().put("mail.smtp.port", String.valueOf(smtp.server.getLocalPort()));
		mail.setHost("127.0.0.1");
		mail.setUser("pulso");
		mail.setPassword("clave");
		mail.setFrom("pulso@rio.example");
		mail.setTodir("ana@rio.example");
		mail.send("Serie", "Va la serie", adjunto);
		String mensaje = smtp.recibido();
		assertTrue(mensaje, mensaje.contains("Subject: Serie"));
		assertTrue(mensaje, mensaje.contains("Va la serie"));
		// The attachment must appear both with its file name and with its text readable in the
		// message.
		assertTrue(mensaje, mensaje.contains("filename=" + adjunto.getName()));
		assertTrue(mensaje, mensaje.contains("serie adjunta"));
		smtp.server.close();
	}
}
