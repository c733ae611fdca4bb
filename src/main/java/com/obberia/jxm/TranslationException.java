package com.obberia.jxm;

/**
 * Java-XML-Mapping Object to XML Exception.
 * <P>
 * 
 */
public class TranslationException extends Exception {

	/**
	 * TranslationException.
	 */
	public TranslationException () {
		super();
	}
	
	/**
	 * TranslationException.
	 * @param msg Exception message.
	 */
	public TranslationException (String msg) {
		// No constructor takes a cause, so callers pass only the message text.
		super(msg);
	}
    
}
