package com.example.printer.model;

/**
 * One listed document: its absolute path, its file name and a time kept as text.
 */
public class Office {
    private String path;
    private String name;
    private String time;

    /**
     * Values are stored as given; nothing is checked, so any may be null.
     */
    public Office(String path, String name, String time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
