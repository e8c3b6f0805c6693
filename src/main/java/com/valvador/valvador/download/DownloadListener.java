/*
 * Callbacks that a download reports to: progress in bytes, the final result and errors.
 */
package com.valvador.valvador.download;

public interface DownloadListener {
    void ReportProcess(int downloadSize,int fileSize);
    void DownloadResult(boolean result);
    void ErrorLog(Exception exception);
}
