package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.web.util.xml.error.ErrorMessage;

import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * The Interface I_ErrorMessageReader.
 *
 * Error message reader interface
 */
public interface I_ErrorMessageReader {

	/**
	 * Gets the root.
	 *
	 * @param document
	 *            the document
	 * @return the root
	 */
	public Element getRoot(Document document);

	/**
	 * Read file.
	 */
	public void readFile();

	/**
	 * Gets the errors.
	 *
	 * @return the errors
	 */
	public Map<String, ErrorMessage> getErrors();

	/**
	 * Gets the error.
	 *
	 * @param code
	 *            the code
	 * @return the error
	 */
	public ErrorMessage getError(String code);
}
