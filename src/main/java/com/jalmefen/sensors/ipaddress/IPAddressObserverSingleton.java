/*
 * Tracks this machine's local IP address and host name, keeps a tab-separated log file of them,
 * and can announce changes by tweet. The single instance is built lazily by getInstance: the
 * constructor records the current address, name and time, makes sure the log file exists with its
 * two header lines, and appends a startup line, after which getInstance sends the startup tweet
 * decision. Later callers poll isNetWorkPropertiesChanged, which compares fresh lookups with the
 * stored fields and advances them only when something changed, and pass the result to
 * tweetNetworkSettingsChange. The log path is always the configured directory plus a fixed file
 * name, and readSystemIPHostNameLogFile parses it back, skipping the headers.
 */
package com.jalmefen.sensors.ipaddress;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.ruleengine.ActionTweet;
import com.jalmefen.sensors.util.TimeStampProducer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Holds the last known network identity as shared mutable state; only isNetWorkPropertiesChanged
 * and the constructor move it forward.
 */
public class IPAddressObserverSingleton {

    /**
     * Set once by getInstance on its first call and returned unchanged afterwards.
     */
    private  static  IPAddressObserverSingleton instance = null;

    private  String currentIpAddress;

    private  String currentHostName;

    /**
     * Time of startup or of the last detected change, not of the last poll;
     * isNetWorkPropertiesChanged measures elapsed time from it and needs it to be non-null.
     */
    private  Timestamp lastTimeRun = null;


    private static Logger logger =   Logger.getLogger(IPAddressObserverSingleton.class);


    /**
     * Reads the timezone property, so the properties reader must already be usable when the first
     * instance is created.
     */
    protected IPAddressObserverSingleton() {

        this.currentIpAddress = this.obtainSystemIPAddress();
        this.currentHostName  = this.obtainSystemHostName();


        String timeZone = PropertiesFileReader.getInstance().getProperty("timezone");
        // Initialises the reference time for the first elapsed-time calculation in
        // isNetWorkPropertiesChanged.
        this.setLastTimeRun(TimeStampProducer.createTimestampForTimeZone(timeZone));


        // doesFileExist throws if the log path is a directory, which aborts construction before
        // any line is written.
        if (doesFileExist()) {

            this.setCurrentHostName(this.obtainSystemHostName());
            this.setCurrentIpAddress(this.obtainSystemIPAddress());
            appendStatusToFile(produceTimeStamp(),this.getCurrentIpAddress(),this.getCurrentHostName(),"SYSTEM STARTED FIRST TIME\tSINGLETON INSTANCE ["+System.identityHashCode(this)+"]");

        }
        else {

            // Writes the two header lines first, so a new file always starts with them and
            // readSystemIPHostNameLogFile can skip exactly two lines.
            this.createFile();
            this.setCurrentHostName(this.obtainSystemHostName());
            this.setCurrentIpAddress(this.obtainSystemIPAddress());
            // Append needs an existing file because only the APPEND option is passed; the
            // createFile call above provides it in this branch.
            appendStatusToFile(produceTimeStamp(),this.getCurrentIpAddress(),this.getCurrentHostName(),"SYSTEM STARTED FIRST TIME \tSINGLETON INSTANCE ["+System.identityHashCode(this)+"]");
        }

    }

    /**
     * Formats the current time in the configured timezone with millisecond precision, for example
     * "2020-01-02 03:04:05.678", used as the first column of log lines.
     */
    private String produceTimeStamp() {
        String retval = "";
        String timezone =   PropertiesFileReader.getInstance().getProperty("timezone");
        String timeStamp =    TimeStampProducer.createTimestampWithTimeZone(timezone,"yyyy-MM-dd HH:mm:ss.SSS");
        retval = timeStamp;
        return retval;
    }

