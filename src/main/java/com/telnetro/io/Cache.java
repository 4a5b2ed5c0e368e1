/*
 * Downloads a URL on a background thread into a file whose path comes from the URL's host, path
 * and query (or from a given save-as name). The file goes under the app cache directory or the
 * external storage root. The constructor picks the directory and resolves the target file once;
 * write or overwrite then starts the task. doInBackground streams the response into a randomly
 * named temp file and then copies it over the target. onPostExecute reports the outcome to the
 * CacheEvent. _file is the shared state: it is nulled after a failed or too-small download, so
 * later isCached calls return false.
 */
package com.telnetro.io;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.telnetro.events.CacheEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * The task takes the URL string as input and yields the cached File, or null, as its result.
 */
public class Cache extends AsyncTask<String, Void, File> {

    public static final String TAG = "hub";
    public static final int IO_BUFFER_SIZE = 4096;

    public boolean debug = true;
    /**
     * When true, each download appends a millisecond timestamp and the app's versionName to the
     * request URL, but the cache file name still comes from the original URL.
     */
    public volatile boolean useCacheBuster = false;

    private String _url;
    private Context _context;
    private boolean _externalStorage = false;
    private CacheEvent _event;
    private Exception _exception = null;
    /**
     * Set by overwrite() and reset at the end of every doInBackground run.
     */
    private boolean _shouldOverwrite = false;
    private File _file;
    private File _cacheDir;
    private String _saveAs = null;
    /**
     * Holds the first mapped path computed with overwriteLocalFile true, and is reused by later
     * such calls whatever src they pass.
     */
    private String _localFile = null;

    public Cache(String url, Context context) {
        _construct(url, context, null, false, null);
    }

    public Cache(String url, Context context, CacheEvent event) {
        _construct(url, context, event, false, null);
    }

    public Cache(String url, Context context, CacheEvent event, boolean externalStorage) {
        _construct(url, context, event, externalStorage, null);
    }

    public Cache(String url, Context context, CacheEvent event, boolean externalStorage, String saveAs) {
        _construct(url, context, event, externalStorage, saveAs);
    }

    private void _construct(String url, Context context, CacheEvent event, boolean externalStorage, String saveAs) {

        _saveAs = saveAs;
        _externalStorage = externalStorage;
        _url = url;
        _context = context;
        _event = event;

        // If external storage is not mounted, the constructor returns early, so _cacheDir and
        // _file stay null, isCached() is false and getFile() returns null.
        if (_externalStorage) {

            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {

                _externalStorage = false;
                _trace("error", "No external storage device found");

                if (_event != null) {
                    _event.onCacheExternalStorageError(this);
                }

                return;
            }
        }

        if (!_externalStorage) {

            _cacheDir = new File(_context.getCacheDir().toString());
            if (!_cacheDir.exists()) {
                _cacheDir.mkdir();
            }

        } else {

            // External storage
            _cacheDir = Environment.getExternalStorageDirectory();
        }

        // A saveAs name takes precedence and goes through the same URL mapping as the URL itself.
        _file = _getFile(_saveAs != null ? _saveAs : url);
    }

    private void _trace(String type, String message) {

        // Messages are logged only while debug is true; an unrecognised type such as "v" logs at
        // verbose level.
        if (debug) {

            message = "[Cache] " + message;
            if ("error".equals(type)) {
                Log.e(TAG, message);
            } else if ("info".equals(type)) {
                Log.i(TAG, message);
            } else if ("debug".equals(type)) {
                Log.d(TAG, message);
            } else if ("warning".equals(type)) {
                Log.w(TAG, message);
            }
            else {
                Log.v(TAG, message);
            }
        }
    }

    private String getLocalFile(String src) {
        return getLocalFile(src, true);
    }

    /**
     * With overwriteLocalFile false, the path is recomputed from src each time and _localFile is
     * neither read nor stored.
     */
    private String getLocalFile(String src, boolean overwriteLocalFile) {

        String localFile = null;
        if (_localFile != null && overwriteLocalFile) {

            localFile = _localFile;

        } else {

            localFile = Cache.getLocalCacheFile(src, _externalStorage);
            if (overwriteLocalFile) {
                _localFile = localFile;
            }
        }

        return localFile;
    }

