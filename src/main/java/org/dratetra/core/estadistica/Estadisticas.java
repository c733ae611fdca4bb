package org.dratetra.core.estadistica;

import com.solbetia.multilang.Lenguaje;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contiene estadisticas de un valor
 *
 */
public class Estadisticas implements Serializable {

    private static final long serialVersionUID = 3651653984082999910L;

    private double coeficienteAsi;
    private double sesgo;
    private double max;
    private double min;
    private double promedio;
    private double medMaximas;
    private double medMinimas;
    private double tenmaxima;
    private double tenminimas;
    private double desestandar;
    private double curtosis;
    private double mediana;
    private double moda;
    private Repeticiones repes;
    private ArrayList<Double> valores;
    private ArrayList<Double> valOrder;
    //Estructura para iterar las repeticiones y hallar el valor de la moda
    private Hashtable<Double, Integer> frecuencias;
    private long fechai;
    private long fechaf;

    //Variables de caché para decidir si rehacer la operación o no
    private final Cache cache;
    //Mantiene el número de estadísticas que se van agregando al momento de 
    //almacenar
    private int statsCant;
    private boolean primero = true;

    /**
     * Constructor por defecto
     */
    public Estadisticas() {
        valores = new ArrayList<>();
        valOrder = new ArrayList<>();
        frecuencias = new Hashtable<>();
        cache = new Cache();
    }

    /**
     * Actualiza una estadística agregándole un nuevo valor
     *
     * @param valor
     * @param fecha
     */
    public void actualizar(double valor, long fecha) {
        addValor(valor);
        // Every new value invalidates all cached results, and the getters recompute on their next
        // call.
        cache.clear();
        //Guardo la fecha más antigua
        if (primero) {
            // fechai keeps the date of the first call, not the smallest date; fechaf always takes
            // the last call's date.
            primero = false;
            fechai = fecha;
        }
        fechaf = fecha;
    }

    /**
     * Agrega un valor a los valores de las estadisticas del objeto Las
     * estadisticas se iran recalculando mas adelante
     *
     * @param valor
     */
    private void addValor(double valor) {
        Double val = new Double(valor);
        // Arrival order is kept separately for the peak and trough windows.
        valOrder.add(val);

        int index;
        //Mientras el valor que estoy analizando sea mayor...
        for (index = 0; index < valores.size() && valores.get(index) < valor; index++);

        // Caso base: el valor es el mayor, lo agrego al final
        if (index == valores.size()) {
            valores.add(val);
        } else {
            valores.add(index, val);
        }

        // Control de frecuencias
        if (frecuencias.get(val) == null) {
            frecuencias.put(val, 1);
        } else {
            int freq = frecuencias.get(val);
            frecuencias.put(val, freq + 1);
        }

    }

    public double getCoeficienteAsi() {
        // Population skewness m3 / m2^1.5. For 1, 2, 6: mean 3, m3 = 18/3 = 6, m2 = 14/3, m2^1.5 ≈
        // 10.08, result ≈ 0.595. Empty input or all-equal values give 0/0 = NaN.
        if (!cache.isCoeficienteAsi()) {
            double temp = 0;
            double sumnum = 0;
            double sumden = 0;
            int n = valores.size();
            for (int i = 0; i < n; i++) {
                double x = valores.get(i);
                // getPromedio is cached after its first call, so calling it per element does not
                // rescan.
                temp = x - getPromedio();
                sumnum += Math.pow(temp, 3);
                sumden += Math.pow(temp, 2);
            }
            sumnum = sumnum / n;
            sumden = Math.pow(Math.sqrt(sumden / n), 3);
            coeficienteAsi = sumnum / sumden;
            cache.setCoeficienteAsi(true);
        }
        return coeficienteAsi;
    }

    public double getSesgo() {
        // Same formula as getCoeficienteAsi with its own cache flag, so both return the same
        // number.
        if (!cache.isSesgo()) {
            double temp = 0;
            double arriba = 0;
            double abajo = 0;

            int n = valores.size();
            for (int i = 0; i < n; i++) {
                double x = valores.get(i);
                temp = x - getPromedio();
                arriba += Math.pow(temp, 3);
                abajo += Math.pow(temp, 2);
            }
            arriba = arriba / n;
            abajo = Math.pow(Math.sqrt(abajo / n), 3);
            sesgo = arriba / abajo;
            cache.setSesgo(true);
        }
        return sesgo;
    }

    /**
     * Overwrites the field only. If the cache flag is unset, the next getSesgo recomputes and
     * replaces it, and the other setters behave the same way.
     */
    public void setSesgo(double sesgo) {
        this.sesgo = sesgo;
    }

