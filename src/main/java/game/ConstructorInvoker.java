/*
 * Wraps a reflected constructor held in an untyped field and turns every checked reflection
 * failure from creating an instance into one ReflectionException naming the declaring class.
 * Callers set the constructor field first and then call newInstance with the arguments in declared
 * parameter order.
 */
package game;

import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Invokes a constructor via reflection.
 */
public final class ConstructorInvoker {

	public static ConstructorInvoker cachedInstance;

	/**
	 * The cached constructor, uncast.
	 */
	public Object constructor;

	/**
	 * Invokes the constructor with the supplied arguments.
	 */
	public Object newInstance(Object... arguments) throws ReflectionException {
		// If the field holds anything other than a Constructor, this cast throws
		// ClassCastException before the try block, so that case is not wrapped.
		Constructor ctor = (Constructor) constructor;

		try {
			return ctor.newInstance(arguments);
		} catch (IllegalArgumentException e) {
			throw new ReflectionException("Illegal argument(s) supplied to constructor for class: " + ctor.getDeclaringClass().getName(), e);
		} catch (InstantiationException e) {
			throw new ReflectionException("Could not instantiate instance of class: " + ctor.getDeclaringClass().getName(), e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException("Could not instantiate instance of class: " + ctor.getDeclaringClass().getName(), e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException("Exception occurred in constructor for class: " + ctor.getDeclaringClass().getName(), e);
		}
	}
}
