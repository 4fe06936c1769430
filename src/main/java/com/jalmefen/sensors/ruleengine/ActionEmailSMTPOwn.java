package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.util.PasswordDerivatedSymetricEncyptorWithIV;
import com.jalmefen.util.global.dto.ActionDataObject;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Sends alert mail through the self-run SMTP server configured under the email.sendvia.own1 keys;
 * the sender address is always taken from configuration, not from the login name.
 */
public class ActionEmailSMTPOwn extends ActionEmailAbstract{

private static Logger logger = Logger.getLogger(ActionEmailSMTPOwn.class);
	
	/**
	 * Returns the decrypted own1 password, or an empty string when the key is missing or
	 * decryption fails; the error is only logged.
	 */
	private String decryptPassWd(){
		// Authenticate
				// read passwd
				String passwd = "";
				try 
				{
					String passwdEncrypted = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.passwd");
					// The hex-encoded entry is converted back before decrypting with the master
					// password and the fixed IV used to write it.
					passwdEncrypted = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(passwdEncrypted);
					String master = PropertiesFileReader.getInstance().getProperty("masterpassword");
					passwd = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", passwdEncrypted);
				} catch (Exception ex)
				{
					logger.error ("ERROR: SOMETHING WENT WORNG WHILE DECRYPTING email.sendvia.own1.user.passwd - CHECK tmor.properties", ex);
				}
		return(passwd);
	}
	
	/**
	 * Action to send by the own SMTP server
	 * 
	 * @param action {@link ActionDataObject}
	 * @return true if successfully sent
	 */
	public boolean email(ActionDataObject action)
	{	
		// Entry and exit are logged with the full action text.
		logger.info("----> email("+action+")");
		boolean success = false;
		
		try
		{		
			// set properties for js mail
			Properties props = setPropertiesOwn();
			
			// Authenticate
			// read user
			String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.name");
			
			// read passwd
			String passwd = decryptPassWd();

			// read host or ip to send by 
			String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.host");

			// read port
			String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.port");
			
			
			// The configured sender address is used as the from field, since on this server the
			// login name need not be a mail address.
			String emailaddressfrom = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.emailaddress");
			// A missing or non-numeric port throws NumberFormatException, which bypasses the catch
			// below and propagates to the caller.
			int portAsI = new Integer(port).intValue();

			// open session
			Session session = Session.getDefaultInstance(props);
			// create the smtp transport
			Transport trans = session.getTransport("smtp");

			// login
			trans.connect(host, portAsI, user, passwd);

			// setup message
			MimeMessage message = setupMessage(session,action, emailaddressfrom);

			// send message
			trans.sendMessage(message, message.getAllRecipients());

			// finaly close transport
			trans.close();
			
			// Set only after the message was handed to the server; the transport is closed only on
			// success.
			success = true;
		}
		catch (MessagingException e)
		{
			success = false;
			// Any mail failure is logged and reported as false; the message text names Hotmail
			// even though this is the own server.
			logger.error("ERROR: CANT SEND EMAIL VIA HOTMAIL - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties",e);
			e.printStackTrace();
		}
		
		logger.info("<---- email("+action+")");
		return success;
	}
	
	/**
	 * Action to send by the own SMTP server;
	 * the sender address is taken from the configuration
	 * 
	 * @param toEmailAddress
	 * @param messageSubject
	 * @param messageBody
	 * @param fromEmailAddress
	 * 
	 * @return true if successfully sent
	 */ 
	public boolean email(String toEmailAddress, String messageSubject, String messageBody, String fromEmailAddress)
	{
		// Subject and body are logged in full.
		logger.info("----> email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
		boolean success = false;
		
		try
		{
			// set properties for js mail
			Properties props = setPropertiesOwn();
			
			// Authenticate
			// read user
			String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.name");
			
			// read passwd
			String passwd = decryptPassWd();

			// read host or ip to send by 
			String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.host");

			// read port
			String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.port");
			
			// The caller's fromEmailAddress is ignored here: the configured address is passed as
			// the sender instead.
			String emailaddressfrom = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.emailaddress");
			int portAsI = new Integer(port).intValue();

			// open session
			Session session = Session.getDefaultInstance(props);
			// create the smtp transport
			Transport trans = session.getTransport("smtp");

			// login
			trans.connect(host, portAsI, user, passwd);

			// setup message with all the details
			MimeMessage message = setupMessage(session, toEmailAddress, messageSubject, messageBody, emailaddressfrom, user);

			// send message
			trans.sendMessage(message, message.getAllRecipients());

			// finaly close transport
			trans.close();
			
			// The transport is closed only on this success path.
			success = true;
		}
		catch (MessagingException e)
		{
			success = false;
			logger.error("ERROR: CANT SEND EMAIL VIA HOTMAIL - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties",e);
			e.printStackTrace();
		}
		logger.info("<---- email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
		return success;
	}
	
	
	/**
	 * Modifies the process-wide system properties, so values set here persist and can be seen by
	 * later sessions of other senders.
	 */
	private Properties setPropertiesOwn() throws MessagingException 
	{
		// set properties for js mail
		Properties props = System.getProperties();
		
		// read user
		String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.name");
		// read passwd
		String passwd = decryptPassWd();
		// read portsec
		String portsec = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.port.secured");
		
		// read host or ip to send by 
		String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.host");
				
		
		props.setProperty("mail.user", user);
		props.setProperty("mail.password", passwd);

		props.setProperty("mail.transport.protocol", "smtp");

		// smtp host
		props.setProperty("mail.host", host);

		// STARTTLS and auth are required; mail.smtp.port takes the secured-port key, while connect
		// uses the plain port key.
		props.put("mail.smtp.starttls.enable","true");
	       props.put("mail.smtp.auth", "true");
	       props.put("mail.smtp.port", portsec);
		
		return props;
	}
}
