/*
 * Fetches a radio stream's metadata off the main thread and turns it into a "channel|song" title
 * for a listener. fetchMetadata starts a FetchTask. Its background step points the shared reader
 * at streamUrl and refreshes it, and onPostExecute parses StreamTitle and calls onTitle.
 * RefreshTask calls fetchMetadata, so a Timer can repeat it, and cancelPolling stops the timer,
 * the task and the latest fetch.
 */
package app.radio.metadata;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class StreamTitlePoller {

    /**
     * One reader is shared by every fetch, so its url and metadata carry over from one fetch to
     * the next.
     */
    public StreamMetadataReader metadataReader = new StreamMetadataReader();
    public  Timer timer;
    public RefreshTask refreshTask;
    public FetchTask fetchTask;
    public TitleListener listener;
   public String streamUrl;

    public StreamTitlePoller(TitleListener listener){
       this.listener = listener;
    }

    public interface TitleListener {
        void onTitle(String title);
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            fetchMetadata();
        }
    }

    /** Stops the timer, its task and a fetch still running. */
    public final void cancelPolling() {
        if (refreshTask != null) refreshTask.cancel();
        if (timer != null) timer.cancel();
        if (fetchTask != null) fetchTask.cancel(true);
    }

    public final void fetchMetadata() {
        fetchTask = new StreamTitlePoller.FetchTask();
        try {
            // The empty URL array is not read; doInBackground uses streamUrl. Each call replaces
            // fetchTask, so cancelPolling can cancel only the latest fetch.
            fetchTask.execute(new URL[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FetchTask extends AsyncTask<URL,String,StreamMetadataReader> {
        @Override
        public StreamMetadataReader doInBackground(URL... params) {
            try {
                // If streamUrl is malformed, the exception is caught and the reader keeps whatever
                // url it had before.
                metadataReader.setStreamUrl(new URL(streamUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Failures here are only logged, and the reader is still returned, so
                // onPostExecute works on whatever metadata it already held.
                metadataReader.refreshMeta();
                Log.e("Retrieving MetaData","Refreshed Metadata");
            } catch (IOException e) {
                Log.e(FetchTask.class.toString(), e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return metadataReader;
        }
        @Override
        public void onPostExecute(StreamMetadataReader metaData) {
            final String unknown = "Unknown Title";
            String song = unknown;

            // For example, channel "Jazz" gives the prefix "Jazz|".
            String channelTitle = metaData.getChannelTitle() + "|";
            try{
                metaData.metadata = metaData.parseMetadata();
                if (!metaData.metadata.containsKey("StreamTitle")) {
                     // With no StreamTitle the title is just the prefix, such as "Jazz|"; a parse
                     // exception instead keeps "Unknown Title".
                     song = "";
                } else {
                    String streamTitle = metaData.metadata.get("StreamTitle");
                    int endIndex = streamTitle.indexOf("-");
                     // Keeps the text after the first hyphen: "Artist - Song" becomes "Song", and
                     // a title with no hyphen is used whole, trimmed.
                     song = endIndex == -1 ? streamTitle.trim(): streamTitle.substring(endIndex + 1).trim();
                }

            } catch(Exception e){
                // the title stays unknown
            }

            String title = channelTitle + song;
            // Underscores are removed from the whole title, channel part included.
            title = title.replace("_", "");
            Log.e("Retrieved title_artist", title);
            if (listener != null)
                listener.onTitle(title);
        }
    }

}
