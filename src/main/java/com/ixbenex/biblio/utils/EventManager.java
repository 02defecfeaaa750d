package com.ixbenex.biblio.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Holds listeners of type L and hands every event of type E that is fired to each of them.
 * Listeners may be added on one thread while events are fired on another.
 */
public class EventManager<L, E> {
	/**
	 * Copy-on-write, so fireEvent walks a snapshot. A listener added during a fire misses that
	 * event.
	 */
	private final List<L> listeners = new CopyOnWriteArrayList<L>();
	private final BiConsumer<L, E> delivery;

	/**
	 * @param delivery hands one event to one listener, for example
	 * DataTransferListener::dataTransferred
	 */
	public EventManager(BiConsumer<L, E> delivery) {
		this.delivery = delivery;
	}

	public void addListener(L listener) {
		listeners.add(listener);
	}

	/**
	 * Listeners run on the firing thread, in the order they were added.
	 */
	public void fireEvent(E event) {
		for (L listener : listeners) {
			delivery.accept(listener, event);
		}
	}
}
