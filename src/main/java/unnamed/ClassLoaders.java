package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers that return null instead of throwing. Where the caller passes
 * a Throwable[] (it may pass null), the failure is stored in its first element.
 */
public final class ClassLoaders {

	private ClassLoaders() {
	}

	/** The class of that name through the loader, not initialized yet; null if it can't be loaded. */
	public static Class<?> loadClass(ClassLoader loader, String name, Throwable[] error) {
		try {
			return Class.forName(name, false, loader);
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	/** The class of that name through this class's loader; null if it can't be loaded. */
	public static Class<?> loadClass(String name, Throwable[] error) {
		return loadClass(ClassLoaders.class.getClassLoader(), name, error);
	}

	/** The public method, else the one declared by the type itself (callers make that accessible). */
	public static Method findMethod(Class<?> type, String name, Throwable[] error, Class<?>... parameterTypes) {
		try {
			return type.getMethod(name, parameterTypes);
		} catch (NoSuchMethodException e) {
			try {
				return type.getDeclaredMethod(name, parameterTypes);
			} catch (Throwable e2) {
				return fail(error, e2);
			}
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	public static Constructor<?> findConstructor(Class<?> type, Throwable[] error, Class<?>... parameterTypes) {
		try {
			return type.getConstructor(parameterTypes);
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	/** The method's result, or null if it threw (its own exception is stored). */
	public static Object invoke(Method method, Object target, Throwable[] error, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			return fail(error, e.getCause());
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	/** A new instance, or null if construction failed (its own exception is stored). */
	public static Object newInstance(Constructor<?> constructor, Throwable[] error, Object... args) {
		try {
			return constructor.newInstance(args);
		} catch (InvocationTargetException e) {
			return fail(error, e.getCause());
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	private static <T> T fail(Throwable[] error, Throwable e) {
		if (error != null && error.length > 0)
			error[0] = e;
		return null;
	}
}
