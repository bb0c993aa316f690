// A small replacement for MobTools' ReflectHelper: calls methods by name through reflection.
package com.mob.tools.utils;

import java.lang.reflect.Method;

public class ReflectHelper {
    /** Makes the class known; its name is then used for invokeStaticMethod. */
    public static String importClass(String className) throws Throwable {
        return Class.forName(className).getName();
    }

    public static Object invokeStaticMethod(String className, String methodName, Object... args) throws Throwable {
        return find(Class.forName(className), methodName, args).invoke(null, args);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object... args) throws Throwable {
        return find(receiver.getClass(), methodName, args).invoke(receiver, args);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        Method method = receiver.getClass().getMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }

    private static Method find(Class<?> type, String methodName, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }
}
