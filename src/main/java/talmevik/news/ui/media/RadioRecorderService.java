/*
 * Records a radio stream into a timestamped file and saves its Recordings entry when recording
 * stops. The constructor that takes a recording sets up static state: it stamps the current time,
 * builds the file name and creates the file. The system later runs the service through the
 * no-argument constructor. A start intent with a non-empty "link" extra sets the flag and gives
 * the link to a RadioRecordTask thread. An empty or missing link saves the entry and stops the
 * service.
 */
package talmevik.news.ui.media;

import app.radio.RadioRecordTask;
import app.repository.RecordingsRepository;
import app.repository.impl.RecordingsRepositoryImpl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import talmevik.news.MyApplication;
import talmevik.news.model.Recordings;

public class RadioRecorderService extends Service {

    public final String tag = RadioRecorderService.class.getSimpleName();


    /**
     * Static so that an instance the system creates through the no-argument constructor still sees
     * the recording, file, flag and repository set up by the other constructor.
     */
    public static boolean recording = false;
    public static File recordingFile;
    public static RecordingsRepository repository;
    public static Recordings currentRecording;



    /**
     * The file name is the channel name, an underscore, the time in the pattern
     * dd_MM_yyyy_HH_mm_ss, and ".mp3". It is also stored as the recording's title and placed in
     * the app's external files directory.
     */
    public RadioRecorderService(Recordings recording) {
        this.currentRecording = recording;
        repository = new RecordingsRepositoryImpl();
        currentRecording.setTimStamp(System.currentTimeMillis());
        long timeStamp = recording.getTimStamp();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String actualDate = sdf.format(date);
        String fileName = currentRecording.getChannelName()+"_"+actualDate+".mp3";
        currentRecording.setTitle(fileName);
        recordingFile = new File(MyApplication.appContext.getExternalFilesDir(null),fileName);
        // The path is stored only when this call creates the file. If a file with that name
        // already exists, or creation throws, the recording keeps its earlier path.
        if(!recordingFile.exists()) {
            try {
                recordingFile.createNewFile();
                currentRecording.setPath(recordingFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public RadioRecorderService(){

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            String link = intent.getStringExtra("link");
            // getStringExtra returns null for a missing extra, and isEmpty treats null as empty,
            // so both cases stop the recording.
            if(TextUtils.isEmpty(link)){
                stopRecording();
            } else {
                recording = true;
                // Each non-empty link starts another task thread that gets this service and the
                // link.
                new Thread(new RadioRecordTask(this,link)).start();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isRecording() {
        return recording;
    }


    /**
     * Saves currentRecording with the title and path set by the constructor, then clears the
     * static flag and stops the service.
     */
    public void stopRecording() {

        ((RecordingsRepositoryImpl) repository).save(currentRecording,null);
        recording = false;
        stopSelf();

    }

}
