package org.dratetra.core.serie.prisma;

import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IAtomicLong;
import com.hazelcast.core.IExecutorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.widgets.Display;
import org.dratetra.core.serie.Serie;

/**
 * Poblacion de individuos de un algoritmo genetico
 * 
 * 
 * @see Individuo
 * @see AGConfig
 */
public class Poblacion {
	private List<Individuo> individuos = new ArrayList<Individuo>();
	private AGConfig config;
	/**
	 * Every Poblacion starts its own Hazelcast member, which joins any cluster it discovers.
	 */
	HazelcastInstance hz = Hazelcast.newHazelcastInstance();
	private Serie serie;

	/**
	 * Crea una nueva Poblacion a partir de una configuracion de algoritmo
	 * genetico especifica
	 * 
	 * @param config
	 *            Configuracion de AG a utilizar
	 * @param serie
	 *            La serie a trabajar
	 * @see Individuo
	 * @see Serie
	 * 
	 */
	public Poblacion(AGConfig config, Serie serie) {
		this.config = config;
		this.serie = serie;

		for (int i = 0; i < config.getIndividuosCant(); i++) {
			individuos.add(new Individuo(i, config.getGenesCant(), config.getIndividuosCant(), serie, config.getPresicion()));
		}

		// Index 0 must be the best before the first envejecer.
		ordenar();
	}

	/**
	 * Toma los individuos más aptos y los reproduce, mutando quizas 1 gen.
	 * 
	 */
	public void envejecer() {
		final long start = System.nanoTime();

		// Order matters: seleccionar keeps the first selectCant of the list sorted by the previous
		// ordenar.
		seleccionar(); // tiempo lineal
		reproducir(); // tiempo lineal
		// Runs after reproducir, so it only picks indices from selectCant+cloneCant up. Clones and
		// neighbour-pair children are never mutated, and the same individual may be picked more
		// than once.
		mutar(); // tiempo lineal
		ordenar();

		final long elapsedTime = System.nanoTime() - start;
		// Mean error per event of the best individual.
		System.out.println(getMejor().getAdaptacion() / serie.getEventos().size());
		System.out.println(elapsedTime);
	}

	/**
	 * Ordenar distribuye todos los individuos, cuenta con la de aplicar un
	 * algoritmo round robin para distribuir el trabajo en el cluster disponible
	 * de hazelcast para el pool de trabajo de los individuos, Hazelcast cuenta
	 * con herramientas de serializacion, logrando transportar los individuos a
	 * traves de una simple llamada llamada RPC a traves del API de hazelcast
	 * para java, luego de recibir los individuos procesados (Ordenados) nuevamente
	 * se ordena por medio del metodo local y/o implementado de compareTo de la
	 * clase Individuo
	 * 
	 * @see IAtomicLong
	 * @see IExecutorService
	 * @see Future
	 * @see Hazelcast
	 * @see HazelcastInstance
	 * @see ArrayList
	 */
	private void ordenar() {
		if (hz.getCluster().getMembers().size() > 1) {
			IExecutorService executor = hz.getExecutorService("executor");
			IAtomicLong counter = hz.getAtomicLong("counter");
			// The counter is shared by name across the cluster.
			counter.set(0);
			List<Future<Individuo>> resultados = new ArrayList<Future<Individuo>>();
			List<Individuo> newIndi = new ArrayList<Individuo>();

			// Loop de round robin para enviar a todos las instancias de
			// hazelcast
			while (counter.get() < individuos.size()) {
				// Each individual is serialized to a member. The result is a copy with its fitness
				// cached, and it replaces the local one.
				resultados.add(executor.submit(new Sort(individuos.get((int) counter.getAndAdd(1)))));
				// Must run on the SWT UI thread, since Display.getCurrent() returns null on any
				// other thread. Pumping events keeps the UI responsive.
				Display.getCurrent().readAndDispatch();
			}

			for (int i = 0; i < resultados.size(); i++) {
				try {
					// Waits up to 3 seconds per result. On failure the local individual is kept in
					// the same position.
					newIndi.add(resultados.get(i).get(3, TimeUnit.SECONDS));
				} catch (InterruptedException | ExecutionException | TimeoutException e) {
					e.printStackTrace();
					// el individuo sigue en la poblacion; se evalua al ordenar
					newIndi.add(individuos.get(i));
				}
			}

			individuos = newIndi;
		} else {
			multicoreSort();
		}

		// compareTo computes any fitness that is not yet cached.
		Collections.sort(individuos);
	}

