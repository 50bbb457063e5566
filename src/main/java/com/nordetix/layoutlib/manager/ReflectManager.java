package com.nordetix.layoutlib.manager;

/** Creates the module's classes that LayoutConfig names. */
public class ReflectManager {

    /** A new instance of the class named, or null when there is none. */
    public static Object getObject(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
