/*
 * Records a radio stream by copying the bytes read from streamUrl into
 * RadioRecorderService.recordingFile. The static recording flag on that service decides how long
 * it runs: the copy stops at the end of the stream or as soon as the flag reads false. URL and I/O
 * errors are only printed.
 */
package app.radio;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import talmevik.news.ui.media.RadioRecorderService;

public class RadioRecordTask implements Runnable {
    public final RadioRecorderService service;
    public final String streamUrl;

    public RadioRecordTask(RadioRecorderService service, String streamUrl) {
        this.service = service;
        this.streamUrl = streamUrl;
    }

    @Override
    public void run() {
        // Both streams are closed when the copy ends, however it ends.
        try (InputStream input = new URL(streamUrl).openStream();
             FileOutputStream output = new FileOutputStream(RadioRecorderService.recordingFile)) {

            Log.d(this.service.tag, "FileOutputStream: " + output);

            // Copies the stream byte by byte while recording is on
            int b;
            // The flag is checked after each byte is read, so the byte read just after recording
            // turns off is dropped rather than written.
            while ((b = input.read()) != -1 && RadioRecorderService.recording) {
                if (!RadioRecorderService.recording)
                    this.service.stopRecording();

                output.write(b);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