    /**
     * Maps a URL to a relative path from host, path and query. For example, host "h" and path
     * "/img/_/a.png" give "h/img/dash/a.png", and "https://h/api.php?cats" gives "h/api.php_cats".
     * With sdcard set, this becomes "cache/h/img/dash/a.png".
     */
    public static String getLocalCacheFile(String src, boolean sdcard) {

        Uri u = Uri.parse(src);
        src = u.getHost() + u.getPath() + (u.getQuery() != null ? "?" + u.getQuery() : "");

        // Only a whole "/_/" segment is rewritten; underscores inside names such as "a_b.png" stay
        // as they are.
        src = src.replace("/_/", "/dash/");

        src = src.replace("?", "_");
        src = src.replace("&", "_");
        src = src.replace("=", "_");

        if (sdcard) {
            src = "cache/" + src;
        }

        return src;
    }

    private File _getFile(String src) {

        return _getFile(src, true);
    }

    /**
     * Builds the same path as _getFile with ".temp" appended, so "h/img/a.png" gives
     * <cacheDir>/h/img/a.png.temp.
     */
    private File _getTempFile(String src, boolean overwriteLocalFile) {

        String str = getLocalFile(src, overwriteLocalFile);
        String[] filepath = str.split("/");

        String path = _cacheDir.toString();
        String lastitem = null;
        for (int i = 0; i < filepath.length; i++) {

            if (i == filepath.length-1) {
                lastitem = filepath[i];
                continue;
            }

            path += "/" + filepath[i];
        }

        if (lastitem == null || lastitem.isEmpty()) {
            lastitem = "file";
        }

        lastitem = lastitem + ".temp";

        return new File(path, lastitem);
    }

    private File _getFile(String src, boolean overwriteLocalFile) {

        String str = getLocalFile(src, overwriteLocalFile);
        // String.split drops trailing empty parts, so "h/img/" names a file "img" inside "h"; the
        // fallback name "file" applies only when the mapped path is empty.
        String[] filepath = str.split("/");

        String path = _cacheDir.toString();
        String lastitem = null;
        for (int i = 0; i < filepath.length; i++) {

            if (i == filepath.length-1) {
                lastitem = filepath[i];
                continue;
            }

            path += "/" + filepath[i];
        }

        if (lastitem == null || lastitem.isEmpty()) {
            lastitem = "file";
        }

        return new File(path, lastitem);
    }

    public String getURL() {
        return _url;
    }

    /**
     * Returns a boxed Boolean, which is false when the constructor left _file null.
     */
    public Boolean isCached() {
        return _file != null && _file.exists();
    }

    public void write() {

        // AsyncTask allows one execute per instance, so a second write() or overwrite() on the
        // same Cache throws IllegalStateException.
        this.execute(_url);
    }

    public void overwrite() {

        // The flag makes doInBackground download even when the file already exists.
        _shouldOverwrite = true;
        write();
    }

    public File getCached() {

        File file = null;

        if (!isCached()) {

            _trace("error", "No cache file found for " + _url);

        } else {

            file = _file;
        }

        return file;
    }

    public File getFile() {

        return _file;
    }

    public void remove() {

        if  (isCached()) {

            _trace("warning", "Cached file is deleted: " + _file.getAbsolutePath());
            _file.delete();

        } else {

            _trace("error", "No cache file found for " + _url);
        }
    }

    public void writeToCache(String content) throws Exception {

        // This runs synchronously on the caller's thread and encodes content with the platform
        // default charset, replacing any existing file.
        _makeDir(_file);

        FileOutputStream stream = new FileOutputStream(_file);
        try {
            stream.write(content.getBytes());
            stream.flush();
        } finally {
            stream.close();
        }
    }

