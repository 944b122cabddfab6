/*
 * Finds and filters methods, fields, bean properties and JSON-named members across a class and its
 * superclasses, scans package resources for class names, and probes classes by building instances
 * and invoking their methods with generated arguments. Most searches go through
 * visitClassAllMethods, visitClassAllFields or visitClassAllPropertyDescriptors. These walk the
 * given class first and then each superclass up to, but not including, Object, and stop as soon as
 * the callback returns false. The probing path runs tryAccessClassMethod, then
 * createObjectInstance, then doMethodAccessTest. The last two take their candidate arguments from
 * buildMethodAccessParams, which builds them from fixed per-type sample value arrays.
 */
package kd.fi.v2.fah.utils;

import com.alibaba.fastjson.annotation.JSONField;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.iterator.IntArraySequenceIterator;
import kd.fi.v2.fah.iterator.IntArraySequenceIteratorBuilder;

/**
 * 提供针对Bean访问过程的工具类，大部分是 PropertyDescriptor 和反射相关功能。
 * 功能比较分散，目前集中在此处一个类里面。
 */
public class FahBeanAccessUtils {
    /**
     * Used only by tryAccessClassMethod, to log an exception that escapes the whole method visit.
     */
    private static final Log logger = LogFactory.getLog(FahBeanAccessUtils.class);
    public FahBeanAccessUtils(){
    }

    /**
     * 遍历目标class所有方法，对方法做过滤
     * @param srcClazz 目标class
     * @param includedMethodNames 只保留指定名称的方法，传null或空不过滤
     * @param recursive 是否包括父类方法
     * @param skipObjectClass 是否跳过 Object 中的方法
     * @param methodFilterFunc 方法过滤filter函数，为null时不收集任何方法
     * @return 通过过滤的方法列表
     */
    public static List<Method> getClassAllMethods(Class srcClazz,
                                                  List<String> includedMethodNames,
                                                  boolean recursive,
                                                  boolean skipObjectClass,
                                                  Function<Method, Boolean> methodFilterFunc) {
        // Methods are added in visit order: methods declared by srcClazz first, then those of each
        // superclass in turn.
        List<Method> resultMethods = new LinkedList<>();
        // A null or empty name list turns off name filtering rather than matching nothing.
        boolean onlyMatchRequiredMethod = includedMethodNames != null && !includedMethodNames.isEmpty();
        //转为set加速
        Set<String> requiredMethodNames = onlyMatchRequiredMethod ?
                new HashSet<>(includedMethodNames) : Collections.emptySet();
        if (recursive) {
            boolean enableMethodFilter = methodFilterFunc != null;
            visitClassAllMethods(srcClazz, (method) -> {
                // Returning FALSE here ends the whole visit, not just this method. Because the
                // visit never descends into Object, this only triggers when srcClazz is Object
                // itself.
                if (skipObjectClass && method.getDeclaringClass().equals(Object.class)) {
                    return Boolean.FALSE;
                }
                // A name mismatch returns TRUE, so the visit skips this method but keeps going.
                if (onlyMatchRequiredMethod && !requiredMethodNames.contains(method.getName())) {
                    return Boolean.TRUE;
                }
                //决定是否进入methodFilterFunc
                if (enableMethodFilter && methodFilterFunc.apply(method)) {
                    // With a null methodFilterFunc nothing is ever added, so the result is empty
                    // even when every name matches.
                    resultMethods.add(method);
                }
                return Boolean.TRUE;
            });
        } else {
            // The non-recursive branch sees only methods declared directly on srcClazz, private
            // ones included, and no inherited ones.
            for (Method method : srcClazz.getDeclaredMethods()) {
                //再次判断是否进入methodFilterFunc
                if ((!onlyMatchRequiredMethod || requiredMethodNames.contains(method.getName()))
                        && methodFilterFunc != null && methodFilterFunc.apply(method)) {
                    resultMethods.add(method);
                }
            }
        }
        return resultMethods;
    }

