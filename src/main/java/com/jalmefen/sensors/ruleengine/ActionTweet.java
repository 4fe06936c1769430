/*
 * Posts status updates to Twitter through the twitter4j client, using OAuth credentials that the
 * constructor loads once from the properties file. The four credential properties are hex strings;
 * they are turned back with transformDBHexToString and then passed, with the master password, to
 * decriptWithPlaintextPasswordAndIv, and the results are kept in instance fields. Until that
 * succeeds, the fields hold a marker value, and each tweet method checks the consumer key against
 * it before building a new twitter4j client for that single call. The three overloads post plain
 * text, text with an attached media file, or a message built from an action's rule and reading,
 * and they return false when not configured or when twitter4j throws TwitterException.
 */
package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.util.PasswordDerivatedSymetricEncyptorWithIV;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import java.io.File;
import java.math.BigDecimal;

import org.apache.log4j.Logger;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class ActionTweet {
public static int TWITTER_MAX_LENGTH= 140;

  private static Logger logger = Logger.getLogger(ActionTweet.class);  
   
  /**
   * Marker held by all four credential fields until the constructor replaces them; the tweet
   * methods compare the consumer key with it, ignoring case, to decide whether posting is
   * possible.
   */
  private static String TWITTER_NOT_CONFIGURED="TWITTER_NOT_CONFIGURED";
  
  private String oauthconsumerkey = TWITTER_NOT_CONFIGURED ;
  private String oauthconsumersecret = TWITTER_NOT_CONFIGURED;
  private String oauthaccesstoken=TWITTER_NOT_CONFIGURED;
  private String oauthaccesstokensecret=TWITTER_NOT_CONFIGURED; 

  public ActionTweet(){
  	logger.info("----> ActionTweet()");  
  	// Stays true only if all four properties are present and non-empty; a single missing one
  	// leaves every field at the marker.
  	boolean valid = true;
	  String encryptedConsumerKey = PropertiesFileReader.getInstance().getProperty("twitter.app.oauthconsumerkey");
	  String encryptedConsumerSecret=PropertiesFileReader.getInstance().getProperty("twitter.app.oauthconsumersecret");
	  String encryptedAccessToken=PropertiesFileReader.getInstance().getProperty("twitter.app.oauthaccesstoken");
	  String encryptedAccessTokenSecret=PropertiesFileReader.getInstance().getProperty("twitter.app.oauthaccesstokensecret");
	  
	  if (encryptedConsumerKey==null || encryptedConsumerKey.isEmpty())valid=false;
	  if (encryptedConsumerSecret==null || encryptedConsumerSecret.isEmpty())valid=false;
	  if (encryptedAccessToken==null || encryptedAccessToken.isEmpty())valid=false;
	  if (encryptedAccessTokenSecret==null || encryptedAccessTokenSecret.isEmpty())valid=false;
	  
	  // On the invalid path nothing is decoded and the master password is never read, so later
	  // tweet calls return false without contacting the service.
	  if (!valid){
	  	logger.warn("WARN: TWITTER IS NOT PROPPERLY CONFIGURED IN tmor.properties - NO TWEETS WILL BE SENT OUT");
	  } else {
      //encrypted tokens found - decode them
	  	encryptedConsumerKey = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(encryptedConsumerKey);
	  	encryptedConsumerSecret = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(encryptedConsumerSecret);
	  	encryptedAccessToken = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(encryptedAccessToken);
	  	encryptedAccessTokenSecret = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(encryptedAccessTokenSecret);
	  	// The master password is read only here, and the same constant IV argument is passed for
	  	// all four credentials, so all of them must have been produced with that password and that
	  	// IV.
	  	String master =  PropertiesFileReader.getInstance().getProperty("masterpassword");
	    String consumerKey = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", encryptedConsumerKey);
	    String consumerSecret = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", encryptedConsumerSecret);
	    String accessToken = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", encryptedAccessToken);
	    String accessTokenSecret = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, "01234567890ABCEDF", encryptedAccessTokenSecret);
	    
	    // These four assignments are the only place the fields leave the marker value; the object
	    // keeps them for its whole life and never reloads them.
	    this.oauthconsumerkey = consumerKey;
	    this.oauthconsumersecret = consumerSecret;
	    this.oauthaccesstoken = accessToken;
	    this.oauthaccesstokensecret = accessTokenSecret;
	    
	    logger.info("TWITTER IS CONFIGURED WITH CONSUMER KEY ["+consumerKey+"]");
	  }
  	
  	logger.info("<---- ActionTweet()");  
  	
  }

  // hides credential values in log output, only tells whether one is present
  private static String mask(String value){
  	return (value == null || value.isEmpty()) ? "<empty>" : "<set>";
  }
  
  /**
   * Posts plain text; returns true after updateStatus completes, false when unconfigured or on
   * TwitterException, while other runtime exceptions are not caught and reach the caller.
   */
  public boolean tweet(String msg){
  	logger.info("----> ActionTweet.tweet("+msg+")");
  	boolean retval = true;
  	
  	// Only the consumer key field is compared against the marker here, and the same test repeats
  	// in the other two overloads.
  	if (this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED)){
  		logger.warn("WARN: TWITTER IS NOt CONFIGURED IN tomr.properties - FILL IT WITH ENCRYPTED DATA");
  		retval = false;
  	} else {
	  	try {
	  		String consumerKey = this.oauthconsumerkey;
	  		String consumerSec = this.oauthconsumersecret;
	  		String accesstoken = this.oauthaccesstoken;
    		String accesstokenSec = this.oauthaccesstokensecret;
        logger.info("TWEET: " + msg);
      	// A new ConfigurationBuilder, factory and client are created on every call, so nothing is
      	// shared between calls or instances besides the stored credential strings.
      	ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setDebugEnabled(true)
          .setOAuthConsumerKey(consumerKey)
          .setOAuthConsumerSecret(consumerSec)
          .setOAuthAccessToken(accesstoken)
          .setOAuthAccessTokenSecret(accesstokenSec);
        TwitterFactory tf = new TwitterFactory(cb.build());
        Twitter twitter = tf.getInstance();
  			// The whole string goes to the service as is; this method does not trim it or compare
  			// it with TWITTER_MAX_LENGTH.
  			twitter.updateStatus(msg);
      } catch (TwitterException e) {
      	retval = false;
      	e.printStackTrace();
      	logger.error("TWITTER CAN NOT SENT MESSAGE",e);
      	// The secret values pass through mask so the log only shows whether each is set.
      	logger.info("getOauthaccesstoken " + mask(this.oauthaccesstoken));
      	logger.info("getOauthaccesstokensecret " + mask(this.oauthaccesstokensecret));
      	logger.info("getOauthconsumerkey " + this.oauthconsumerkey);
      	logger.info("getOauthconsumersecret " + mask(this.oauthconsumersecret));
      	
      }  		
  	}
  	
  	logger.info("<---- ActionTweet.tweet("+msg+")");
  	return retval;
  }

  /**
   * Same flow as the text-only overload, but wraps the message in a StatusUpdate with a media
   * file; a null path makes the File constructor throw NullPointerException, which is not caught.
   */
  public boolean tweet(String msg,String mediafile){
  	logger.info("----> ActionTweet.tweet("+msg+","+mediafile+")");
  	boolean retval = true;
  	
  	if (this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED)){
  		logger.warn("WARN: TWITTER IS NOt CONFIGURED IN tomr.properties - FILL IT WITH ENCRYPTED DATA");
  		retval = false;
  	} else {
	  	try {
	  		// The file is not checked for existence here; any upload problem surfaces from
	  		// updateStatus.
	  		File mediaFile = new File(mediafile);
	  		String consumerKey = this.oauthconsumerkey;
	  		String consumerSec = this.oauthconsumersecret;
	  		String accesstoken = this.oauthaccesstoken;
    		String accesstokenSec = this.oauthaccesstokensecret;
        logger.info("TWEET: " + msg);
      	ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setDebugEnabled(true)
          .setOAuthConsumerKey(consumerKey)
          .setOAuthConsumerSecret(consumerSec)
          .setOAuthAccessToken(accesstoken)
          .setOAuthAccessTokenSecret(accesstokenSec);
        TwitterFactory tf = new TwitterFactory(cb.build());
        Twitter twitter = tf.getInstance();
        StatusUpdate statusUpdate = new StatusUpdate(msg);
        // setMedia only records the file; the upload happens inside the updateStatus call below.
        statusUpdate.setMedia(mediaFile);
        twitter.updateStatus(statusUpdate);
      } catch (TwitterException e) {
      	retval = false;
      	e.printStackTrace();
      	logger.error("TWITTER CAN NOT SENT MESSAGE",e);
      	logger.info("getOauthaccesstoken " + mask(this.oauthaccesstoken));
      	logger.info("getOauthaccesstokensecret " + mask(this.oauthaccesstokensecret));
      	logger.info("getOauthconsumerkey " + this.oauthconsumerkey);
      	logger.info("getOauthconsumersecret " + mask(this.oauthconsumersecret));
      	
      }  		
  	}
  	
  	logger.info("<---- ActionTweet.tweet("+msg+")");
  	return retval;
  }
  
  
  /**
   * Builds the text from the action: rule description, then "--> ", reading type, a space, the
   * value, then "@ " and a timestamp. For description "High", type "TEMP" and value 23.456 the
   * start is "High--> TEMP 23.45@ " followed by the time in dd/MM/yyyy HH:mm:ss form.
   */
  public boolean tweet(ActionDataObject action){
  	logger.info("----> ActionTweet.tweet("+action+")");
  	boolean retval = true;
  	if (this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED) || this.oauthconsumerkey.equalsIgnoreCase(this.TWITTER_NOT_CONFIGURED)){
  		logger.warn("WARN: TWITTER IS NOt CONFIGURED IN tomr.properties - FILL IT WITH ENCRYPTED DATA");
  		retval = false;
  	} else {
	  	// Declared outside the try so the catch block can log the composed text; TwitterException
	  	// only comes from updateStatus, by which point msg is complete.
	  	String msg = "";
	  	try {
	  		// A null rule, value or reading value throws NullPointerException, which escapes this
	  		// method instead of returning false.
	  		RuleDataObject rule = action.getRule();
		  	msg = rule.getRuledescription();
		  	BricksValueDataObject bricksValue = action.getValue();
		  	BigDecimal value = bricksValue.getReadingvalue();
		  	// ROUND_DOWN truncates toward zero at two decimals, e.g. 23.456 becomes 23.45 and
		  	// -1.239 becomes -1.23; toPlainString avoids exponent notation.
		  	String displayString = value.setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
		  	msg = msg + "--> " + bricksValue.getReadingtype() + " " + displayString;
		  	
		  	// The timestamp uses the three-letter time zone code from the properties file and is
		  	// taken when the message is built, not when the service accepts it.
		  	String timestamp = TimeStampProducer.createTimestampWithTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode(),"dd/MM/yyyy HH:mm:ss");
		  	msg = msg + "@ " + timestamp;
        
	  		String consumerKey = this.oauthconsumerkey;
	  		String consumerSec = this.oauthconsumersecret;
	  		String accesstoken = this.oauthaccesstoken;
    		String accesstokenSec = this.oauthaccesstokensecret;
        logger.info("TWEET: " + msg);
      	ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setDebugEnabled(true)
          .setOAuthConsumerKey(consumerKey)
          .setOAuthConsumerSecret(consumerSec)
          .setOAuthAccessToken(accesstoken)
          .setOAuthAccessTokenSecret(accesstokenSec);
        TwitterFactory tf = new TwitterFactory(cb.build());
        Twitter twitter = tf.getInstance();
  			twitter.updateStatus(msg);
      } catch (TwitterException e) {
      	logger.error("ERROR: WHILE SENDING TWEET WITh CONTENT ["+msg+"] AN ERROR OCCURED - CHECK THE FOLLOWING LINES " );
      	retval = false;
      	e.printStackTrace();
      	logger.error("TWITTER CAN NOT SENT MESSAGE",e);
      	// These credential lines come from the action object, not from the fields that were
      	// actually used for the failed call.
      	logger.error("getOauthaccesstoken " + mask(action.getOauthaccesstoken()));
      	logger.error("getOauthaccesstokensecret " + mask(action.getOauthaccesstokensecret()));
      	logger.error("getOauthconsumerkey " + action.getOauthconsumerkey());
      	logger.error("getOauthconsumersecret " + mask(action.getOauthconsumersecret()));
      	
      }  		
  	}
  	
  	logger.info("<---- ActionTweet.tweet("+action+")");
  	return retval;
  }

  
}
