/*
 * Stand-in for the SAX parser of the XML parser these tools were written for, which is its
 * maker's and cannot be had here. See XMLParser beside it, which hands the parse to the JDK.
 */
package oracle.xml.parser.v2;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;

public class SAXParser extends XMLParser
{
  public void setDocumentHandler(DocumentHandler handler)
  {
    documentHandler = handler;
  }

  public void setDTDHandler(DTDHandler handler)
  {
    dtdHandler = handler;
  }
}
