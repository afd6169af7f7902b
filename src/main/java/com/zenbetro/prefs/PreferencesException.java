package com.zenbetro.prefs;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Preferences Exception
 * Used to handle exceptions thrown by the persistent store
 */
public class PreferencesException extends Exception{

    /**
     * Kept apart from the standard cause, because the message constructor does not call initCause.
     */
    private Throwable targetException;

    public PreferencesException() {
        super();
    }

    public PreferencesException(String message) {
        super(message);
    }

    /**
     * Constructs a <code>PreferencesException</code> with a message and a target exception.
     * @param message            exception message
     * @param targetException    the target exception
     */
    public PreferencesException(String message, Throwable targetException) {
        super(message);
        // The target may be null, and then the printStackTrace methods fall back to the standard
        // output.
        this.targetException = targetException;
    }

    /**
     * Returns the target exception.
     */
    public Throwable getTarget() {
        return targetException;
    }

    /**
     * Prints the exception and the exception target.
     */
    public void printStackTrace(PrintStream stream) {
        if(targetException != null) {
            // Printing under the stream lock keeps the three parts together when other threads
            // also lock this stream.
            synchronized(stream) {
                // With a target, only this exception's text is printed, followed by the target's
                // full trace, not this exception's own frames.
                stream.println(this);
                stream.print("Root Cause: ");
                targetException.printStackTrace(stream);
            }
        } else {
            super.printStackTrace(stream);
        }
    }

    /**
     * Prints the exception and the exception target.
     */
    public void printStackTrace(PrintWriter writer) {
        if(targetException != null) {
            synchronized(writer) {
                writer.println(this);
                writer.print("Root Cause: ");
                targetException.printStackTrace(writer);
            }
        } else {
            super.printStackTrace(writer);
        }
    }

    /**
     * Prints the exception and the exception target.
     */
    public void printStackTrace() {
        if(targetException != null) {
            synchronized(System.err) {
                System.err.println(this);
                System.err.print("Root Cause: ");
                targetException.printStackTrace(System.err);
            }
        } else {
            // Goes to System.err, like the no-argument printStackTrace of Throwable.
            super.printStackTrace(System.err);
        }
    }
}
