/*
 * Wraps Java reflection lookups and calls so that a failure yields null (or 0) instead of an
 * exception. Each failing path logs a warning under TAG and passes the throwable to
 * CoreUtils.handleExceptions. A typical chain is getClass, then getMethod or getConstructor, then
 * invokeMethod or newInstance. Because each step can return null, a null propagates down the
 * chain: invokeMethod catches the NullPointerException from a null Method and itself returns null.
 * newInterfaceInstance adds argument logging in front of a caller-supplied InvocationHandler.
 */
package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.StringFog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class RefUtils {
    /**
     * Log tag shared by every warning this class writes.
     */
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static Class<?> getClass(String className) {
        String realClassName;
        // The name may arrive Base64-encoded, so the decoded form is tried first.
        String decodeClassName = StringUtils.base64Decode(className);
        // A null or blank decoding means the input was not usable Base64, so the raw name is used.
        if (decodeClassName == null || decodeClassName.trim().equals("")) {
            realClassName = className;
        } else if (StringUtils.isAsciiPrintable(decodeClassName)) {
            realClassName = decodeClassName;
        } else {
            realClassName = className;
        }
        try {
            // Class.forName uses this class's loader and runs the class's static initializer on
            // first load.
            return Class.forName(realClassName);
        } catch (Throwable t) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            CoreUtils.handleExceptions(t);
            return null;
        }
    }

    /**
     * Renders each argument as its class name, a separator and its toString value, followed by a
     * newline. Null arguments get fixed text. All of this sits between opening and closing text.
     */
    private static String paramsToString(Object[] params) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringFog.a(new byte[]{}, new byte[]{}));
        if (params == null) {
            builder.append(StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            for (Object param : params) {
                if (param != null) {
                    if (param.getClass() != null) {
                        builder.append(param.getClass().getName()).append(StringFog.a(new byte[]{}, new byte[]{}));
                        builder.append(param).append("\n");
                    } else {
                        builder.append(StringFog.a(new byte[]{}, new byte[]{}));
                    }
                } else {
                    builder.append(StringFog.a(new byte[]{}, new byte[]{}));
                }
            }
            // Drops the last character appended, which is the newline after the final non-null
            // argument.
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append(StringFog.a(new byte[]{}, new byte[]{}));
        return builder.toString();
    }

    /**
     * Finds only public methods, including inherited ones. Only NoSuchMethodException is caught,
     * so a null clazz or a SecurityException still reaches the caller.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    /**
     * Tries the public lookup first. On failure it searches declared methods, including private
     * ones, from clazz upward, and returns the first match already made accessible.
     */
    public static Method getMethodWithBestTry(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            // Walk up the class hierarchy looking for a declared (possibly non-public) method
            Class<?> superClazz = clazz;
            int count = 0;
            // count starts at 0 and the loop continues while count <= 10. At most eleven classes
            // (clazz and ten superclasses) are examined before giving up.
            while (superClazz != null && count <= 10) {
                try {
                    Method declaredMethod = superClazz.getDeclaredMethod(methodName, parameterTypes);
                    // Needed so that invokeMethod can call a private or protected method found
                    // this way.
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (NoSuchMethodException notDeclared) {
                    count++;
                    superClazz = superClazz.getSuperclass();
                }
            }
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}) + clazz + StringFog.a(new byte[]{}, new byte[]{}) + methodName + StringFog.a(new byte[]{}, new byte[]{}) + Arrays.toString(parameterTypes));
            return null;
        }
    }

    /**
     * Pass null as object for a static method. Any Exception, including InvocationTargetException
     * wrapping the callee's own exception, becomes null. A void method also returns null, so null
     * alone does not signal failure.
     */
    public static Object invokeMethod(Object object, Method method, Object... parameters) {
        try {
            return method.invoke(object, parameters);
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    /**
     * Finds public constructors only; a missing one gives null.
     */
    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) {
        try {
            return clazz.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    /**
     * Throwable is caught, so errors thrown inside the constructor also become null.
     */
    public static Object newInstance(Constructor<?> constructor, Object... parameters) {
        try {
            return constructor.newInstance(parameters);
        } catch (Throwable e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    /**
     * clazz must be an interface, because Proxy rejects anything else with an
     * IllegalArgumentException that is not caught here.
     */
    public static Object newInterfaceInstance(final Class<?> clazz, final InvocationHandler invocationHandler) {
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                StringBuilder logBuilder = new StringBuilder(StringFog.a(new byte[]{}, new byte[]{}));
                logBuilder.append(method.getName()).append(StringFog.a(new byte[]{}, new byte[]{})).append(clazz.getName()).append(StringFog.a(new byte[]{}, new byte[]{}));
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), logBuilder.append(RefUtils.paramsToString(args)).toString());
                // The delegate's return value and exceptions pass through unchanged; the proxy
                // only adds the info log.
                return invocationHandler.invoke(proxy, method, args);
            }
        });
    }

    /**
     * Reads a public static field by name, which covers enum constants. The argument to get is
     * ignored for static fields.
     */
    public static Object getEnum(Class<?> clazz, String enumString) {
        try {
            return clazz.getField(enumString).get(clazz);
        } catch (Throwable t) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            CoreUtils.handleExceptions(t);
            return null;
        }
    }

    public static int getStaticInt(Class<?> clazz, String fieldName) {
        try {
            // getInt also accepts byte, short and char fields by widening. Any other type throws
            // and yields 0, so a 0 result is ambiguous.
            return clazz.getField(fieldName).getInt(clazz);
        } catch (Throwable t) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            CoreUtils.handleExceptions(t);
            return 0;
        }
    }

    /**
     * Example: with index 1, param must have at least two elements and param[1] must be non-null,
     * otherwise the result is null.
     */
    public static String getErrorMsgFromErrorParams(Object[] param, int index, String methodName) {
        Object errDetailObj;
        if (param == null || param.length < index + 1 || (errDetailObj = param[index]) == null) {
            return null;
        }
        // The method takes no parameters and is looked up on the argument's runtime class. If it
        // is absent, getMethod returns null and invokeMethod then returns null.
        Method method = getMethod(errDetailObj.getClass(), methodName);
        // A non-String result makes this cast throw ClassCastException, which is not caught.
        return (String) invokeMethod(param[index], method);
    }
}
