/*
 * Downloads a file over HTTP into an xes folder on external storage, naming it after the last
 * segment of the URL, and can empty that folder. Both download methods first check that external
 * storage is mounted. They then stream the response body in 1 KB chunks into the path from
 * getAPPApkPath and close everything in finally. One of them also reports progress on the calling
 * thread, in bytes to a progress bar and in percent to a listener.
 */
package com.dralador.xueersi.util;

import android.app.Activity;
import android.os.Environment;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.App;
import com.dralador.xueersi.commonview.MyProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
    private Activity mContext;

    public DownLoadManager(Activity mContext){
        this.mContext = mContext;
    }

    /**
     * Returns null without touching the network when storage is not mounted; network and file
     * errors are passed on to the caller.
     */
    public File getFileFromServer(String path , final MyProgressBar progressBar , final AsyncDataLoadListener<Integer> listener) throws Exception{
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is given a 5 second limit; reads use the connection's
            // default.
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            final int length = conn.getContentLength();
            // The bar's maximum is the Content-Length in bytes, so the progress below uses the
            // same unit; getContentLength returns -1 when the server sends no length.
            progressBar.setMax(length);
            InputStream is = conn.getInputStream();
            File file = getAPPApkPath(path);
            System.out.println("File_Path=" + file.toString());
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];
                int len ;
                int total=0;
                while((len =bis.read(buffer))!=-1){
                    fos.write(buffer, 0, len);
                    total+= len;
                    progressBar.setProgress(total);
                    // Percent is worked out from the bytes so far: with a length of 2048, the
                    // first 1024-byte read gives 50 and the second gives 100; the listener is
                    // called once per read.
                    int percent = (int) ((total / (float) length) * 100);
                    listener.onDataLoaded(percent);
                }
            } finally {
                // Runs on success and on failure, so a failed transfer still closes the streams
                // and disconnects, and whatever was already written stays in the file.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            // Builds the same path again, so the returned File names the file just written.
            return getAPPApkPath(path);
        } else {
            return null;
        }

    }

    /**
     * The same download without progress reporting; this version closes the streams but never
     * calls disconnect.
     */
    public File getFileFromServer(String path ) throws Exception{
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(path);
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(getAPPApkPath(path));
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];
                int len ;
                while((len =bis.read(buffer))!=-1){
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
            }
            return getAPPApkPath(path);
        } else {
            return null;
        }

    }


    //删除安装文件
    public void deleteApk(String path) {
        File file = new File(path);
        if (file.exists()) {
            //得到该路径文件夹下所有的文件
            File[] fileArray = file.listFiles();
            if (fileArray != null) {
                for (File item : fileArray) {
                    item.delete();
                }
            }
        }
    }

    public String getApkPath(String path) {
        String root = Environment.getExternalStorageDirectory() + "/xes";
        File dir = new File(root);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return root + path.substring(path.lastIndexOf("/")) + ".apk";
    }

    public File getAPPApkPath(String path) {
        String fileName = path.substring(path.lastIndexOf("/"));
        // With emulated external storage the folder is placed at the storage root; otherwise it
        // goes under the app's own downloads directory.
        boolean sd = Environment.isExternalStorageEmulated();
        String root  ="";
        if(sd){
            root = Environment.getExternalStorageDirectory() + "/xes";
        }else {
            root = App.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/xes";
        }
        File dir = new File(root);
        if(!dir.exists()){
            makeDir(dir);
        }
        // fileName starts with a slash, so plain concatenation gives root/name, and no extension
        // is added, unlike getApkPath.
        return new File(root + fileName);
    }

    /**
     * Creates missing parent folders from the top down before the folder itself; the results of
     * mkdir are not checked.
     */
    public static void makeDir(File dir) {
        //判断上层目录是否存在
        if(!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }
}
