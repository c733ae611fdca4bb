package org.dratetra.pantalla;

/**
 * Excepcion que ocurrirá si la fecha recibe al almacenar es incorrecta.
 */
public class DateParsingException extends Exception
{

    /**
     * Checked exception that carries only a message, with no cause.
     */
    public DateParsingException(final String message)
    {
        super(message);
    }

}
