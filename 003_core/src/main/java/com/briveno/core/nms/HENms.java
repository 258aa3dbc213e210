/*
 * Wraps reflective work on server classes: version lookup, static and instance method calls, and
 * constructor calls. Each helper catches any exception, logs its message at debug level with a
 * stack trace in debug mode, and returns null, so null means either a null result or a failure.
 */
package com.briveno.core.nms;

import com.briveno.core.HECore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * NMS操作类，尽可能的需要用到Class的，都用这里面的方法
 */
public class HENms {
    public static String getServerVersion() {
        // Takes the running server class's package name from index 23 onward; getVersion splits
        // that on underscores and parses the second part, so "v1_12_R1" gives 12.
        return Bukkit.getServer().getClass().getPackage().getName().substring(23);
    }

    public static int getVersion() {
        return Integer.parseInt(getServerVersion().split("_")[1]);
    }

    public static Object invokeStaticMethod(Class<?> cs, String name, ParamGroup... args) {
        try {
            ParamGroupMap map = new ParamGroupMap(args);
            // getMethod finds only public methods whose parameter types match exactly the types
            // ParamGroupMap gives for the arguments.
            Method method = cs.getMethod(name, map.getTypes());
            return method.invoke(null, map.getObjs());
        } catch (Exception e) {
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }

     public static Object invokeMethod(Object obj, String name, ParamGroup... args) {
        try {
            ParamGroupMap map = new ParamGroupMap(args);
            // Lookup uses the receiver's runtime class; a null receiver fails inside the try and
            // also returns null.
            Method method = obj.getClass().getMethod(name, map.getTypes());
            return method.invoke(obj, map.getObjs());
        } catch (Exception e) {
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }
     
    public static Object create(Class<?> cs){
        try{
            return cs.getConstructor().newInstance();
        }
        catch(Exception e){
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
            
        }
        return null;
    }
    
    public static Object create(Class<?> cs,ParamGroup...args){
        try{
             ParamGroupMap map = new ParamGroupMap(args);
            Constructor<?> cons = cs.getConstructor(map.getTypes());
            return cons.newInstance(map.getObjs());
        }
        catch(Exception e){
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
