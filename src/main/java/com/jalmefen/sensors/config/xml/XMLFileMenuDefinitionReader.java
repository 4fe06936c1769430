/*
 * Parses a menu definition XML file into a list of MenuEntryDataObject records, after validating
 * it against a W3C XML Schema. Each constructor builds one DocumentBuilder, held in a field, from
 * a schema taken from a fixed local URL, a caller-given URL or a local file. The parse methods
 * reuse that builder, so a reader must be fully constructed before any parse call. The builder is
 * a JAXP DocumentBuilder, which is not thread-safe, so one instance should not parse from several
 * threads at once.
 */
package com.jalmefen.sensors.config.xml;

import com.jalmefen.exceptions.XMLMenuFileErrorHandler;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.util.global.dto.MenuEntryDataObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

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

public class XMLFileMenuDefinitionReader {

	private static Logger logger = Logger.getLogger(XMLFileMenuDefinitionReader.class);
	
	/**
	 * Set only by the constructors and shared by every parse method; it carries the schema and
	 * error handler, so each parse validates the same way.
	 */
	private DocumentBuilder documentBuilder = null;

	/**
	 * Checked parser and schema errors are not wrapped here; they leave through the declared
	 * Exception.
	 */
	public XMLFileMenuDefinitionReader() throws Exception {

		// Writes the class path to a file in the working directory before any XML setup; see
		// printoutClassPath.
		this.printoutClassPath("XML0.TXT");
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);

		// setValidating refers to DTD validation only; schema validation still happens through the
		// Schema set below.
		documentBuilderFactory.setValidating(false); 
		// This Xerces feature makes any input with a DOCTYPE declaration fail to parse.
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

