/*
 * Wraps a reflected Method so it can be called on a scene2d Actor, reporting every reflection
 * failure as a ReflectionException.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker {

    public final Method method;

    public MethodInvoker(final Method method) {
        this.method = method;
    }

    public final Object invoke(final Actor actor, final Object... arguments) throws ReflectionException {
        final Method method = this.method;
        // Each of the three reflection failures is rethrown with the method name and the original
        // exception as its cause. An InvocationTargetException means the invoked method itself
        // threw.
        try {
            return method.invoke(actor, arguments);
        } catch (IllegalArgumentException ex) {
            throw new ReflectionException("Illegal argument(s) supplied to method: " + method.getName(), ex);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException("Illegal access to method: " + method.getName(), ex);
        } catch (InvocationTargetException ex) {
            throw new ReflectionException("Exception occurred in method: " + method.getName(), ex);
        }
    }
}
