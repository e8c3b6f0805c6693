/*
 * Runs courseware downloads on a shared pool and reports state and progress to registered
 * observers. The singleton keeps one DownloadInfo per courseware id, which outlives pause, cancel
 * and restart, and one DownloadTask per queued or running download. download queues a task only
 * from NONE, PAUSED or ERROR. pause and cancel ask the pool to cancel the task and change the
 * state, which the copy loop checks after each chunk. Each task appends to the file at the info's
 * path, resumes from a partial file whose length matches the recorded size, and ends as
 * DOWNLOADED, ERROR or still paused.
 */
package com.valvador.valvador.CacheFile;

import com.valvador.valvador.POJO.TBCoursewareBean;
import com.valvador.valvador.Util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager
{
  /**
   * Created lazily by getInstance, under the class lock.
   */
  private static DownloadManager instance;
  /**
   * Guarded by its own monitor. Add, remove and both notify methods lock it, so callbacks run with
   * the lock held, on whichever thread calls notify.
   */
  private List<DownloadObserver> mObservers = new ArrayList();
  /**
   * Keyed by courseware id. Nothing here removes entries, so a finished or cancelled download
   * keeps its info and can be restarted.
   */
  private Map<String, DownloadInfo> mDownloadMap = new ConcurrentHashMap();
  /**
   * Tasks keyed by info.getId(). A task only downloads if its id is present when it starts, which
   * lets cancel stop a task still waiting in the pool.
   */
  private Map<String, DownloadTask> mTaskMap = new ConcurrentHashMap();
  
  private DownloadManager() {}
  
  public static synchronized DownloadManager getInstance()
  {
    if (instance == null) {
      instance = new DownloadManager();
    }
    return instance;
  }
  
  public void registerObserver(DownloadObserver observer)
  {
    synchronized (this.mObservers)
    {
      // contains uses equals, so a duplicate registration is ignored and each observer is called
      // once per event.
      if (!this.mObservers.contains(observer)) {
        this.mObservers.add(observer);
      }
    }
  }
  
  public void unRegisterObserver(DownloadObserver observer)
  {
    synchronized (this.mObservers)
    {
      if (this.mObservers.contains(observer)) {
        this.mObservers.remove(observer);
      }
    }
  }
  
  public void notifyDownloadStateChanged(DownloadInfo info)
  {
    synchronized (this.mObservers)
    {
      System.out.println("mObservers");
      for (DownloadObserver observer : this.mObservers)
      {
        System.out.println("mObservers , ------------------" + info.getId());
        observer.onDownloadStateChanged(info);
      }
    }
  }
  
  public void notifyDownloadProgressed(DownloadInfo info)
  {
    synchronized (this.mObservers)
    {
      for (DownloadObserver observer : this.mObservers) {
        // Called from the task's pool thread after every chunk is written, with the observer lock
        // held.
        observer.onDownloadProgressed(info);
      }
    }
  }
  
  /**
   * Values stored in DownloadInfo's state. The copy loop runs only while the state is DOWNLOADING.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_WAITING = 1;
  public static final int STATE_DOWNLOADING = 2;
  public static final int STATE_PAUSED = 3;
  public static final int STATE_DOWNLOADED = 4;
  public static final int STATE_ERROR = 5;
  public static final int STATE_CALCLE = 6;
  
  public synchronized void download(TBCoursewareBean bean, String path)
  {
    System.out.println("DM-------92");
    
    // Reuses any existing info, so its currentSize carries over when a paused or failed download
    // restarts.
    DownloadInfo info = this.mDownloadMap.get(bean.getCourseware_id());
    if (info == null)
    {
      info = DownloadInfo.clone(bean, path);
      this.mDownloadMap.put(bean.getCourseware_id(), info);
      System.out.println("DM-------97");
    }
    System.out.println("DM-------99");
    // WAITING, DOWNLOADING and DOWNLOADED ignore the call, so calling download twice queues only
    // one task.
    if ((info.getDownloadState() == STATE_NONE) || (info.getDownloadState() == STATE_PAUSED) || (info.getDownloadState() == STATE_ERROR))
    {
      System.out.println("DM-------102");
      info.setDownloadState(STATE_WAITING);
      notifyDownloadStateChanged(info);
      
      DownloadTask task = new DownloadTask(info);
      
      // Must be stored before execute, because run returns at once if its id is missing. The new
      // task replaces any entry left by a paused one.
      this.mTaskMap.put(info.getId(), task);
      
      ThreadManager.getSinglePool().execute(task);
    }
  }
  
  /**
   * The running loop exits once the state leaves DOWNLOADING. PAUSED keeps the partial file for resuming.
   */
  public synchronized void pause(TBCoursewareBean bean)
  {
    // Unlike cancel, this leaves the task's map entry in place.
    stopDownload(bean);
    
    DownloadInfo info = this.mDownloadMap.get(bean.getCourseware_id());
    if (info != null)
    {
      info.setDownloadState(STATE_PAUSED);
      notifyDownloadStateChanged(info);
    }
  }
  
  public synchronized void cancel(TBCoursewareBean bean, boolean isDeleteFile)
  {
    // Removing the map entry first makes a still-queued task exit at its containsKey check.
    stopDownloadAndRemove(bean);
    
    DownloadInfo info = this.mDownloadMap.get(bean.getCourseware_id());
    if (info != null)
    {
      info.setDownloadState(STATE_NONE);
      notifyDownloadStateChanged(info);
      // A zero size makes the next run delete any leftover file and start over, even when
      // isDeleteFile is false.
      info.setCurrentSize(0L);
      if (isDeleteFile)
      {
        File file = new File(info.getPath());
        file.delete();
      }
    }
  }
  
  /**
   * info is null when this id was never downloaded; observers are then not called.
   */
  public synchronized void install(TBCoursewareBean bean)
  {
    stopDownload(bean);
    
    DownloadInfo info = this.mDownloadMap.get(bean.getCourseware_id());
    if (info != null)
    {
      notifyDownloadStateChanged(info);
    }
  }
  
  private void stopDownload(TBCoursewareBean bean)
  {
    DownloadTask task = this.mTaskMap.get(bean.getCourseware_id());
    if (task != null)
    {
      ThreadManager.getSinglePool().cancel(task);
      LogUtils.d(this.mTaskMap.size() + " = mTaskMap.size ------------stopDownload------" + "移出----------" + bean.getCourseware_id());
    }
  }
  
  private void stopDownloadAndRemove(TBCoursewareBean bean)
  {
    DownloadTask task = this.mTaskMap.remove(bean.getCourseware_id());
    if (task != null)
    {
      ThreadManager.getSinglePool().cancel(task);
      LogUtils.d(this.mTaskMap.size() + " = mTaskMap.size ------------stopDownload------" + "移出----------" + bean.getCourseware_id());
    }
  }
  
  /**
   * Returns null for an id never passed to download or setDownloadInfo.
   */
  public synchronized DownloadInfo getDownloadInfo(String id)
  {
    return this.mDownloadMap.get(id);
  }
  
  public synchronized void setDownloadInfo(String id, DownloadInfo info)
  {
    this.mDownloadMap.put(id, info);
  }
  
  /**
   * Loops because skip may skip fewer bytes than asked. Example: an offset of 3000 with skips of
   * 2048 and then 952 returns 3000. A -1 ends the loop early, and the count skipped so far is
   * returned.
   */
  private long skipBytesFromStream(InputStream inputStream, long offset)
  {
    long at = offset;
    long tiaoCount = 0L;
    while (at > 0L)
    {
      try
      {
        long amt = inputStream.skip(at);
        if (amt == -1L)
        {
          System.out.println("====下载==跳过异常");
          break;
        }
        at -= amt;
        tiaoCount += amt;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    System.out.println("====下载==跳过长度：" + tiaoCount);
    return tiaoCount;
  }
  
  public interface DownloadObserver
  {
    void onDownloadStateChanged(DownloadInfo info);
    
    void onDownloadProgressed(DownloadInfo info);
  }
  
  /**
   * One download attempt for an info; each accepted download call creates a new task.
   */
  public class DownloadTask
    implements Runnable
  {
    private DownloadInfo info;
    
    public DownloadTask(DownloadInfo info)
    {
      this.info = info;
    }
    
    public void run()
    {
      // A task cancelled before it started has no map entry, so it exits without touching the
      // state.
      boolean taskExists = DownloadManager.this.mTaskMap.containsKey(this.info.getId());
      System.out.println(DownloadManager.this.mTaskMap.size() + "，DM------------进入下载视频文件1------------" + this.info.getId() + ",下载实现是否存在：" + taskExists);
      if (!taskExists)
      {
        System.out.println(DownloadManager.this.mTaskMap.size() + "，DM------------进入下载视频文件2-----------下载视频不存在，返回");
        return;
      }
      this.info.setDownloadState(STATE_DOWNLOADING);
      DownloadManager.this.notifyDownloadStateChanged(this.info);
      
      HttpHelper.HttpResult httpResult = null;
      
      File file = new File(this.info.getPath());
      // The partial file is kept only when its length equals the recorded size. Example:
      // currentSize 4096 with a 4096-byte file is kept; a 5000-byte file, or a currentSize of 0,
      // wipes both and the download restarts at 0.
      if ((this.info.getCurrentSize() == 0L) || (!file.exists()) || (file.length() != this.info.getCurrentSize()))
      {
        this.info.setCurrentSize(0L);
        file.delete();
      }
      System.out.println("DM------------进入下载视频文件3------------" + this.info.getUrl());
      
      boolean existsFile = FileUtil.isExistsFile(this.info.getPath());
      System.out.println("文件是否存在：" + existsFile + ",DM------下载------跳过检测------------" + this.info.getId() + "," + this.info.getCurrentSize());
      InputStream stream;
      // Resume from the length of the partially downloaded file, if any
      if (existsFile)
      {
        long fileSize = FileUtil.getFileSize(this.info.getPath());
        // The offset and the expected total appSize go to HttpHelper; a null stream is handled as
        // an error below.
        stream = HttpHelper.download(this.info.getUrl(), fileSize, this.info.getAppSize());
      }
      else
      {
        stream = HttpHelper.download(this.info.getUrl(), 0L, this.info.getAppSize());
      }
      if (stream != null)
      {
        FileOutputStream output = null;
        try
        {
          // Append mode keeps the resumed prefix, so the new bytes land after it.
          output = new FileOutputStream(file, true);
          System.out.println("DM---开始下载-------209,原计划文件大小;" + this.info.getAppSize() + ",当前状态：" + this.info.getDownloadState());
          
          byte[] buffer = new byte[1024];
          int count = stream.read(buffer);
          System.out.println("DM---开始下载-------209,count = " + count + ",getCurrentSize:" + this.info.getCurrentSize());
          long totalCount = 0L;
          // Leaving DOWNLOADING (pause or cancel) stops the copy after the current 1024-byte chunk.
          // Each chunk is flushed before progress is reported.
          while ((count != -1) && (this.info.getDownloadState() == STATE_DOWNLOADING))
          {
            System.out.println("DM----------212");
            output.write(buffer, 0, count);
            output.flush();
            // currentSize counts the whole file, prefix included, so it can be compared with
            // appSize at the end.
            this.info.setCurrentSize(this.info.getCurrentSize() + count);
            
            DownloadManager.this.notifyDownloadProgressed(this.info);
            
            totalCount += count;
            count = stream.read(buffer);
          }
          System.out.println(totalCount + "跳过后的实际下载大小,DM------下载结束----219");
        }
        catch (Exception e)
        {
          // Any exception while reading or writing fails the download and discards the file. The
          // finally block still closes both streams before the return.
          this.info.setDownloadState(STATE_ERROR);
          DownloadManager.this.notifyDownloadStateChanged(this.info);
          
          this.info.setCurrentSize(0L);
          file.delete();
          
          System.out.println("DM----下载出错------err----" + e.getMessage());
          return;
        }
        finally
        {
          IOUtils.close(output);
          IOUtils.close(stream);
          if (null != httpResult) {
            httpResult.close();
          }
        }
        // Success needs exact equality. With appSize 10000, 9999 or 10001 bytes counts as an
        // error. A cancelled run (NONE) also reaches the final branch and ends as ERROR. A
        // run PAUSED, or paused and queued again (WAITING), keeps its partial file.
        if (this.info.getCurrentSize() == this.info.getAppSize())
        {
          System.out.println("DM----下载成功------文件大小一致,实际下载大小：" + this.info.getCurrentSize());
          this.info.setDownloadState(STATE_DOWNLOADED);
          DownloadManager.this.notifyDownloadStateChanged(this.info);
        }
        else if ((this.info.getDownloadState() == STATE_PAUSED) || (this.info.getDownloadState() == STATE_WAITING))
        {
          DownloadManager.this.notifyDownloadStateChanged(this.info);
        }
        else
        {
          System.out.println("DM----下载出错------err----文件大小不一致：源文件大小：" + this.info.getAppSize() + ",实际下载大小：" + this.info.getCurrentSize());
          this.info.setDownloadState(STATE_ERROR);
          DownloadManager.this.notifyDownloadStateChanged(this.info);
          
          this.info.setCurrentSize(0L);
          file.delete();
        }
        System.out.println("+++++++++++++++++++++++++++下载完成，线程结束++++++++++++++++++++++++++++++");
      }
      else
      {
        System.out.println("DM----------err:" + this.info.getUrl());
        // Unlike the other error paths, this keeps the partial file and currentSize, so the next
        // download can resume from them.
        this.info.setDownloadState(STATE_ERROR);
        DownloadManager.this.notifyDownloadStateChanged(this.info);
      }
      // The catch path returns before this line. A newer task queued for the id keeps its entry.
      DownloadManager.this.mTaskMap.remove(this.info.getId(), this);
    }
  }
}
