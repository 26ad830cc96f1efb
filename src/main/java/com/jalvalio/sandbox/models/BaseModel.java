package com.jalvalio.sandbox.models;

/**
 * Common fields of the rows that carry a file: id, file name, file path and modified_on. The id is
 * a public field as well, kept equal to getId.
 */
public class BaseModel {
    public long id;
    private String fileName;
    private String path;
    private long modifiedOn = System.currentTimeMillis();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifiedOn() {
        return modifiedOn;
    }
}
