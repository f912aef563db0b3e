/*
 * Turns the SAX 1 events of an XML resource file into RTSWriter calls. The resources element
 * stores its package attribute in the context ("" when absent) and starts the bundle, and its end
 * element ends it. The resource and value elements collect their character data into _text between
 * start and end. A resource at top level is written as a string, one inside a named-list goes into
 * _subDictionary, and values pile up in _values for the enclosing string-array. Any failure in a
 * writer call stops the parse as a SAXException.
 */
package oracle.bali.rts.tools;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML resource file (see rts.dtd) and hands each resource it holds to an RTSWriter.
 * It is the document, DTD, entity and error handler of the parse in XRTSGenerator.generate.
 **/
public class XRTSParser extends HandlerBase
{
  private RTSWriter _writer;
  private Dictionary _options;
  /**
   * One table is passed to every writer call, so whatever the writer stores at startBundle is
   * still there for its later calls.
   */
  private Hashtable _context = new Hashtable();

  /* Character data of the resource or value element being read; null outside one. */
  private StringBuffer _text;
  private String _key;
  /**
   * These are the attributes of the current resource or value element.
   */
  private Hashtable _attrs;

  /* The string-array or named-list being read. */
  private String _listKey;
  private Hashtable _listAttrs;
  private Vector _values;
  private Vector _valueAttrs;
  /**
   * This is non-null only inside a named-list; endElement uses it to tell a nested resource from a
   * top-level one.
   */
  private Hashtable _subDictionary;

  public XRTSParser(RTSWriter writer, Dictionary options)
  {
    _writer = writer;
    _options = options;
  }

  public void startElement(String name, AttributeList attrs) throws SAXException
  {
    // Attributes are copied because a SAX 1 AttributeList is valid only during this callback.
    Hashtable attributes = new Hashtable();
    for (int i = 0; i < attrs.getLength(); i++)
      attributes.put(attrs.getName(i), attrs.getValue(i));

    if (name.equals("resources")) {
      String packageName = attrs.getValue("package");
      _context.put("package", (packageName == null) ? "" : packageName);
      try {
        _writer.startBundle(_context, _options);
      }
      catch (Throwable t) {
        throw _fail(t);
      }
    }
    else if (name.equals("resource") || name.equals("value")) {
      _key = attrs.getValue("key");
      _attrs = attributes;
      // A fresh buffer turns on collection in characters().
      _text = new StringBuffer();
    }
    else if (name.equals("string-array") || name.equals("named-list")) {
      _listKey = attrs.getValue("key");
      _listAttrs = attributes;
      _values = new Vector();
      _valueAttrs = new Vector();
      if (name.equals("named-list"))
        _subDictionary = new Hashtable();
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    // Text can arrive in several chunks per element, so it is appended. Whitespace between
    // elements is dropped because _text is null there.
    if (_text != null)
      _text.append(ch, start, length);
  }

  public void endElement(String name) throws SAXException
  {
    try {
      if (name.equals("resources")) {
        _writer.endBundle(_context, _options);
      }
      else if (name.equals("resource") && _subDictionary != null) {
        _subDictionary.put(_key, _text.toString());
      }
      else if (name.equals("resource")) {
        _writer.writeString(_context, _options, _key, _text.toString(), _attrs);
      }
      else if (name.equals("value")) {
        _values.addElement(_text.toString());
        // Attribute tables stay parallel to the values, so index i of each belongs to the same
        // value element.
        _valueAttrs.addElement(_attrs);
      }
      else if (name.equals("string-array")) {
        // The values are copied into arrays in document order.
        String[] values = new String[_values.size()];
        _values.copyInto(values);
        Dictionary[] attrs = new Dictionary[_valueAttrs.size()];
        _valueAttrs.copyInto(attrs);
        _writer.writeStringArray(_context, _options, _listKey, values, attrs);
      }
      else if (name.equals("named-list")) {
        _writer.writeDictionary(_context, _options, _listKey, _subDictionary, _listAttrs);
        // The reset makes later top-level resource elements be written as strings again.
        _subDictionary = null;
      }
    }
    catch (Throwable t) {
      throw _fail(t);
    }
    // This runs only when no exception was thrown, and it stops text after a closing tag from
    // being collected.
    _text = null;
  }

  /** The DTD of the XML resource format is served from the rts.dtd resource beside this class. */
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException
  {
    // Any system id ending in rts.dtd is served from the class path, whatever folder the DOCTYPE
    // names.
    if (systemId != null && systemId.endsWith("rts.dtd"))
      return new InputSource(XRTSParser.class.getResource("rts.dtd").toString());
    // Other entities use the default HandlerBase answer, null, so the parser opens the system id
    // itself.
    return super.resolveEntity(publicId, systemId);
  }

  public void warning(SAXParseException e)
  {
    // Warnings are printed and the parse goes on.
    _print(e);
  }

  public void error(SAXParseException e) throws SAXException
  {
    _print(e);
    // Rethrowing makes validity errors stop the parse, not just get reported.
    throw e;
  }

  public void fatalError(SAXParseException e) throws SAXException
  {
    _print(e);
    throw e;
  }

  private static void _print(SAXParseException e)
  {
    // Output looks like "systemId, line N: message".
    System.err.println(e.getSystemId() + ", line " + e.getLineNumber() + ": " + e.getMessage());
  }

  /* A writer callback failed: the parse stops with a SAXException carrying its message. */
  private static SAXException _fail(Throwable t)
  {
    // A SAXException passes through unchanged, so it is not wrapped twice. Other throwables keep
    // only their toString text, and the cause is not attached.
    return (t instanceof SAXException) ? (SAXException)t : new SAXException(t.toString());
  }
}