    /**
     * Returns true only if the IP answers a reachability check, or failing that, the host name
     * resolves and answers one; each check waits up to 10000 ms, so a full failure can take about
     * 20 seconds.
     */
    public boolean canConnectToPublishingServer(String ipaddress, String hostname) {
        boolean retval = false;

        IPAddressValidator ipValidator = new IPAddressValidator();

        //CHECK PARAMETERS
        if ((ipValidator.validate(ipaddress) == false)  && ((hostname == null)  || (hostname.isEmpty() ))) {

           String msg =  "ERROR: IP ADDRESS ["+ipaddress+"] AND HOSTNAME ["+hostname+"] ARE NOt VALID - CANT CONNECT TO PUBLISHING SERVER";
           logger.error(msg);
            return retval;
        }
        else {

            //MAKE SURE THAT AN IP IS PINGABLE (BECAUSE THE HOST CAN BE STILL RESOLVED IN A WRONG IP ADDRESS)
            if (ipValidator.validate(ipaddress)) {
                // Any failure here, such as a lookup or I/O error, is only logged as a warning,
                // leaving retval false so the host name fallback below is tried.
                try {
                    InetAddress address = InetAddress.getByName(ipaddress);
                    boolean reachable = address.isReachable(10000);
                    retval = reachable;
                }
                catch (Exception e) {

                    String msg = "WARN: CANT CONNECT TO SERVER WITH IP ["+ipaddress+"]";
                    logger.warn(msg);
                }

            }


            // The host name is tried only when the IP path did not succeed, including when the IP
            // was invalid and skipped.
            if (!retval) {
                if ((hostname == null) || (hostname.isEmpty())) {
                    retval = false;
                }
                else {
                    if (hostname.startsWith("http://")) {
                        hostname  = hostname.replace("http://","");
                    }
                    else if (hostname.startsWith("HTTP://")) {
                        hostname  = hostname.replace("HTTP://","");
                    }
                    else if (hostname.startsWith("Http://")) {
                        hostname  = hostname.replace("Http://","");
                    }
                    try {
                        InetAddress address = InetAddress.getByName(hostname);
                        boolean reachable = address.isReachable(10000);
                        retval = reachable;
                    }
                    catch (	UnknownHostException ue){
                        String msg = "ERROR: PING HOST BEFORE FTP UPLOAD - CANT CONNECT TO SERVER WITH VIA IP ["+ipaddress+"] AND VIA HOSTNAME ["+hostname+"]";
                        logger.error(msg);
                    }
                    catch (Exception e) {

                        String msg = "ERROR: PING HOST BEFORE FTP UPLOAD - NOT A UnknownHostException Excpetion - CANT CONNECT TO SERVER WITH VIA IP ["+ipaddress+"] AND VIA HOSTNAME ["+hostname+"]";
                        logger.error(msg,e);
                        e.printStackTrace();

                    }

                }

            }


        }


        return retval;

    }


    /**
     * Appends one line "[timestamp]\t[ip]\t[hostname]\tstatus" to the log file; returns false on
     * an I/O error instead of throwing, and status must not be null since it is checked with
     * endsWith.
     */
    public  boolean appendStatusToFile(String timestamp, String ipaddress, String hostname,  String status) {
        boolean retval = true;
        String filePlusPath = null;
        // Ensures each entry ends with exactly one trailing newline so entries stay one per line.
        if (status.endsWith("\n")) {
        }
        else {
            status = status+"\n";
        }

        try {
            String  dir =  PropertiesFileReader.getInstance().getProperty("systemiphostnamestatusfile.dir");
            String filename = "system_ip_hostname.log";
            filePlusPath = dir + System.getProperty("file.separator") + filename;


            // With only the APPEND option the write fails if the file is missing, which lands in
            // the catch below and returns false.
            Files.write(Paths.get(filePlusPath), ("["+timestamp+"]\t["+ipaddress+"]\t["+hostname+"]\t"+status).getBytes(), StandardOpenOption.APPEND);
        } catch (IOException e) {

            String msg =  "ERROR: CANT WRITE INTO FLAG FILE ["+filePlusPath+"]";

            logger.error(msg, e);
            e.printStackTrace();
            retval = false;
        }

        return retval;
    }

