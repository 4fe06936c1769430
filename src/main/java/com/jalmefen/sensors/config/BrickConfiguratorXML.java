/*
 * Reads a brick port definition file from XML and turns it into update objects for a
 * radio-attached brick or for the base station. The constructor and each radio request rebuild one
 * shared, schema-validating DocumentBuilder; parse then reads the definition file into one
 * BrickConfigDataObject per supported port, tagged with its version. requestBrickSensorsAndPorts
 * sends "BASESTATION" to a fixed sensor list and any other address through the radio facade, the
 * XML definitions and filterXMLConfigurationForVersion. getSupportedPorts and getCountSupported
 * re-read the same file and answer questions about the latest or a given version.
 */
package com.jalmefen.sensors.config;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.exceptions.XMLMenuFileErrorHandler;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.xbee.facade.XBeeFileFacade;
import com.jalmefen.util.global.dto.BrickConfigDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses an XML Configuration File for the Brick configurations. And returns those configurations base don an input
 * version
 * 
 */
public class BrickConfiguratorXML	implements Serializable {
	private static final long serialVersionUID = 8760079824223331615L;

	private static Logger logger = Logger.getLogger(BrickConfiguratorXML.class);

	/**
	 * Shared by every instance and replaced on each load. It stays null until some load succeeds,
	 * and parse refuses to run while it is null.
	 */
	private static volatile DocumentBuilder documentBuilder;

