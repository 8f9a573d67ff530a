/*
 * Builds an outgoing email step by step and hands each step to an implementation object taken from
 * a shared static context. Every setter and attach method forwards its arguments unchanged and
 * returns this, so calls can be chained and finished with send. The context must be installed
 * through setContext before any message is constructed, because the constructor takes its
 * implementation from it. sendEmail wraps the common case of one recipient, a subject, optional
 * text and model attachments into a single call.
 */
package com.zentaria.api;

import com.zentaria.model.ModelEntity;
import com.zentaria.util.classes.ApiDoc;
import com.zentaria.util.interfaces.IEmailMessageImpl;

@ApiDoc.TypeDoc(value = "A class used to assemble and send an email message.")
public class EmailMessage {

  /**
   * Set once in the constructor and never replaced; EmailMessage has no other instance fields, so
   * server, recipients, body and attachments are all held behind this object.
   */
  private final IEmailMessageImpl impl;

  @ApiDoc.MethodDoc(doc = "Create an EmailMessage object with default properties taken from preference settings and ZENTARIA Server user database.")
  public EmailMessage() {
    // Fails fast with ApplicationMethodException when setContext has not been called, or was
    // called with null, instead of a NullPointerException on the next line.
    if (context == null) {
      throw new ApplicationMethodException("Internal error, no context");
    }
    // No defaults are applied in this class; whatever the context's createEmailMessageImpl returns
    // is used as is.
    impl = context.createEmailMessageImpl();
  }

