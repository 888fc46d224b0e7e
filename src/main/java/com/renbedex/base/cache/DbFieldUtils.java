/*
 * Reflection helpers that read object fields as strings or byte arrays, map Java types to SQL
 * column type names, and rebuild objects from value arrays. getAllFields walks a class and its
 * superclasses, gathering declared fields into the shared static fieldCache, and returns them
 * sorted by name with a Collator. createInstance assigns values in that same sorted order, so
 * callers must build their arrays from getAllFields. Every public method is static synchronized
 * and so shares the class lock. The recursive calls of getAllFields re-enter that lock on the same
 * thread while fieldCache is being filled.
 */
package com.renbedex.base.cache;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

public final class DbFieldUtils {

    /**
     * Holds fields gathered during one getAllFields pass and is set back to null when the pass
     * ends.
     */
    private static ArrayList<Field> fieldCache;

    /**
     * 将字段值转换为字符串
     *
     * @param field 字段
     * @param obj   对象
     * @return 值转换字符串
     */
    public static synchronized Object fieldValueToString(Field field, Object obj) {
        // Types are matched by name, so both the primitive and the boxed form are covered; for
        // example, int.class has the name "int". A null String field becomes "", but a null boxed
        // value becomes null.
        String string = null;
        //打开私有成员
        field.setAccessible(true);
        try {
            if (field.getType().getName().equals(String.class.getName())) {
                string = field.get(obj) == null ? "" : field.get(obj).toString();
            } else if (field.getType().getName().equals(Integer.class.getName()) || field.getType().getName().equals("int")) {
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Boolean.class.getName()) || field.getType().getName().equals("boolean")) {
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Long.class.getName()) || field.getType().getName().equals("long")) {
                // 长整型
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Float.class.getName()) || field.getType().getName().equals("float")) {
                // 浮点型
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Short.class.getName()) || field.getType().getName().equals("short")) {
                // 短整型
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Double.class.getName()) || field.getType().getName().equals("double")) {
                /**
                 * 双精度型
                 */
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Byte.class.getName()) || field.getType().getName().equals("byte")) {
                // 字节型
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(Character.class.getName()) || field.getType().getName().equals("char")) {
                string = valueString(field, obj);
            } else if (field.getType().getName().equals(byte[].class.getName())) {
                // Byte arrays are returned unchanged, not as strings. Types not listed, such as a
                // Date field, fall through and return null.
                return field.get(obj) == null ? null : (byte[]) field.get(obj);
            }
            return string;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // This is reached only after field.get fails. Since the failure happens before any
        // assignment, the result is null.
        return string;

    }

    /**
     * Converts the value with toString: int 42 gives "42", boolean true gives "true", char 'a'
     * gives "a".
     */
    private static String valueString(Field field, Object obj) throws IllegalAccessException {
        Object value = field.get(obj);
        return value == null ? null : value.toString();
    }

    /**
     * 创建实例
     *
     * @param obj 按字段名排序后的字段值
     * @param cls 要创建的类
     * @return 创建的实例
     */
    public static synchronized Object createInstance(Object[] obj, Class cls) {
        // obj must hold values in getAllFields(cls) order, and a null obj returns null. cls needs
        // a reachable no-arg constructor; otherwise the exception is printed and null returned. If
        // obj is longer than the field list, ArrayIndexOutOfBoundsException escapes. A shorter obj
        // leaves the remaining fields at their defaults, as do static fields and primitive fields
        // whose value is null. A failure while setting a field returns the instance with the
        // fields set so far.
        Object object = null;
        try {
            if (obj != null) {
                object = cls.newInstance();
                // The array includes superclass fields and is sorted by name.
                Field[] fields = getAllFields(cls);
                for (int i = 0; i < obj.length; i++) {
                    fields[i].setAccessible(true);
                    // A static field is skipped but still uses its index, so obj must hold a
                    // placeholder at that position.
                    if (Modifier.isStatic(fields[i].getModifiers())) {
                        continue;
                    } else if (obj[i] == null) {
                        if (!fields[i].getType().isPrimitive())
                            fields[i].set(object, obj[i]);
                    } else if (fields[i].getType().getName().equals(String.class.getName())) {
                        fields[i].set(object, obj[i]);
                    } else if (fields[i].getType().getName().equals(Integer.class.getName()) || fields[i].getType().getName().equals("int")) {
                        // Numbers are parsed from toString. For example, "42" becomes 42, while
                        // "4x" throws NumberFormatException, which is not caught here and reaches
                        // the caller.
                        fields[i].set(object, Integer.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Boolean.class.getName()) || fields[i].getType().getName().equals("boolean")) {
                        // Boolean.valueOf is true only for "true" in any letter case; "1" gives
                        // false.
                        fields[i].set(object, Boolean.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Long.class.getName()) || fields[i].getType().getName().equals("long")) {
                        // 长整型
                        fields[i].set(object, Long.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Float.class.getName()) || fields[i].getType().getName().equals("float")) {
                        // 浮点型
                        fields[i].set(object, Float.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Short.class.getName()) || fields[i].getType().getName().equals("short")) {
                        // 短整型
                        fields[i].set(object, Short.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Double.class.getName()) || fields[i].getType().getName().equals("double")) {
                        /**
                         * 双精度型
                         */
                        fields[i].set(object, Double.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Byte.class.getName()) || fields[i].getType().getName().equals("byte")) {
                        // 字节型
                        fields[i].set(object, Byte.valueOf(obj[i].toString()));
                    } else if (fields[i].getType().getName().equals(Character.class.getName()) || fields[i].getType().getName().equals("char")) {
                        // Only the first character is used, so "ab" gives 'a' and an empty string
                        // throws StringIndexOutOfBoundsException.
                        fields[i].set(object, Character.valueOf(obj[i].toString().charAt(0)));
                    } else if (fields[i].getType().getName().equals(byte[].class.getName())) {
                        // A value that is not a byte[] throws ClassCastException here. Field types
                        // not listed in this chain are left at their defaults.
                        fields[i].set(object, (byte[]) obj[i]);
                    }
                }
            }
            return object;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取Sql类型
     * @param classObj 字段类型
     * @return Sql类型名
     */
    @SuppressWarnings("rawtypes")
    public static synchronized String getSqlType(Class classObj) {
        String value;
        // Classes are compared by identity. boolean, byte, char and every unlisted type fall
        // through to TEXT, and short maps to INT.
        if (String.class == classObj)
            value = "TEXT";
        else if (int.class == classObj || Integer.class == classObj)
            value = "INTEGER";
        else if (long.class == classObj || Long.class == classObj)
            value = "BIGINT";
        else if (float.class == classObj || Float.class == classObj)
            value = "FLOAT";
        else if (short.class == classObj || Short.class == classObj)
            value = "INT";
        else if (double.class == classObj || Double.class == classObj)
            value = "DOUBLE";
        else if (byte[].class == classObj)
            value = "BLOB";
        else
            value = "TEXT";
        return value;
    }

    /**
     * Field字段排序
     *
     * @param fields 字段数组
     * @return 排序后的字段
     */
    public static synchronized Field[] sortFieldsByName(Field[] fields) {
        // Names are sorted with the default locale's Collator. Each sorted slot then takes the
        // last input field with that name. When a subclass and a superclass declare the same name,
        // both slots get the later field, which is the superclass one in getAllFields order.
        String[] fieldNames = new String[fields.length];  //用来装载字段名称
        int temp = 0;
        for (Field field : fields)
            fieldNames[temp++] = field.getName();
        //取得本地排序对象
        Collator collator = Collator.getInstance();
        Arrays.sort(fieldNames, collator);
        //排序后的Field
        Field[] sortedFields = new Field[fields.length];
        for (int count = 0; count < sortedFields.length; count++) {
            for (int count2 = 0; count2 < sortedFields.length; count2++) {
                if (fieldNames[count].equals(fields[count2].getName())) {
                    //把字符串数组里的字段名按升序一个一个遍历出来
                    sortedFields[count] = fields[count2];
                }
            }
        }
        return sortedFields;
    }

    /**
     * 获取类所有的字段
     *
     * @param classObj class object
     * @return 获取父类以及该对象的所有字段
     */
    public static synchronized Field[] getAllFields(Class classObj) {
        Field[] fields;
        if (classObj == null) {
            // A null class ends the walk. Whatever the cache holds is copied, the cache is reset
            // and the copy is sorted; a direct null call with an empty cache returns an empty
            // array.
            if (fieldCache == null) {
                fieldCache = new ArrayList<>();
            }
            Field[] fields_t = new Field[fieldCache.size()];
            for (int count = 0; count < fieldCache.size(); count++) {
                fields_t[count] = fieldCache.get(count);
            }
            // Clearing the cache lets the next top-level call start empty.
            fieldCache = null;
            fields = sortFieldsByName(fields_t);
        } else {
            // Only this class's own fields are read here; superclass fields come from the
            // recursive call.
            fields = classObj.getDeclaredFields();
            if (fieldCache == null) {
                fieldCache = new ArrayList<>();
            }
            if (fields != null && fields.length > 0) {
                for (int count = 0; count < fields.length; count++) {
                    if (fieldCache == null) {
                        System.out.println("~~~fieldList~~~");
                    }
                    if (fields == null) {
                        System.out.println("~~~fields~~~");
                    }
                    if (fields[count] == null) {
                        System.out.println("~~~fields~~~");
                    }
                    // Subclass fields are added before superclass fields. For example, for B
                    // extends A, where B declares name and age and A declares id, the cache
                    // becomes [name, age, id] and the result is [age, id, name].
                    fieldCache.add(fields[count]);
                }
                // The sorted array returned by the deepest call is passed back unchanged as the
                // result of every outer call.
                fields = getAllFields(classObj.getSuperclass());
            } else {
                // A class with no declared fields ends the walk here, so fields of its own
                // superclasses are not collected. Object itself declares none and ends every
                // ordinary walk.
                Field[] fields_t = new Field[fieldCache.size()];
                for (int count = 0; count < fieldCache.size(); count++) {
                    fields_t[count] = fieldCache.get(count);
                }
                fieldCache = null;
                fields = sortFieldsByName(fields_t);
            }
        }
        return fields;
    }
}
