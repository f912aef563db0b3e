/*
 * Stand-in for the XML parser these tools were written for, which is its maker's and cannot be
 * had here. Only the members that the tools call; the parse itself is handed to the JDK's own
 * SAX parser (javax.xml.parsers).
 */
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public class XMLParser
{
  protected DocumentHandler documentHandler;
  protected DTDHandler dtdHandler;
  private EntityResolver _entityResolver;
  private ErrorHandler _errorHandler;
  private boolean _validating;

  public void setEntityResolver(EntityResolver resolver)
  {
    _entityResolver = resolver;
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    _errorHandler = handler;
  }

  public void setValidationMode(boolean validating)
  {
    _validating = validating;
  }

  public void parse(InputSource in) throws IOException, SAXException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setValidating(_validating);
    Parser parser;
    try {
      parser = factory.newSAXParser().getParser();
    }
    catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
    parser.setDocumentHandler(documentHandler);
    parser.setDTDHandler(dtdHandler);
    parser.setEntityResolver(_entityResolver);
    parser.setErrorHandler(_errorHandler);
    parser.parse(in);
  }
}
