package com.renratra.services.clients.email;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Classe para o envio de emails
 * 
 * 
 */
public class EvoLoggerSendMail1 {

	/**
	 * Classe Authenticator para autenticar num servidor protegido por palavra
	 * passe
	 * 
	 */
	class SMTPAuthenticator extends Authenticator {
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(SMTP_USER, SMTP_PASS);
		}
	}

	// conta de email para autenticacao no servidor SMTP
	private String SMTP_USER = "";
	// palavra passe para autenticacao no servidor SMTP
	private String SMTP_PASS = "";
	// servidor de SMTP (propriedade de sistema smtp.host)
	private String SMTP_HOST = System.getProperty("smtp.host", "smtp.mailer.example");
	// porto do servidor de SMTP (propriedade de sistema smtp.port)
	private Integer SMTP_PORT = Integer.getInteger("smtp.port", 587);
	// endereco SMTP de quem envia o email
	private String emailFrom = "";

	// variavel para armazenar as propriedades da sessao de email
	private Properties props;

	// variavel para armazenar a mensagem de erro dos passos executados para
	// enviar o email
	private String errorMsg = "";

	// variavel que indica se o envio do email e' no formato HTML ou no formato
	// TEXT
	private Boolean isHTML = true;

	// indicacao usar ou nao um servidor SMTPS
	private Boolean useSMTPS = false;

	// lista de emails para os quais sera enviado o email
	private List<String> emailTo;
	// lista de BCCs para addicionar ao email
	private List<String> BCCs;
	// assunto da mensagem
	private String subject;
	// texto da mensagem
	private String msgText;
	// anexos para serem enviados como anexos
	private Map<String, ByteArrayDataSource> attachs;

	/**
	 * Metodo para definir as propriedades da sessao de email
	 */
	private void setProperties() {
		// Properties are rebuilt on every send. Properties is a Hashtable, so a null host or sender
		// makes put throw NullPointerException; canSendEmail rejects only a null or blank sender.
		// A null user sends without authentication, and then user and password are left out.
		props = new Properties();
		props.put("mail.smtp.host", getSMTP_HOST());
		props.put("mail.from", getEmailFrom());
		props.put("mail.smtp.auth", getSMTP_USER() != null ? "true" : "false");
		if (getSMTP_USER() != null) {
			props.put("mail.smtp.user", getSMTP_USER());
			props.put("mail.smtp.password", getSMTP_PASS());
		}
	}

	/**
	 * Envia o email
	 * 
	 * @throws Exception
	 */
	public void sendMail() throws Exception {
		// verifica se pode enviar o email
		if (canSendEmail()) {
			// define as propriedades de sessao de email
			setProperties();
			// instancia a sessao de email (uma nova por envio, para que valham as propriedades deste)
			Session session = Session.getInstance(props);

			// cria a mensagem
			MimeMessage msg = new MimeMessage(session);

			// quem envia o email (email origem)
			msg.setFrom(new InternetAddress(getEmailFrom()));

			// vamos inserir na mensagem os destinatarios para os quais sera
			// enviado o email
			InternetAddress[] addressTo = new InternetAddress[getEmailTo().size()];
			// InternetAddress parses each recipient and throws AddressException for a malformed
			// one, which aborts the whole send.
			for (int i = 0; i < getEmailTo().size(); i++) {
				addressTo[i] = new InternetAddress(getEmailTo().get(i));
			}
			msg.setRecipients(Message.RecipientType.TO, addressTo);

			// vamos inserir na mensagem os BCCs para os quais sera enviado o
			// email
			if (getBCCs() != null && !getBCCs().isEmpty()) {
				// The BCC header is set only when at least one BCC exists; these addresses also go
				// into getAllRecipients when sending.
				InternetAddress[] addressBCC = new InternetAddress[getBCCs()
						.size()];
				for (int i = 0; i < getBCCs().size(); i++) {
					addressBCC[i] = new InternetAddress(getBCCs().get(i));
				}
				msg.setRecipients(Message.RecipientType.BCC, addressBCC);
			}

			// define o assunto da mensagem
			msg.setSubject(subject, "UTF-8");

			// data atual
			msg.setSentDate(new Date());

			// vamos criar uma MultiParte para a mensagem ter mais que um
			// ContentType
			// como ira enviar um ficheiro anexado necessitamos de ter mais que
			// um ContentType
			MimeMultipart multipart = new MimeMultipart();

			// The text body is always the first part; attachments are inserted at index 1 onward,
			// after it.
			BodyPart msgBodyPart = new MimeBodyPart();

			// In HTML mode the text is wrapped unescaped in a fixed page, so "Ola" becomes
			// "<html><head>...</head><body ...>Ola</body></html>"; plain text is sent exactly as
			// given.
			String html = "";

			if (getIsHTML()) {
				html = "<html><head><meta content='text/html;charset=ISO-8859-1' http-equiv='Content-Type' /></head>";
				html += "<body bgcolor='#ffffff' text='#000000'>";
			}

			// A null msgText becomes the literal text "null", since canSendEmail does not check
			// the body.
			html += msgText;

			if (getIsHTML()) {
				html += "</body></html>";
			}

			msgBodyPart.setContent(html, this.getIsHTML() ? "text/html"
					: "text/plain");

			// adiciona a body part para o contentType
			multipart.addBodyPart(msgBodyPart);

			// vamos ver se o email e' enviado com anexos
			if (getAttachs() != null) {
				// indice do anexo
				int count = 1;
				// vamos percorrer todos os anexos
				for (Iterator<String> iterator = getAttachs().keySet().iterator(); iterator
						.hasNext();) {
					// obtem o nome do anexo
					String name = iterator.next();
					// obtem o ficheiro do anexo
					ByteArrayDataSource source = getAttachs().get(name);

					// cria um BodyPart para este anexo
					MimeBodyPart part = new MimeBodyPart();
					// prepara o anexo
					part.setDataHandler(new DataHandler(source));
					// Attachment bytes are always sent base64 encoded, and the part is marked as
					// an attachment named by its map key.
					part.setHeader("Content-Transfer-Encoding", "base64");
					part.setHeader("Content-Disposition", "attachment");
					part.setFileName(name);
					// adiciona-o ao MultiPart
					multipart.addBodyPart(part, count++);
				}
			}

			// define o conteudo da mensagem a ser enviada
			msg.setContent(multipart);

			// obtem o transporte
			Transport t = session.getTransport(getUseSMTPS() ? "smtps" : "smtp");
			// liga-se ao host definido, com o porto definido, e autenticando-se
			// com os dados de acesso definido
			t.connect(getSMTP_HOST(), getSMTP_PORT(), getSMTP_USER(),
					getSMTP_PASS());

			// envia a mensagem definida
			t.sendMessage(msg, msg.getAllRecipients());
			// fecha a conexao
			t.close();
		} else {
			// se nao tem informacao necessaria para o envio do email
			// lanca uma excepcao
			throw new RuntimeException(errorMsg);
		}
	}

	/**
	 * Metodo para enviar o email assincronamente
	 */
	public void sendMailAsync() {
		// The worker thread sends this same instance, so its fields should not change until the
		// send finishes; a failure is only printed, and the caller gets no result.
		final EvoLoggerSendMail1 mailMessage = this;
		Thread sendThread = new Thread(new Runnable() {

			public void run() {
				try {
					mailMessage.sendMail();
				} catch (Exception ex) {
					ex.printStackTrace(System.out);
				}
			}
		});
		// inicia o envio do email
		sendThread.start();
	}

	/**
	 * Motodo para verificar se e' possivel enviar o email. Efectua varias
	 * verificacoes antes de enviar o email para garantir que existe informacao
	 * necessaria para enviar o mesmo
	 * 
	 * @return
	 */
	private boolean canSendEmail() {
		// Checks only sender, recipients and subject, and adds one line to errorMsg for each
		// missing item; sendMail throws that text in a RuntimeException.
		boolean canSend = true;

		// verifica se tem email origem
		if (getEmailFrom() == null || getEmailFrom().trim().length() == 0) {
			canSend = false;
			errorMsg += "Falta email de origem.\n";
		}

		// vamos ve se tem email so qual sera enviado o email
		if (getEmailTo() == null || getEmailTo().isEmpty()) {
			canSend = false;
			errorMsg += "Falta email de destino.\n";
		}

		// vamos ve se tem um assunto para a mensagem
		if (getSubject() == null || getSubject().trim().length() == 0) {
			canSend = false;
			errorMsg += "Falta assunto da mensagem.\n";
		}

		return canSend;
	}

	/*
	 * GETTERS AND SETTERS
	 */
	public String getEmailFrom() {
		return emailFrom;
	}

	/**
	 * Define o email de quem esta a enviar o email
	 * 
	 * @param emailFrom
	 */
	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public List<String> getEmailTo() {
		return emailTo;
	}

	/**
	 * Define a lista de emails para quem sera' destinado o email pelo array
	 * recebido
	 * 
	 * @param emailTo
	 *            - array com os emails destino
	 */
	public void setEmailTo(String[] emailTo) {
		List<String> list = new LinkedList<String>();
		// Copies the array into a new list; a null array throws NullPointerException.
		for (String e : emailTo) {
			list.add(e);
		}
		setEmailTo(list);
	}

	/**
	 * Define a lista de emails para quem sera' destinado o email pela lista de
	 * emails destino recebido
	 * 
	 * @param emailTo
	 *            - lista de emails destino
	 */
	public void setEmailTo(List<String> emailTo) {
		// Keeps the caller's list itself, not a copy, so addEmailTo later adds to that same list.
		this.emailTo = emailTo;
	}

	/**
	 * Define o email para quem sera' destinado o email pelo email destino
	 * recebido
	 * 
	 * @param emailTo
	 *            - email destino
	 */
	public void setEmailTo(String emailTo) {
		// Discards any recipients set before.
		setEmailTo(new LinkedList<String>());
		getEmailTo().add(emailTo);
	}

	/**
	 * Adiciona o email recebido como destinatario do email
	 * 
	 * @param emailTo
	 *            - email destino
	 */
	public void addEmailTo(String emailTo) {
		// Creates the list on first use, so recipients can be added without calling setEmailTo
		// first.
		if (getEmailTo() == null) {
			setEmailTo(new LinkedList<String>());
		}

		getEmailTo().add(emailTo);
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Define o assunto da mensagem
	 * 
	 * @param subject
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMsgText() {
		return msgText;
	}

	/**
	 * Define o texto da mensagem
	 * 
	 * @param msgText
	 */
	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public List<String> getBCCs() {
		return BCCs;
	}

	/**
	 * Define a lista de BCCs para quem sera' enviado o email
	 * 
	 * @param cs
	 */
	public void setBCCs(List<String> cs) {
		BCCs = cs;
	}

	/**
	 * Adiciona o email recebido como BCC para ser enviado um C do email para o
	 * mesmo
	 * 
	 * @param bcc
	 *            - email para enviar C do email
	 */
	public void addBCC(String bcc) {
		if (BCCs == null) {
			setBCCs(new LinkedList<String>());
		}
		BCCs.add(bcc);
	}

	public String getSMTP_USER() {
		return SMTP_USER;
	}

	/**
	 * Define a conta de email a autenticar o servidor SMTP
	 * 
	 * @param smtp_user
	 */
	public void setSMTP_USER(String smtp_user) {
		SMTP_USER = smtp_user;
	}

	public String getSMTP_PASS() {
		return SMTP_PASS;
	}

	/**
	 * Define a palavra-passe do servidor SMTP
	 * 
	 * @param smtp_pass
	 */
	public void setSMTP_PASS(String smtp_pass) {
		SMTP_PASS = smtp_pass;
	}

	public String getSMTP_HOST() {
		return SMTP_HOST;
	}

	/**
	 * Define o host do servidor SMTP
	 * 
	 * @param smtp_host
	 */
	public void setSMTP_HOST(String smtp_host) {
		SMTP_HOST = smtp_host;
	}

	public Integer getSMTP_PORT() {
		return SMTP_PORT;
	}

	/**
	 * Define o porto do servidor SMTP
	 * 
	 * @param port
	 */
	public void setSMTP_PORT(Integer port) {
		SMTP_PORT = port;
	}

	public Boolean getIsHTML() {
		return isHTML;
	}

	/**
	 * Define se a mensagem para ser HTML(TRUE) ou TEXT(FALSE)
	 * 
	 * @param isHTML
	 */
	public void setIsHTML(boolean isHTML) {
		// The field is a Boolean but this setter takes a primitive, so the value is never null
		// when sendMail unboxes it.
		this.isHTML = isHTML;
	}

	/**
	 * Define a utilizacao de um servidor SMTPS
	 * 
	 * @param smtps
	 */
	public void setUseSMTPS(boolean smtps) {
		this.useSMTPS = smtps;
	}

	/**
	 * Retorna se deve usar um servidor SMTPS
	 * 
	 * @return
	 */
	public boolean getUseSMTPS() {
		return this.useSMTPS;
	}

	public Map<String, ByteArrayDataSource> getAttachs() {
		return attachs;
	}

	/**
	 * Define o mapa de anexos a enviar
	 * 
	 * @param attachs
	 */
	public void setAttachs(Map<String, ByteArrayDataSource> attachs) {
		// The map is kept by reference; addAttach later puts into this same map.
		this.attachs = attachs;
	}

	/**
	 * Adiciona um anexo ao email a enviar
	 * 
	 * @param attach
	 */
	public void addAttach(String attachName, ByteArrayDataSource attach) {
		if (getAttachs() == null) {
			// With a HashMap, attachments appear in hash order rather than the order they were
			// added, and a repeated name replaces the earlier attachment.
			this.attachs = new HashMap<String, ByteArrayDataSource>();
		}
		this.attachs.put(attachName, attach);
	}

}
