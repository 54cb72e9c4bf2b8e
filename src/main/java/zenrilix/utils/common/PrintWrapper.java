/*
 * Replaces the standard output and error streams with PrintStream subclasses. Each overridden
 * print, println, printf, write, flush, checkError and close call goes straight to the wrapped
 * stream. Methods not overridden fall to PrintStream's inherited code. install wraps whatever
 * System.out and System.err are at call time, so calling it twice wraps a wrapper.
 */
package zenrilix.utils.common;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;

public final class PrintWrapper extends PrintStream {
    
    public static final boolean TUNING = false;
    
    public static void install() {
        System.setOut(new PrintWrapper(System.out));
        System.setErr(new PrintWrapper(System.err));
    }
    
    /**
     * Like install, but wraps the given streams instead of the current System ones.
     */
    public static void set(PrintStream out, PrintStream err) {
        System.setOut(new PrintWrapper(out));
        System.setErr(new PrintWrapper(err));
    }
    
    private final PrintStream wrappedOut;
    
    /**
     * The stream goes both to super, for the inherited methods, and to wrappedOut, for the
     * overrides.
     */
    private PrintWrapper(PrintStream out) {
        super(out);
        wrappedOut = out;
    }
    
    @Override
    public boolean checkError() {
        return wrappedOut.checkError();
    }
    
    @Override
    public void close() {
        // Closes the wrapped stream itself, so closing the installed System.out also closes the
        // original output stream.
        wrappedOut.close();
    }

    @Override
    public void flush() {
        wrappedOut.flush();
    }

    @Override
    public void print(boolean b) {
    	wrappedOut.print(b);
    }

    @Override
    public void print(char c) {
    	wrappedOut.print(c);
    }

    @Override
    public void print(char[] s) {
    	wrappedOut.print(s);
    }

    @Override
    public void print(double d) {
    	wrappedOut.print(d);
    }

    
    @Override
    public void print(float f) {
    	wrappedOut.print(f);
    }

    @Override
    public void print(int i) {
    	wrappedOut.print(i);
    }

    @Override
    public void print(long l) {
    	wrappedOut.print(l);
    }

    @Override
    public void print(Object obj) {
    	wrappedOut.print(obj);
    }

    @Override
    public void print(String s) {
    	wrappedOut.print(s);
    }

    /**
     * Returns the wrapped stream, not this wrapper, so chained calls bypass the wrapper.
     */
    @Override
    public PrintStream printf(Locale l, String format, Object... args) {
        return wrappedOut.printf(l, format, args);
    }

    @Override
    public PrintStream printf(String format, Object... args) {
    	return wrappedOut.printf(format, args);
    }

    @Override
    public void println() {
    	wrappedOut.println();
    }

    @Override
    public void println(boolean x) {
    	wrappedOut.println(x);
    }

    @Override
    public void println(char x) {
        wrappedOut.println(x);
    }

    @Override
    public void println(char[] x) {
    	wrappedOut.println(x);
    }

    @Override
    public void println(double x) {
        wrappedOut.println(x);
    }

    @Override
    public void println(float x) {
        wrappedOut.println(x);
    }

    @Override
    public void println(int x) {
    	wrappedOut.println(x);
    }

    @Override
    public void println(long x) {
    	wrappedOut.println(x);
    }

    @Override
    public void println(Object x) {
        wrappedOut.println(x);
    }

    @Override
    public void println(String x) {
    	wrappedOut.println(x);
    }

    @Override
    public void write(byte[] buf, int off, int len) {
    	wrappedOut.write(buf, off, len);
    }

    @Override
    public void write(byte[] buf) throws IOException {
    	wrappedOut.write(buf);
    }

    @Override
    public void write(int b) {
    	wrappedOut.write(b);
    }

}