    public double getPromedio() {
        if (!cache.isPromedio()) {
            promedio = promedio(valores);
            cache.setPromedio(true);
        }
        return promedio;
    }

    public double getMedMaximas() {
        //Si no fue calculado lo calcula y almacena, sino retorna
        if (!cache.isMedmaximas()) {
            calcularMaximas();
        }
        return medMaximas;
    }

    private void calcularMaximas() {
        ArrayList<Double> maximas = new ArrayList<>();
        // Sliding window over valOrder in arrival order, not sorted order. It is pre-filled with
        // 0.0, so early windows compare against zero.
        Double temp[] = new Double[18];
        //Inicializo temp

        for (int i = 0; i < temp.length; i++) {
            temp[i] = 0.0;
        }

        Double x;
        for (int i = 0; i < valOrder.size(); i++) {
            x = valOrder.get(i);
            //Insertando un valor nuevo al arreglo temp que almacenara los 18 valores
            //adyacentes
            actualizoElValor(temp, x);
            // The window center is index 18 / 2 = 9, so each check judges the value 8 arrivals
            // before the newest, and the last 8 values are never judged. A peak is kept only when
            // temp[0] is nonzero, which skips windows still holding the 0.0 padding and also
            // windows starting with a real 0.0.
            if (isMaxima(temp)) {
                if (maximas.isEmpty()) {
                    //El primer máximo encontrado se agrega, si la ventana ya no tiene relleno
                    if (temp[0] != 0) {
                        maximas.add(temp[Math.round(temp.length / 2)]);
                    }
                } else if (maximas.get(maximas.size() - 1).compareTo(temp[Math.round(temp.length / 2)]) != 0) {
                    if (temp[0] != 0) {
                        //Solo se agrega si es distinto al máximo encontrado antes
                        maximas.add(temp[Math.round(temp.length / 2)]);
                    }
                }
            }
        }
        //Se calculan las variables estadisticas
        mediasMaximas(maximas);
        // Sets both the mean and spread of the peaks and their cache flags. With no peaks, both
        // come out NaN from the division by zero.
        tensionMaximas(maximas);

    }

    private void tensionMaximas(ArrayList<Double> maximas) {
        tenmaxima = stdDes(maximas);
        cache.setTenmaxima(true);
    }

    /**
     * Population standard deviation, dividing by n. For 1, 2, 6 it is sqrt(14/3) ≈ 2.16, and an
     * empty list gives NaN.
     */
    private double stdDes(ArrayList<Double> valores) {
        double sum = 0;
        double nmaximos = valores.size();
        double media = promedio(valores);
        for (int i = 0; i < nmaximos; i++) {
            sum += Math.pow(valores.get(i) - media, 2);
        }
        return Math.sqrt(sum / nmaximos);
    }

    private void mediasMaximas(ArrayList<Double> maximas) {
        medMaximas = promedio(maximas);
        cache.setMedmaximas(true);
    }

    /**
     * An empty list gives 0/0 = NaN, not 0.
     */
    private double promedio(ArrayList<Double> valores) {
        double total = 0;
        for (int i = 0; i < valores.size(); i++) {
            total += valores.get(i);
        }
        return total / valores.size();
    }

    private boolean isMaxima(Double temp[]) {
        // The center must equal the window's largest value and be strictly above both ends. Inner
        // values may tie it.
        double tempMax = temp[Math.round(temp.length / 2)];
        for (int i = 0; i < temp.length; i++) {
            if (tempMax < temp[i]) {
                tempMax = temp[i];
            }
        }
        boolean bandera;
        /*
         * Si el máximo local es el del centro y el máximo local es mayor que
         * el primer elemento
         */
        if ((tempMax == temp[Math.round(temp.length / 2)]) && (tempMax > temp[0])) {
            /*
             * Y a la derecha tambien
             */
            if (tempMax > temp[temp.length - 1]) {
                bandera = true;
            } else {
                bandera = false;
            }

        } else {
            bandera = false;
        }

        return bandera;
    }

    /**
     * Desplaza temp una posición a la izquierda e inserta el valor al final
     *
     * @param temp
     * @param valor
     */
    private void actualizoElValor(Double temp[], Double valor) {
        // Shifts left by one and drops temp[0], so the window always holds the latest 18 arrivals
        // or padding.
        for (int i = 0; i < temp.length - 1; i++) {
            temp[i] = temp[i + 1];
        }
        temp[temp.length - 1] = valor;
    }

    public void setMedMaximas(double med_maximas) {
        this.medMaximas = med_maximas;
    }