    /**
     * UPDATES THE CURRENT IP ADDRESS AND HOST NAME JUST IF THEY HAVE ACTUALLY CHANGED
     * @return THE OLD AND NEW NETWORK PROPERTIES, INCLUDING WHETHER THEY HAVE CHANGED
     */
    public ChangedNetWorkPropertiesDTO isNetWorkPropertiesChanged() {

        // Makes a fresh lookup of IP and host name on each call; the DTO decides whether they
        // differ from the stored values.
        ChangedNetWorkPropertiesDTO retval = null;
        String newIP = obtainSystemIPAddress();
        String newHostName = obtainSystemHostName();
        Timestamp current = null;

        String timeZone = PropertiesFileReader.getInstance().getProperty("timezone");
         current =  TimeStampProducer.createTimestampForTimeZone(timeZone);
        // Milliseconds since startup or the last change, turned into text like "0 days, 00:05:00"
        // for the log line.
        long timediff = current.getTime()-this.getLastTimeRun().getTime();

        String elapsedTimeStr =    elapsedTime(timediff);

        retval = new ChangedNetWorkPropertiesDTO(this.getCurrentIpAddress(),newIP, this.getCurrentHostName(),newHostName,this.getLastTimeRun(),current);

        // Stored state and lastTimeRun advance only on a change, so an unchanged poll leaves the
        // reference time where it was and the next elapsed time keeps growing.
        if (retval.isHasChanged()) {

            // Uses Timestamp.toString for the timestamp column here, unlike the constructor, which
            // uses produceTimeStamp.
            appendStatusToFile(current.toString(),newIP,newHostName,"NETWORK PROPERTIES CHANGED\tELAPSED TIME [" +elapsedTimeStr+ "]\tSINGLETON INSTANCE ["+System.identityHashCode(this)+"]");

            this.setCurrentHostName(newHostName);
            this.setCurrentIpAddress(newIP);
            this.setLastTimeRun(current);

        }

        return   retval;
    }

