// Stand-in for Forge's net.minecraftforge.eventbus.EventBus (host stand-in, not shipped in the mod jar).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object target, Method method, Class<?> eventType) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (isStatic != isClass) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + (isClass
                        ? " must be static, because register() was given a class"
                        : " must not be static, because register() was given an instance"));
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take exactly one Event");
            }
            method.setAccessible(true);
            // A repeated register() adds the listeners again; Forge ignores it.
            listeners.add(new Listener(isStatic ? null : target, method, params[0]));
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order, without Forge's priorities.
        for (Listener listener : List.copyOf(listeners)) {
            if (!listener.eventType().isInstance(event)) {
                continue;
            }
            try {
                listener.method().invoke(listener.target(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("listener " + listener.method() + " failed",
                        e instanceof InvocationTargetException invocation ? invocation.getCause() : e);
            }
        }
        // Always false, unlike Forge, which returns whether the event was canceled.
        return false;
    }
}
