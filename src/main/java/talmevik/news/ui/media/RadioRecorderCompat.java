/*
 * Copies a network stream into a file from a background thread for as long as the public recording
 * flag stays true. A start intent supplies the stream address in its "url" extra, sets the flag
 * and starts a new copy thread. onDestroy clears the flag, which ends the copy loop. The
 * repository callbacks are implemented but do nothing.
 */
package talmevik.news.ui.media;

import app.repository.RecordingsRepository;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import talmevik.news.model.Recordings;

public class RadioRecorderCompat extends Service implements RecordingsRepository.RecordingsCallback {

    /**
     * Shared between the main thread, which sets and clears it, and every copy thread, which reads
     * it before each byte.
     */
    public boolean            recording = false;
    public File outputFile;

    public final String tag = RadioRecorderCompat.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any running copy loop stop before it writes its next byte.
        recording = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so no copy is started and the flag is left as it was.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        recording = true;
        final String url = intent.getStringExtra("url");

        // The copy runs on its own thread because opening and reading the URL block on network
        // I/O. Each start makes a new thread, and each one truncates and rewrites the same
        // outputFile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeStreamToFile(url);
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLoaded(List<Recordings> recordings) {

    }

    @Override
    public void onSaved(Recordings recording) {

    }

    /**
     * Always returns null; a bad URL or an I/O error is only printed, and the copy simply ends, as
     * it does at once when no outputFile is set. Both streams are closed when it ends.
     */
    public Void writeStreamToFile(String streamUrl) {
        if (outputFile == null) return null;
        try (InputStream input = new URL(streamUrl).openStream();
             FileOutputStream output = new FileOutputStream(outputFile)) {

            int nextByte =0;
            Log.d(tag, "FileOutputStream: "+output);
            // Copy the stream byte by byte while recording is active
            while ((nextByte = input.read()) != -1 && recording) {
                if(!recording){
                    stopSelf();
                    break;
                }
                output.write(nextByte);
                nextByte++;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
