package com.zenrorel.adapters.implementation;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.utilities.ABOTBaseUtilities;

import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * This class is responsible for read and process the test data provided by the user. This will read the data from the
 * test data file, pick the adapter specific data and resolve placeholder values of the 'value' attribute from the
 * ABotConfig or the ABot memory.
 * 
 * <br><br>
 * This will also maintain the ABotBaseCache.
 * 
 */
public class ProcessAdapterSpecificTestData
{
	private static final Logger abotLogger = LogManager.getLogger(ProcessAdapterSpecificTestData.class);
	/**
	 * A single shared cache. Entries written here stay visible to every later lookup for the same
	 * key.
	 */
	private static I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	/**
	 * This will give the the test data in String format according to the Adapter it has been provided for and also cache
	 * it for faster future retrieval.
	 * 
	 * @param testDataFileWithPath
	 *            The path with file name of the test data file, relative to the system directory.
	 * @param adapterName
	 *            The name of the adapter for which the test data is required. The corresponding test data is searched
	 *            in the test data file.
	 * @return The response holding the test data String for specific adapter, or the fault details.
	 * 
	 * @see #getIdSpecificData(String, String)
	 * @see #getAdapterNameSpecificData(String)
	 * @see #processStoredData(Document, XPath, String, ABOTResponse)
	 */
	public static ABOTResponse getAdapterSpecificTestDataAsString(String testDataFileWithPath, String adapterName)
	{
		// The response starts out successful, and any later step may turn it into a fault.
		ABOTResponse responseObj = new ABOTBaseResponse(true);

		// Attach the main data directory of the automation to the user provided
		// test data file, to have the absolute path of the file.
		testDataFileWithPath = I_ABOTCommonConstants.SYSTEM_DIRECTORY + testDataFileWithPath;

		String adapterNameAttr = "//*[@adapter='" + adapterName + "']";
		abotLogger.debug("Expression to search is: " + adapterNameAttr);
		abotLogger.debug("Path of the Test Data file is: " + testDataFileWithPath);
		String rootElement = "test-data";

		try
		{
			// External entities and DTDs are not loaded while parsing the test data file.
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// If the parser does not support one of these features, setFeature throws, and the
			// outer catch reports a generic processing fault.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document xmlDocument = documentBuilderFactory.newDocumentBuilder().parse(testDataFileWithPath);

			XPath xPath = XPathFactory.newInstance().newXPath();
			XPathExpression xPathExpression = xPath.compile(adapterNameAttr);

			if (null == xPathExpression)
			{
				abotLogger.error("Error occurred while finding test data for adapter: " + adapterName + " , in file: " + testDataFileWithPath);
				responseObj.setFaultDetails("WRONG_TEST_DATA_FORMAT", "Error occurred while finding test data for adapter: " + adapterName
						+ " , in file: " + testDataFileWithPath);
				return responseObj;
			}

			// The result is in document order. A matching element nested inside another matching
			// element is copied twice: once on its own and once inside its parent's deep copy.
			NodeList nodes = (NodeList) xPathExpression.evaluate(xmlDocument, XPathConstants.NODESET);

			if (null != nodes && nodes.getLength() > 0)
			{
				abotLogger.debug("Found " + nodes.getLength() + " matches for adapter[" + adapterName + "]");

				// The matches are copied under a single "test-data" root so that several matches
				// still form one well-formed document.
				Document newXmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

				Element root = newXmlDocument.createElement(rootElement);
				newXmlDocument.appendChild(root);

				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					Node copyNode = newXmlDocument.importNode(node, true);

					root.appendChild(copyNode);
				}

				processStoredData(newXmlDocument, xPath, testDataFileWithPath, responseObj);
				// Serializing and caching happen only after resolution has succeeded, so the cache
				// never holds unresolved placeholders from a failed pass.
				if (!responseObj.isSuccess())
					return responseObj;

				String resultedXmlString = convertGeneratedXmlToString(newXmlDocument, responseObj);
				if (!responseObj.isSuccess())
					return responseObj;

				if (!StringUtils.isBlank(resultedXmlString))
				{
					responseObj.setResult(resultedXmlString);
					responseObj.setSuccess(true);
				}
				else
					responseObj.setFaultDetails(responseObj.getFaultResponseForReport());

				// This entry is keyed with the adapter name exactly as passed, while the id-based
				// entry is keyed in upper case. Name-based lookups must therefore use the same
				// case.
				abotBaseCache.addTestDataKeyAndValue("NAME_BASED_TEST_DATA_FOR_ADAPTER_" + adapterName, resultedXmlString);

				// This runs on the copied document after placeholders are resolved, so each
				// id-based string holds resolved values. Every matched element must carry an "id"
				// attribute, or the lookup throws and the outer catch reports it.
				createIdBasedDataMap(newXmlDocument, xPath, adapterName, responseObj);
			}
			else
			{
				responseObj.setFaultDetails("NO_DATA_FOR_ADAPTER", "No test data found for adapter: " + adapterName + " , in file: " + testDataFileWithPath);
				return responseObj;
			}
		}
		catch (Throwable ex)
		{
			// Any fault code other than "NA" was set by an earlier step, so that fault is reported
			// rather than the generic one. A failed security feature, a parse error or an element
			// with no "id" attribute all arrive here.
			if (!responseObj.getFaultCodeString().equals("NA"))
				responseObj.setFaultDetails(responseObj.getFaultResponseForReport());
			else
				responseObj.setFaultDetails("ERROR_WHILE_PROCESSING_TEST_DATA", "Error occurred while processing test data mentioned in file: "
						+ testDataFileWithPath);

			abotLogger.error("Error occurred while processing test data");
		}

