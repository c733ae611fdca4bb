package org.dratetra.core.serie.fourier;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.transform.DctNormalization;
import org.apache.commons.math3.transform.FastCosineTransformer;
import org.apache.commons.math3.transform.TransformType;
import org.apache.commons.math3.util.FastMath;

/**
 * Procesa la serie utilizando la transformada de coseno
 * 
 * @see DctNormalization
 * @see FastCosineTransformer
 * @see TransformType
 * @see FastMath
 */
public class Fourier {

	private List<Double> serie = new ArrayList<Double>();
	private List<Double> valores = new ArrayList<Double>();
	private int N;
	private boolean process = false;
	private boolean procFreq = false;
	private int freqs;
	private int i = 0;

	/**
	 * Retorna la serie fourier de los valores agregados
	 * 
	 * @return los coeficientes de la transformada de coseno
	 */
	public List<Double> getSerie() {

		// Computed once. Values added after the first call are ignored.
		if (!process)
			procesar();

		return serie;
	}

	/*
	 * Procesa mediante la transformada de coseno (DCT-I) la serie
	 * trigonometrica a partir de los valores ingresados. Solo se toman los
	 * primeros 2^n+1 valores, la mayor cantidad de esa forma que no supera la
	 * cantidad ingresada.
	 * 
	 * La serie se reconstruye en calcy como la suma de:
	 * ampl(j) * cos(j*(PI/(N-1))*x)
	 */
	private void procesar() {

		// La DCT-I requiere una cantidad de valores de la forma 2^n+1
		N = (int) Math.pow(2, (int) (Math.log(valores.size() - 1) / Math.log(2))) + 1;
		double re[] = new double[N];

		for (int i = 0; i < N; i++) {
			re[i] = valores.get(i);
		}

		DctNormalization normalization = DctNormalization.ORTHOGONAL_DCT_I;
		TransformType type = TransformType.FORWARD;
		FastCosineTransformer transformer = new FastCosineTransformer(normalization);

		try {
			double[] resultado = transformer.transform(re, type);

			for (int i = 0; i < N; i++) {
				serie.add(resultado[i]);
			}
		} catch (Exception e) {
			// On failure serie stays empty. process is still set below, so getSerie does not
			// retry.
			e.printStackTrace();
		}

		process = true;
	}

	/**
	 * Agrega un valor dentro de la serie de tiempo, si se ingresa una serie con
	 * cantidad de al menor a 2 potencia, solo se tomaran la cantidad de datos
	 * que sea potencia de 2 menor a la cantidad ingresada
	 * 
	 * @param value
	 *            el valor de la cantidad de frecuencias en el tiempo
	 */
	public void addValue(double value) {
		valores.add(value);
	}

	/**
	 * Cantidad de frecuencias mayores a 10
	 * 
	 * @return la cantidad de frecuencias obtenidas en la serie
	 */
	public int getFrecuenciasMayores() {

		// Cached after the first call. Only coefficients strictly above 10 count, so large
		// negative ones are not counted.
		if (!procFreq) {
			freqs = 0;
			for (int i = 0; i < getSerie().size(); i++) {
				if (serie.get(i) > 10) {
					freqs++;
				}
			}

			procFreq = true;
		}

		return freqs;
	}

	/**
	 * Cacula el valor y, dado un tiempo "x" mediante serie de fourier
	 * 
	 * @return el valor de y reconstruido con la serie
	 */
	public double calcy(final int valor) {
		double temp = 0;
		double ampl;
		double w;

		if (serie.size() == 0)
			procesar();

		for (int j = 0; j < N; j++) {
			if (serie.get(j).doubleValue() != 0) {
				// inversa de la DCT-I con normalizacion ortogonal
				if (j == 0 || j == N - 1) {
					// Orthonormal DCT-I inverse: the endpoints weigh half the inner terms. With N
					// = 9 the divisor is sqrt(16) = 4.
					ampl = serie.get(j) / FastMath.sqrt(2 * (N - 1));
				} else {
					ampl = 2 * serie.get(j) / FastMath.sqrt(2 * (N - 1));
				}

				// For an integer valor in 0..N-1 the sum gives back the input sample at that
				// index.
				w = FastMath.PI / (N - 1);
				temp = temp + (ampl * FastMath.cos(j * w * valor));
			}
		}

		return temp;
	}
}