    /**
     * Decides from the integer property systemiphostnamestatus.tweet: 0 never tweets, 1 tweets
     * only changes, 2 tweets changes and also the unchanged case, and any other value throws
     * BadApplicationConfiguration; returns the tweet result, or false when nothing is sent.
     */
    public boolean tweetNetworkSettingsChange(ChangedNetWorkPropertiesDTO networkProperites) {
        logger.info("----> tweetNetworkSettingsChange("+networkProperites+")");
        boolean retval = false;

        int tweetsetting = PropertiesFileReader.getInstance().getPropertyAsInt("systemiphostnamestatus.tweet");
        if (tweetsetting == 0) {
           logger.info("NO TWEET AS PROPERTY systemiphostnamestatus.tweet IS SET TO 0=no tweet");
        }
        else if (((tweetsetting == 1) || (tweetsetting == 2)) && (networkProperites.isHasChanged())) {
                    ActionTweet tweetThis = new ActionTweet();
                    String msg = "";

                    msg = "NETWORK CHNGD\n";
                    msg = msg+"["+networkProperites.getOldIP()+"]TO["+networkProperites.getNewIP()+"]\n";
                    msg = msg+"["+networkProperites.getOldHostName()+"]TO["+networkProperites.getNewHostName()+"]\n";
                    msg = msg+"AT["+networkProperites.getNewestRunTimeStampNoMS()+"]\n";
                    // Uses the two-argument elapsedTime, which throws if the newest timestamp is
                    // earlier than the last run timestamp.
                    msg = msg+"AFTER["+elapsedTime(networkProperites.getLastRunTimeStamp().getTime(),networkProperites.getNewestRunTimeStamp().getTime())+"]";


                    // SHORTEN THE MESSAGE IF IT EXCEEDS THE TWITTER LIMIT
                    logger.info("MSG LENGTH ["+msg.length()+"]");
                    // When over the limit, the message is rebuilt to drop the part that did not
                    // change: the old host name for an IP-only change, the old IP for a name-only
                    // change, or the "TO" separators when both changed.
                    if (msg.length() > ActionTweet.TWITTER_MAX_LENGTH) {

                        if (networkProperites.getChangeCode() == ChangedNetWorkPropertiesDTO.CHANGE_CODE_IP)   {

                            msg = "NETWORK CHNGD\n";
                            msg = msg+"["+networkProperites.getOldIP()+"]TO["+networkProperites.getNewIP()+"]\n";
                            msg = msg+"["+networkProperites.getNewHostName()+"]\n";
                            msg = msg+"AT["+networkProperites.getNewestRunTimeStampNoMS()+"]\n";
                            msg = msg+"AFTER["+elapsedTime(networkProperites.getLastRunTimeStamp().getTime(),networkProperites.getNewestRunTimeStamp().getTime())+"]";
                        }
                        else if (networkProperites.getChangeCode() == ChangedNetWorkPropertiesDTO.CHANGE_CODE_NAME) {
                            msg = "NETWORK CHNGD\n";
                            msg = msg+"["+networkProperites.getNewIP()+"]\n";
                            msg = msg+"["+networkProperites.getOldHostName()+"]TO["+networkProperites.getNewHostName()+"]\n";
                            msg = msg+"AT["+networkProperites.getNewestRunTimeStampNoMS()+"]\n";
                            msg = msg+"AFTER["+elapsedTime(networkProperites.getLastRunTimeStamp().getTime(),networkProperites.getNewestRunTimeStamp().getTime())+"]";
                        }
                        else if (networkProperites.getChangeCode() == ChangedNetWorkPropertiesDTO.CHANGE_CODE_IP_AND_NAME)  {
                            msg = "NETWORK CHNGD\n";
                            msg = msg+"["+networkProperites.getOldIP()+"]["+networkProperites.getNewIP()+"]\n";
                            msg = msg+"["+networkProperites.getOldHostName()+"]["+networkProperites.getNewHostName()+"]\n";
                            msg = msg+"AT["+networkProperites.getNewestRunTimeStampNoMS()+"]\n";
                            msg = msg+"AFTER["+elapsedTime(networkProperites.getLastRunTimeStamp().getTime(),networkProperites.getNewestRunTimeStamp().getTime())+"]";
                        }



                    }

                    logger.info("MSG LENGTH ["+msg.length()+"]");
                    // A message still over the limit after rebuilding, or with a change code
                    // matching none of the three, is sent as it stands.
                    retval=   tweetThis.tweet(msg);

        }
        else if ((tweetsetting == 1) && (networkProperites.isHasChanged() == false)) {
            // 1 = TWEET ONLY CHANGES IN NETWORK PROPERTIES
            logger.info("NO TWEET AS PROPERTY systemiphostnamestatus.tweet IS SET TO 1 AND NETWORK PROPERTIES HAVE NOT CHANGED");
        }
        else if ((tweetsetting == 2) && (networkProperites.isHasChanged() == false)) {

            ActionTweet tweetThis = new ActionTweet();

            String msg = "";

            // Setting 2 with no change yields a one-line message with the new IP, host name and
            // last run time; getInstance relies on this path for a startup notice.
            msg = "TMOR ["+networkProperites.getNewIP()+"] ["+networkProperites.getNewHostName()+"] STARTED AT ["+networkProperites.getLastRunTimeStampNoMS()+"]";

            retval=   tweetThis.tweet(msg);
        }
        else {
            // Reached for values other than 0, 1 and 2, for example 3, regardless of whether
            // anything changed.
            throw new BadApplicationConfiguration("ERROR: PROPERTY KEY systemiphostnamestatus.tweet IS SET TO [" + tweetsetting + "] WHICH IS NOT SUPPORTED - ONLY VALUE 0=off, 1=TWEET ONLY CHANGE IN NETWORK PROPERITES and 2=LIKE 1 AND SYSTEM START - ARE SUPPORTED");
        }


        logger.info("<---- tweetNetworkSettingsChange("+networkProperites+") retval= "+retval);
        return retval;
    }