    public double getMedMinimas() {
        //calcularMinimas actualiza la media y la tensión de los mínimos
        if (!cache.isTenminimas()) {
            calcularMinimas();
        }
        return medMinimas;
    }

    public void setMedMinimas(double med_minimas) {
        this.medMinimas = med_minimas;
    }

    public double getTenmaxima() {
        //Si no fue calculado lo calcula y almacena, sino retorna
        if (!cache.isTenmaxima()) {
            calcularMaximas();
        }
        return tenmaxima;
    }

    private void calcularMinimas() {
        ArrayList<Double> minimas = new ArrayList<Double>();
        Double[] temp = new Double[18];
        //Inicializo temp

        for (int i = 0; i < temp.length; i++) {
            temp[i] = 0.0;
        }

        Double x;
        for (int i = 0; i < valOrder.size(); i++) {
            x = valOrder.get(i);
            //Insertando un valor nuevo al arreglo temp que almacenara los 18 valores
            //adyacentes
            actualizoElValor(temp, x);
            // Unlike maxima, the first minimum skips the padding check. With fewer than 18 values,
            // a negative center below the 0.0 padding can be stored.
            if (isMinima(temp)) {
                //obtengo un mínimo local
                if (minimas.isEmpty()) {
                    //El primer mínimo encontrado se agrega directamente
                    minimas.add(temp[Math.round(temp.length / 2)]);
                } else if (minimas.get(minimas.size() - 1).
                        compareTo(temp[Math.round(temp.length / 2)]) != 0) {
                    if (temp[0] == 0) {

                    } else {
                        //Solo se agrega si es distinto al mínimo encontrado antes
                        minimas.add(temp[Math.round(temp.length / 2)]);
                    }
                }
            }
        }
        //Se calculan las variables estadisticas
        mediasMinimas(minimas);
        tensionMinimas(minimas);
    }

    private void mediasMinimas(ArrayList<Double> minimas) {
        medMinimas = promedio(minimas);
        cache.setMedminimas(true);
    }

    private void tensionMinimas(ArrayList<Double> minimas) {
        tenminimas = stdDes(minimas);
        cache.setTenminimas(true);
    }

    private boolean isMinima(Double temp[]) {
        double tempMax = temp[Math.round(temp.length / 2)];
        for (int i = 0; i < temp.length; i++) {
            if (tempMax > temp[i]) {
                tempMax = temp[i];
            }
        }
        boolean bandera;
        //Si el mínimo local es el del centro y es menor al primer elemento es por que a
        //la izquierda se es mayor
        if ((tempMax == temp[Math.round(temp.length / 2)]) && (tempMax < temp[0])) {
            //Y a la derecha tambien
            if (tempMax < temp[temp.length - 1]) {
                bandera = true;
            } else {
                bandera = false;
            }

        } else {
            bandera = false;
        }

        return bandera;
    }

    public void setTenmaxima(double tenmaxima) {
        this.tenmaxima = tenmaxima;
    }

    public double getTenminimas() {
        if (!cache.isTenminimas()) {
            calcularMinimas();
        }
        return tenminimas;
    }

    public void setTenminimas(double tenminimas) {
        this.tenminimas = tenminimas;
    }

    public double getDesestandar() {
        if (!cache.isDesestandar()) {
            desestandar = stdDes(valores);
            cache.setDesestandar(true);
        }
        return desestandar;
    }

    public double getCurtosis() {
        // Excess kurtosis m4 / m2^2 - 3. For 1, 2, 6: m4 = 98/3 ≈ 32.67, m2^2 ≈ 21.78, result ≈
        // -1.5.
        if (!cache.isCurtosis()) {
            double temp = 0;
            double arriba = 0;
            double abajo = 0;
            int n = valores.size();
            for (int i = 0; i < n; i++) {
                double x = valores.get(i);
                temp = x - getPromedio();
                arriba += Math.pow(temp, 4);
                abajo += Math.pow(temp, 2);
            }
            arriba = arriba / n;
            abajo = Math.pow(abajo / n, 2);
            curtosis = arriba / abajo - 3;
            cache.setCurtosis(true);
        }
        return curtosis;
    }

    /**
     * Para calcular la mediana se estudian dos casos a partir de si la muestra
     * es exactamente divisible entre 2 o no
     */
    public double getMediana() {
        if (valores == null) {
            return 0;
        } else if (valores.size() == 0) {
            return 0;
        } else {
            // Relies on valores being sorted. For 1, 2, 6, 8 the result is (2 + 6) / 2 = 4. Empty
            // input returns 0 without touching the cache.
            if (!cache.isMediana()) {
                int size = valores.size();
                if ((valores.size() % 2) == 0) {
                    //Caso divisor exacto de 2 la muestra
                    mediana
                            = (valores.get((size / 2)) + valores.get((size / 2) - 1)) / 2;
                } else {
                    //Caso en que es un impar y se toma el valor del medio
                    mediana = valores.get((size / 2));
                }
                cache.setMediana(true);
            }
            return mediana;
        }
    }

