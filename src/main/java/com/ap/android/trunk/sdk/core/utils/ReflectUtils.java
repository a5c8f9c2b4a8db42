/*
 * Provides a chainable reflection wrapper that pairs a lookup type with a target object. onClass
 * targets a class for static access and wrap targets an instance. create resolves a constructor
 * and invoke resolves a method from the runtime types of the arguments; each returns a new wrapper
 * around the result, so calls can be chained. Resolution tries the exact signature first, then
 * collects candidates whose boxed parameter types accept the arguments and sorts them so the most
 * specific comes first. A null argument is typed as NullArg and matches any parameter. Failures
 * surface as the unchecked ReflectException.
 */
package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.StringFog;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ReflectUtils {
    /**
     * Class whose members are searched: the class itself for onClass, the runtime class for wrap,
     * or Object when wrap receives null.
     */
    private final Class<?> type;
    /**
     * Receiver for calls and field access. For onClass it is the Class object itself, which works
     * only for static members.
     */
    public final Object object;

    /**
     * Unchecked wrapper so that callers of the chainable API need no checked-exception handling.
     */
    public static class ReflectException extends RuntimeException {
        private static final long serialVersionUID = 858774075258496016L;

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Lowercases only the first character. For example "URL" gives "u" + "RL" = "uRL"; an empty
     * name is returned as is.
     */
    private static String decapitalize(String name) {
        int length = name.length();
        if (length == 0) {
            return name;
        }
        if (length == 1) {
            return name.toLowerCase();
        }
        return name.substring(0, 1).toLowerCase() + name.substring(1);
    }

    /**
     * The new wrapper's type is the constructor's declaring class. Any exception, including one
     * thrown inside the constructor, is wrapped in ReflectException.
     */
    private static ReflectUtils instantiate(Constructor<?> constructor, Object... args) {
        try {
            return new ReflectUtils(constructor.getDeclaringClass(), makeAccessible(constructor).newInstance(args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Returns the field after clearing its FINAL bit, so that setField can write final fields.
     */
    private Field findAccessibleField(String name) throws IllegalAccessException {
        Field field = findField(name);
        // Clear the final modifier so that the field can be written
        if ((field.getModifiers() & Modifier.FINAL) == Modifier.FINAL) {
            try {
                // Looks up a declared field of java.lang.reflect.Field by a name from StringFog.a.
                // If the runtime has no such field, the catch only sets accessibility.
                Field modifiersField = Field.class.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                modifiersField.setAccessible(true);
                // Rewrites the modifier bits without FINAL. For example public static final is 1 +
                // 8 + 16 = 25, which becomes 9.
                modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            } catch (NoSuchFieldException e) {
                field.setAccessible(true);
            }
        }
        return field;
    }

    /**
     * Tries public fields first, including inherited ones, then declared fields of each class up
     * the superclass chain.
     */
    private Field findField(String name) {
        Class<?> current = this.type;
        try {
            return makeAccessible(current.getField(name));
        } catch (NoSuchFieldException e) {
            while (true) {
                try {
                    return makeAccessible(current.getDeclaredField(name));
                } catch (NoSuchFieldException notDeclared) {
                    current = current.getSuperclass();
                    if (current == null) {
                        // When the chain is exhausted, the original getField failure is the one
                        // that is reported.
                        throw new ReflectException(e);
                    }
                }
            }
        }
    }

    /**
     * Returns the target of a wrapper, or the value unchanged if it is not a wrapper.
     */
    private static Object unwrapIfNeeded(Object value) {
        return value instanceof ReflectUtils ? ((ReflectUtils) value).object : value;
    }

    /**
     * Matches exact parameter types only: public methods first, then declared methods up the
     * superclass chain. The NoSuchMethodException it throws carries no message; invoke relies on
     * it to fall back to compatible matching.
     */
    private Method findMethod(String name, Class<?>[] args) throws NoSuchMethodException {
        Class<?> current = this.type;
        try {
            return current.getMethod(name, args);
        } catch (NoSuchMethodException e) {
            while (true) {
                try {
                    return current.getDeclaredMethod(name, args);
                } catch (NoSuchMethodException notDeclared) {
                    current = current.getSuperclass();
                    if (current == null) {
                        throw new NoSuchMethodException();
                    }
                }
            }
        }
    }

    /**
     * Uses compatible rather than exact matching. Public methods are tried first. Otherwise it
     * takes the first class up the chain that declares any compatible method, so a subclass match
     * wins over a more specific one in a superclass.
     */
    private Method findMethodBestMatch(String name, Class<?>[] args) throws NoSuchMethodException {
        Class<?> current = this.type;
        List<Method> methodList = new ArrayList<>();
        for (Method method : current.getMethods()) {
            if (matchesMethod(method, name, args)) {
                methodList.add(method);
            }
        }
        if (!methodList.isEmpty()) {
            sortMethods(methodList);
            return methodList.get(0);
        }
        while (true) {
            for (Method method : current.getDeclaredMethods()) {
                if (matchesMethod(method, name, args)) {
                    methodList.add(method);
                }
            }
            if (!methodList.isEmpty()) {
                sortMethods(methodList);
                return methodList.get(0);
            }
            current = current.getSuperclass();
            if (current == null) {
                throw new NoSuchMethodException(StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}) + Arrays.toString(args) + StringFog.a(new byte[]{}, new byte[]{}) + this.type + StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
    }

    private static boolean matchesMethod(Method method, String name, Class<?>[] args) {
        return method.getName().equals(name) && matchTypes(method.getParameterTypes(), args);
    }

    /**
     * Example: an int parameter boxes to Integer and accepts an Integer argument. A long parameter
     * boxes to Long, which is not assignable from Integer, so there is no numeric widening here.
     */
    private static boolean matchTypes(Class<?>[] parameterTypes, Class<?>[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] != NullArg.class && !boxedClass(parameterTypes[i]).isAssignableFrom(boxedClass(args[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A public member of a public class is left as is; anything else is switched to accessible
     * before use.
     */
    private static <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }
        if (!(accessible instanceof Member)) {
            if (!accessible.isAccessible()) {
                accessible.setAccessible(true);
            }
            return accessible;
        }
        Member member = (Member) accessible;
        if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
            return accessible;
        }
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }

    /**
     * Builds a proxy whose calls are forwarded by method name to the wrapped object through
     * invoke, with the result unwrapped.
     */
    private <P> P createProxy(Class<P> proxyType) {
        final boolean isMap = this.object instanceof Map;
        return (P) Proxy.newProxyInstance(proxyType.getClassLoader(), new Class[]{proxyType}, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                try {
                    // A void target method makes invoke wrap the callee, so the proxy returns the
                    // wrapped object itself.
                    return ReflectUtils.wrap(ReflectUtils.this.object).invoke(name, args).object;
                } catch (ReflectException e) {
                    // Fall back to bean-style accessors on a wrapped map
                    if (isMap) {
                        Map<String, Object> map = (Map) ReflectUtils.this.object;
                        // Proxy passes null args for a no-argument method, hence the length of 0.
                        int length = args == null ? 0 : args.length;
                        if (length == 0 && name.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // Strips three leading characters, the length of the prefix just
                            // checked. For example a suffix of "UserId" becomes the key "userId".
                            return map.get(ReflectUtils.decapitalize(name.substring(3)));
                        }
                        if (length == 0 && name.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            return map.get(ReflectUtils.decapitalize(name.substring(2)));
                        }
                        if (length == 1 && name.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // The one-argument form stores args[0] under the decapitalized suffix
                            // and returns null.
                            map.put(ReflectUtils.decapitalize(name.substring(3)), args[0]);
                            return null;
                        }
                    }
                    // Non-map objects, and names that fit none of the prefixes, get the original
                    // failure.
                    throw e;
                }
            }
        });
    }

    /**
     * this.type must be an interface. Every call on the proxy goes to the handler, and the wrapped
     * object is not used.
     */
    public final Object newProxyInstance(InvocationHandler handler) {
        Class<?> proxyType = this.type;
        return Proxy.newProxyInstance(proxyType.getClassLoader(), new Class[]{proxyType}, handler);
    }

    private ReflectUtils getField(String name) {
        try {
            Field field = findAccessibleField(name);
            // The resulting wrapper's type is the field's declared type, not the runtime type of
            // its value.
            return new ReflectUtils(field.getType(), field.get(this.object));
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    private ReflectUtils setField(String name, Object value) {
        try {
            Field field = findAccessibleField(name);
            Object target = this.object;
            if (value instanceof ReflectUtils) {
                // A wrapper passed as the value is unwrapped, so wrappers from chained calls can
                // be stored directly.
                value = ((ReflectUtils) value).object;
            }
            field.set(target, value);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private ReflectUtils(Class<?> type) {
        // Uses the Class object as the receiver, so static methods and fields can be reached
        // through invoke and the field helpers.
        this(type, type);
    }

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    private static ReflectUtils fromClassName(String name) throws ReflectException {
        return onClass(loadClass(name));
    }

    private static ReflectUtils fromClassNameAndLoader(String name, ClassLoader classLoader) throws ReflectException {
        return onClass(loadClassWithLoader(name, classLoader));
    }

    public static ReflectUtils onClass(Class<?> clazz) throws ReflectException {
        return new ReflectUtils(clazz);
    }

    public static ReflectUtils wrap(Object object) throws ReflectException {
        // A null object gets Object.class as its type, so lookups search Object's members.
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    public static Class<?> loadClass(String name) {
        try {
            // Loads with this class's loader and runs the class's static initializer.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    private static Class<?> loadClassWithLoader(String name, ClassLoader loader) {
        try {
            // true requests static initialization, as the one-argument Class.forName also does.
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    private ReflectUtils createDefault() {
        return create(new Object[0]);
    }

    /**
     * Tries the exact declared constructor first. If any argument is null, its NullArg type can
     * never match exactly, so such calls always go to the compatible search.
     */
    public final ReflectUtils create(Object... args) {
        Class<?>[] types = argTypes(args);
        try {
            return instantiate(this.type.getDeclaredConstructor(types), args);
        } catch (NoSuchMethodException e) {
            List<Constructor<?>> constructors = new ArrayList<>();
            for (Constructor<?> constructor : this.type.getDeclaredConstructors()) {
                if (matchTypes(constructor.getParameterTypes(), types)) {
                    constructors.add(constructor);
                }
            }
            if (constructors.isEmpty()) {
                throw new ReflectException(e);
            }
            // Candidates all have as many parameters as there are arguments, which keeps the
            // comparator's indexing in range.
            sortConstructors(constructors);
            return instantiate(constructors.get(0), args);
        }
    }

    /**
     * Orders candidates by the first parameter position where they differ. The one whose boxed
     * type is assignable from the other's goes later. For example (Object) versus (String) returns
     * 1, so (String) is tried first.
     */
    private void sortConstructors(List<Constructor<?>> cs) {
        Collections.sort(cs, new Comparator<Constructor<?>>() {
            @Override
            public final int compare(Constructor<?> left, Constructor<?> right) {
                Class<?>[] leftTypes = left.getParameterTypes();
                Class<?>[] rightTypes = right.getParameterTypes();
                int length = leftTypes.length;
                for (int i = 0; i < length; i++) {
                    if (!leftTypes[i].equals(rightTypes[i])) {
                        if (ReflectUtils.boxedClass(leftTypes[i]).isAssignableFrom(ReflectUtils.boxedClass(rightTypes[i]))) {
                            return 1;
                        }
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    public final ReflectUtils invoke(String name) throws ReflectException {
        return invoke(name, new Object[0]);
    }

    /**
     * Resolution order: exact match through findMethod, then compatible public methods, then
     * compatible declared methods from the first class up the chain that has any.
     */
    public final ReflectUtils invoke(String name, Object... args) throws ReflectException {
        Class<?>[] types = argTypes(args);
        Method method = null;
        try {
            try {
                method = findMethod(name, types);
            } catch (NoSuchMethodException e) {
                List<Method> ms = new ArrayList<>();
                for (Method m : this.type.getMethods()) {
                    if (matchesMethod(m, name, types)) {
                        ms.add(m);
                    }
                }
                if (!ms.isEmpty()) {
                    sortMethods(ms);
                    method = ms.get(0);
                } else {
                    Class<?> current = this.type;
                    while (true) {
                        for (Method declared : current.getDeclaredMethods()) {
                            if (matchesMethod(declared, name, types)) {
                                ms.add(declared);
                            }
                        }
                        if (!ms.isEmpty()) {
                            sortMethods(ms);
                            method = ms.get(0);
                            break;
                        }
                        current = current.getSuperclass();
                        if (current == null) {
                            throw new NoSuchMethodException(StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}) + Arrays.toString(types) + StringFog.a(new byte[]{}, new byte[]{}) + this.type + StringFog.a(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            }
            // Instance methods use this.object as the receiver; for an onClass wrapper that is the
            // Class object.
            return invokeMethod(method, this.object, args);
        } catch (NoSuchMethodException notFound) {
            throw new ReflectException(notFound);
        }
    }

    private static ReflectUtils invokeMethod(Method method, Object callee, Object... args) {
        try {
            makeAccessible(method);
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(callee, args);
                // A void method returns a wrapper of the callee, so a chain continues on the same
                // object.
                return wrap(callee);
            }
            // A null result becomes a wrapper whose type is Object.
            return wrap(method.invoke(callee, args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * A null array gives no types. A null element is typed as NullArg so that matchTypes accepts
     * it for any parameter.
     */
    private static Class<?>[] argTypes(Object... args) {
        if (args == null) {
            return new Class[0];
        }
        Class<?>[] result = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            result[i] = value == null ? NullArg.class : value.getClass();
        }
        return result;
    }

    private Class<?> getType() {
        return this.type;
    }

    /**
     * Maps primitive types to their wrapper classes so that assignability checks treat int and
     * Integer alike. Non-primitive and null input is returned unchanged.
     */
    static Class<?> boxedClass(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (Boolean.TYPE == clazz) {
            return Boolean.class;
        }
        if (Integer.TYPE == clazz) {
            return Integer.class;
        }
        if (Long.TYPE == clazz) {
            return Long.class;
        }
        if (Short.TYPE == clazz) {
            return Short.class;
        }
        if (Byte.TYPE == clazz) {
            return Byte.class;
        }
        if (Double.TYPE == clazz) {
            return Double.class;
        }
        if (Float.TYPE == clazz) {
            return Float.class;
        }
        if (Character.TYPE == clazz) {
            return Character.class;
        }
        if (Void.TYPE == clazz) {
            return Void.class;
        }
        return clazz;
    }

    private <T> T getObject() {
        return (T) this.object;
    }

    @Override
    public final int hashCode() {
        // Equality and hashing use only the target object and ignore type. For example
        // onClass(String.class) and wrap(String.class) are equal even though their types differ.
        return Objects.hashCode(this.object);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ReflectUtils) && Objects.equals(this.object, ((ReflectUtils) obj).object);
    }

    /**
     * Uses the same most-specific-first ordering as sortConstructors, so the first element is the
     * method invoke calls.
     */
    private void sortMethods(List<Method> ms) {
        Collections.sort(ms, new Comparator<Method>() {
            @Override
            public final int compare(Method left, Method right) {
                Class<?>[] leftTypes = left.getParameterTypes();
                Class<?>[] rightTypes = right.getParameterTypes();
                int length = leftTypes.length;
                for (int i = 0; i < length; i++) {
                    if (!leftTypes[i].equals(rightTypes[i])) {
                        if (ReflectUtils.boxedClass(leftTypes[i]).isAssignableFrom(ReflectUtils.boxedClass(rightTypes[i]))) {
                            return 1;
                        }
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public final String toString() {
        // Prints the target object; a null target prints "null".
        return String.valueOf(this.object);
    }

    // Placeholder type standing for a null argument when matching parameter types
    static class NullArg {
        private NullArg() {
        }
    }
}
