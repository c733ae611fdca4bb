package org.dratetra.pantalla;

import java.awt.BasicStroke;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Clase para almacenar todos los estilos de las lineas que se tengan
 */
public class EstilosLinea {
    /**
     * Hashtable rejects null keys and values, hence the null checks below.
     */
    private Hashtable<String, BasicStroke> estilos;

    public EstilosLinea(){
        estilos =new Hashtable<String, BasicStroke>();
    }

    /**
     * Para adicionar estilos
     * @param nombreEstilo Nombre del estilo a usar
     * @param stroke Es el objeto con el estilo
     */
    public void addStyle(String nombreEstilo, BasicStroke stroke){
        // A null name or stroke is silently ignored. Reusing a name replaces the earlier stroke.
        if(nombreEstilo!=null&&stroke!=null){
            estilos.put(nombreEstilo,stroke);
        }
    }
    
    /**
     * Returns the live table, so changes made by the caller affect this object.
     */
    public Hashtable<String, BasicStroke> getEstilos(){
    	return estilos;
    }

    /**
     * Names come in Hashtable enumeration order, not insertion order. With no styles the array is
     * empty.
     */
    public String[] getStyles(){
        Enumeration<String> e = estilos.keys();
        String[] styles = new String[estilos.size()];
        int i=0;
        while (e.hasMoreElements()) {
            styles[i]=e.nextElement();
            i++;
        }
        return styles;
    }

    /**
     * Buscar el estillo basado en el nombre dado
     * @param nombreEstilo Buscar por el nombre del estilo
     * @return Devuelve el objeto del estilio buscar, en caso de que no exista devuelve null
     */
    public BasicStroke getStroke(String nombreEstilo){
        // A null name yields null instead of the exception Hashtable.get would throw.
        BasicStroke bs = null;
        if(nombreEstilo!=null){
            bs = estilos.get(nombreEstilo);
        }
        return bs;
    }

    public void setEstilos(Hashtable<String, BasicStroke> estilos) {
        // Replaces the whole table; it must not be null, since every other method uses it
        // directly.
        this.estilos = estilos;
    }
}