		// The doc root is joined with no separator, so it must end with one; a root of "/srv/app/"
		// gives "/srv/app/xml/flexmenu.xml".
		File afile = new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + "xml" + File.separator + "flexmenu.xml");
		if (afile.isFile()) {
			
		} else {
			throw new RuntimeException("ERROR: THe FILE flexmenu.xsd CANNOT BE FOUND IN XML DIRECTORY");
		} // end if
		
		// The schema is fetched from a local HTTP server, so construction fails if nothing answers
		// there.
		URL urlSchema = new URL("http://localhost:8080/TMOR/flexmenu.xsd");
		Schema schemaSherd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(urlSchema);
		documentBuilderFactory.setSchema(schemaSherd);		
		
		// The builder must be created after setSchema, since the factory settings are copied into
		// it at this point.
		documentBuilder = documentBuilderFactory.newDocumentBuilder();
		// Validation problems are passed to this handler; whether parsing then stops depends on
		// the handler.
		documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
	}
	
	/**
	 * Unlike the no-argument constructor, this one logs each checked failure as fatal and rethrows
	 * it wrapped in RuntimeException.
	 */
	public XMLFileMenuDefinitionReader(String xsdURL) {
		
		try {
		
			this.printoutClassPath("XML1.TXT");
			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
	
			documentBuilderFactory.setValidating(false); 
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			
			URL urlSchema = new URL(xsdURL);
			
			// The xsdURL argument gives the schema location and also feeds the log messages in the
			// catch blocks below.
			
			File afile = new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + "xml" + File.separator + "flexmenu.xml");
			if (afile.isFile()) {
				
			} else {
				// This RuntimeException is not caught by the catch blocks below, so it reaches the
				// caller without a fatal log entry.
				throw new RuntimeException("ERROR: THe FILE flexmenu.xsd CANNOT BE FOUND IN XML DIRECTORY");
			} // end if
			
			// The schema is compiled from urlSchema; afile is only checked for existence.
			Schema schemaSherd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(urlSchema);
			
			
			documentBuilderFactory.setSchema(schemaSherd);		
			
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
			
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			logger.fatal("FATAL: CAN NOT READ THE XSD FILE FROM THE ULR [" + xsdURL + "]", e);
			throw new RuntimeException(e);
		}
		catch (SAXException e) {
			e.getLocalizedMessage();
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE READING THE XSD FILE FROM THE ULR [" +  xsdURL + "] - LOCALIZED [" + e.getLocalizedMessage() + "] \tMESSAGE [" + e.getMessage() + "]", e);
			throw new RuntimeException(e);
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE PARSING THE XSD FILE FROM THE ULR [" +  xsdURL + "]", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The schema here is read from a file, so no network access or doc root lookup is needed.
	 */
	public XMLFileMenuDefinitionReader(File xsdFile) {
		
		// The existence check runs before the try block; a missing schema file throws, and so do
		// the parser errors, which are logged first.
		if (xsdFile.isFile()) {
			
		} else {
			throw new RuntimeException("ERROR: THe FILE flexmenu.xsd CANNOT BE FOUND IN XML DIRECTORY");
		} // end if
		
		try {
			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
	
			documentBuilderFactory.setValidating(false); 
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			
			// A schema that does not compile throws SAXException, which is logged and wrapped
			// below.
			Schema schemaSherd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsdFile);
			documentBuilderFactory.setSchema(schemaSherd);		
			
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
		}
		catch (SAXException e) {
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE READING THE XSD FILE FROM THE ULR [" +  xsdFile.getAbsolutePath() + "] - LOCALIZED [" + e.getLocalizedMessage() + "] \tMESSAGE [" + e.getMessage() + "]", e);
			throw new RuntimeException(e);
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE PARSING THE XSD FILE FROM THE ULR [" +  xsdFile.getAbsolutePath() + "]", e);
			throw new RuntimeException(e);
		}
		
		
	}
	
	
	/**
	 * Returns a new list for each call, in document order; a file with no menuEntry elements gives
	 * an empty list.
	 */
	public ArrayList<MenuEntryDataObject> parse(File fileMenu) {
		
		//
		// List of all read menu entries
		//
		ArrayList<MenuEntryDataObject> retVal = new ArrayList<MenuEntryDataObject>();
		
		try {
			
			// A file that fails to parse, or one the error handler rejects, throws here and is
			// wrapped by the catch below.
			Document docSherd = documentBuilder.parse(fileMenu);
			
			NodeList listTabellen = docSherd.getElementsByTagName("menu");
			// Only the first menu element is used; if there is none, item(0) is null and the next
			// line throws a NullPointerException, which the catch turns into a RuntimeException.
			Element elementTabellen = (Element)listTabellen.item(0);
			
			// getElementsByTagName searches all descendants, so menuEntry elements nested at any
			// depth under the first menu are included.
			NodeList listTabelle = elementTabellen.getElementsByTagName("menuEntry");
			
			for (int intIndex = 0; intIndex < listTabelle.getLength(); intIndex++) {
				MenuEntryDataObject mEntry = new MenuEntryDataObject();
				
				Element elementTabelle = (Element)listTabelle.item(intIndex);
				
				// A missing attribute yields an empty string from getAttribute, not null, so the
				// setters never receive null.
				mEntry.setId(elementTabelle.getAttribute("id"));
				mEntry.setMenuposition(elementTabelle.getAttribute("menuposition"));
				mEntry.setMenudisplayname(elementTabelle.getAttribute("menudisplayname"));
				mEntry.setMenudisplaynameresourceboundle(elementTabelle.getAttribute("menudisplaynameresourceboundle"));
				mEntry.setMenudisplaynamedescription(elementTabelle.getAttribute("menudisplaynamedescription"));
				mEntry.setMenudisplaynamedescriptionresourceboundle(elementTabelle.getAttribute("menudisplaynamedescriptionresourceboundle"));
				mEntry.setIconname(elementTabelle.getAttribute("iconname"));
				mEntry.setTypeofmenuentry(elementTabelle.getAttribute("typeofmenuentry"));
				mEntry.setVersionneeded(elementTabelle.getAttribute("versionneeded"));
				mEntry.setAuthKey(elementTabelle.getAttribute("authKey"));
				mEntry.setAuthPass(elementTabelle.getAttribute("authPass"));
				mEntry.setAuthToken(elementTabelle.getAttribute("authToken"));
				mEntry.setHreflinkto(elementTabelle.getAttribute("hreflinkto"));
				mEntry.setBelongstomenu(elementTabelle.getAttribute("belongstomenu"));
				mEntry.setShiroUserRoles(elementTabelle.getAttribute("shiroUserRoles"));
				
				retVal.add(mEntry);
			} // end for
			
			return retVal;
			
		} catch (Exception rx) {
			logger.error("ERROR: WHILE PARSING THE FILE WITh NAME [" + fileMenu.getAbsolutePath() + "] WITH EXPECTION [" + rx + "]", rx);
			throw new RuntimeException("ERROR: WHILE PARSING THE FILE WITh NAME [" + fileMenu.getAbsolutePath() + "] WITH EXPECTION [" + rx + "]", rx);
		}
		
	}
	
	/**
	 * Walks the same elements as parse(File) but prints each entry to standard output instead of
	 * building objects.
	 */
	public void parseDebug(File fileMenu) {
		
		try {
			
			Document docSherd = documentBuilder.parse(fileMenu);
			
			NodeList listTabellen = docSherd.getElementsByTagName("menu");
			Element elementTabellen = (Element)listTabellen.item(0);
			
			NodeList listTabelle = elementTabellen.getElementsByTagName("menuEntry");
			
			for (int intIndex = 0; intIndex < listTabelle.getLength(); intIndex++) {
				
				Element elementTabelle = (Element)listTabelle.item(intIndex);
				
				String output = "MENU ENTRY: ID [" + elementTabelle.getAttribute("id") + "]\tPOS [" + elementTabelle.getAttribute("menuposition") + "]\tDISPL NAME [" + elementTabelle.getAttribute("menudisplayname") + "]";
				output += "\n\tDISPLNAME RES [" + elementTabelle.getAttribute("menudisplaynameresourceboundle") + "]\tDISP DESC [" + elementTabelle.getAttribute("menudisplaynamedescription") + "]\tDISP DESC RESC [" + elementTabelle.getAttribute("menudisplaynamedescriptionresourceboundle") + "]";
				output += "\n\tICON [" + elementTabelle.getAttribute("iconname") + "]\tTYPE [" +  elementTabelle.getAttribute("typeofmenuentry") + "]\tVERSION [" + elementTabelle.getAttribute("versionneeded") + "]";
				// The pass and token values are replaced by asterisks and never read, so they
				// never reach the console.
				output += "\n\tKEY [" + elementTabelle.getAttribute("authKey") + "]\tPASS [" + "****" + "]\tTOKEN [" + "****" + "]";
				// The belongstomenu and shiroUserRoles attributes are left out of this printout.
				output += "\n\tHREF [" + elementTabelle.getAttribute("hreflinkto") + "]\t";
				
				System.out.println(output);
			}
			
		} catch (Exception rx) {
			logger.error("ERROR: WHILE PARSING THE FILE WITh NAME [" + fileMenu.getAbsolutePath() + "] WITH EXPECTION [" + rx + "]", rx);
			throw new RuntimeException("ERROR: WHILE PARSING THE FILE WITh NAME [" + fileMenu.getAbsolutePath() + "] WITH EXPECTION [" + rx + "]", rx);
		}
		
	}

	/**
	 * Parses the path with parse(File) and ignores the returned list, so a call only shows whether
	 * the file can be read and validated.
	 */
	public void parse(String sFile) throws Exception {
		File fileMenu = new File(sFile);
		this.parse(fileMenu);
	}
	
	/**
	 * Uses the no-argument constructor, so it depends on both the menu file in the doc root and the
	 * local schema URL.
	 */
	public static void main(String[] args) {
		
		try {
			XMLFileMenuDefinitionReader xmlReader = new XMLFileMenuDefinitionReader();
			
			// The menu file path is built the same way as in the no-argument constructor, so both
			// point at the same file.
			xmlReader.parse(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + "xml" + File.separator + "flexmenu.xml");
			
			System.out.println("flexmenu Parsed!");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
	}
	
	//
	// Prints the class path to the console and writes it to the given file
	//
	protected void printoutClassPath(String filename) {
		ClassLoader cl = ClassLoader.getSystemClassLoader();
		try {
			// Creates the file, or truncates an existing one, in the current working directory
			// using UTF-8.
			PrintWriter writer = new PrintWriter(filename, "UTF-8");
			// The loader URLs are listed only where the system class loader is a URLClassLoader;
			// on other runtimes only the java.class.path property is printed.
			URL[] urls = (cl instanceof URLClassLoader) ? ((URLClassLoader)cl).getURLs() : new URL[0];
			for(URL url: urls){
				System.out.println(url.getFile());
				writer.println(url.getFile());
		    }
			
			// The java.class.path property is printed without a trailing newline on the console
			// but written as a full line to the file.
			String classpathStr = System.getProperty("java.class.path");
			System.out.print(classpathStr);
			writer.println(classpathStr);
			
			// Closing here flushes the output; failures when the file is opened are only printed
			// and never rethrown, so the constructors go on regardless.
			writer.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
