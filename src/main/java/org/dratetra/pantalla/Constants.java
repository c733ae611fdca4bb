/*
 * Keeps the application-wide Display and Lenguaje in static fields, which must be set before the
 * getters are used.
 */
package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Clase para cargar la constantes que se usaran global por la aplicacion.
 */
public abstract class Constants {
    private static Display display;

    private static Lenguaje lang;

    public static Display getDisplay() {
        return display;
    }

    public static void setDisplay(Display display) {
        Constants.display = display;
    }

    /**
     * Each call makes a new top-level Shell on the stored display, so setDisplay must come first.
     */
    public static Shell getShell() {
        return new Shell(display);
    }

    public static Lenguaje getLang() {
        return lang;
    }

    public static void setLang(Lenguaje lang) {
        Constants.lang = lang;
    }
}
