// A small replacement for MobSDK's ReflectHelper: calls methods by name through Java reflection.
package com.mob.tools.utils;

import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * Makes the class known under its name; the returned name is what invokeStaticMethod takes.
     */
    public static String importClass(String className) throws ClassNotFoundException {
        Class.forName(className);
        return className;
    }

    public static Object invokeStaticMethod(String className, String methodName, Object... args) throws Throwable {
        return invoke(Class.forName(className), null, methodName, args, null);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object... args) throws Throwable {
        return invoke(receiver.getClass(), receiver, methodName, args, null);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        return invoke(receiver.getClass(), receiver, methodName, args, types);
    }

    private static Object invoke(Class<?> type, Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(methodName) || m.getParameterTypes().length != args.length) {
                    continue;
                }
                if (types != null && !java.util.Arrays.equals(types, m.getParameterTypes())) {
                    continue;
                }
                m.setAccessible(true);
                return m.invoke(receiver, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }
}
