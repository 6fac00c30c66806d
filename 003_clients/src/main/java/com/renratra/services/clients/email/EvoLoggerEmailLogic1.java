package com.renratra.services.clients.email;

import com.renratra.utils.strings.UnicodeChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.mail.util.ByteArrayDataSource;

public class EvoLoggerEmailLogic1 {
	
	public static final List<String> emailsTo = new LinkedList<String>();

	static {
		
		emailsTo.add("support@mailer.example");

	}

	/**
	 * Date part of attachment names, in the pattern day-month-four-digit year (no slash, which a
	 * file name can't hold).
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Only these three exact MIME type strings get a file extension in sendMail; any other type is
	 * attached without one.
	 */
	public final static String XLS_TYPE = "application/vnd.ms-excel";
	public final static String PDF_TYPE = "application/pdf";
	public final static String TXT_TYPE = "application/txt";

	/**
	 * Instancia singleton para a classe {@link EvoLoggerEmailLogic1}
	 */
	private static EvoLoggerEmailLogic1 instance;

	/**
	 * Construtor da classe
	 */
	private EvoLoggerEmailLogic1() {
	}

	/**
	 * Retorna a instancia da classe {@link EvoLoggerEmailLogic1}
	 * 
	 * @return
	 */
	public static synchronized EvoLoggerEmailLogic1 getInstance() {

		// The synchronized method guards lazy creation, so concurrent first calls share one
		// instance.
		if (instance == null) {
			instance = new EvoLoggerEmailLogic1();
		}

		return instance;
	}

	/**
	 * Envia email sem anexos
	 * 
	 * @param emailTo
	 * @param subject
	 * @param msg
	 * @return
	 */
	public boolean sendMail(String emailTo, String subject, String msg) {

		List<String> emails = new ArrayList<String>();
		emails.add(emailTo);

		return sendMail(emails, subject, msg, null, null, null);
	}

	/**
	 * Envia email sem anexos
	 * 
	 * @param emailsTo
	 * @param subject
	 * @param msg
	 * @return
	 */
	public boolean sendMail(List<String> emailsTo, String subject, String msg) {

		return sendMail(emailsTo, subject, msg, null, null, null);
	}

	/**
	 * Envia email com anexos
	 * 
	 * @param emailTo
	 * @param subject
	 * @param msg
	 * @param file
	 * @param type
	 * @param fileName
	 * @return
	 */
	public boolean sendMail(String emailTo, String subject, String msg,
			byte[] file, String type, String fileName) {

		List<String> emails = new ArrayList<String>();
		emails.add(emailTo);

		return sendMail(emails, subject, msg, file, type, fileName);
	}

	/**
	 * Envia email com anexos
	 * 
	 * @param emailTo
	 * @param subject
	 * @param msg
	 * @param file
	 * @param type
	 * @param fileName
	 * @return
	 */
	public boolean sendMail(String emailTo, String subject, String msg,
			byte[] file, String type, String fileName, boolean html) {

		List<String> emails = new ArrayList<String>();
		emails.add(emailTo);

		return sendMail(emails, subject, msg, file, type, fileName, html);
	}

	/**
	 * Envia email HTML
	 * 
	 * @param emailTo
	 * @param subject
	 * @param msg
	 * @param html
	 * @return
	 */
	public boolean sendMail(String emailTo, String subject, String msg,
			boolean html) {

		List<String> emails = new ArrayList<String>();
		emails.add(emailTo);

		return sendMail(emails, subject, msg, null, null, null, html);
	}

	/**
	 * Envia email com anexos
	 * 
	 * @param emailsTo
	 * @param subject
	 * @param msg
	 * @param file
	 * @param type
	 * @param fileName
	 * @return
	 */
	public boolean sendMail(List<String> emailsTo, String subject, String msg,
			byte[] file, String type, String fileName) {

		// Overloads without an html flag end here with true, so they all send HTML.
		return sendMail(emailsTo, subject, msg, file, type, fileName, true);
	}

	/**
	 * Envia email com anexos
	 * 
	 * @param emailsTo
	 * @param subject
	 * @param msg
	 * @param file
	 * @param type
	 * @param fileName
	 * @return
	 */
	public boolean sendMail(List<String> emailsTo, String subject, String msg,
			byte[] file, String type, String fileName, boolean html) {

		// Sender and SMTP login always come from the default credentials; host and port keep the
		// EvoLoggerSendMail1 defaults.
		EvoLoggerEmailCredentials1 email = EvoLoggerEmailCredentials1.getDefaultCredentials();

		boolean sent = false;
		EvoLoggerSendMail1 mail = new EvoLoggerSendMail1();

		mail.setEmailFrom(email.getEmailFrom());

		mail.setSMTP_USER(email.getSmtpUser());
		mail.setSMTP_PASS(email.getSmtpPass());

		// Only the message text goes through UnicodeChecker; the subject is used as given.
		String msg1 = UnicodeChecker.parseToUnicode("&#x", 2, ";", msg, false);

		mail.setEmailTo(emailsTo);
		mail.setSubject(subject);
		mail.setMsgText(msg1);
		mail.setIsHTML(html);

		// An attachment is added only when bytes, type and name are all non-null; otherwise the
		// mail goes without one and no error is given.
		if (file != null && type != null && fileName != null) {

			String ext = "";

			if (type.equals(EvoLoggerEmailLogic1.TXT_TYPE)) {
				ext = ".txt";
			} else if (type.equals(EvoLoggerEmailLogic1.PDF_TYPE)) {
				ext = ".pdf";
			} else if (type.equals(EvoLoggerEmailLogic1.XLS_TYPE)) {
				ext = ".xls";
			}

			ByteArrayDataSource bads = new ByteArrayDataSource(file, type);
			
			// Example: name "relatorio" with PDF_TYPE gives "relatorio_", then today's date in
			// dd-MM-yyyy, then ".pdf".
			mail.addAttach(fileName + "_" + EvoLoggerEmailLogic1.SDF.format(new Date()) + ext, bads);
		}

		// Every failure is printed and reported only as false, including a missing sender,
		// recipient or subject.
		try {
			mail.sendMail();
			sent = true;
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

		return sent;
	}
}
