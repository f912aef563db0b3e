/*
 * Stand-in for the old in-JDK compiler entry point sun.tools.javac.Main, gone from current JDKs.
 * It hands the arguments to the JDK's own compiler (javax.tools).
 */
package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.ToolProvider;

public class Main
{
  private OutputStream _out;

  public Main(OutputStream out, String program)
  {
    _out = out;
  }

  /** Compiles as javac does with these arguments; true when it succeeds. */
  public boolean compile(String[] argv)
  {
    return ToolProvider.getSystemJavaCompiler().run(null, _out, _out, argv) == 0;
  }
}
