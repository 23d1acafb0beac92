/*
 * Downloads one URL into a local file with two threads. start() launches a probe thread that reads
 * the content length, creates the file at full size, splits the bytes into two halves and starts
 * one RangeDownloader per half. Each segment writes through its own RandomAccessFile at its own
 * offset. Progress, completion and errors go to the handler when it is set (what 1 with a percent
 * in arg1, what 2 on error) and, when a CountResponse was given, to EventBus. The volatile
 * cancelled flag is shared by both segments, and any error sets it.
 */
package com.aldanor.mooc.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aldanor.mooc.response.CountResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    /**
     * 下载文件的路径
     */
    private String url;
    /**
     * 保存的路径
     */
    private String savePath;
    /**
     * 要下载的文件大小
     */
    private long totalLength;
    /**
     * 接收进度消息的Handler
     */
    private Handler handler;

    /**
     * 多线程下载模式
     */
    private RangeDownloader[] segments = new RangeDownloader[2];
    /**
     * 完成下载的阶段数
     */
    private int finishedSegments = 0;

    //默认不取消
    private volatile boolean cancelled = false;

    /**
     * The same instance is changed and posted again on every update, so subscribers always see its
     * latest count, success and message.
     */
    private CountResponse event;

    public DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public DownloadTask(CountResponse event, String url, String savePath) {
        this(url, savePath);
        this.event = event;
    }


    /**
     * 报告进度
     */
    private void notifyProgress() {
        //long值数字类型精确转化要注意，要加上L，否则不对了
        int pro = (int) (100L * downloadedBytes() / totalLength);
        // Example of the percent: 3,000,000 bytes of 6,000,000 gives 300,000,000 / 6,000,000 = 50.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = pro;
            msg.sendToTarget();
        }
        if (event != null) {
            event.count = pro;
            event.success = true;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 分阶段完成任务执行完的状态
     */
    private synchronized void onSegmentFinished() {
        // Both segment threads call this method, and synchronized keeps their increments from
        // being lost.
        finishedSegments++;
        // Only the second segment to finish sends the final message, and only that message carries
        // savePath under "save_file_key".
        if (finishedSegments == segments.length) {//说明两个线程都完成任务
            int pro = (int) (100L * downloadedBytes() / totalLength);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = pro;
                Bundle bundle = new Bundle();
                bundle.putString("save_file_key", savePath);
                msg.setData(bundle);
                msg.sendToTarget();
            }
            if (event != null) {
                event.count = pro;
                event.success = true;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 已下载的字节数
     */
    public long downloadedBytes() {
        // Sums both segments' counters, so it must run only after the probe has filled segments;
        // before that the array holds nulls.
        long count = 0;
        for (int i = 0; i < segments.length; i++) {
            count += segments[i].getDownloaded();
        }
        return count;
    }

    /**
     * 开始下载任务，首先得到下载文件的长度
     */
    public void start() {
        // Returns at once; all network and file work runs on background threads.
        new LengthProbe().start();
    }

    /**
     * 子线程运行出现错误的回调
     */
    private void onError(Exception e) {
        // The error message carries only what 2, with no percent and no path.
        if (handler != null) {
            handler.obtainMessage(2).sendToTarget();
        }
        if (event != null) {
            event.success = false;
            event.message = e.getMessage();
            EventBus.getDefault().post(event);
        }

        // Setting this flag makes the other segment leave its read loop at its next check.
        cancelled = true;
    }

    /**
     * 下载文件片段
     * 利用Http提供的RANGE头
     * 既然前面已经要将整个文件下载了，因此这里不再考虑线程同步问题了，因为
     * 每个线程都会有自己的RandomAccessFile的，写文件的长度都是确定，因为
     * 每个线程不会覆盖其他线程的
     */
    private class RangeDownloader extends Thread {
        /**
         * Byte offsets of this segment; end is inclusive unless it equals totalLength.
         */
        private long start;
        private long end;
        /**
         * Bytes this segment has written; downloadedBytes reads it from another thread.
         */
        private long downloaded;

        public RangeDownloader(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getDownloaded() {
            return downloaded;
        }

        @Override
        public void run() {
            int count = 0;
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream in = null;
            try {
                URL url = new URL(DownloadTask.this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                // With totalLength 10 the halves request "bytes=0-5" and "bytes=5-", the last one
                // open-ended.
                if (end == totalLength) {//如果是最后一片就不限定结束位置
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                } else {

                    conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                }
                //将下载的数据写入到文件中
                raf = new RandomAccessFile(savePath, "rwd");
                //必须先调用seek(pos)进行定位后，才可以写入
                raf.seek(start);
                in = conn.getInputStream();
                // Reads and writes in chunks of at most 4 KB.
                byte[] buf = new byte[1024 * 4];
                int len = -1;
                // A server that ignores Range answers 200 with the whole file: the bytes before
                // this segment are skipped and reading stops at its end.
                long length = end - start + (end == totalLength ? 0 : 1);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Each skip read asks for no more than what is left to skip, and it ends early
                    // if the stream ends.
                    for (long skip = start; skip > 0 && (len = in.read(buf, 0, (int) Math.min(buf.length, skip))) != -1; ) {
                        skip -= len;
                    }
                }
                // The read size is capped at what remains of the segment, so it never writes past
                // its range. The loop stops when the segment is full, the stream ends or cancelled
                // is set. A cancelled segment still reaches onSegmentFinished.
                while (downloaded < length && (len = in.read(buf, 0, (int) Math.min(buf.length, length - downloaded))) != -1 && !cancelled) {
                    raf.write(buf, 0, len);
                    downloaded += len;
                    Log.d("zq", "len " + downloaded);
                    //每写入30次，就响应一次文件长度，这样就均衡了
                    if (++count == 30) {
                        // With 4 KB reads, progress goes out about every 120 KB per segment.
                        notifyProgress();
                        count = 0;
                    }
                }
                onSegmentFinished();
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            } finally {
                try {
                    // If the failure came earlier, in or raf is still null here.
                    if (in != null) {
                        in.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求要下载文件的长度
     */
    private class LengthProbe extends Thread {
        @Override
        public void run() {
            try {
                URL url = new URL(DownloadTask.this.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The probe uses 5-second timeouts; the segments use 30 seconds.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                // getContentLength returns an int, taken here from the response headers.
                totalLength = conn.getContentLength();//这里是获取请求要下载的文件长度
                //创建本地要下载保存的文件路径
                File file = new File(savePath);
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                    // The file is set to its full length before either segment starts, so each can
                    // seek to its offset and write there.
                    raf.setLength(totalLength);
                }
                //关闭连接
                conn.disconnect();
				/*
				 * 将文件的字节分别分成两段来下载
				 */
                long midLength = totalLength / 2;
                // With totalLength 10, midLength is 5, which gives segments (0, 5) and (5, 10).
                segments[0] = new RangeDownloader(0, midLength);
                segments[1] = new RangeDownloader(midLength, totalLength);
                // Both entries are set before either thread starts, because downloadedBytes reads
                // both during progress.
                segments[0].start();
                segments[1].start();
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }
    }
}
