package com.dralador.xueersi.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Reflection wrapper over the hidden android.os.SystemProperties class. Every getter returns its
 * default on any failure except IllegalArgumentException, which is rethrown.
 */
public class SystemPropertiesProxy
{
    /**
     * Get the value for the given key.
     * @param key the key to lookup
     * @return an empty string if the value can't be read
     * @throws IllegalArgumentException rethrown from the underlying call
     */
    public static String get(Context context, String key) throws IllegalArgumentException
    {
        String ret = "";
         
        try
        {
            // The class is hidden from the SDK, so it is loaded by name at run time.
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
             
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
             
            //参数
            Object [] valueArgs = new Object[1];
            // A null key throws NullPointerException here, which the generic catch turns into "".
            valueArgs[0] = new String(key);
            // The method is static, so the receiver passed to invoke is ignored.
            ret = (String)get.invoke(SystemProperties, valueArgs);
        }
        catch(IllegalArgumentException iAE)
        {
            // Only an IllegalArgumentException raised by invoke itself reaches here; one thrown
            // inside SystemProperties arrives wrapped in InvocationTargetException and ends in the
            // default below.
            throw iAE;
        }
        catch(Exception e)
        {
            ret = "";
        }
         
        return ret;
    }
     
    /**
     * Get the value for the given key.
     * @param key the key to lookup
     * @param def a default value to return
     * @return def if the value can't be read
     * @throws IllegalArgumentException rethrown from the underlying call
     */
    public static String get(Context context, String key, String def) throws IllegalArgumentException
    {
        // With a null def, new String(def) throws and the catch returns def, so the result is
        // always null.
        String ret = def;
         
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
             
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
             
            //参数
            Object [] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(def);
            ret = (String)get.invoke(SystemProperties, valueArgs);
        }
        catch(IllegalArgumentException iAE)
        {
            throw iAE;
        }
        catch(Exception e)
        {
            ret = def;
        }
         
        return ret;
    }
     
    /**
     * Get the value for the given key, and return as an integer.
     * @param key the key to lookup
     * @param def a default value to return
     * @return the value as an integer, or def if the value can't be read
     * @throws IllegalArgumentException rethrown from the underlying call
     */
    public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException
    {
        // The result is never null, since def is boxed both as the start value and as the
        // fallback.
        Integer ret = def;
         
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
             
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
             
            //参数
            Object [] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = def;
            // invoke boxes the primitive int return value, hence the cast to Integer.
            ret = (Integer)getInt.invoke(SystemProperties, valueArgs);
        }
        catch(IllegalArgumentException iAE)
        {
            throw iAE;
        }
        catch(Exception e)
        {
            ret = def;
        }
         
        return ret;
    }
     
    /**
     * Get the value for the given key, and return as a long.
     * @param key the key to lookup
     * @param def a default value to return
     * @return the value as a long, or def if the value can't be read
     * @throws IllegalArgumentException rethrown from the underlying call
     */
    public static Long getLong(Context context, String key, long def) throws IllegalArgumentException
    {
        Long ret = def;
         
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
             
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = long.class;
            Method getLong = SystemProperties.getMethod("getLong", typeArgs);
             
            //参数
            Object [] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = def;
            // invoke boxes the primitive long return value, hence the cast to Long.
            ret = (Long)getLong.invoke(SystemProperties, valueArgs);
        }
        catch(IllegalArgumentException iAE)
        {
            throw iAE;
        }
        catch(Exception e)
        {
            ret = def;
        }
         
        return ret;
    }
     
    /**
     * Get the value for the given key, returned as a boolean.
     * @param key the key to lookup
     * @param def a default value to return
     * @return the value as a boolean, or def if the value can't be read
     * @throws IllegalArgumentException rethrown from the underlying call
     */
    public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException
    {
        Boolean ret = def;
         
        try
        {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
             
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = boolean.class;
            Method getBoolean = SystemProperties.getMethod("getBoolean", typeArgs);
             
            //参数
            Object [] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = def;
            ret = (Boolean)getBoolean.invoke(SystemProperties, valueArgs);
        }
        catch(IllegalArgumentException iAE)
        {
            throw iAE;
        }
        catch(Exception e)
        {
            ret = def;
        }
         
        return ret;
    }
     
    /**
     * Set the value for the given key.
     * @throws IllegalArgumentException rethrown from the underlying call
     */
    public static void set(Context context, String key, String val) throws IllegalArgumentException
    {
        // Every failure other than IllegalArgumentException, including a write the system refuses,
        // is swallowed, so callers get no signal whether the value was set.
        try
        {
            // The settings package is opened (and closed again) only where it is present; the
            // property is set either way.
            File file = new File("/system/app/Settings.apk");
            if (file.exists())
            {
                DexFile df = new DexFile(file);
                df.close();
            }
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = Class.forName("android.os.SystemProperties");
             
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method set = SystemProperties.getMethod("set", typeArgs);
             
            //参数
            Object [] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(val);
            // Static method, so the receiver argument is ignored.
            set.invoke(SystemProperties, valueArgs);
        }
        catch(IllegalArgumentException iAE)
        {
            throw iAE;
        }
        catch(Exception e)
        {
        }
    }
}
