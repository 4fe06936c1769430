package com.jalmefen.exceptions;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for the schema-validated XML files (menu, brick configuration): warnings are
 * logged, errors and fatal errors are logged and rethrown so that the parse stops.
 */
public class XMLMenuFileErrorHandler implements ErrorHandler {

	private static Logger logger = Logger.getLogger(XMLMenuFileErrorHandler.class);

	public XMLMenuFileErrorHandler() {
	}

	public void warning(SAXParseException e) throws SAXException {
		logger.warn("WARNING: XML FILE [" + e.getSystemId() + "] LINE [" + e.getLineNumber() + "] - " + e.getMessage());
	}

	public void error(SAXParseException e) throws SAXException {
		logger.error("ERROR: XML FILE [" + e.getSystemId() + "] LINE [" + e.getLineNumber() + "] - " + e.getMessage());
		// Rethrowing turns a recoverable validation error into a failed parse. Returning instead
		// would let parsing finish on an invalid file.
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		logger.fatal("FATAL: XML FILE [" + e.getSystemId() + "] LINE [" + e.getLineNumber() + "] - " + e.getMessage());
		// Rethrown so the caller receives the parser's own exception, with its file and line.
		throw e;
	}
}
