/*
 * Wraps one Individuo so a Hazelcast executor can compute its cached fitness and send it back;
 * Poblacion submits one per individual when the cluster has several members.
 */
package org.dratetra.core.serie.prisma;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.HazelcastInstanceAware;

import java.io.Serializable;
import java.util.concurrent.Callable;

/**
 * Callable para procesar los individuos por aparte.
 * 
 */
public class Sort implements Callable<Individuo>, Serializable, HazelcastInstanceAware {
	private static final long serialVersionUID = -6169468163547223507L;
	private Individuo indi;

	public Sort(Individuo individuo) {
		indi = individuo;
	}

	@Override
	public void setHazelcastInstance(HazelcastInstance hazelcastInstance) {
	}

	@Override
	public Individuo call() {

		indi.getAdaptacion();
		return indi;
	}
}
