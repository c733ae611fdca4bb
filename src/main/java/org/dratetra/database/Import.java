package org.dratetra.database;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.dratetra.core.formats.AbstractImport;
import org.dratetra.core.formats.FormatArSub;
import org.dratetra.core.formats.FormatAsuncion;
import org.dratetra.core.formats.FormatLeticia;
import org.dratetra.core.formats.FormatPtoCtes;
import org.dratetra.core.formats.FormatPuertoHormiguero;
import org.dratetra.core.formats.FormatPuertoVelaz;
import org.dratetra.core.formats.Record;

/**
 * Import
 * Esta clase se encarga de importar los datos del proceso
 * de acuerdo al formato de extraccion de excel
 */

public abstract class Import {

    /**
     * Prueba cada formato conocido sobre el archivo y devuelve
     * los registros del primero que logra leer datos
     *
     * @param fin archivo de entrada
     * @return List<Record>, o null si ningun formato lo reconoce
     * @throws IOException
     * @see Record
     */

    public static List<Record> importFile(FileInputStream fin) throws IOException {

        List<Record> out = null;
        // Every format reads through its own stream on the same file descriptor, so all of them
        // share one file position.
        AbstractImport[] imports = {
                new FormatAsuncion(
                        new FileInputStream(
                                fin.getFD())),
                new FormatArSub(
                        new FileInputStream(
                                fin.getFD())),
                new FormatLeticia(
                        new FileInputStream(
                                fin.getFD())),
                new FormatPtoCtes(
                        new FileInputStream(
                                fin.getFD())),
                new FormatPuertoHormiguero(
                        new FileInputStream(
                                fin.getFD())),
                new FormatPuertoVelaz(
                        new FileInputStream(
                                fin.getFD()))};

        int formato = 0;
        int test = -1;
        // Formats are tried in array order, and an exception or an empty result moves on to the
        // next, so earlier formats win when several could read the file.
        while (++test < imports.length) {
            try {
                // Rewinds the shared position so each format reads from the start.
                fin.getChannel().position(0);
                imports[test].process();
                if (imports[test].getRecords().size() == 0) {
                    continue;
                }
                formato = test;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//End while
        // test equals imports.length only when no format produced records, and then null is
        // returned.
        if ((test != imports.length) && (formato < imports.length)) {
            out = imports[formato].getRecords();
        }
        return out;
    }
}
