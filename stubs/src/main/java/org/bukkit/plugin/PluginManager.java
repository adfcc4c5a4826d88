package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the server's plug-in manager: keeps each registered listener's handlers and hands
 * an event to every handler whose parameter type accepts it.
 */
public class PluginManager {

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> handlers = new ArrayList<Method>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) {
				listeners.add(listener);
				handlers.add(m);
			}
		}
	}

	/**
	 * An exception from a handler is printed, as a server logs it, and the other handlers still
	 * run.
	 */
	public void callEvent(Object event) {
		for (int i = 0; i < handlers.size(); i++) {
			Method m = handlers.get(i);
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(listeners.get(i), event);
				} catch (InvocationTargetException e) {
					Bukkit.getServer().print("Could not pass event " + event.getClass().getSimpleName()
							+ " to " + m.getName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
