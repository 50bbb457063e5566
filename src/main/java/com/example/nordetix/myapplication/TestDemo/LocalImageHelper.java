package com.example.nordetix.myapplication.TestDemo;

/** The helper PhotoSelectedActivity keeps for the device's pictures (LocalFile is one of them); one instance. */
public class LocalImageHelper {

    private static final LocalImageHelper INSTANCE = new LocalImageHelper();

    public static LocalImageHelper getInstance() {
        return INSTANCE;
    }

    public static class LocalFile {
    }
}
