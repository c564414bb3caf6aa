/*
 * Parses an XML file with JDOM's SAX builder, with external entities and external DTD loading
 * turned off, then walks its element tree depth-first from the root by recursion. Parse and I/O
 * failures are caught and logged as warnings rather than thrown to the caller.
 */
package com.zenrorel.adapters.web.utilities.xml;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * XMLFileReader reads an XML file and walks its element tree.
 */
public class XMLFileReader {

    private static final Logger LOGGER = LogManager.getLogger(XMLFileReader.class);
    private Document document;
    
    public Map<String, String> readFile( String inputFileName){
	
	 SAXBuilder builder = new SAXBuilder();
	 // External general and parameter entities, external DTD loading and entity expansion are all
	 // switched off before build, so the parse does not pull in or expand content referenced from
	 // outside the file.
	 builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	 builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	 builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	 builder.setExpandEntities(false);
	  
	 try {
	 
	      Document doc = builder.build(inputFileName);
	 
	      Element root = doc.getRootElement();
	  
	      travarseChildren(root, 0);
	 
	     } catch (JDOMException jodme) {
	 
	      LOGGER.warn(inputFileName+" is not well-formed;"+" Message "+jodme.getMessage());
	 
	      
	     } catch (IOException ioe) {
	 
	      LOGGER.warn(inputFileName+" file processing error;"+" Message "+ioe.getMessage());
	 
	     }
	 
	     // Reached after a successful walk and after either caught failure, so callers get null in
	     // every case.
	     return null;
	
    }
    
    /**
     * Recurses once for each child element, passing depth plus one; a leaf element ends the
     * recursion because its child list is empty.
     */
    public void travarseChildren(Element current, int depth) {

	   Element child = null;

	   String name = current.getName();
	   
	   List<?> children = current.getChildren();
	     Iterator<?> iterator = children.iterator();

	     while (iterator.hasNext()) {
	      child = (Element) iterator.next();

	      travarseChildren(child, depth+1);

	     }

	  }

    public int parseFileContent() {
	return 0;
    }

}