    /**
     * Itera sobre la estructura de frecuencias para encontrar la frecuencia
     * mayor (La moda podra ser uno de varios números!)
     */
    public double getModa() {
        // Only a strictly greater count replaces the candidate, and Hashtable key order is
        // unspecified, so among tied values the first one met wins. With no values the result is
        // 0.0.
        if (!cache.isModa()) {
            Double key = new Double(0.0);
            Integer freq = 0;
            for (Enumeration<Double> e = frecuencias.keys(); e.hasMoreElements();) {
                Double elem = e.nextElement();
                if (frecuencias.get(elem) > freq) {
                    freq = frecuencias.get(elem);
                    key = elem;
                }
            }
            moda = key;
            cache.setModa(true);
        }
        return moda;
    }

    public void setRepes(Repeticiones repes) {
        this.repes = repes;
    }

    public Repeticiones getRepes() {
        return repes;
    }

    /**
     * Provee de un arreglo de textos con el nombre y el valor de cada estadística
     *
     * @param lang
     */
    public String[][] toArray(Lenguaje lang) {
        // The row count is fixed at 15, so adding a statistic means changing this size, the rows
        // and getStatsCant together.
        setStatsCant(15);
        String[][] output = new String[15][2];
        output[0][0] = lang.sayit("COEFICIENTE");
        output[0][1] = Double.toString(getCoeficienteAsi());
        output[1][0] = lang.sayit("SESGO");
        output[1][1] = Double.toString(getSesgo());
        output[2][0] = lang.sayit("MAXIMO");
        output[2][1] = Double.toString(getMax());
        output[3][0] = lang.sayit("MINIMO");
        output[3][1] = Double.toString(getMin());
        output[4][0] = lang.sayit("PROMEDIO");
        output[4][1] = Double.toString(getPromedio());
        output[5][0] = lang.sayit("MEDIAMAX");
        output[5][1] = Double.toString(getMedMaximas());
        output[6][0] = lang.sayit("MEDIAMIN");
        output[6][1] = Double.toString(getMedMinimas());
        output[7][0] = lang.sayit("TMAX");
        output[7][1] = Double.toString(getTenmaxima());
        output[8][0] = lang.sayit("TMIN");
        output[8][1] = Double.toString(getTenminimas());
        output[9][0] = lang.sayit("DESTANDAR");
        output[9][1] = Double.toString(getDesestandar());
        output[10][0] = lang.sayit("CURTOSIS");
        output[10][1] = Double.toString(getCurtosis());
        output[11][0] = lang.sayit("MEDIANA");
        output[11][1] = Double.toString(getMediana());
        output[12][0] = lang.sayit("MODA");
        output[12][1] = Double.toString(getModa());
        output[13][0] = lang.sayit("AMPLITUD");
        // The number of values, printed as a double such as "3.0".
        output[13][1] = Double.toString(valores.size());
        output[14][0] = lang.sayit("Fecha");
        // Formats only fechai, in the JVM default time zone; fechaf is never shown.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        output[14][1] = df.format(fechai);
        return output;
    }

    public double getMax() {
        if (valores == null) {
            return 0;
        } else if (valores.size() == 0) {
            return 0;
        } else {
            // Last element of the sorted list. It is recomputed on every call, not cached.
            max = valores.get(valores.size() - 1);
            return max;
        }
    }

    public double getMin() {
        if (valores == null) {
            return 0;
        } else if (valores.size() == 0) {
            return 0;
        } else {
            min = valores.get(0);
            return min;
        }
    }

    public ArrayList<Double> getValores() {
        // Returns the internal sorted list itself, so callers must not modify it or valOrder,
        // frecuencias and the cache stop matching.
        return valores;
    }

    public int getStatsCant() {
        // Calls every getter so all cached fields are filled, then reports the 15 statistics
        // toArray emits.
        setStatsCant(15);
        getCoeficienteAsi();
        getSesgo();
        getMax();
        getMin();
        getPromedio();
        getMedMaximas();
        getMedMinimas();
        getTenmaxima();
        getTenminimas();
        getDesestandar();
        getCurtosis();
        getMediana();
        getModa();
        return statsCant;
    }

    public void setStatsCant(int statsCant) {
        this.statsCant = statsCant;
    }

}
