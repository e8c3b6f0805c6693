/*
 * Callbacks through which a download reports its progress against the file size, its outcome and
 * its errors.
 */
package open.nuatar.nuatarz.Http.download;

public interface DownloadListener {
   public void ReportProcess(int DownloadSize, int FileSize);
   public void DownloadResult(boolean success);
   public void ErrorLog(Exception e);
}
