/*
 * Checked business-layer exception that can carry an underlying target exception. When one is set,
 * each printStackTrace variant prints this exception's text, then "Root Cause: " and the target's
 * trace, in place of its own trace.
 */
package com.zenbetro.business;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Root class exceptions raised in business layer.
 *  
 */
public class BusinessException extends Exception {
	
    /**
     * Null unless the two-argument constructor was used; getTarget returns it as is.
     */
    private Throwable targetException;

    public BusinessException() {
        super();
    }

    public BusinessException( String message ) {
        super(message);
    }   

    public BusinessException(String message, Throwable targetException) {
        super(message);
        this.targetException = targetException;
    }
    
	public Throwable getTarget() {
		return targetException;
	}
    
	public void printStackTrace(PrintStream stream) {
		if (targetException != null) {
			// Locking the stream keeps the header and the cause trace from interleaving with other
			// output synchronized on the same stream.
			synchronized (stream) {
				stream.println(this);
				stream.print("Root Cause: ");
				targetException.printStackTrace(stream);
			}
		} else {
			super.printStackTrace(stream);
		}
	}

	public void printStackTrace(PrintWriter writer) {
		if (targetException != null) {
			synchronized (writer) {
				writer.println(this);
				writer.print("Root Cause: ");
				targetException.printStackTrace(writer);
			}
		} else {
			super.printStackTrace(writer);
		}
	}
	
	public void printStackTrace() {
		if (targetException != null) {
			synchronized (System.err) {
				System.err.println(this);
				System.err.print("Root Cause: ");
				targetException.printStackTrace(System.err);
			}
		} else {
			super.printStackTrace(System.err);
		}
	}
}