	public HazelcastInstance getHz() {
		return hz;
	}

	public void setHz(HazelcastInstance hz) {
		this.hz = hz;
	}

	/**
	 * Utiliza todos los cores disponibles en el computador utilizando un
	 * ExecutorService
	 * 
	 * @see ExecutorService
	 * @see Executors
	 */
	private void multicoreSort() {
		int nrOfProcessors = Runtime.getRuntime().availableProcessors();
		ExecutorService eservice = Executors.newFixedThreadPool(nrOfProcessors);
		final AtomicInteger aInt = new AtomicInteger();

		for (int i = 0; i < individuos.size(); i++) {
			eservice.execute(new Runnable() {
				@Override
				public void run() {
					// Tasks take indices from the shared counter, so each individual is evaluated
					// by exactly one task.
					individuos.get(aInt.getAndAdd(1)).getAdaptacion();
				}
			});

			Display.getCurrent().readAndDispatch();
		}

		eservice.shutdown();

		// Keeps dispatching UI events until every fitness is computed.
		while (!eservice.isTerminated()) {
			Display.getCurrent().readAndDispatch();
		}

	}

	/**
	 * El mejor Individuo de la poblacion
	 * 
	 * @return El Individuo con el mejor fitness
	 * @see Individuo
	 */
	public Individuo getMejor() {
		// Valid only after ordenar.
		return individuos.get(0);
	}

	/**
	 * Muta un individuo escogido aleatoriamente
	 */
	private void mutar() {
		for (int i = 0; i < config.getMutaCant(); i++) {
			individuos.get(aleatorio(individuos.size(), config.getSelectCant() + config.getCloneCant())).mutar();
		}
	}

	/**
	 * Toma los individuos y los reproduce
	 */
	private void reproducir() {
		final List<Individuo> hijos = new ArrayList<Individuo>();

		for (int i = 0; i < config.getCloneCant(); i++) {
			hijos.add(individuos.get(i));
		}

		// Pairs neighbours in the ranking, i with i+1.
		for (int i = 0; i < config.getSelectCant() - 1; i++) {
			hijos.add(individuos.get(i).reproducir(individuos.get(i + 1)));
		}

		for (int i = config.getSelectCant(); i < config.getIndividuosCant(); i++) {
			// Parents come from the survivors of seleccionar, because individuos is replaced only
			// after this loop.
			hijos.add(individuos.get(aleatorio(config.getSelectCant(), 0)).reproducir(individuos.get(aleatorio(config.getSelectCant(), 0))));
		}

		individuos = hijos;
	}

	/**
	 * Elimina los individuos menos aptos
	 */
	private void seleccionar() {
		final List<Individuo> individuos = new ArrayList<Individuo>();

		for (int i = 0; i < config.getSelectCant(); i++) {
			individuos.add(this.individuos.get(i));
		}

		this.individuos = individuos;
	}

	public List<Individuo> getIndividuos() {
		return individuos;
	}

	public void setIndividuos(List<Individuo> individuos) {
		this.individuos = individuos;
	}

	public AGConfig getConfig() {
		return config;
	}

	public void setConfig(AGConfig config) {
		this.config = config;
	}

	public Serie getSerie() {
		return serie;
	}

	public void setSerie(Serie serie) {
		this.serie = serie;
	}

	/**
	 * Genere un numero generado aleatoriamente
	 * 
	 * @param max
	 *            El maximo numero a generar
	 * @param min
	 *            El minimo numero a generar
	 */

	private int aleatorio(int max, int min) {
		// Returns min..max-1.
		return (int) ((Math.random() * (max - min)) + min);
	}

}
