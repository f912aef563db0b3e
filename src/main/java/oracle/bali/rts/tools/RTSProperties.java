package oracle.bali.rts.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The key=value lines of an RTS file, read as java.util.Properties reads them, with the order of
 * the keys and the comment lines standing directly above each key.
 **/
public class RTSProperties extends Hashtable
{
  private Vector _keys = new Vector();
  private Hashtable _comments = new Hashtable();

  /** Reads the file in the given Java encoding. */
  public RTSProperties(String fileName, String encoding) throws IOException
  {
    Reader reader = new InputStreamReader(new FileInputStream(fileName), encoding);
    try {
      _load(new BufferedReader(reader));
    }
    finally {
      reader.close();
    }
  }

  /** Reads the stream as Properties does, in ISO-8859-1. */
  public RTSProperties(InputStream in) throws IOException
  {
    _load(new BufferedReader(new InputStreamReader(in, "ISO-8859-1")));
  }

  /** The same key/value pairs; their keys() come in file order. */
  public Dictionary getOrderedKVPs()
  {
    return this;
  }

  public synchronized Enumeration keys()
  {
    return _keys.elements();
  }

  /** The comment lines directly above the key, joined by "\n"; "" when there are none. */
  public String getComment(String key)
  {
    String comment = (String)_comments.get(key);
    return (comment == null) ? "" : comment;
  }

  private void _load(BufferedReader in) throws IOException
  {
    StringBuffer comment = new StringBuffer();
    String line;
    while ((line = in.readLine()) != null) {
      String trimmed = line.trim();
      if (trimmed.length() == 0) {
        comment.setLength(0);
        continue;
      }
      if (trimmed.charAt(0) == '#' || trimmed.charAt(0) == '!') {
        if (comment.length() > 0)
          comment.append('\n');
        comment.append(trimmed.substring(1));
        continue;
      }

      // A line ending in an odd number of backslashes goes on in the next one.
      StringBuffer logical = new StringBuffer(line);
      while (_continues(line) && (line = in.readLine()) != null)
        logical.append('\n').append(line);

      // Properties splits the key from the value and decodes the escapes.
      Properties pair = new Properties();
      pair.load(new StringReader(logical.toString()));
      Enumeration names = pair.propertyNames();
      while (names.hasMoreElements()) {
        String key = (String)names.nextElement();
        if (!containsKey(key))
          _keys.addElement(key);
        put(key, pair.getProperty(key));
        _comments.put(key, comment.toString());
      }
      comment.setLength(0);
    }
  }

  private static boolean _continues(String line)
  {
    int slashes = 0;
    for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--)
      slashes++;
    return slashes % 2 == 1;
  }
}