		return responseObj;
	}

	/**
	 * This will process the data stored against the 'value' attribute as explained in getAdapterSpecificTestDataAsString()
	 * 
	 * @param newXmlDocument
	 *            The new xml document on which the value attributes needs to be processed.
	 * @param xPath
	 *            The XPath object used for file processing
	 * @param testDataFileWithPath
	 *            The absolute path with file name of the test data file.
	 * @param responseObj
	 *            The response object in which the result to be filled
	 * @see #getAdapterSpecificTestDataAsString(String, String)
	 */
	public static void processStoredData(Document newXmlDocument, XPath xPath, String testDataFileWithPath, ABOTResponse responseObj)
	{
		String newXmlExp = "//@value";
		try
		{
			XPathExpression newXPathExpression = xPath.compile(newXmlExp);
			NodeList valAttributeNodes = null;

			if (null != newXPathExpression)
			{
				valAttributeNodes = (NodeList) newXPathExpression.evaluate(newXmlDocument, XPathConstants.NODESET);

				if (null != valAttributeNodes && valAttributeNodes.getLength() > 0)
				{
					abotLogger.debug("In the generated Xml the total number of 'value' attribute is: " + valAttributeNodes.getLength());

					for (int i = 0; i < valAttributeNodes.getLength(); i++)
					{
						Node node = valAttributeNodes.item(i);
						String nodeValue = node.getNodeValue();

						// An empty attribute stops the loop and records a fault. Values before it
						// are already resolved, and values after it are left untouched. The caller
						// checks the response before going on.
						if (nodeValue == null || nodeValue.length() <= 0)
						{
							responseObj.setFaultDetails("NO_VALUE_FOR_VALUE_ATTRIBUTE", "No value provided for attribute 'value' in test data file "
									+ testDataFileWithPath);

							abotLogger.error("No value provided for attribute 'value'");

							break;
						}

						// Only a value wrapped whole in braces is resolved. For "{x.y}" the
						// warning names "y}", the text after the first dot, and the attribute
						// keeps "{x.y}" unchanged.
						if (nodeValue.startsWith("{") && nodeValue.endsWith("}"))
						{
							ABOTResponse extractedValueObj = ABOTBaseUtilities.extractConfigOrCachedValue(nodeValue);
							if (!extractedValueObj.isSuccess())
								abotLogger.warn("No value found for [" + nodeValue.substring(nodeValue.indexOf(".") + 1)
										+ "] either in ABotConfig or in ABot memory.");
							else
							{
								String retrievedValue = (String) extractedValueObj.getResult();
								// A successful lookup with a null result leaves the placeholder
								// text in place.
								if (null != retrievedValue)
									node.setNodeValue(retrievedValue);
							}
						}
					}
				}
				else
				{
					abotLogger.warn("Not a single 'value' attribute defined in the test data. so skipping parsing of stored values");
				}
			}
			else
			{
				responseObj.setFaultDetails("WRONG_TEST_DATA_FORMAT", "No data found for attribute: value , in file: " + testDataFileWithPath);
				abotLogger.error("Error occurred while finding test data for attribute: value , in file: " + testDataFileWithPath);
			}
		}
		catch (XPathExpressionException e)
		{
			responseObj.setFaultDetails("WRONG_TEST_DATA_FORMAT", "Error occurred while finding test data for attribute: value , in file: "
					+ testDataFileWithPath);
			abotLogger.error("Error occurred while finding test data for attribute: value , in file: " + testDataFileWithPath);
		}
		catch (DOMException e)
		{
			responseObj.setFaultDetails("XML_PROCESSING_ERROR", "Error occurred while processing test data mentioned in file: " + testDataFileWithPath);
			abotLogger.error("Error occurred while processing test data mentioned in file: " + testDataFileWithPath);
		}
		catch (Exception e)
		{
			responseObj.setFaultDetails("TEST_DATA_PROCESSING_ERROR", "Error occurred while processing attribute: value");
			abotLogger.error("Error occurred while processing attribute: value");
		}
	}

	/**
	 * This will convert the whole test data into ID wise Strings for the adapter and store them in a hashmap in the
	 * ABotBaseCache.
	 * 
	 * @param newXmlDocument
	 *            The new xml document which needs to be cinverted in individual test data.
	 * @param xPath
	 *            The XPath object used for file processing
	 * @param adapterName
	 *            The adapter name for which test data needs to be retrieved.
	 * @param responseObj
	 *            The response object in which the fault details are filled
	 * @throws Exception
	 *             If there occurs any exception while fetching th test data.
	 */
	private static void createIdBasedDataMap(Document newXmlDocument, XPath xPath, String adapterName, ABOTResponse responseObj) throws Exception
	{
		HashMap<String, String> idBasedDataHashMap = new HashMap<String, String>();
		HashMap<String, HashMap<String, String>> adapterAndIdBasedDataHashMap = new HashMap<String, HashMap<String, String>>();

		String adapterNameAttr = "//*[@adapter='" + adapterName + "']";
		XPathExpression finalXPathExpression = xPath.compile(adapterNameAttr);

		NodeList finalNodes = null;

		if (null != finalXPathExpression)
		{
			finalNodes = (NodeList) finalXPathExpression.evaluate(newXmlDocument, XPathConstants.NODESET);
			if (null != finalNodes && finalNodes.getLength() > 0)
			{
				for (int i = 0; i < finalNodes.getLength(); i++)
				{
					Node node = finalNodes.item(i);
					Node copyNode = newXmlDocument.importNode(node, true);

					// Elements sharing an id overwrite each other, so the last one in document
					// order wins.
					idBasedDataHashMap.put(copyNode.getAttributes().getNamedItem("id").getNodeValue(), covertNodeToString(copyNode, responseObj));

					// Processing stops at the first element that fails to serialize, and nothing
					// is cached for the adapter in that case.
					if (!responseObj.isSuccess())
						return;
				}

				adapterAndIdBasedDataHashMap.put(adapterName.toUpperCase(), idBasedDataHashMap);
				abotBaseCache.addTestDataKeyAndValue("ID_BASED_TEST_DATA_FOR_ADAPTER_" + adapterName.toUpperCase(), idBasedDataHashMap);
			}
			else
			{
				responseObj.setFaultDetails("ADAPTER_NOT_DEFINED_IN_DATA", adapterNameAttr + " not mentioned in the test data.");
				abotLogger.error(adapterNameAttr + " not mentioned in the test data.");
			}
		}
		else
		{
			responseObj.setFaultDetails("NO_DATA_FOR_ADAPTER", "Error occurred while finding test data for " + adapterNameAttr);
			abotLogger.error("Error occurred while finding test data for " + adapterNameAttr);
		}
	}

	/**
	 * This will convert a W3C Node into String.
	 * 
	 * @param node
	 *            The W3C Node which needs to be converted to String format
	 * @return The converted String of the provided Node
	 */
	private static String covertNodeToString(Node node, ABOTResponse responseObj)
	{
		StringWriter sw = new StringWriter();

		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			// The result is an indented fragment with no XML declaration, suitable for storing per
			// id.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(sw));
		}
		catch (Exception e)
		{
			responseObj.setFaultDetails("XML_PROCESSING_ERROR", "Error occurred while converting Node data to String");
		}

		// On failure the fault is recorded, and whatever was written so far, possibly empty, is
		// still returned.
		return sw.toString();
	}

	/**
	 * This will covert the whole xml present in the Document element into String form.
	 * 
	 * @param newXmlDocument
	 *            The new xml document which needs to be cinverted in individual test data.
	 * @return The converted String of the provided Xml
	 */
	private static String convertGeneratedXmlToString(Document newXmlDocument, ABOTResponse responseObj)
	{
		String resultedXmlString = "";
		try
		{
			// The cast assumes the DOM implementation supports Load and Save. If it does not, the
			// exception is caught and recorded as a fault.
			DOMImplementationLS domImplementationLS = (DOMImplementationLS) newXmlDocument.getImplementation();
			LSSerializer lsSerializer = domImplementationLS.createLSSerializer();

			resultedXmlString = lsSerializer.writeToString(newXmlDocument);
		}
		catch (Exception e)
		{
			responseObj.setFaultDetails("XML_PROCESSING_ERROR", "Unable to convert the XML document to String");
		}

		// On failure this logs and returns an empty string.
		abotLogger.trace("Resulted Xml in String is:\n\n" + resultedXmlString + "\n");

		return resultedXmlString;
	}

	/**
	 * This will fetch the test data for ID and Adapter name both based search.
	 * 
	 * @param adapterName
	 *            The adapter for which test data is required
	 * @param dataId
	 *            The id attribute value of corresponding adapter.
	 * @return The test data stored for the id, or blank if no data is cached for the adapter.
	 * 
	 * @see #getAdapterNameSpecificData(String)
	 * @see #getAdapterSpecificTestDataAsString(String, String)
	 */
	public static String getIdSpecificData(String adapterName, String dataId)
	{
		abotLogger.trace("In getIdSpecificData() adapterName is: " + adapterName);

		// Upper-casing matches the key written by createIdBasedDataMap, so adapter names that
		// differ only in case share one entry.
		String testDataKeyToFind = "ID_BASED_TEST_DATA_FOR_ADAPTER_" + adapterName.toUpperCase();
		abotLogger.debug("\nFor ID based search, is key: '" + testDataKeyToFind + "'   present in abotbase data cache: "
				+ abotBaseCache.isTestDataKeyPresent(testDataKeyToFind));

		if (abotBaseCache.isTestDataKeyPresent(testDataKeyToFind))
		{
			@SuppressWarnings("unchecked")
			HashMap<String, String> testDataValueForKey = (HashMap<String, String>) abotBaseCache
					.getTestDataValueForKey(testDataKeyToFind);

			HashMap<String, String> dataForAdapter = testDataValueForKey;

			if (null != dataForAdapter)
			{
				abotLogger.trace("\nFor AdapterName and ID based search the test data retrieved for adapter: 'adapterName" + adapterName
						+ "' and id: '" + dataId + "' is: " + "\n\n" + dataForAdapter.get(dataId));
				// An unknown id returns null rather than blank. Blank is returned only when
				// nothing is cached for the adapter.
				return dataForAdapter.get(dataId);
			}
		}

		return "";
	}

	/**
	 * This will return the whole test data for a given adapter name.
	 * 
	 * @param adapterName
	 *            Name of the adapter
	 * @return The test data of the adapter if found else returns blank.
	 */
	public static String getAdapterNameSpecificData(String adapterName)
	{
		// The name is not upper-cased here, so it must match the case used when the data was
		// loaded.
		String testDataKeyToFind = "NAME_BASED_TEST_DATA_FOR_ADAPTER_" + adapterName;
		abotLogger.trace("In getAdapterNameSpecificData() adapterName is: " + adapterName);

		abotLogger.debug("For adapter name based search, is key: '" + testDataKeyToFind + "'   present in ABot TestData cache: "
				+ abotBaseCache.isTestDataKeyPresent(testDataKeyToFind));

		if (abotBaseCache.isTestDataKeyPresent(testDataKeyToFind))
		{
			abotLogger.trace("\nFor only AdapterName based search the test data retrieved for adapter: 'adapterName" + adapterName + "' is: " + "\n\n"
					+ (String) abotBaseCache.getTestDataValueForKey(testDataKeyToFind));
			return (String) abotBaseCache.getTestDataValueForKey(testDataKeyToFind);
		}

		return "";
	}

	/**
	 * This will return the NodeList for a given XPathExpression and a Document
	 * 
	 * @param expression
	 *            The xpath expression using which the data needs to be searched.
	 * @param xmlDocument
	 *            The Document from which the data will be searched.
	 * @return The NodeList searched for the expression passed. If not found the NodeList will be empty.
	 * @throws Exception
	 *             If there occurs any exception while fetching the NodeList
	 */
	public static NodeList getNodeListForXPathExpression(String expression, Document xmlDocument) throws Exception
	{
		// A fresh XPath is created on each call, so nothing is shared between callers.
		XPath xPath = XPathFactory.newInstance().newXPath();
		XPathExpression xPathExpression = xPath.compile(expression);

		return (NodeList) xPathExpression.evaluate(xmlDocument, XPathConstants.NODESET);
	}
}

// End Of Class ProcessAdapterSpecificTestData
