/*
 * Downloads one URL in parallel parts and writes the joined bytes into a local file from a given
 * offset. The constructor learns the file size, presizes the file and builds the ThreadListener
 * that every DownloadThread reports to. Start cuts the range into parts and launches them. Each
 * finished part leaves its buffer in byteOut, and the call that finds all parts finished writes
 * the buffers in part order.
 */
package open.nuatar.nuatarz.Http.download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultiDownloader {

  RandomAccessFile af; //文件操作类，可以直接作用于文件。
  URL murl;
  int threadnum;
  String savePath;


  ThreadListener tl;
  DownloadListener dl;
  DownloadThread[] Threads;
  ByteArrayOutputStream[] byteOut;
  int filesize;
  int seeker;
  /**
   *
   * @param url  完整的带路径文件名
   * @param savePath 保存的文件名
   * @param ThreadNum 线程数量，默认为1
   * @param filesize 文件大小
   * @param seeker 文件偏移量
   * @param dls 下载监听器
   */
  public MultiDownloader(URL url, String savePath, int ThreadNum, int filesize, int seeker, final DownloadListener dls){
    this.murl = url;
    this.seeker = seeker;
    this.savePath = savePath;
    this.threadnum = ThreadNum;
    // A count of zero or below becomes one part, which also keeps the division in Start from
    // dividing by zero.
    if(threadnum<=0){
      threadnum = 1;
    }
    Threads = new DownloadThread[threadnum];
    byteOut = new ByteArrayOutputStream[threadnum];
    this.dl = dls;
    try {
      HttpURLConnection cnn = (HttpURLConnection) murl.openConnection();
      cnn.setConnectTimeout(5000);
      cnn.setRequestMethod("GET");
      cnn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
      cnn.setRequestProperty("Accept-Language", "zh-CN");
      cnn.setRequestProperty("Referer", murl.toString());
      cnn.setRequestProperty("Charset", "UTF-8");
      cnn.setRequestProperty("User-Agent", "baidu-bcs-java-sdk/1");
      cnn.setRequestProperty("Connection", "Keep-Alive");
      cnn.connect();

      // A positive filesize argument is used as given; otherwise the response's Content-Length
      // sets the size.
      if(filesize>0){
        this.filesize = filesize;
      }else{
        this.filesize = cnn.getContentLength();
      }

      // Mode rw creates the file if it is absent, and setLength sets it to exactly filesize bytes,
      // cutting a longer existing file.
      af = new RandomAccessFile(new File(this.savePath), "rw");
      af.setLength(this.filesize);

      tl = new ThreadListener() {
        @Override
        /**
         * 回报进度
         */
        public void ReportProgress(int downloadsize, int Threadid) {
          // Sums every part's downloadSize to get the total reported to the outer listener.
          Downloadsize = getDownloadSizeAll();
          dl.ReportProcess(Downloadsize, MultiDownloader.this.filesize);
        }

        @Override
        /**
         * 获取结果
         */
        public void DownLoadResult(boolean result, int Threadid) throws IOException {
          if(result) {
            // Each buffer goes into its own part's slot, so the join follows part index, not the
            // order in which parts finish.
            byteOut[Threadid] = Threads[Threadid].getOutstream();
            final ByteArrayOutputStream ball = new ByteArrayOutputStream();
            // Example with three parts finishing in the order 2, 0, 1: the first two calls only
            // store their buffers, and the third joins slots 0, 1 and 2.
            if (getResult()) {
              for (ByteArrayOutputStream bo : byteOut) {
                ball.write(bo.toByteArray());
                ball.flush();
              }
              // The joined bytes begin at seeker, the offset where part 0 starts.
              af.seek(MultiDownloader.this.seeker);
              af.write(ball.toByteArray());
              af.close();
              dl.DownloadResult(true);
            }
          }
        }

        @Override
        /**
         * 下载失败
         */
        public void ErrorLog(Exception e, int Threadid) {
          dl.ErrorLog(e);
        }
      };

    } catch (Exception e) {
      e.printStackTrace();
      dl.ErrorLog(e);
    }
  }

  int Downloadsize = 0;

  /**
   * 开始下载
   */
  public void Start(){
    // Each part gets filesize/threadnum bytes and the last part also takes the remainder; for
    // example, filesize 10, 3 parts and seeker 100 give starts 100, 103 and 106 with lengths 3, 3
    // and 4.
    int block = filesize/threadnum;
    for(int i = 0; i< threadnum; i++){
      int start = i * block+seeker;
      int length = block;
      if(i == threadnum-1){
        length = filesize+seeker - start;
      }
      Threads[i] = new DownloadThread(tl, murl, start, length, i);
    }
    // Every part exists before any starts: a part's progress and result read all of them.
    for (DownloadThread dt : Threads) {
      dt.start();
    }
  }

  public void Stop(){
  }

  public void Pause(){
  }

  /**
   * 监听器
   */
  public interface ThreadListener {
    void ReportProgress(int downloadsize, int Threadid);
    void ErrorLog(Exception e, int Threadid);
    void DownLoadResult(boolean result, int Threadid) throws IOException;
  }

  /**
   * Returns true only when every part reports isFinish; a single unfinished part anywhere makes
   * the result false.
   */
  public boolean getResult() {
    boolean r = true;
    for (int i =0;i < Threads.length; i++){
      if(r == true && Threads[i].isFinish()) {
        r = true;
      }else{
        r = false;
      }
    }
    return r;
  }

  /**
   * The sum is an int, so, like filesize, it cannot exceed Integer.MAX_VALUE.
   */
  public int getDownloadSizeAll(){
    int result = 0;
    for (int i =0;i < Threads.length; i++){
      result += Threads[i].downloadSize;
    }
    return result;
  }
}
