package oracle.bali.rts.tools;

import java.util.Dictionary;

/**
 * An RTSWriter is used by the {@link XRTSGenerator} to create a text representation of all the
 * resources found within an XML resource file according to the specified options.
 * For instance, in order for a JAVA ResourceBundle to be created from an XML
 * resource file a specific RTSWriter implementation is required:
 * </p>
 * <pre>
 * oracle.bali.rts.tools.RTS2SrcWriter -- JAVA ResourceBundle implementation
 * </pre>
 * <p>
 * An RTSWriter implementation class needs to provide five methods in order
 * to write the resource file content in the appropriate format. The Dictionary 'options'
 * parameter is synonymous with oracle.bali.rts.tools.XRTSMakeBundle command-line options.
 * For more on XRTSMakeBundle command-line options see {@link XRTSMakeBundle}.
 * <p>
 */

public interface RTSWriter {
  // Gives the descendants of RTSWriter an opportunity to do initialization
  // at the beginning of the RTS file.
  /**
   * Initialization callback. Responsible for initializing any information 
   * at the beginning of a resource file. Note that no input stream is provided
   * to the RTSWriter.  As part of its construction each implementation class 
   * should record its writer specific information (e.g., file handles). This
   * can be done through the context dictionary.
   *
   * @param options processing options
   * @param context processing context
   */
  void startBundle(Dictionary context, Dictionary options)
    throws Throwable;
    
    
  // Gives the descendants of RTSWriter an opportunity to do finalization
  // at the end of the RTS file.
  /**
   * Finalization callback. Responsible for terminating any information 
   * at the end of a resource file.
   *
   * @param options processing options
   * @param context processing context
   */
  void endBundle(Dictionary context, Dictionary options)
    throws Throwable;

  // Get called whenever a simple (String) name is encountered in the RTS
  // file, or when a name attribute with only a default value is to be written.
  // Format: (key.1=value.1), (key.2.#default=value.2)
  /**
   * Key/Value callback. Responsible for writing a simple (String) key/value 
   * pair in the resource bundle output file.
   *
   * @param options processing options for the resource bundle.
   * @param attrs specific options for the key/value pair
   * @param context processing context
   * @param key the key to be processed
   * @param value the value associated with the key
   */
  void writeString(Dictionary context, Dictionary options,
                   String key, String value, Dictionary attrs)
    throws Throwable;
  
  
  // Same as its companion, writeString(), except that the RTSWriter must 
  // handle that the name/value pair may be a String array. The keys also
  // follow the standard RTS resolution. For instance, if a String array value
  // was to be assigned to the array key "key.1" then there'd be ONE entry 
  // for each of the locales in the set: {(key.1[0]=value.1_0),(key.1[1]=value.1_1), ...
  // In otherwords, a String array is broken out into its constituent parts in keeping
  // with the RTS idiom.
  /**
   * Key/Array callback. Responsible for writing the key followed by an array (List) of 
   * String values. 
   *
   * @param options processing options for the string array.
   * @param attrs specific options for the string array
   * @param context processing context
   * @param key the key to be processed
   * @param value array of strings that compose the value
   */  
  void writeStringArray(Dictionary context, Dictionary options,
                        String key, String value[ ], Dictionary attrs[ ])
    throws Throwable;


  // Get called whenever a sub-dictionary (or 'named list') is encountered in 
  // the RTS file.
  // Format: (key.s1.key.A=value.s1.A), (key.s1.key.B=value.s1.B)
  // Note that, while the XML resource specification allows for a sub-dictionary 
  // to be named by a locale and the default entry need not be named, the JAVA ResourceBundle
  // implementation does not allow this. A Dictionary always must have an empty string if 
  // it intends to provide 'default' values within the Dictionary.
  /**
   * Key/Dictionary callback. Responsible for writing the key followed by a 
   * sub-dictionary of key/value pairs. This relates to the 'named-list'
   * facility of resources.
   *
   * @param options processing options for the sub-dictionary.
   * @param attrs specific options for the sub-dictionary.
   * @param context processing context 
   * @param key the key that identifies this sub-dictionary
   * @param subDictionary the sub-dictionary of values related to the key
   */
  void writeDictionary(Dictionary context, Dictionary options,
                       String key, Dictionary subDictionary,
                       Dictionary attrs)
    throws Throwable;
}
