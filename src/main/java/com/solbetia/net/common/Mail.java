package com.solbetia.net.common;

import com.sun.mail.smtp.SMTPTransport;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one message over SMTP with login. Set host, user, password, from and todir before calling
 * send.
 */
public class Mail {

	private static final String mailer = "Sroot Updater";
	private Message msg;
	private Session session;
	private String from;
	private Properties props = new Properties();
	private String host;
	private String user;
	private String todir;
	private String password;

	/**
	 * clase para envolver el proceso de envio de mail SMTP
	 */
	public Mail() {

		// The session and message are built once here, and every send call reuses the same
		// message, replacing its headers and content.
		session = Session.getInstance(props, null);
		msg = new MimeMessage(session);
	}

	/**
	 * método para envio de mail
	 * 
	 * @param subject
	 *            Asunto del mail
	 * @param text
	 *            Cuerpo del mensaje
	 * @param file
	 *            Archivo que se enviará
	 * @throws AddressException
	 *             Excpeción referente a direcciones incorrectas
	 * @throws MessagingException
	 *             Excepción para servidor, usuario o password incorrectos
	 * @throws IOException
	 *             Problema al leer el archivo para enviar
	 */
	public void send(final String subject, final String text, final File file) throws AddressException, MessagingException, IOException {

		msg.setFrom(new InternetAddress(from));
		// todir may list several comma-separated addresses; strict false parses them leniently.
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(todir, false));
		msg.setSubject(subject);
		msg.setHeader("X-Mailer", mailer);
		msg.setSentDate(new Date());

		// With no file the body is plain text; otherwise it is a multipart with the text first and
		// the attachment second.
		if (file == null) {
			msg.setText(text);
		} else {

			final MimeBodyPart mbp1 = new MimeBodyPart();
			mbp1.setText(text);

			final MimeBodyPart mbp2 = new MimeBodyPart();
			mbp2.attachFile(file);

			final MimeMultipart mimepart = new MimeMultipart();
			mimepart.addBodyPart(mbp1);
			mimepart.addBodyPart(mbp2);
			msg.setContent(mimepart);
		}

		// The cast needs the "smtp" transport to be the com.sun.mail implementation; anything else
		// throws ClassCastException.
		final SMTPTransport transport = (SMTPTransport) session.getTransport("smtp");
		// The connection is closed in finally, so it is released even when connect or sending
		// fails.
		try {
			transport.connect(host, user, password);
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	/**
	 * Configura la session de mensajeria
	 * 
	 * @param session
	 */
	public void setSession(final Session session) {

		this.session = session;
	}

	/**
	 * Coloca las propiedades
	 * 
	 * @param props
	 */
	public void setProps(final Properties props) {

		this.props = props;
	}

	/**
	 * Configura el host del servidor de mail
	 * 
	 * @param host
	 */
	public void setHost(final String host) {

		// setHost also turns on SMTP login. Calling setProps afterwards replaces the map and loses
		// both entries.
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.auth", "true");
		this.host = host;
	}

	/**
	 * Configura el usuario
	 * 
	 * @param user
	 */
	public void setUser(final String user) {

		this.user = user;
	}

	/**
	 * Configura el destino del mail
	 * 
	 * @param todir
	 */
	public void setTodir(final String todir) {

		this.todir = todir;
	}

	/**
	 * Configura el password
	 * 
	 * @param pass
	 */
	public void setPassword(final String pass) {

		password = pass;
	}

	/**
	 * Configura el origen del mail
	 * 
	 * @param from
	 */
	public void setFrom(final String from) {

		this.from = from;
	}

	/**
	 * Configura el mensage a enviar
	 * 
	 * @param msg
	 */
	public void setMsg(final Message msg) {

		this.msg = msg;
	}

	/**
	 * Obtiene el mensaje que será enviado
	 * 
	 * @return
	 */
	public Message getMsg() {

		return msg;
	}

	/**
	 * Obtiene la session
	 * 
	 * @return
	 */
	public Session getSession() {

		return session;
	}

	/**
	 * Obtiene la variable FROM
	 * 
	 * @return
	 */
	public String getFrom() {

		return from;
	}

	/**
	 * Obtiene la variable TODIR.
	 * 
	 * @return
	 */
	public String getTodir() {

		return todir;
	}

	/**
	 * Obtiene las propiedades
	 * 
	 * @return
	 */
	public Properties getProps() {

		return props;
	}

	/**
	 * obtiene el host
	 * 
	 * @return
	 */
	public String getHost() {

		return host;
	}

	/**
	 * obtiene el password
	 * 
	 * @return
	 */
	public String getPassword() {

		return password;
	}

	/**
	 * obtiene usuario
	 * 
	 * @return
	 */
	public String getUser() {

		return user;
	}
}
