/*
 * Shows a modal registration form over a parent shell and, when it is accepted, mails the entered
 * name, phone, institution and news choice over SMTP. The constructor builds the button listeners
 * and then calls init, which lays out labelled fields and the buttons in two-column grids and
 * places the window. show() opens the window and runs the SWT event loop until the shell is
 * disposed, then returns whether the mail went out. SMTP credentials come from system properties
 * through the inner authenticator.
 */
package com.solbetia.swt;

import com.solbetia.multilang.Lenguaje;

import java.awt.Toolkit;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class Registro {
	

	private Lenguaje lang;
	private Listener lisAceptar;
	private Listener lisCancelar;
	
	private Shell shell;
	
	private Group	grpConfig;
	private Button 	checkOnline;
	private Text 	txtRecibir;
	private Text 	txtCorreo;
	private Text 	txtTelefono;
	private Text 	txtInstitucion;
	private Text 	txtNombre;

	/**
	 * Set only by the accept listener after a successful send; show() returns it once the shell is
	 * gone.
	 */
	private boolean registro = false;
	
	public Registro(Shell parentShell, Lenguaje lingua){
		lang = lingua;
		shell = new Shell(parentShell, SWT.CLOSE | SWT.APPLICATION_MODAL);
		
		lisAceptar = new Listener() {
			public void handleEvent(Event event) {
				// The shell closes whether or not sending worked, so a failed send simply leaves
				// registro false.
				if (enviarRegistro())
					registro = true;
				shell.close();
			}
		};
		
		lisCancelar = new Listener() {
			public void handleEvent(Event event) {
				shell.close();
			}
		};

		
		init();
	}
	
	private void init(){
		shell.setText(lang.sayit("Formulario_de_Registro"));
		setControls();
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		// Centers on a fixed 528x564 size, not the packed size; on a 1920x1080 screen this gives
		// (960-264, 540-282) = (696, 258).
		shell.setLocation((width / 2) - (528 / 2), (height / 2)
				- (564 / 2));
	}
	

	private void setControls() {
		// shell del frame principal
		setShell();
		
		setGrupoConfig();

		
		//la franja de botones
		Button aceptar = new Button(shell, SWT.PUSH);
		// Pressing Enter in any field triggers accept; both buttons land as two cells of the
		// shell's two-column grid, below the group.
		shell.setDefaultButton(aceptar);
		Button cancelar= new Button(shell, SWT.PUSH);		
		aceptar.setText(lang.sayit("ACEPTAR"));
		cancelar.setText(lang.sayit("CANCELAR"));
		aceptar.addListener(SWT.Selection, lisAceptar);
		cancelar.addListener(SWT.Selection, lisCancelar);
		shell.pack();
	}

	private void setGrupoConfig() {
		grpConfig = new Group(shell, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		// Spans both shell columns so the group fills a whole row above the buttons.
		gridData.horizontalSpan=2;
		grpConfig.setLayoutData(gridData);
		GridLayout lay = new GridLayout();
		lay.numColumns=2;
		grpConfig.setText(lang.sayit("Menu_Tools_AGOptions"));
		grpConfig.setLayout(lay);
		
		// Each label and its field make one row of the group's two-column grid, so creation order
		// sets row order.
		Label lblNombre = new Label(grpConfig,SWT.NONE);
		lblNombre.setText(lang.sayit("Nombre y Apellido"));
		txtNombre = new Text(grpConfig,SWT.NONE);
		
		Label lblInstitucion = new Label(grpConfig,SWT.NONE);
		lblInstitucion.setText(lang.sayit("Instituci\ufffdn"));
		txtInstitucion = new Text(grpConfig,SWT.NONE);
		
		
		Label lblTelefono = new Label(grpConfig,SWT.NONE);
		lblTelefono.setText(lang.sayit("Tel\ufffdfono"));
		txtTelefono = new Text(grpConfig,SWT.NONE);

		Label lblCorreo = new Label(grpConfig,SWT.NONE);
		lblCorreo.setText(lang.sayit("Correo electr\ufffdnico"));
		txtCorreo = new Text(grpConfig,SWT.NONE);

		Label lblRecibir = new Label(grpConfig,SWT.NONE);
		lblRecibir.setText(lang.sayit("Desea recibir noticias"));
		checkOnline = new Button(grpConfig,SWT.CHECK);
		checkOnline.setText(lang.sayit("Si"));
	}

	/**
	 * El shell donde se despliega la interface
	 */
	private void setShell() {
		GridLayout gridlay = new GridLayout();
		gridlay.numColumns = 2;
		shell.setLayout(gridlay);
	}

	/**
	 * Envia los datos del formulario por correo.
	 * @return true si el mensaje se envio
	 */
	private boolean enviarRegistro() {
		boolean bandera = false;
		
	      String to = "registro@empresa.example";
	      // The typed email becomes the From address; a malformed one raises AddressException, a
	      // MessagingException caught below.
	      String from = txtCorreo.getText();
	      String host = "mail.empresa.example";
	      
	      Properties properties = System.getProperties();
	      // Values already set in the JVM system properties take precedence; the literals apply
	      // only when a key is unset, and the writes change the JVM-wide properties.
	      properties.setProperty("mail.host", properties.getProperty("mail.host", host));
	      properties.setProperty("mail.smtp.port", properties.getProperty("mail.smtp.port", "8080"));
	      // Makes the session ask the authenticator for credentials when connecting.
	      properties.setProperty("mail.smtp.auth", "true");

	      SmtpAuthenticator authentication = new SmtpAuthenticator();
	      // Later calls in the same JVM get back the session created on the first call.
	      Session session = Session.getDefaultInstance(properties, authentication);
	      
	      try{
	         // Create a default MimeMessage object.
	         MimeMessage message = new MimeMessage(session);

	         // Set From: header field of the header.
	         message.setFrom(new InternetAddress(from));

	         // Set To: header field of the header.
	         message.addRecipient(Message.RecipientType.TO,
	                                  new InternetAddress(to));

	         // Set Subject: header field
	         message.setSubject("Registro de Pulso");

	         // Now set the actual message
	         message.setText(txtNombre.getText()+"\n"+txtTelefono.getText()+"\n"+txtInstitucion.getText()+"\n"+"Noticias: "+checkOnline.getSelection());

	         // Send message
	         Transport.send(message);
	        // Reached only if Transport.send returned without throwing.
	        bandera = true; 
	      }catch (MessagingException mex) {
	         // The error is printed and bandera stays false.
	         mex.printStackTrace();
	      }
		
		return bandera;
	}

	
	public boolean show(){
        
        shell.open();
        Display display = shell.getDisplay();
        // Blocks the caller until either button or the window's close box disposes the shell.
        while (!shell.isDisposed()) {
                if (!display.readAndDispatch())
                        display.sleep();
        }
        return registro;
	}
	
	/**
	 * Reads the SMTP account from the mail.smtp.user and mail.smtp.password system properties each
	 * time the session asks for it.
	 */
	public class SmtpAuthenticator extends Authenticator {
	    public PasswordAuthentication getPasswordAuthentication() {
	    	
	    	// la cuenta del servidor de correo es una configuracion, no va en el programa
	    	String username = System.getProperty("mail.smtp.user");
	  	    String password = System.getProperty("mail.smtp.password");

	        // Both values must be present and non-empty.
	        if ((username != null) && (username.length() > 0) && (password != null) 
	              && (password.length() > 0)) {

	        return new PasswordAuthentication(username, password);
	        }

	        // Returns null when either value is missing, so no credentials are supplied.
	        return null;
	    }
	}

}
