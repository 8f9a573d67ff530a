/*
 * Declares setters for the server, security, credentials, sender, recipients, subject and plain or
 * HTML body, and methods that attach a file, model entity, text or bytes; send takes no arguments,
 * so it can only use what earlier calls supplied.
 */
package com.zentaria.util.interfaces;

import com.zentaria.model.ModelEntity;

/** The implementation behind an e-mail message of the application API. */
public interface IEmailMessageImpl {

	void setServer(String host, int port);

	void setSecurity(String security);

	void setUser(String name, String password);

	void setFrom(String from);

	void setTo(String[] to);

	void setCc(String[] cc);

	void setBcc(String[] bcc);

	void setSubject(String subject);

	void setBodyText(String body);

	void setBodyHtml(String body);

	void attachFile(String filename);

	void attachFile(String filename, String mimeType);

	void attachFromModel(ModelEntity entity);

	void attachText(String text, String mimeSubType);

	void attachBinary(byte[] data, String mimeType);

	void send();
}