    private void _makeDir(File file) {

        String path = file.getAbsolutePath();
        // Removes the last path component to get the parent directory; for example
        // "/c/h/img/a.png" gives "/c/h/img", which mkdirs then creates with any missing ancestors.
        String[] temp = path.split("/");
        Object[] tempPath = new Object[ temp.length - 1];

        System.arraycopy(temp, 0, tempPath, 0, temp.length - 1);

        File p = new File(TextUtils.join("/", tempPath));

        if (!p.exists()) {
            if (p.mkdirs()) {
                _trace("info", "!!! Directory created: " + p.getAbsolutePath());
            }
        }
    }

    @Override
    protected File doInBackground(String... strings) {

        // Only the first argument is used; it is the _url passed by write().
        String url = strings[0];
        // Without an overwrite, an existing file is returned as is and no request is made.
        if (!isCached() || _shouldOverwrite) {

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File outputFile = null;
            InputStream tempInput = null;
            OutputStream tempOutput = null;

            try {

                // Inside the try: without external storage _file is null, which is reported as an
                // error.
                _makeDir(_file);

                if (useCacheBuster) {

                    // Add CacheBuster to URL
                    if (url.contains("?")) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "cacheBuster=" + new Date().getTime();

                    PackageInfo pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
                    url += "&appversion=" + pInfo.versionName;
                }

                _trace("v", "Download: " + url + " to " + _file.getAbsolutePath());
                URL urlConn = new URL(url);

                URLConnection urlConnection = urlConn.openConnection();
                // This turns off the connection-level HTTP cache, so each call fetches fresh
                // bytes.
                urlConnection.setUseCaches(false);
                urlConnection.connect();


                inputStream = urlConnection.getInputStream();


                // The download goes first to a uniquely named file in _cacheDir, so a broken
                // transfer never leaves a partial target file.
                outputFile = File.createTempFile("intos_", ".tmp", _cacheDir);

                _trace("debug", "create tmp file: " + outputFile.getAbsolutePath());


                _makeDir(outputFile);

                fileOutputStream = new FileOutputStream(outputFile);

                byte[] buffer = new byte[IO_BUFFER_SIZE];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) != -1) {

                    fileOutputStream.write(buffer, 0, bufferLength);
                }

                fileOutputStream.flush();
                fileOutputStream.close();

                // An almost empty download does not replace the cached file
                if (_shouldOverwrite && (outputFile.length() <= 10)) {

                    // Cleanup
                    _file = null;

                } else {

                    if (_shouldOverwrite) {
                        // The old file is deleted before the copy only when overwriting; a first
                        // download has nothing to delete.
                        remove();
                    }

                    tempInput = new BufferedInputStream(new FileInputStream(outputFile));
                    tempOutput = new BufferedOutputStream(new FileOutputStream(_file));

                    int read;
                    byte[] data = new byte[IO_BUFFER_SIZE];

                    while ((read = tempInput.read(data)) != -1) {
                        tempOutput.write(data, 0, read);
                    }

                    tempInput.close();

                    tempOutput.flush();
                    tempOutput.close();

                    _trace("info", url + " is saved to " + _file.getAbsolutePath() + "exists: " + _file.exists());
                }

            } catch (Exception e) {
                _exception = e;
                // Nulling _file makes the task return null, and isCached() stays false afterwards.
                // onPostExecute sees the stored exception and reports it.
                _file = null;
            } finally {
                // The streams are closed and the temp copy is removed, whether or not it replaced
                // the cached file and whether or not the download failed.
                for (Closeable stream : new Closeable[] { inputStream, fileOutputStream, tempInput, tempOutput }) {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (Exception e) {
                    }
                }
                if (outputFile != null) {
                    outputFile.delete();
                }
            }
        }

        // The flag is cleared whether the download ran, was skipped or failed.
        _shouldOverwrite = false;

        return _file;
    }

    @Override
    protected void onPostExecute(File result) {
        _trace("debug", "onPostExecute result: " + result + " _event: " + _event);
        // _exception was set on the background thread and is read here on the main thread. It is
        // cleared after onCacheError so that it is reported once.
        if (_exception != null) {

            _trace("error", _exception.toString());
            if (_event != null) {
                _event.onCacheError(this, _exception);
            }
            _exception = null;

        } else {
            if (_event != null) {
                _event.onCacheReady(this, result);
            }
        }
    }
}
