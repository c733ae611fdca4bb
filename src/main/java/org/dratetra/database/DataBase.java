/*
 * Keeps dated hydrometer readings in an embedded Derby database. The constructor opens the
 * connection and creates a table keyed by date. The connection is held in static fields shared by
 * every instance. insert then writes one row into the table this instance last named. The static
 * shutdown closes the last statement and the connection before stopping Derby. A new instance
 * replaces the shared connection.
 */
package org.dratetra.database;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

/**
 * Database o DerbyConnection
 * Esta clase se encarga de conectar con la base de datos
 */

public class DataBase {


    private static final String strDriver = "org.apache.derby.jdbc.EmbeddedDriver";
    private static final String deftableName = "documento";
    private static final String defURL = "jdbc:derby:pulsoDB;create=true";

    private static String dbURL = defURL;
    private String tableName = deftableName;
    private static Connection conn = null;
    private static Statement stmt = null;

    public DataBase(String documentoName) throws SQLException {
        createConnection();
        try {
            createTable(documentoName);
        } catch (SQLException ex) {
            ex.getMessage();
        }
    }

    private void createTable(String tabla) throws SQLException {
        // Set before the CREATE runs, so insert still targets this table when creation fails
        // because the table already exists and the constructor drops that error.
        tableName = tabla;
        Statement stmt = conn.createStatement();
        try {
            stmt.execute("CREATE TABLE "
                    + quoteIdentifier(tabla)
                    + "(fecha DATE, "
                    + "hidrometro DOUBLE, "
                    + "PRIMARY KEY (fecha))");
        } finally {
            stmt.close();
        }
    }

    private static String quoteIdentifier(String name) {
        // Upper-cases with the English locale to match how Derby stores unquoted names, and
        // doubles any embedded quotes; for example, lluvia becomes "LLUVIA".
        return "\"" + name.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
    }

    private static void createConnection() throws SQLException {
        try {
            Class.forName(strDriver).newInstance();
            conn = DriverManager.getConnection(dbURL);
        } catch (Exception e) {
            // sin conexion no se puede guardar: se avisa a quien la pidio
            throw new SQLException(e.getMessage(), e);
        }
    }

    public void insert(java.sql.Date fecha, double d) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("insert into "
                + quoteIdentifier(tableName) + " values (?, ?)");
        stmt = ps;
        ps.setDate(1, fecha);
        ps.setDouble(2, d);
        // A second reading for the same date breaks the primary key, so execute throws
        // SQLException.
        ps.execute();
        ps.close();
    }

    public static void shutdown() throws SQLException {
        if (stmt != null) {
            stmt.close();
        }
        if (conn != null) {
            // Derby avisa el cierre con una excepcion, asi que la conexion se cierra antes
            conn.close();
            DriverManager.getConnection(dbURL + ";shutdown=true");
        }
    }
}