	/**
	 * The load here mainly sets documentBuilder; the parsed list it returns is discarded. Checked
	 * exceptions from the schema or parser setup are only logged, so the object can exist without
	 * a builder. The RuntimeException that parse throws on a bad file is not caught and leaves the
	 * constructor.
	 */
	public BrickConfiguratorXML() {
		try {
			loadXMLBrickDefinitionFile();
		} catch (ParserConfigurationException | MalformedURLException | SAXException e) {
			logger.error("ERROR: NO WAY TO ACCESS THE BRICK CONNFIGURATION FILE brick_configuration.xsd");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the validating builder first and only then parses, because parse reads the static
	 * field this method assigns. The returned list holds every supportedPort of every version, in
	 * file order.
	 */
	private ArrayList<BrickConfigDataObject> loadXMLBrickDefinitionFile() throws SAXException, MalformedURLException,
			ParserConfigurationException {
		URL urlSchema = null;
		Schema schemaSherd = null;
		try {
			urlSchema = new URL("http://localhost:8080/TMOR/xml/brick_configuration.xsd");
			// A SAXParseException while loading the schema from the first location triggers one
			// retry at a second location. A failure there propagates to the caller.
			schemaSherd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(urlSchema);
		} catch (SAXParseException sax) {
			logger.info("NOt RUNNING ON PROD - CHECK DEV ENVIRONMENT - FILE brick_configuration.xsd can not be accessed - retry");
			urlSchema = new URL("http://localhost:8080/SENSORS_PRESENTATION/xml/brick_configuration.xsd");
			schemaSherd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(urlSchema);
		}
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		documentBuilderFactory.setNamespaceAware(true);
		documentBuilderFactory.setValidating(false);
		// do not resolve external entities in the configuration file
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// With the schema attached, the builder validates against it while parsing even though
		// setValidating is false. The XMLMenuFileErrorHandler set below receives the validation
		// errors.
		documentBuilderFactory.setSchema(schemaSherd);
		DocumentBuilder newBuilder = documentBuilderFactory.newDocumentBuilder();
		newBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
		// The field is assigned only after the builder is fully configured, so other threads never
		// read a half-built builder through the volatile field.
		documentBuilder = newBuilder;
		String xmldir = returnXMLDirectory();
		File xmlfile = new File(xmldir
				+ System.getProperty("file.separator") + "brick_configuration.xml");
		ArrayList<BrickConfigDataObject> meList = parse(xmlfile);
		for (BrickConfigDataObject enntry : meList) {
			System.out.println(enntry);
		}
		return meList;
	}

	private static String returnXMLDirectory() {
		// The definition file is expected at the presentation document root, in an "xml"
		// subdirectory, under the name brick_configuration.xml.
		String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		String xmldir = docroot
				+ System.getProperty("file.separator") + "xml";
		return xmldir;
	}

	/**
	 * Each supportedPort element below a version element becomes one entry carrying that version's
	 * nr attribute. For example, version nr="1.1" with ports A0 and OW yields two entries, both
	 * with version "1.1". Any failure, including a missing or non-numeric icpin, is printed and
	 * rethrown as a RuntimeException that names the file's absolute path.
	 */
	public ArrayList<BrickConfigDataObject> parse(File fileMenu) {
		ArrayList<BrickConfigDataObject> retVal = new ArrayList<BrickConfigDataObject>();
		DocumentBuilder builder = documentBuilder;
		if (builder == null)
		{
			throw new RuntimeException("ERROR: DocumentBuilder Not INitialized!!!");
		}
		try
		{
			Document docSherd;
			// DocumentBuilder is not thread-safe, and all instances share this one, so parsing is
			// serialized on the builder object itself.
			synchronized (builder) {
				docSherd = builder.parse(fileMenu);
			}
			NodeList listOfDifferentVersions = docSherd.getElementsByTagName("version");
			
			for (int j = 0; j < listOfDifferentVersions.getLength(); j++) {
				Element aVersion = (Element) listOfDifferentVersions.item(j);
				String versionOfThisBrickConfiguration = aVersion.getAttribute("nr");
				// for specific version loop over those
				NodeList portsOfAVersion = aVersion.getElementsByTagName("supportedPort");
				for (int intIndex = 0; intIndex < portsOfAVersion.getLength(); intIndex++)
				{
					BrickConfigDataObject mEntry = new BrickConfigDataObject();
					Element elementTabelle = (Element) portsOfAVersion.item(intIndex);
					mEntry.setPortdirection(elementTabelle.getAttribute("portdirection"));
					mEntry.setPortname(elementTabelle.getAttribute("portname"));
					mEntry.setPorttype(elementTabelle.getAttribute("porttype"));
					mEntry.setVersion(versionOfThisBrickConfiguration);
					String allowedmaxvalue =elementTabelle.getAttribute("allowedmaxvalue");
					// DOM getAttribute returns an empty string for an absent attribute. An empty
					// bound therefore leaves the limit unset, while a non-numeric one makes
					// BigDecimal throw.
					if (allowedmaxvalue==null || allowedmaxvalue.isEmpty())
					{
						// NOT SET
					}
					else {
						mEntry.setAllowedmaxvalue(new BigDecimal(allowedmaxvalue));
					}
					String allowedminvalue =elementTabelle.getAttribute("allowedminvalue");
					if (allowedminvalue==null || allowedminvalue.isEmpty())
					{
						// NOT SET
					}
					else {
						mEntry.setAllowedminvalue(new BigDecimal(allowedminvalue));
					}
					// icpin has no empty check: an absent attribute gives "" and a
					// NumberFormatException, which the catch below converts.
					mEntry.setIcpin(new Integer(elementTabelle.getAttribute("icpin")));
					retVal.add(mEntry);
				}
			}
			
			return retVal;
			
		} catch (Exception rx) {
			System.out.println("ERROR: WHILE PARSING THE FILE WITh NAME ["+fileMenu.getAbsolutePath()+"] WITH EXPECTION [" +rx+"]");
			rx.printStackTrace();
			throw new RuntimeException("ERROR: WHILE PARSING THE FILE WITh NAME ["+fileMenu.getAbsolutePath()+"] WITH EXPECTION [" +rx+"]",rx);
		} 
	}

	/**
	 * Returns true or throws; it never returns false. An accepted address is non-empty, has
	 * exactly 16 characters and contains neither "0x" nor a comma.
	 */
	private boolean isXbeeAddressValid(String xbeeaddress) {
		boolean retval = false;
		if (xbeeaddress!=null && !xbeeaddress.isEmpty())
		{
			if (xbeeaddress.contains("0x") || xbeeaddress.contains(","))
			{
				throw new RuntimeException("ERROR: XBEE ADDRESS ["+xbeeaddress+"] IS NOT SANITIZED - REMOVE , AND 0x CHARACTERS");
			}
			if (xbeeaddress.length()!=16)
			{
				throw new RuntimeException("ERROR: XBEE ADDRESS ["+xbeeaddress+"] IS NOT RIGHT LENGTH - EXPECTED IS 16 CHAR LONG BUT IS ["+ xbeeaddress.length()+"]");
			}
			retval = true;
		}
		else {
			throw new RuntimeException("ERROR: XBEE ADDRESS ["+xbeeaddress + "] IS NOT VALID BECAUSE IT IS EMPTY OR NULL");
		}
		return retval;
	}

	/**
	 * Builds a fixed port set for the given address: two push inputs, one pull temperature port
	 * and two outputs. Because the address check throws on bad input, the result is never null
	 * when the method returns.
	 */
	public ArrayList<BricksUpdateObject> assembleBrickVersion1(
			String xbeeaddr) {
		ArrayList<BricksUpdateObject> retval = null;
		if (isXbeeAddressValid(xbeeaddr)) {
			retval = new ArrayList<BricksUpdateObject>();
			
			BricksUpdateObject buoA0 = new BricksUpdateObject(xbeeaddr, "A0");
			buoA0.setPushpull("push");
			buoA0.setBricktype("01");
			buoA0.setBrickportid("A0");
			retval.add(buoA0);
			
			BricksUpdateObject buoA1 = new BricksUpdateObject(xbeeaddr, "A1");
			buoA1.setPushpull("push");
			buoA1.setBricktype("01");
			buoA1.setBrickportid("A1");
			retval.add(buoA1);
			
			BricksUpdateObject buoOW = new BricksUpdateObject(xbeeaddr, "28040F0105000017");
			buoOW.setBricktype("TEMPERATURE");
			buoOW.setPushpull("pull");
			buoOW.setBrickportid("OW");
			retval.add(buoOW);
			
			BricksUpdateObject buob0 = new BricksUpdateObject(xbeeaddr, "B0");
			buob0.setPushpull("out");
			buob0.setBricktype("01");
			buob0.setBrickportid("B0");
			retval.add(buob0);
			
			BricksUpdateObject buob1 = new BricksUpdateObject(xbeeaddr, "B1");
			buob1.setPushpull("out");
			buob1.setBricktype("01");
			buob1.setBrickportid("B1");
			retval.add(buob1);
		}
		return retval;
	}

	/**
	 * request from the brick the sensors and port, functino would be called when we create a new RADIO. First we find out which brick it
	 * is, via a test on the Radio itself, then we request the brick configuration
	 * 
	 * 
	 * @param xbeeaddr
	 * @return
	 * @throws SAXException
	 * @throws MalformedURLException
	 * @throws ParserConfigurationException
	 */
	public ArrayList<BricksUpdateObject> requestBrickSensorsAndPorts(
			String xbeeaddr) throws MalformedURLException, SAXException,
			ParserConfigurationException {
		ArrayList<BricksUpdateObject> filteredlist = null;
		// A null or empty address is only logged, and the method then returns null. Callers must
		// handle that null.
		if (xbeeaddr==null || xbeeaddr.isEmpty())
		{
			logger.error("ADDRESS IS EMPTY OR NULL - NOT ALLOWED - EITHER XBEE RADIO ADDRESS OR BASESTATION");
		}
		else
		{ if (xbeeaddr.equalsIgnoreCase("BASESTATION"))
			{	
				filteredlist = requestBrickSensorsAndPortsOnBaseStation();
			} else {
				filteredlist = requestBrickSensorsAndPortsOnRadio(xbeeaddr);		
			}
		}
		return filteredlist;
	}

	/**
	 * Builds the brick configuration of the base station from its sensor list plus the ADC ports
	 * 
	 * @return a new BRICK CONFIGURATION
	 */
	protected ArrayList<BricksUpdateObject> requestBrickSensorsAndPortsOnBaseStation()
	{
		ArrayList<BricksUpdateObject> fullist = new ArrayList<BricksUpdateObject>();
		BaseStationSensor bs =new BaseStationSensor();
		// The four ADC names are appended to the list that readSensorList returned. Every entry,
		// including the ADC ones, is typed TEMPERATURE on port OW. For example, "ADC0" gets the
		// unique id "BASESTATION_ADC0".
		ArrayList<String> res = bs.readSensorList();
		// add Arduino ADC Part
		res.add("ADC0");
		res.add("ADC1");
		res.add("ADC2");
		res.add("ADC3");
		for (int o=0; o < res.size(); o++)
		{
			BricksUpdateObject e = new BricksUpdateObject();
			e.setBricktype("TEMPERATURE");
			e.setBrickportid("OW");
			e.setBrickuniqueid("BASESTATION_"+res.get(o));
			fullist.add(e);
		}
		return fullist;
	}	
	
	/**
	 * Requests version and sensor list from the radio and builds the brick configuration from the XML definition
	 * 
	 * @param xbeeaddr
	 * @return a new BRICK CONFIGURATION
	 * @throws MalformedURLException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	protected ArrayList<BricksUpdateObject> requestBrickSensorsAndPortsOnRadio(
			String xbeeaddr) throws MalformedURLException, SAXException,
			ParserConfigurationException {
		// The steps run in a fixed order: brick version first, then the XML definitions, which
		// also rebuilds the shared builder, then the brick's own sensor list. The filter needs all
		// three.
		logger.info("----> XBeeFileFacade.requestBrickSensorsAndPortsOnRadio("+xbeeaddr+")");
		XBeeFileFacade xf = new XBeeFileFacade();
		// 1st: Get brick version
		String version = xf.requestBrickVersion(xbeeaddr);
		// 2nd: Read XML Configuration
		ArrayList<BrickConfigDataObject> allBrickDefinitions = loadXMLBrickDefinitionFile();
		// 3rd: request from brick the sesor list
		ArrayList<BricksUpdateObject> fullist = xf.requestBrickSensorsAndPorts(xbeeaddr);
		// An empty sensor list gets exactly one more request. If that also returns empty, the
		// filter runs without a 1-Wire address, and OW ports fall back to brickUD_OW.
		if (fullist.isEmpty())
		{
			// retry fix
			fullist = xf.requestBrickSensorsAndPorts(xbeeaddr);
		}
		// 4th: filter XML Configuration for the allowed versions
		ArrayList<BricksUpdateObject> filteredlist = filterXMLConfigurationForVersion(version, xbeeaddr,allBrickDefinitions, fullist);
		logger.info("<---- XBeeFileFacade.requestBrickSensorsAndPortsOnRadio("+xbeeaddr+")");
		return filteredlist;
	}

	/**
	 * This functino keeps only the OI ports whose number is below portsToLeave, all other ports are kept
	 * @param fullist
	 * @param portsToLeave
	 * @return
	 */
	private ArrayList<BricksUpdateObject> removeOIPorts(
			ArrayList<BricksUpdateObject> fullist, int portsToLeave) {
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		if (portsToLeave<0)
		{
			throw new RuntimeException("ERROR: CONFIG NOT CORRECT - NEED TO AHVE AT LEAST ZERO OI PORTs - BUT ["+ portsToLeave +"] WAS SELECTED");
		}
		for (int i = 0; i < fullist.size(); i++) {
			BricksUpdateObject ob = fullist.get(i);
			String brickPortId = ob.getBrickportid();
			String brickType = ob.getBricktype();
			if (brickType.equalsIgnoreCase("01")) {
				// its an OI Port - can be removed
				if (brickPortId.length() != 2) {
					throw new RuntimeException("ERROR: BIRCKPORT ID IS SUPPOSED TO HAVE 2 LENGTH - BUT is ["
							+ brickPortId+"] CHECK BRICK [" + ob+"]");
				}
				String numberStr = brickPortId.substring(1);
				try
				{
					int number = new Integer(numberStr);
					if (number < portsToLeave)
					{
						// insert
						retval.add(ob);
					}
					else {
						// NOT INSERT - dont!
					}
				}
				catch (NumberFormatException exc)
				{
					throw new RuntimeException("ERROR: [" + brickPortId + "] - CAN NOT EXTRACT NUMBER OF PORT - CHECK BRICK [" + ob + "]");
				}
			} else {
				// not an OIport - add all
				retval.add(ob);
			}
		}
		return retval;
	}

	/**
	 * This method filters the XML configuration for a specific version number BUt it also adds the brickUD Information and
	 * maps 1-WIRE to OW
	 * 
	 * @param version
	 * @param xmlDataList
	 * @return
	 */
	private ArrayList<BricksUpdateObject> filterXMLConfigurationForVersion(
			String version, String brickUD, ArrayList<BrickConfigDataObject> xmlDataList,
			ArrayList<BricksUpdateObject> fullist) {
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		String owAddrFull="";
		String owAddr = "";
		boolean owAddrFound =false;
		// The XML supplies the port layout. The brick's live list is used only to find the first
		// OW or TEMPERATURE sensor, whose unique id holds the 1-Wire address.
		for (int h = 0; h < fullist.size(); h++)
		{
			BricksUpdateObject isThisOW = fullist.get(h);
			if (!isThisOW.getBricktype().equalsIgnoreCase("01") && !isThisOW.getBricktype().equalsIgnoreCase("AD")) {
				// obviously an OW sensor attached
				if (isThisOW.getBricktype().equalsIgnoreCase("OW") || isThisOW.getBricktype().equalsIgnoreCase("TEMPERATURE")) {
					owAddrFull = isThisOW.getBrickuniqueid();
					break;
				}
			}			
		}
		if (owAddrFull!=null && !owAddrFull.isEmpty())
		{
			// The address is the text after the first underscore, taken only if the id is longer
			// than brickUD and the underscore is not its first character. For example, brickUD
			// "R1" with id "R1_X9" gives owAddr "X9".
			if (owAddrFull.length() > brickUD.length())
			{
				// FIND "_" IN STRING
				int pos = -1;
				pos = owAddrFull.indexOf("_");
				if (pos >0)
				{
					owAddrFound = true;
					owAddr = owAddrFull.substring(pos+1,owAddrFull.length());
				}
				else {
					// NOT FOUND
					owAddrFound = false;
				}
			}
		}
		else {
			owAddrFound=false;
		}
		if (version==null || version.isEmpty())
		{
			throw new RuntimeException("ERROR: BRICK VERSION IS NOT CORRECT - NEED EXPECT A VERSION NUMBER X.Y BUT VERSION IS EMPTY");
		}
		else {
			// try to convert it to a number
			try
			{
				// This parse only checks that the version is numeric. Matching below uses exact
				// string equality, so "1.1" selects entries written "1.1" and not ones written
				// "1.10".
				BigDecimal ver = new BigDecimal(version);
			} catch (NumberFormatException nfe)
			{
				throw new RuntimeException("ERROR: BRICK VERSION IS NOT CORRECT - EXPECTED A VERSION NUMBER X.Y BUT RECEIVED ["+version+"] CHECK RESPONSE FROM BRICK REQUEST readVERSION!!!");
			}
		}
		for (int i=0; i < xmlDataList.size(); i++)
		{
			BrickConfigDataObject anXMLElement = xmlDataList.get(i);
			if (version.equals(anXMLElement.getVersion()))
			{
				// in the right version, addit
				BricksUpdateObject aNewElement = new BricksUpdateObject();
				String portType = anXMLElement.getPorttype();
				String portDirection = anXMLElement.getPortdirection();
				String portName = anXMLElement.getPortname();
				// copy for type
				if (portType.equals("01"))
				{
					aNewElement.setBricktype("01");
				}
				else {
					if (portType.equals("ANALOG") || portType.equals("AD"))
					{
						aNewElement.setBricktype("AD");
					}
					else {
						if (portType.equals("1-WIRE") || portType.equals("OW"))
						{
							aNewElement.setBricktype("TEMPERATURE");
						}
						else {
							logger.error("ERROR: XML CONFIG FOR PORT TYPE [" + portType + "] IS NOT SUPPORTED FOR VERSION ["+version+"]");
							throw new BadApplicationConfiguration("ERROR: XML CONFIG FOR PORT TYPE [" + portType + "] IS NOT SUPPORTED FOR VERSION ["+version+"]");
						}
					}
				}
				// copy for push/pusll
				if (portType.equals("1-WIRE") || portType.equals("OW") || portType.equals("ANALOG") || portType.equals("AD"))
				{
					aNewElement.setPushpull("pull");
				}
				else if (portDirection.equals("IN") && portType.equals("01"))
				{
					aNewElement.setPushpull("push");
				}
				else if (portDirection.equals("OUT") && portType.equals("01"))
				{
					aNewElement.setPushpull("out");
				}
				else {
					logger.error("ERROR: XML CONFIG FOR PORT DIRECTION [" + portDirection + "] IS NOT SUPPORTED FOR VERSION ["+version+"]");
					throw new BadApplicationConfiguration("ERROR:XML CONFIG FOR PORT DIRECTION [" + portDirection + "] IS NOT SUPPORTED FOR VERSION ["+version+"]");
				}
				// copy for brickport ID
				if (portType.equals("01") || portType.equals("ANALOG") || portType.equals("AD"))
				{
					aNewElement.setBrickportid(portName);
				}
				else if (portType.equals("1-WIRE") || portType.equals("OW"))
				{
					// 1-WIRE is stored as OW
					aNewElement.setBrickportid("OW");
				}
				else {
					logger.error("ERROR: XML CONFIG FOR BRICK PORT ID [" + portName + "] IS NOT SUPPORTED FOR VERSION ["+version+"]");
					throw new BadApplicationConfiguration("ERROR: XML CONFIG FOR BRICK PORT ID [" + portName + "] IS NOT SUPPORTED FOR VERSION ["+version+"]");
				}
				//copy other stuff
				aNewElement.setStatus(CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE);
				aNewElement.setCronschedule("0 0/05 * * * ?");
				aNewElement.setUserdescription("Describe your port here");
				aNewElement.setActionrule("not defined");
				
				// Unique ids combine the brick address with a suffix. For brickUD "R1": OW with a
				// found address gives "R1_X9", F2 gives "R1_ADC2", and A0 gives "R1_A0". An OW
				// port without an address falls through to "R1_OW".
				if (aNewElement.getBrickportid().equals("OW") && owAddrFound)
				{
					aNewElement.setBrickuniqueid(brickUD+"_"+owAddr);
				} else {
					if (aNewElement.getBrickportid().equals("F1"))
					{
						aNewElement.setBrickuniqueid(brickUD+"_ADC1");
					} else {
						if (aNewElement.getBrickportid().equals("F2"))
						{
							aNewElement.setBrickuniqueid(brickUD+"_ADC2");
						} else {
							if (aNewElement.getBrickportid().equals("F3"))
							{
								aNewElement.setBrickuniqueid(brickUD+"_ADC3");
							} else {
								aNewElement.setBrickuniqueid(brickUD+"_"+aNewElement.getBrickportid());
							}
						}
					}
				}
				retval.add(aNewElement);
			}
		}
		return retval;
	}

	/**
	 * Versions that are not numeric are reported and skipped. The others are de-duplicated with
	 * compareTo, so "1.0" and "1.00" count once, then sorted ascending, and the last one is
	 * returned. If no numeric version exists, get(-1) throws IndexOutOfBoundsException.
	 */
	private String findLatestVersionInXMLConfiguration(
			ArrayList<BrickConfigDataObject> meList) {
		ArrayList<BigDecimal> uniqueVersionNumbers = new ArrayList<BigDecimal>();
		String retval = "NOT DEFINED";
		for (BrickConfigDataObject enntry : meList) {
			String verStr = enntry.getVersion();
			try
			{
				BigDecimal ver = new BigDecimal(verStr);
				boolean found = false;
				for (int g=0;g<uniqueVersionNumbers.size();g++)
				{
					BigDecimal anumber = uniqueVersionNumbers.get(g);
					if (anumber.compareTo(ver)==0)
					{
						found = true;
						break;
					}					
				}
				if (!found)
				{
					uniqueVersionNumbers.add(ver);
				}
			}catch (NumberFormatException nfe)
			{
				System.out.println("ERROR: A VERSION NUMBER IN THE XML FILE brick_configuration.xml NEEDS TO BE A NUMBER - BUT WE HAVE ["+verStr+"]. CHANGE XML FILE ENTRY");
			}
		}
		Collections.sort(uniqueVersionNumbers);
		retval = uniqueVersionNumbers.get(uniqueVersionNumbers.size()-1).toString();
		return retval;
	}

	/**
	 * This method returns an array list with all port names that are supported it can be filtered for a version String e.G. "1.1" or all
	 * ports if parameter is empty
	 * 
	 * @param version
	 * @return
	 */
	public ArrayList<String> getSupportedPorts(String version) {
		// Each call re-parses the file through the shared builder, so it fails with a
		// RuntimeException if no builder has been built yet.
		ArrayList<String> list = new ArrayList<String>();
		String xmldir = returnXMLDirectory();
		File xmlfile = new File(xmldir
				+ System.getProperty("file.separator") + "brick_configuration.xml");
		ArrayList<BrickConfigDataObject> meList = parse(xmlfile);
		if (version==null || version.isEmpty())
		{
			// get all version entries that are the latest
			String latestVersion = findLatestVersionInXMLConfiguration(meList);
			for (BrickConfigDataObject enntry : meList) {
				if (enntry.getVersion()==null || enntry.getVersion().isEmpty())
				{
					throw new RuntimeException("ERROR: ONE OF THE BRICK CONFIGURATION HAS AN EMPTY VERsION NUMBER - WHICH IS NOT VALID - CHECK FILE brick_configuration.xml");
				}
				else {
					if (enntry.getVersion().equals(latestVersion))
					{
						list.add(enntry.getPortname());
					}
				}
			}
		}
		else {
			try
			{
				// A non-numeric version throws before any entry is checked. A numeric one is then
				// matched by exact string, as in the filter.
				BigDecimal ver = new BigDecimal(version);
				// work with selected version
				for (BrickConfigDataObject enntry : meList) {
					if (enntry.getVersion()==null || enntry.getVersion().isEmpty())
					{
						throw new RuntimeException("ERROR: ONE OF THE BRICK CONFIGURATION HAS AN EMPTY VERsION NUMBER - WHICH IS NOT VALID - CHECK FILE brick_configuration.xml");
					}
					else {
						if (enntry.getVersion().equals(version))
						{
							list.add(enntry.getPortname());
						}
					}
				}				
			}catch (NumberFormatException nfe)
			{
				throw new RuntimeException("ERROR: VERSION NUMBER ["+version+"] FOR BRICK CONFIGURATION IS NOT VALID - CHECK ALSO brick_configuration.xml THAT Version numbers ARE NUMBERS!!");
			}			
		}
		// No matching port at all is treated as a configuration error and not returned as an empty
		// list.
		if (list.isEmpty())
		{
			throw new RuntimeException("ERROR: NO BRICK CONFIGURATION WAS ADDED - CHECK FILE brick_configuration.xml");
		}
		return list;
	}
	
	/**
	 * This method returns how many times a specific port is supported
	 * @param portname
	 * @return
	 */
	public int getCountSupported(String portname)
	{
		// Accepts only one- or two-character names. It counts how often the name appears among the
		// latest version's ports, for example 2 for "OW" when that version lists A0, OW and OW.
		if (portname==null || portname.isEmpty())
		{
			throw new RuntimeException("ERROR: PORT OR SENSOR CAN NOT BE NULL OR EMPTY - EXPECTED IS SOMETHING LIKE A0, OW B2 etc");
		} else
		if (portname.length()>2)
		{
			throw new RuntimeException("ERROR: PORT OR SENSOR ID CAN NOT BE LONGER THAN 2 CHARACTERS BUT IS ["+portname+"] - e.G. LENGTH = ["+portname.length()+"]");
		} else 
		{
			// now count !
			int count = 0;
			ArrayList<String> list = getSupportedPorts("");
			Iterator<String> list_it = list.iterator();
			while (list_it.hasNext())
			{
				String elem = list_it.next();
				if (elem.equals(portname))
				{
					count++;
				}
			}
			return count;
		}
	}

	private String createCorrelationId() {
		String retval = null;
		// Each call creates a new IDGenerator and returns its correlation id unchanged.
		retval = new IDGenerator().createCorrelationID();
		return retval;
	}

}