    /**
     * Creates the log file and writes the two header lines; returns false and logs the error if
     * either step fails, without throwing.
     */
    private boolean createFile() {
        boolean retval = true;

        File file = null;
        String filePlusPath = null;

        try {
            String  dir = PropertiesFileReader.getInstance().getProperty("systemiphostnamestatusfile.dir");
            String filename = "system_ip_hostname.log";
            filePlusPath = dir + System.getProperty("file.separator") + filename;
            file =   new File(filePlusPath);
            // createNewFile does nothing if the file already exists, but the header lines below
            // would still be appended again.
            file.createNewFile();

            logger.info("CREATE NEW LOG FILE ["+filePlusPath+"]");

            Files.write(Paths.get(filePlusPath), "THIS IT THE SYSTEM IP ADDESS HOSTNAME LOG FILE - CHECK THIS FILe FOR IP ADDRESS AND HOST NAME OF THIs TMOR BASE STATION\n".getBytes(), StandardOpenOption.APPEND);
            Files.write(Paths.get(filePlusPath), "THIS FILE RECORDS ALL CHANGES CONCERNING IP ADDRESS AND HOST NAME - ESP. FOR DYNAMIC IP ADDRESSES\n".getBytes(), StandardOpenOption.APPEND);
        }
        catch (IOException ex) {

            String msg  =  "ERROR: CANT CREATE FILE ["+ filePlusPath +"]";
            logger.error(msg,ex);
            retval = false;

        }


        return retval;
    }

    /**
     * On the first call builds the instance and immediately runs the tweet decision with a DTO
     * made from the freshly recorded values, so startup may post a tweet or throw for an
     * unsupported tweet setting.
     */
    public static IPAddressObserverSingleton getInstance() {
         if (instance == null) {
             instance = new IPAddressObserverSingleton();
             ChangedNetWorkPropertiesDTO networkProperites = new ChangedNetWorkPropertiesDTO(instance.getCurrentIpAddress(),instance.getCurrentHostName(),instance.getLastTimeRun());
             instance.tweetNetworkSettingsChange(networkProperites);
         }
         return instance;
    }

    private String obtainSystemIPAddress() {
       String retVal = "";
        try {
            retVal =  InetAddress.getLocalHost().getHostAddress();
        } catch (  UnknownHostException e) {
            String msg =   "ERROR: IT SEEMS THERE IS No INTERENT CONNECTION (WIFI ACTIVE / NETWORK CABLE PLUGGED IN???) - CHECK ";
            logger.error(msg+e);
            msg = "ERROR: IT SEEMS THERE IS No INTERENT CONNECTION - WE USE 127.0.0.1";

            logger.error(msg);
            appendStatusToFile(produceTimeStamp(),"127.0.0.1","UNKOWN_HOST","ERROR: IT SEEMS THERE IS No INTERENT CONNECTION (WIFI ACTIVE / NETWORK CABLE PLUGGED IN???) - WE USE 127.0.0.1 INSTEAD");
            retVal = "127.0.0.1";
        }
        return retVal;
    }

