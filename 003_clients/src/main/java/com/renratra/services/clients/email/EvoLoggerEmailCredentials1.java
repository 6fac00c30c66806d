/*
 * Holds a sender address and SMTP user and password; the email logic calls getDefaultCredentials
 * on every send and copies all three onto the mail sender.
 */
package com.renratra.services.clients.email;

public class EvoLoggerEmailCredentials1 {

	private String emailFrom;
	private String smtpUser;
	private String smtpPass;

	public EvoLoggerEmailCredentials1(String emailFrom, String smtpUser, String smtpPass) {
		this.emailFrom = emailFrom;
		this.smtpUser = smtpUser;
		this.smtpPass = smtpPass;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public String getSmtpPass() {
		return smtpPass;
	}

	public String getSmtpUser() {
		return smtpUser;
	}

	/**
	 * Retorna as credencias default para a aplicacao
	 * 
	 * @return
	 */
	public static EvoLoggerEmailCredentials1 getDefaultCredentials() {
		// A new object on each call; with no setters, it keeps these values.
		return new EvoLoggerEmailCredentials1("noreply@mailer.example", "noreply@mailer.example",
				"<SMTP_PASSWORD>");
	}

}
