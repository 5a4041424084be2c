package org.evbedor.psjcli.impl.xml;

/**
 * Exception passed whenever there is a problem with parsing XML or creating XML representation from object.
 */
public class XmlProcessingException extends Exception {

	public XmlProcessingException(String message) {
		super(message);
	}

	/**
	 * Keeps the parser or IO exception as cause so the original stack trace is not lost.
	 */
	public XmlProcessingException(String message, Exception innerException)	{
		super(message, innerException);
	}
}