    /**
     * Same fallback pattern as the IP lookup but returns "UNKOWN_HOST", the exact spelling written
     * to the log.
     */
    private String obtainSystemHostName() {
        String retVal = "";
        try {
            retVal = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {


            String msg = "ERROR: CAN'T ACCESS HOSTNAME - IT SEEMS THERE IS No INTERENT CONNECTION ((WIFI ACTIVE / NETWORK CABLE PLUGGED IN???) - CHECK ";
            logger.error(msg+e);
            msg =   "ERROR: CAN'T ACCESS HOSTNAME - IT SEEMS THERE IS No INTERENT CONNECTION - WE USE UNKOWN_HOST";
            logger.error(msg);
            appendStatusToFile(produceTimeStamp(),"127.0.0.1","UNKOWN_HOST","ERROR: IT SEEMS THERE IS No INTERENT CONNECTION (WIFI ACTIVE / NETWORK CABLE PLUGGED IN???) - - WE USE UNKOWN_HOST INSTEAD");
            retVal = "UNKOWN_HOST";
        }
        return retVal;
    }

    /**
     * Returns true for an existing path, false for a missing one, and throws
     * BadApplicationConfiguration if the path is a directory, since appends to it could never
     * work.
     */
    private boolean  doesFileExist() {
        boolean retval = false;

        File file = null;
        String filePlusPath = null;

        String  dir =   PropertiesFileReader.getInstance().getProperty("systemiphostnamestatusfile.dir");
        String filename = "system_ip_hostname.log";
        filePlusPath = dir + System.getProperty("file.separator") + filename;

        file = new File(filePlusPath);

        retval = file.exists();

        // A path that exists but is neither a regular file nor a directory still counts as
        // existing.
        if ((retval) && (file.isFile())) {
            //do nothing
        }
        else if ((retval) && (file.isDirectory())) {
            String msg =  "ERROR: ["+filePlusPath+"] WAS EXPECTED TO BE A FILE BUT IS A DIRECTORY - DELETE THIS DIRECTORY AND REBOOT TMOR BASE STATION";
            throw new BadApplicationConfiguration(msg);
        }

        return retval;
    }

    /**
     * PARSES THE LOG FILE AND LISTS THE RELEVANT ENTRIES
     * @return THE LOG ENTRIES AFTER THE TWO HEADER LINES
     */
    public ArrayList<HostNameIPAddressLogEntryDTO> readSystemIPHostNameLogFile() {

        ArrayList<String> rebootTimeStamps = new ArrayList<String>();



        File file = null;
        String filePlusPath = null;
        try {
            String  dir = PropertiesFileReader.getInstance().getProperty("systemiphostnamestatusfile.dir");
            String filename = "system_ip_hostname.log";
            filePlusPath = dir + System.getProperty("file.separator") + filename;
            file =   new File(filePlusPath);
            // The reader is closed only on the normal path; an exception while reading skips
            // close.
            BufferedReader br = new BufferedReader(new FileReader(file));

            String line;
            while ((line = br.readLine()) != null) {
               rebootTimeStamps.add(line);
            }
            br.close();
        }
        catch (FileNotFoundException ex) {

            // A missing file is created here with its headers, so the next call finds it; this
            // call still returns an empty list.
            String msg = "WARN: THE LOG FILE ["+filePlusPath+"] CAN NOT BE FOUND - IT MaY NoT EXIST - WE CREATE IT NOW.";
            logger.warn(msg);


            try {
                file.createNewFile();

                logger.info("CREATE NEW LOG FILE ["+filePlusPath+"]");

                Files.write(Paths.get(filePlusPath), "THIS IT THE SYSTEM IP ADDESS HOSTNAME LOG FILE - CHECK THIS FILe FOR IP ADDRESS AND HOST NAME OF THIs TMOR BASE STATION\n".getBytes(), StandardOpenOption.APPEND);
                Files.write(Paths.get(filePlusPath), "THIS FILE RECORDS ALL CHANGES CONCERNING IP ADDRESS AND HOST NAME - ESP. FOR DYNAMIC IP ADDRESSES\n".getBytes(), StandardOpenOption.APPEND);
            } catch (IOException e) {
                logger.error("ERROR: CANT CREATE NEW LOG FILE ["+filePlusPath+"]",e);
                e.printStackTrace();
            }

        }
        catch (Exception ex) {
            logger.error("ERROR: SOME EXCEPTION OCCURED WHILE READING LOG FILE ["+filePlusPath+"]",ex);
            ex.printStackTrace();

        }




        ArrayList<HostNameIPAddressLogEntryDTO> rebootTimeStampsAsOBJ = new ArrayList<HostNameIPAddressLogEntryDTO>();

        for (int i = 0; i <rebootTimeStamps.size(); i++) {
            System.out.println("PLAIN "+rebootTimeStamps.get(i));
            // Index 0 and 1 are the header lines; for example a file with 5 lines yields 3
            // entries.
            if (i > 1) {
                rebootTimeStampsAsOBJ.add(new HostNameIPAddressLogEntryDTO(rebootTimeStamps.get(i)) );
            }
        }

        for (int i = 0; i <rebootTimeStampsAsOBJ.size(); i++) {
            System.out.println("OBJ "+rebootTimeStampsAsOBJ.get(i));

        }

        return rebootTimeStampsAsOBJ;
    }

    public String getCurrentIpAddress() {
        return currentIpAddress;
    }

    private void setCurrentIpAddress(String currentIpAddress) {
        this.currentIpAddress = currentIpAddress;
    }

    public String getCurrentHostName() {
        return currentHostName;
    }

    private void setCurrentHostName(String currentHostName) {
        this.currentHostName = currentHostName;
    }

    public Timestamp getLastTimeRun() {
        return lastTimeRun;
    }

    /**
     * Public unlike the other setters, so outside code can move the reference point used by
     * isNetWorkPropertiesChanged.
     */
    public void setLastTimeRun(Timestamp lastTimeRun) {
        this.lastTimeRun = lastTimeRun;
    }


    /**
     * Formats the span between two epoch-millisecond values; the end must not be earlier than the
     * start, otherwise a RuntimeException is thrown.
     */
    private String elapsedTime(long startDate, long endDate){

        if (endDate < startDate) {
            throw new RuntimeException("ERROR: STAND AND END DATE ARE MIXED UP - END DATE ["+endDate+"] NEEDS TO BE BIGGER THAN START DATE ["+startDate+"]");

        }

        long different = endDate - startDate;

        return elapsedTime(different);
    }

    /**
     * GIVEN A TIME SPAN IN MILLISECONDS, PRODUCE A FORMATTED STRING:  9 days, 11:53:24
     */

    private  String elapsedTime(long different){

        // Rejecting negatives up front means the later per-unit negative checks cannot be reached
        // with a non-negative input.
        if (different < 0) {
            String msg = "ERROR: TIME DIFFERENCE NEEDSD TO BE POSITIVE BUT IS  ["+different+"] - CHECK START AND END DATE";
            throw new RuntimeException(msg);
        }

        String retval = "";

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Days are not padded or capped, so 0 ms formats as "0 days, 00:00:00" and long spans
        // simply show a larger day count.
        long elapsedDays = different / daysInMilli;
        different = different %  daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different %  hoursInMilli;

        String elapsedHoursStr = "";


        // Pads to two digits, so 5 hours becomes "05"; after the day remainder hours are at most
        // 23.
        if (elapsedHours > 9) {
            elapsedHoursStr = elapsedHours+"";
        }
        else if ((elapsedHours < 10) && (elapsedHours > -1)) {
            elapsedHoursStr = "0"+elapsedHours;
        }
        else {
            throw new RuntimeException("ERROR: WHILE FORMATTING ELAPSED TIME - THE HOURS ["+elapsedHours+"] ARE NEGATIVE - CHECK TIMESPAN ["+different+"] MS");
        }

        long elapsedMinutes = different / minutesInMilli;
        different = different %  minutesInMilli;

        String elapsedMinutesStr = "";
        if (elapsedMinutes > 9) {
            elapsedMinutesStr = elapsedMinutes+"";
        }
        else if ((elapsedMinutes < 10) && (elapsedMinutes > -1)) {
            elapsedMinutesStr = "0"+elapsedMinutes;
        }
        else {
            throw new RuntimeException("ERROR: WHILE FORMATTING ELAPSED TIME - THE MINUTES ["+elapsedMinutes+"] ARE NEGATIVE - CHECK TIMESPAN ["+different+"] MS");
        }


        // Remaining milliseconds below one second are discarded, so 59999 ms formats as "0 days,
        // 00:00:59".
        long elapsedSeconds = different / secondsInMilli;

        String elapsedSecondsStr = "";
        if (elapsedSeconds > 9) {
            elapsedSecondsStr = elapsedSeconds+"";
        }
        else if ((elapsedSeconds < 10) && (elapsedSeconds > -1))  {
            elapsedSecondsStr = "0"+elapsedSeconds;
        }
        else {
            throw new RuntimeException("ERROR: WHILE FORMATTING ELAPSED TIME - THE SECONDS ["+elapsedSeconds+"] ARE NEGATIVE - CHECK TIMESPAN ["+different+"] MS");
        }

        // Uses the singular "day" only for exactly one day; zero and more than one both get
        // "days".
        if (elapsedDays == 1) {
            retval = elapsedDays +" day, "+  elapsedHoursStr + ":"+elapsedMinutesStr+":"+elapsedSecondsStr;
        }
        else {
            retval = elapsedDays +" days, "+  elapsedHoursStr + ":"+elapsedMinutesStr+":"+elapsedSecondsStr;
        }

        if (retval.endsWith("\n")) {
            retval = retval.replace("\n","");

        }
        return retval;
    }

}
