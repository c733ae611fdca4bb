/*
 * Static helpers that open the platform colour and font dialogs preset to a current value and
 * return either the user's new choice or, on cancel, the value passed in.
 */
package org.dratetra.pantalla.opcionesgraficas;

import com.solbetia.common.chart.Color;
import com.solbetia.common.chart.TipoLetra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;

public class Choosers {
    public static Color showColorChooser(Shell parent, Color color) {

        ColorDialog chooser = new ColorDialog(parent);

        // Asignar color previo
        try {
            // A NullPointerException here, as from a null color, is ignored and the dialog opens
            // with its own default.
            chooser.setRGB(color.toRGB());
        } catch (NullPointerException e) {
        }

        RGB newcolorrgb = chooser.open();

        // open returns null when the user cancels, so the original object, possibly null, is
        // returned unchanged.
        if (newcolorrgb == null) {
            return color;
        } else {
            return new Color(newcolorrgb);
        }
    }

    public static TipoLetra showFontChooser(Shell parent, TipoLetra letra) {

        FontDialog chooser = new FontDialog(parent, SWT.NONE);

        try {
            chooser.setFontData(letra.toFontData());
        } catch (NullPointerException e) {
        }

        FontData newfontdata = chooser.open();

        if (newfontdata == null) {
            return letra;
        }
        TipoLetra newletra = new TipoLetra();
        newletra.fromFonts(newfontdata);
        return newletra;
    }
}