    /**
     * 获取指定包名下面所有class
     * @param packageNames 指定package名称
     * @param skipClassNames 需要跳过的class全名
     * @return package下面所有class，加载失败时抛出RuntimeException
     */
    public static List<Class> getPackageAllClasses(Collection<String> packageNames, Collection<String> skipClassNames) {
        // Package names are first turned into resource URLs; those URLs are then turned into fully
        // qualified class names, which are loaded below.
        List<URL> pkgDirList = getPackageDirectories(packageNames);
        List<String> classNames = findClassNames(pkgDirList, packageNames);
        boolean needSkipClass = skipClassNames != null && !skipClassNames.isEmpty();
        List<Class> resultClasses = new LinkedList();
        for (String name : classNames) {
            // Null names are dropped. The skip collection is matched against fully qualified
            // names, for example "a.b.Foo".
            if (name == null || (needSkipClass && skipClassNames.contains(name))) {
                continue;
            }
            try {
                // Class.forName loads and initializes each class through this class's own loader,
                // so static initializers run here.
                resultClasses.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                // The first class that fails to load aborts the whole call; classes already loaded
                // are not returned.
                throw new RuntimeException(e);
            }
        }
        return resultClasses;
    }

    /**
     * 获取指定包名下面所有class，调用上面的 getPackageAllClasses(Collection<String> packageNames, Collection<String> skipClassNames)
     * @param packageName
     * @param skipClassNames
     * @return
     */
    public static List<Class> getPackageAllClasses(String packageName, Collection<String> skipClassNames) {
        return getPackageAllClasses(Collections.singleton(packageName), skipClassNames);
    }

    public static List<Class> getPackageAllClasses(String packageName, Class invoker) {
        // Only the invoker's own fully qualified name is excluded. A null invoker means no class
        // is skipped.
        return getPackageAllClasses(Collections.singleton(packageName), invoker != null ? Collections.singleton(invoker.getName()) : null);
    }

