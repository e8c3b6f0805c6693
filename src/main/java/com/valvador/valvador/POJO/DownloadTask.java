/*
 * Download job. Its name, url and path are fixed by the constructor and have no setters, while
 * start and end are filled in later.
 */
package com.valvador.valvador.POJO;

public class DownloadTask {
    private String name;
    private String url;
    private String path;
    /**
     * start and end are boxed Longs and stay null until set, so unboxing them into long before
     * that throws a NullPointerException.
     */
    private Long start;
    private Long end;

    public DownloadTask(String name, String url, String path) {
        this.name = name;
        this.url = url;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }
}