  @ApiDoc.MethodDoc(doc = "Sets the email (SMTP) server host and port to use for this email message.", ret = "A reference to this object.")
  public EmailMessage setServer(
          @ApiDoc.ParamDoc(name = "host", doc = "The SMTP server hostname.") String host,
          @ApiDoc.ParamDoc(name = "port", doc = "THE SMTP server port.") int port) {
    // Host and port are forwarded without any check here, so any range or format check is left to
    // the implementation.
    impl.setServer(host, port);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets user name and password to use for email (SMTP) server authentication.<br/><b>NOTE</b> This method must be called after the <tt>setServer</tt> method.", ret = "A reference to this object.")
  public EmailMessage setUser(
          @ApiDoc.ParamDoc(name = "name", doc = "The user name.") String name,
          @ApiDoc.ParamDoc(name = "password", doc = "The user password.") String password) {
    // The order after setServer is not enforced in this class; the call simply forwards, so any
    // check of that order is left to the implementation.
    impl.setUser(name, password);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets connection security type to use for email (SMTP) server communication.<br/><b>NOTE</b> This method must be called after the <tt>setServer</tt> method.", ret = "A reference to this object.")
  public EmailMessage setSecurity(
          @ApiDoc.ParamDoc(name = "security", doc = "The security type. Valid values are \"none\", \"starttls\" and \"tls\".") String security) {
    // The security string is passed through as given; this class does not compare it against the
    // allowed names.
    impl.setSecurity(security);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the from address, both envelope and header.", ret = "A reference to this object.")
  public EmailMessage setFrom(@ApiDoc.ParamDoc(name = "from", doc = "The from address.") String from) {
    impl.setFrom(from);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the TO addresses. Any previously specified TO addresses are kept.", ret = "A reference to this object.")
  public EmailMessage setTo(@ApiDoc.ParamDoc(name = "to", doc = "The new TO addresses.") String... to) {
    // One address or several both arrive as an array; for example, setTo(x, y) forwards a
    // two-element array in a single call.
    impl.setTo(to);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the CC addresses. Any previously specified CC addresses are kept.", ret = "A reference to this object.")
  public EmailMessage setCc(@ApiDoc.ParamDoc(name = "cc", doc = "The new CC addresses.") String... cc) {
    impl.setCc(cc);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the BCC addresses. Any previously specified BCC addresses are kept.", ret = "A reference to this object.")
  public EmailMessage setBcc(@ApiDoc.ParamDoc(name = "bcc", doc = "The new BCC addresses.") String... bcc) {
    impl.setBcc(bcc);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the email subject.", ret = "A reference to this object.")
  public EmailMessage setSubject(@ApiDoc.ParamDoc(name = "subject", doc = "The email subject line.") String subject) {
    impl.setSubject(subject);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the text/plain part of the email message. Calling this method is optional but if neither this method nor the setBodyHtml method is called, the body part of the email will be empty.", ret = "A reference to this object.")
  public EmailMessage setBodyText(@ApiDoc.ParamDoc(name = "body", doc = "The email body text.") String body) {
    impl.setBodyText(body);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sets the text/html part of the email message. Calling this method is optional but if neither this method nor the setBodyText method is called, the body part of the email will be empty.", ret = "A reference to this object.")
  public EmailMessage setBodyHtml(@ApiDoc.ParamDoc(name = "body", doc = "The email body HTML part.") String body) {
    impl.setBodyHtml(body);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Adds an attachment from a file. The filename can be a regular file system server path or a ZENTARIA file scheme path. The MIME type of the attachment is determined from the filename.", ret = "A reference to this object.")
  public EmailMessage attachFile(@ApiDoc.ParamDoc(name = "filename", doc = "Name of file to attach.") String filename) {
    // This form leaves the choice of MIME type to the implementation, while the overload below
    // lets the caller fix it.
    impl.attachFile(filename);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Adds an attachment from a file. The filename can be a regular file system server path or a ZENTARIA file scheme path.", ret = "A reference to this object.", exceptions = "<b>ApplicationMethodException</b> if file does not exist.")
  public EmailMessage attachFile(
          @ApiDoc.ParamDoc(name = "filename", doc = "Name of file to attach.") String filename,
          @ApiDoc.ParamDoc(name = "mimeType", doc = "The attachment MIME type.") String mimeType) {
    impl.attachFile(filename, mimeType);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Adds an attachment created from a feature in the model. If the feature generates more than one file, such as an HTML report with links to images, all files are stored in a zip archive and the MIME type of the attachment is application/zip. Otherwise, the MIME type is determined by examining the data generated by the feature.", ret = "A reference to this object.", exceptions = "<b>ApplicationMethodException</b> if model entity cannot be attached.")
  public EmailMessage attachFromModel(@ApiDoc.ParamDoc(name = "modelEntity", doc = "A model entity to create an attachment from.") ModelEntity modelEntity) {
    impl.attachFromModel(modelEntity);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Adds a text attachment from a string with the specified MIME sub type, for example \"plain\" or \"html\".", ret = "A reference to this object.")
  public EmailMessage attachText(
          @ApiDoc.ParamDoc(name = "text", doc = "The text to attach.") String text,
          @ApiDoc.ParamDoc(name = "mimeSubType", doc = "The MIME sub type.") String mimeSubType) {
    impl.attachText(text, mimeSubType);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Adds a binary attachment with the specified mimeType.", ret = "A reference to this object.")
  public EmailMessage attachBinary(
          @ApiDoc.ParamDoc(name = "binary", doc = "The bytes to attach.") byte[] binary,
          @ApiDoc.ParamDoc(name = "mimeType", doc = "The MIME type.") String mimeType) {
    impl.attachBinary(binary, mimeType);
    return this;
  }

  @ApiDoc.MethodDoc(doc = "Sends the email.", exceptions = "<b>ApplicationMethodException</b> if the message could not be sent.")
  public void send() {
    impl.send();
  }

  /**
   * Shared by every EmailMessage; replacing it affects only messages constructed afterwards,
   * because each instance reads it once in its constructor.
   */
  private static MethodContext context;

  /**
   * Package-private, so only code in com.zentaria.api can install the context, and it must run
   * before the first constructor call.
   */
  static void setContext(MethodContext ctx) {
    context = ctx;
  }

  /**
   * A null to or text skips that setter, while the subject is always forwarded, even when null.
   * For example, sendEmail(addr, "Report", null, a, b) sets one TO address and the subject, adds
   * no body text, attaches a and then b, and sends.
   */
  static void sendEmail(String to, String subject, String text, ModelEntity... attachments) {
    EmailMessage msg = new EmailMessage();
    if (to != null) {
      msg.setTo(to);
    }
    msg.setSubject(subject);
    if (text != null) {
      msg.setBodyText(text);
    }
    // Attachments are added in argument order, and with no attachment arguments the array is empty
    // and the loop does nothing; if one attachFromModel call throws, the loop stops and send below
    // is never reached.
    for (ModelEntity att : attachments) {
      msg.attachFromModel(att);
    }
    msg.send();
  }
}