    /**
     * 辅助函数，此函数可用来获取所有 jar 和 目录，这些目录是调用方期望扫描的
     * @param packageNames
     * @return
     */
    public static List<URL> getPackageDirectories(Collection<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            // The returned empty list is the shared immutable Collections.EMPTY_LIST, so callers
            // must not add to it.
            return Collections.EMPTY_LIST;
        }
        List<URL> result = new LinkedList();
        String pkgDirName;
        Enumeration<URL> urls;
        URL url;
        // Resources are looked up only through this class's loader, so a package visible only to
        // another loader yields no URL.
        ClassLoader _classLoader = FahBeanAccessUtils.class.getClassLoader();
        for (String pkg : packageNames) {
            // Dotted package names become resource paths, for example "kd.fi.v2" becomes
            // "kd/fi/v2".
            pkgDirName = pkg.replace('.', '/');
            // Any exception for one package is swallowed, so the remaining packages are still
            // scanned and the result may be partial.
            try {
                // One package can map to several URLs, for example a directory plus one or more
                // jars, and all of them are kept.
                urls = _classLoader.getResources(pkgDirName);
                while (urls.hasMoreElements()) {
                    String protocol;
                    // A null URL or a URL without a protocol is skipped rather than failing the
                    // scan.
                    if ((url = urls.nextElement()) == null || (protocol = url.getProtocol()) == null) {
                        continue;
                    }
                    // Only "file" and "jar" URLs are collected; any other protocol is silently
                    // dropped.
                    switch (protocol) {
                        case "file":
                        case "jar":
                            result.add(url);
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static List<String> findClassNames(List<URL> srcDirectories,
                                              Collection<String> packageNames) {
        // A null or empty URL list yields the shared immutable empty list.
        if (srcDirectories == null || srcDirectories.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        List<String> resultNames = new LinkedList<>();
        //TODO 递归扫描
        for (URL url : srcDirectories) {
        }
        return resultNames;
    }

    /**
     * Walks the directory tree depth first and builds dotted class names from packageName plus the
     * subdirectory names.
     */
    public static List<String> findClasses(File directory, String packageName) {
        if (directory == null || !directory.exists()) {
            return Collections.EMPTY_LIST;
        }
        List<String> classNames = new LinkedList<>();
        // listFiles returns null when the path is not a readable directory. The loop then throws,
        // and the catch below turns that into an empty list.
        File[] files = directory.listFiles();
        try {
            for (File file : files) {
                if (file.isDirectory()) {
                    // This check runs only when assertions are enabled. A directory name
                    // containing a dot would otherwise produce a wrong dotted package segment.
                    assert !file.getName().contains(".");
                    // Each subdirectory extends the package, for example "a.b" plus directory "c"
                    // gives "a.b.c".
                    classNames.addAll(findClasses(file, packageName + "." + file.getName()));
                } else if (file.getName().endsWith(".class")) {
                    // The six characters of ".class" are cut off, so "Foo.class" in "a.b" gives
                    // "a.b.Foo" and "Foo$Bar.class" gives the binary name "a.b.Foo$Bar".
                    classNames.add(packageName + '.'
                            + file.getName().substring(0, file.getName().length() - 6));
                }
            }

        } catch (Exception ex) {
            // Any exception anywhere in the walk discards every name collected so far, not just
            // the failing entry.
            return Collections.EMPTY_LIST;
        }
        return classNames;
    }

    /**
     * Same kind of walk as findClasses, but the directory path and the dotted package name are
     * passed separately and extended in step.
     */
    public static List<String> findClassesByFile(String pkgName, String pkgPath) {
        File dir = new File(pkgPath);
        //包目录存在时才扫描
        if (dir.exists() && dir.isDirectory()) {
            //如果存在就获取包下的所有文件包括目录
            //自定义过滤规则如果可以循环(包含子目录)或者是以class结尾的文件
            File[] dirFiles = dir.listFiles(pathname -> (pathname.isDirectory() || pathname.getName().endsWith("class")));
            // An empty directory, or one with no directory or class entries, yields the shared
            // immutable empty list.
            if (dirFiles == null || dirFiles.length == 0) {
                return Collections.EMPTY_LIST;
            }
            List<String> result = new LinkedList<>();
            for (File f : dirFiles) {
                if (f.isDirectory()) {
                    // Recursion extends both the package name with "." and the file path with "/".
                    result.addAll(findClassesByFile(pkgName + "." + f.getName(), pkgPath + "/" + f.getName()));
                } else {
                    String className = f.getName();
                    // The last six characters are removed, for example "Foo.class" becomes "Foo".
                    className = className.substring(0, className.length() - 6);
                    result.add(pkgName + "." + className);
                }
            }
            return result;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * 此函数和Class名称戚戚相关，放在这个类里面一定程度上有聚合思路
     *
     * @param clazzFullName
     * @return
     */
    public static Class parseClassFromName(Object clazzFullName) {
        try {
            // String.valueOf lets any object be passed. A null argument becomes the text "null",
            // which fails to load and ends up as an IllegalArgumentException.
            return Class.forName(String.valueOf(clazzFullName));
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown unchecked, keeping the original
            // message and cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        try {
            // getDeclaredField finds fields of any visibility, but only on this exact class, hence
            // the manual climb through superclasses.
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = clazz.getSuperclass();
            // Fields declared on Object are never searched. When no class in the chain declares
            // the name, the result is null, not an exception.
            if (superClass == null || superClass.equals(Object.class)) {
                return null;
            }
            return getField(superClass, fieldName);
        }
    }

    public static void visitClassAllFields(Class clazz,
                                           BiFunction<Class, Field, Boolean> consumer) {
        if (clazz == null || consumer == null) {
            return;
        }
        // All fields declared on this class are offered before any superclass field.
        for (Field field : clazz.getDeclaredFields()) {
            if (!consumer.apply(clazz, field)) {
                // A false answer ends the whole traversal, superclasses included.
                return;
            }
        }
        Class<?> superClass = clazz.getSuperclass();
        // The recursion stops before Object, so Object's members are never visited.
        if (superClass != null && !superClass.equals(Object.class)) {
            visitClassAllFields(superClass, consumer);
        }
    }

    public static void visitClassAllMethods(Class clazz,
                                            Function<Method, Boolean> consumer) {
        if (clazz == null || consumer == null) {
            return;
        }
        for (Method method : clazz.getDeclaredMethods()) {
            // A false answer stops the traversal at once. An overriding method and the superclass
            // method it overrides are each visited separately.
            if (!consumer.apply(method)) {
                return;
            }
        }
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null && !superClass.equals(Object.class)) {
            visitClassAllMethods(superClass, consumer);
        }
    }

    /**
     * 遍历class及其父类中声明的所有方法，获取所有的json序列化Field
     *
     * @param clazz 目标class
     * @return 返回所有(json名称, 方法数组2位，前为单参数方法,后为其他方法)
     */
    public static Map<String, Method[]> getClassAllJSONFields(Class clazz) {
        if (clazz == null) {
            return Collections.emptyMap();
        }
        // Maps each JSON name to a two-slot array: slot 0 holds a one-parameter method and slot 1
        // a method with any other parameter count.
        Map<String, Method[]> jsonMethodCache = new HashMap<>(8);
        visitClassAllMethods(clazz, (method) -> {
            // Only methods carrying @JSONField that is serializable and has a non-empty name are
            // recorded; all others are ignored.
            if (method.isAnnotationPresent(JSONField.class)) {
                JSONField jsonField = method.getAnnotation(JSONField.class);
                //至少需要指定serialzie，并且不为空
                if (jsonField.serialize() && StringUtils.isNotEmpty(jsonField.name())) {
                    //数组2位，前为单参数方法,后为其他方法
                    if (method.getParameterCount() == 1) {
                        // computeIfAbsent reuses an existing array. A later-visited method
                        // overwrites the same slot, and since subclasses are visited first, a
                        // superclass method with the same JSON name and slot replaces the subclass
                        // one.
                        jsonMethodCache.computeIfAbsent(jsonField.name(), (key) -> new Method[2])[0] = method;
                    } else {
                        jsonMethodCache.computeIfAbsent(jsonField.name(), (key) -> new Method[2])[1] = method;
                    }
                }
            }
            // The callback always answers TRUE, so every method in the hierarchy is examined.
            return Boolean.TRUE;
        });
        return jsonMethodCache;
    }

    public static int visitClassAllPropertyDescriptors(Class currClass,
                                                       boolean recursive,
                                                       BiFunction<Class, PropertyDescriptor, Boolean> consumer) {
        if (currClass == null) {
            return 0;
        }
        PropertyDescriptor[] propertyDescriptors;
        try {
            // The standard Introspector already includes inherited properties, so with recursive
            // set the same property name can reach the consumer once per level of the class chain.
            BeanInfo beanInfo = Introspector.getBeanInfo(currClass);
            propertyDescriptors = beanInfo.getPropertyDescriptors();
        } catch (IntrospectionException ex) {
            // An introspection failure at any level counts as zero visits for that level and
            // everything above it.
            return 0;
        }
        int visitCount = 0;
        for (PropertyDescriptor descriptor : propertyDescriptors) {
            if (!consumer.apply(currClass, descriptor)) {
                // The count excludes the descriptor that was rejected, and a rejection stops the
                // walk before any superclass is visited.
                return visitCount;
            }
            visitCount++;
        }
        if (!recursive) {
            return visitCount;
        }
        Class<?> superClass = currClass.getSuperclass();
        if (superClass == null || superClass.equals(Object.class)) {
            return visitCount;
        }
        // The count adds up visits from every level, so repeated inherited descriptors are counted
        // more than once.
        visitCount += visitClassAllPropertyDescriptors(superClass, recursive, consumer);
        return visitCount;
    }

    public static Map<String, PropertyDescriptor> getClassAllPropertyDescriptors(Class srcClazz,
                                                                                 boolean mustWritable,
                                                                                 boolean mustReadable) {
        // Keyed by property name. The first descriptor seen for a name, which comes from the
        // subclass level, is the one kept.
        Map<String, PropertyDescriptor> result = new HashMap<>(64);
        visitClassAllPropertyDescriptors(srcClazz, Boolean.TRUE,
                (currClass, descriptor) -> {
                    // Descriptors repeated at superclass levels are ignored here, which makes the
                    // name map single-valued.
                    if (!result.containsKey(descriptor.getName())) {
                        Method readMethod = descriptor.getReadMethod();
                        Method writeMethod = descriptor.getWriteMethod();
                        //要求：可读、必须Public、必须可序列化
                        if ((readMethod == null
                                || !Modifier.isPublic(readMethod.getModifiers())
                                || isJSONFieldSerializable(readMethod, readMethod.getName()) == null)
                                && mustReadable) {
                            return Boolean.TRUE;
                        }
                        if ((writeMethod == null
                                || !Modifier.isPublic(writeMethod.getModifiers())
                                || isJSONFieldSerializable(writeMethod, writeMethod.getName()) == null)
                                && mustWritable) {
                            return Boolean.TRUE;
                        }
                        // A descriptor is kept only after both the read-side and the write-side
                        // checks above pass for the requested flags.
                        result.put(descriptor.getName(), descriptor);
                    }
                    return Boolean.TRUE;
                });
        return result;
    }

    public static Map<String, PropertyDescriptor> getClassAllPropertyDescriptors(Class srcClazz) {
        // The convenience form applies both the mustWritable and the mustReadable checks.
        return getClassAllPropertyDescriptors(srcClazz, Boolean.TRUE, Boolean.TRUE);
    }

    public static String isJSONFieldSerializable(AccessibleObject field, String objectName) {
        final String jsonName;
        if (field.isAnnotationPresent(JSONField.class)) {
            JSONField jsonField = field.getAnnotation(JSONField.class);
            if (jsonField.serialize()) {
                jsonName = StringUtils.isNotEmpty(jsonField.name()) ?
                        jsonField.name() : objectName;
            } else {
                jsonName = null;
            }
        } else {
            jsonName = objectName;
        }
        return jsonName;
    }

    /**
     * 尝试搜索类型中定义的方法
     *
     * @param srcClazz        目标Class，同时搜索父类
     * @param methodName      目标方法名
     * @param paramClassTypes 方法参数列表
     * @return 如果找到方法则返回该方法
     */
    public static Method foundMethod(Class srcClazz,
                                     String methodName,
                                     Class[] paramClassTypes) {
        // A null class, or a null or blank method name, means nothing is searched.
        if (srcClazz == null || StringUtils.isBlank(methodName)) {
            return null;
        }
        boolean hasParam = paramClassTypes != null && paramClassTypes.length > 0;
        int paramCount = hasParam ? paramClassTypes.length : 0;
        // A one-element array holds the result so the lambda can write to it.
        Method[] result = {null};
        visitClassAllMethods(srcClazz, (method) -> {
            //如果方法名或method参数个数不一致，忽略
            if (!method.getName().equals(methodName)
                    || method.getParameterCount() != paramCount) {
                return Boolean.TRUE;
            }

            if (!hasParam) {
                result[0] = method;
                return Boolean.FALSE;
            }
            // Parameter types must match exactly by Class equality, so int.class and Integer.class
            // do not match each other.
            for (int i = 0; i < paramCount; i++) {
                if (!paramClassTypes[i].equals(method.getParameterTypes()[i])) {
                    return Boolean.TRUE;
                }
            }
            result[0] = method;
            // FALSE stops the visit, so the first match wins, and subclass declarations are
            // checked before superclass ones.
            return Boolean.FALSE;
        });
        return result[0];
    }

    /**
     *
     * @param srcClazz
     * @param methodModifyConsumer 在调用每个方法前对该方法做准备处理，可以为null
     * @return 成功调用的无参方法个数
     */
    public static int tryAccessClassMethod(Class srcClazz,
                                           Consumer<Method> methodModifyConsumer) {
        // Interfaces and abstract classes cannot be instantiated, so they report zero without any
        // attempt.
        if (srcClazz.isInterface() || Modifier.isAbstract(srcClazz.getModifiers())) {
            return 0;
        }
        // Needs a working public no-arg constructor or some public constructor that accepts the
        // generated sample arguments; otherwise nothing is invoked.
        Object newInstance = createObjectInstance(srcClazz);
        if (newInstance == null) {
            return 0;
        }
        // A one-element array lets the lambda increment the count.
        int[] methodCnt = {0};

        try {
            visitClassAllMethods(srcClazz, (method) -> {
                //自定义的方法访问,方法可改性也是method参数的一部分，但只负责属性准备
                if (methodModifyConsumer != null) {
                    // Runs for every visited method, including parameterized ones, before any
                    // invocation, for example to change accessibility.
                    methodModifyConsumer.accept(method);
                }
                // Only successful calls of no-argument methods are counted; each failure is
                // swallowed and the visit continues.
                if (method.getParameterCount() == 0) {
                    try {
                        method.invoke(newInstance);
                        methodCnt[0]++;
                    } catch (Exception ex) {
                    }
                    return true;
                }
                //准备参数并进行测试访问
                try {
                    // Parameterized methods are exercised with generated arguments, but their
                    // successes are never counted and their failures are ignored.
                    doMethodAccessTest(srcClazz, method, newInstance);
                } catch (Exception ignore) {
                }
                return true;
            });
        } catch (Exception ex) {
            logger.error(ex);
        }
        return methodCnt[0];
    }

    protected static Object createObjectInstance(Class srcClazz) {
        Object newInstance = null;
        try {
            // The no-arg path is tried first, and only on its failure are the constructors tried.
            newInstance = srcClazz.newInstance();
        } catch (Exception ex) {
            //对所有的构造函数迭代尝试
            for (Constructor constructor : srcClazz.getConstructors()) {
                IntArraySequenceIterator paramIterator;
                // A null iterator means the constructor takes no parameters, so there are no
                // argument arrays to try.
                if ((paramIterator = buildMethodAccessParams(srcClazz, constructor.getParameterTypes())) == null) {
                    continue;
                }
                while (paramIterator.hasNext()) {
                    Object[] paramBuf = paramIterator.next();
                    try {
                        newInstance = constructor.newInstance(paramBuf);
                        if (newInstance == null) {
                            continue;
                        }
                        // The first argument array that builds an instance is returned at once,
                        // and later constructors are not tried.
                        return newInstance;
                    } catch (Exception ignore2) {
                    }
                }
            }
        }
        // Null when the no-arg attempt and every constructor and argument array failed.
        return newInstance;
    }

    protected static void doMethodAccessTest(Class srcClazz,
                                             Method srcMethod,
                                             Object newInstance) throws InvocationTargetException, IllegalAccessException {
        IntArraySequenceIterator paramIterator;
        // No-argument methods get no iterator and are skipped here; tryAccessClassMethod calls
        // them directly.
        if ((paramIterator = buildMethodAccessParams(srcClazz, srcMethod.getParameterTypes())) == null) {
            return;
        }
        // Each next() supplies one argument array. The first failing invocation propagates and
        // ends the remaining attempts for this method.
        while (paramIterator.hasNext()) {
            Object[] paramValues;
            if ((paramValues = paramIterator.next()) == null) {
                continue;
            }
            //准备调用method
            srcMethod.invoke(newInstance, paramValues);
        }
    }

    protected static IntArraySequenceIterator buildMethodAccessParams(Class srcClass,
                                                                      Class[] paramClassTypes) {
        return buildMethodAccessParams(srcClass, paramClassTypes, null);
    }

    protected static IntArraySequenceIterator buildMethodAccessParams(Class srcClass,
                                                                      Class[] paramClassTypes,
                                                                      BiFunction<Class, Class[], Object[]> paramBuilderFunc) {
        // Null is the signal, used by both callers, that there are no parameters to generate.
        if (paramClassTypes == null || paramClassTypes.length == 0) {
            return null;
        }
        //按参数类型构造默认填充内容，无可用值的参数固定为null
        IntArraySequenceIteratorBuilder builder = new IntArraySequenceIteratorBuilder();
        int idx = 0;
        for (Class paramClass : paramClassTypes) {
            Object[] paramValues;
            // Enum parameters draw their candidates from the enum's own constants; every other
            // type goes through the fixed sample-value table.
            if (paramClass.isEnum()) {
                paramValues = buildEnumParamIteratorArray(srcClass, paramClass);
            } else {
                paramValues = buildSimpleObjectParamIteratorArray(srcClass, paramClass);
            }
            // A type without sample values gets a single fixed null at its position, so a
            // primitive parameter of such a type makes every call fail.
            if (paramValues == null || paramValues.length == 0) {
                builder.addFixedValue(idx, null);
            } else {
                builder.addArrayValue(paramValues);
            }
            idx++;
        }
        return builder.build();
    }

    protected static Object[] buildSimpleObjectParamIteratorArray(Class srcClass,
                                                                  Class paramClass) {
        // The simple name is lowercased with a fixed locale, so a primitive and its wrapper share
        // one entry, for example int gives "int" and Integer gives "integer".
        switch (paramClass.getSimpleName().toLowerCase(Locale.ENGLISH)) {
            case "int":
            case "integer":
                // Each type offers a few distinct values, so a multi-parameter signature has
                // several argument arrays to try.
                return new Integer[]{1, 2, 3};
            case "long":
                return new Long[]{100000L, 100001L, 100002L};
            case "double":
                return new Double[]{1001.0, 1002.0, 1003.0};
            case "float":
                return new Float[]{1001.0f, 1002.0f, 1003.0f};
            case "char":
            case "character":
                return new Character[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
                        '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            case "string":
                return new String[]{"ABC", "DEF", "HIJ"};
            case "boolean":
                // Boolean offers only two candidates because it has only two values.
                return new Boolean[]{true, false};
            case "date":
                // Both Date samples are built at call time.
                return new Date[]{new Date(), new Date()};
            case "bigdecimal":
                return new BigDecimal[]{BigDecimal.ONE, BigDecimal.valueOf(1001), BigDecimal.valueOf(1002)};
            case "biginteger":
                return new BigInteger[]{BigInteger.ONE, BigInteger.valueOf(1001), BigInteger.valueOf(1002)};
            // Any type not listed gets no candidates, and the caller then fills its position with
            // null.
            default:
                return null;
        }
    }

    protected static Object[] buildEnumParamIteratorArray(Class srcClass,
                                                          Class paramClass) {
        try {
            Method m = paramClass.getMethod("values");
            // values() is looked up reflectively, called without an instance as it is static, and
            // its result cast to an object array. Any failure gives null, which the caller treats
            // as "no candidates".
            return (Object[]) m.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

}
