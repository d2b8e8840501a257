/*
 * Replacement for the sanvio utility library's NoServerException (the library is not served):
 * thrown by sanvio.libs.webserver.WebServerHelper when the web service can't be reached, answers
 * an HTTP error status, or answers a SOAP fault.
 */
package sanvio.libs.util;

/**
 * The web service gave no usable answer.
 */
public class NoServerException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoServerException(String message) {
		super(message);
	}

	public NoServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
