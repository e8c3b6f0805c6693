/*
 * Downloads one URL into a file by splitting its byte range into equal parts, one DownloadThread
 * per part, then writing the joined parts at a fixed offset. The constructor starts a background
 * size lookup and opens the target file. Start waits for that lookup, builds every part and only
 * then starts them. Parts report back through the ThreadListener field. It sums their progress for
 * the outer DownloadListener, and once getResult sees each part finished, it joins the per-part
 * buffers in index order and writes them at seeker. Stop, Pause and Resume pass their request on
 * to each part that has been built.
 */
package com.valvador.valvador.download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultiDownloader {
    URL murl;
    int threadnum;
    /**
     * Holds the last total handed to the listener; every progress report recomputes it from all
     * the parts.
     */
    int Downloadsize = 0;
    /**
     * Stays null until the size lookup succeeds; Start treats null as a failure and returns.
     */
    Integer filesize;
    DownloadListener dl;
    /**
     * Holds one buffer per part, stored by index when that part reports success, so joining them
     * in array order rebuilds the range.
     */
    ByteArrayOutputStream[] byteOut;
    RandomAccessFile af;
    /**
     * Marks the byte offset where the range begins: Start adds it to each part's start, and it is
     * the write position in the file.
     */
    int seeker;
    ThreadListener tl;
    String savePath;
    DownloadThread[] Threads;
    private boolean suspend;
    /**
     * The size lookup holds this lock for its whole run, and Start holds it while it builds the
     * parts.
     */
    Object waits=new Object();
    Thread sizeThread;

    public MultiDownloader(URL urls, String savePaths, int ThreadNum, int filesize, int seeker, DownloadListener dls)
    {
        murl=urls;
        this.seeker=seeker;
        savePath=savePaths;
        threadnum=ThreadNum;
        // A count of zero or less falls back to a single part, so the division in Start never
        // divides by zero.
        if (threadnum<=0){threadnum=1;}
        Threads=new DownloadThread[threadnum];
        byteOut=new ByteArrayOutputStream[threadnum];
        dl=dls;
        try {
                // The lookup runs on its own thread, so the constructor returns without waiting on
                // the network; Start joins it.
                sizeThread=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized(waits){
                            try {
                                HttpURLConnection cnn = (HttpURLConnection) murl.openConnection();
                                cnn.setConnectTimeout(5 * 1000);
                                cnn.setRequestMethod("GET");
                                cnn.setRequestProperty("Accept",
                                        "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                                cnn.setRequestProperty("Accept-Language", "zh-CN");
                                cnn.setRequestProperty("Referer", murl.toString());
                                cnn.setRequestProperty("Charset", "UTF-8");
                                cnn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.69 Safari/537.36 QQBrowser/9.0.3100.400");
                                cnn.setRequestProperty("Connection", "Keep-Alive");
                                cnn.connect();
                                // A positive filesize argument wins over the server's length;
                                // HttpURLConnection.getContentLength gives -1 when the length is
                                // unknown.
                                if (filesize > 0) {
                                    MultiDownloader.this.filesize = filesize;
                                } else {
                                    MultiDownloader.this.filesize = cnn.getContentLength();
                                }
                            } catch (Exception e) {e.printStackTrace();dl.ErrorLog(e);}
                        }
                    }
                });
                sizeThread.start();
            af=new RandomAccessFile(new File(savePath),"rw");
            // The file is sized from the filesize argument, not from the lookup's result, while
            // the lookup may still be running.
            af.setLength(filesize);
            tl=new ThreadListener() {
                @Override
                public void ReportProgress(int downloadsize, int Threadid) {
                    // Sums every part instead of adding the reported amount, so the total is right
                    // whichever part reports.
                    Downloadsize=getDownloadSizeAll();
                    dl.ReportProcess(Downloadsize,MultiDownloader.this.filesize);
                }

                @Override
                public void DownLoadResult(boolean result, int Threadid) throws IOException {
                    if(result){
                        // The buffer is kept at the part's own index, so the later join follows
                        // range order, not finishing order.
                        byteOut[Threadid]=Threads[Threadid].getOutstream();
                        ByteArrayOutputStream ball = new ByteArrayOutputStream();
                        // Only a part that finds every part finished writes the file; earlier
                        // finishers just store their buffer.
                        if(getResult()){
                            for(ByteArrayOutputStream bo:byteOut){
                                ball.write(bo.toByteArray());
                                ball.flush();
                            }


                            af.seek(MultiDownloader.this.seeker);
                            af.write(ball.toByteArray());
                            af.close();
                            dl.DownloadResult(true);
                        }
                    }
                }

                @Override
                public void ErrorLog(Exception e, int Threadid) {
                    dl.ErrorLog(e);
                }
            };

        }catch (Exception e){
            // If opening or sizing the file throws, the listener is told and tl stays null, so
            // Start later returns without downloading.
            e.printStackTrace();dl.ErrorLog(e);}
    }
    public void Start(){
        // Waits for the size lookup in the constructor. When it or the file failed, the listener
        // has been told and no part starts.
        try {
            sizeThread.join();
        } catch (InterruptedException e) {
            return;
        }
        if(filesize==null||tl==null){return;}
        synchronized(waits){
        // Example: filesize 10, threadnum 3, seeker 100 gives block 3, starts 100, 103 and 106,
        // and lengths 3, 3 and 4; the last part takes the remainder, 10+100-106.
        int block=filesize/threadnum;
        for(int i=0;i<threadnum;i++){
          int start=i*block+seeker;
          int length=block;
          if(i==threadnum-1){
              length=filesize+seeker-start;
          }
          Threads[i]= new DownloadThread(tl,murl,start,length,i);
        }
        // Every part exists before any starts: a part's progress and result read all of them.
        for(DownloadThread dt:Threads){
          dt.start();
        }
            }
    }
    /**
     * Threads entries stay null until Start runs its parts; Stop, Pause and Resume skip them.
     */
    public void Stop(){
        for(DownloadThread dt:Threads){
            if(dt!=null) dt.stopThread();
        }
    }
    public void Pause(){
        suspend=true;
        for(DownloadThread dt:Threads){
            if(dt!=null) dt.setSuspend(suspend);
        }
    }
    public void Resume(){
        suspend=false;
        for(DownloadThread dt:Threads){
            if(dt!=null) dt.setSuspend(suspend);
        }
    }
    public boolean isSuspend(){
        return suspend;
    }

    /**
     * r stays false once any part is unfinished. Every entry is read, so all parts must already be
     * built by Start.
     */
    public boolean getResult(){
        boolean r=true;
        for(int i=0;i<Threads.length;i++){
            if(r&&Threads[i].isFinish()){
                r=true;
            }else{
                r=false;
            }
        }
        return r;
    }
    /**
     * Reads each part's downloadSize field directly; like getResult, it needs every part built.
     */
    public int getDownloadSizeAll(){
        int result=0;
        for(int i=0;i<Threads.length;i++){
            result+=Threads[i].downloadSize;
        }
        return result;
    }
    /**
     * Threadid is the index each part got in Start, and the same index is used in Threads and
     * byteOut.
     */
    public interface ThreadListener{
        void ReportProgress(int downloadsize, int Threadid);
        void DownLoadResult(boolean result,int Threadid) throws IOException;
        void ErrorLog(Exception e, int Threadid);
    }

}
