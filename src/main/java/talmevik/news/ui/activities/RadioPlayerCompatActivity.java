/*
 * Runs the full-screen player for a live radio stream or, in the RecordingsPlayerCompatActivity
 * subclass, for a saved recording. onCreate reads the item from the intent, initViews binds the
 * shared RadioServiceConnector and builds the views, and from then on playback is driven by the
 * status strings that arrive in onEvent. The playbackStatus field is the shared state that gates
 * recording, the sleep-timer picker and stream-title display. After PLAYING, a self-repeating
 * chain of one-shot Timers scatters note images over three layers until a pause, an idle status or
 * onDestroy cancels it. Next and prev replace this screen with a new one for the neighbouring list
 * item, and onResume/onPause pass control between the title poller and notifications.
 */
package talmevik.news.ui.activities;

import app.ads.AdPlacementProvider;
import app.display.DialogUtils;
import app.display.ShareHelper;
import app.display.TimerView;
import app.network.NetworkUtils;
import app.news.repository.BaseRepository2;
import app.news.repository.RadioDataSource;
import app.news.repository.SettingsDataSource;
import app.prefs.PrefsStore;
import app.radio.metadata.StreamTitlePoller;
import app.radio.service.RadioNotificationManager;
import app.radio.service.RadioServiceConnector;
import app.state.ResultStatus;
import app.ui.callbacks.NoOpDialogClickListener;
import app.ui.callbacks.RadioRandomScatterTask;
import app.ui.callbacks.SleepTimerClickListener;
import app.ui.callbacks.TimerTagClickListener;
import app.ui.radio2.RecordingsFragment;
import app.ui.transform.ThumbnailHolder;
import app.view.RadiosView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import free.turkey.live.tv.R;

import org.greenrobot.eventbus.Subscribe;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import talmevik.news.MyApplication;
import talmevik.news.model.Radios;
import talmevik.news.model.Recordings;
import talmevik.news.model.Settings;
import talmevik.news.ui.media.RadioRecorderService;
import talmevik.news.ui.views.ScatterImageView;

public class RadioPlayerCompatActivity extends ShareFavActivity
        implements RadiosView.RadiosListener, StreamTitlePoller.TitleListener, RecordingsFragment.RecordingsChangeListener {

    public final String logTag = getClass().getSimpleName();
    public ImageView favButton, shareButton;
    /**
     * Last status string stored by onEvent; it starts idle. Recording and the sleep-timer picker
     * are refused unless it equals PlaybackStatus_PLAYING, and onTitle shows titles only in that
     * state. The SERVICE_BOUNDED and rec_fragment_loaded events do not change it.
     */
    public String playbackStatus = "PlaybackStatus_IDLE";
    public Radios radio;
    public Recordings recording;
    public ImageView logoImage;
    public TextView radioNameText, radioStateText, playerTimeText, stopWatchText, recorderTimeText;
    public ImageView playButton, stopButton, nextButton, prevButton, stopWatchButton, recordButton;
    public TimerView stopWatchCounter, recorderTimeCounter, playerTimeCounter;
    public List<Radios> radiosList;
    public List<Recordings> recordingsList;
    /**
     * Set only in onCreate, from the runtime class rather than an intent extra; it picks the
     * recording or the radio branch throughout this class.
     */
    public boolean isRecordingsMode = false;
    /**
     * Display size in pixels, read in onCreate; the scatter steps pass these values as the spread
     * area.
     */
    public int screenWidth;

    public int screenHeight;
    /**
     * Three note layers animated by the timer chain: layer 1 by Timer1Runnable with height 0,
     * layer 2 with half the screen height, layer 3 with the full height.
     */
    public ScatterImageView scatterImage1;
    public ScatterImageView scatterImage2;
    public ScatterImageView scatterImage3;

    /**
     * Each Timer holds one one-shot task. Every step of the chain puts a new instance in these
     * fields, so cancelScatterTimers reaches only the most recent ones.
     */
    public Timer timerOne;
    public Timer timerTwo;
    public Timer timerThree;
    public TimerTask taskOne;
    public TimerTask taskTwo;
    public TimerTask taskThree;
    /**
     * Created in onResume in radio mode; stopPlayback cancels its timer and tasks and sets it to
     * null, so the next onResume builds a new one.
     */
    public StreamTitlePoller infoPoller;

    /**
     * Kept so that a tap on the stopwatch button does nothing while the timer picker is still
     * showing.
     */
    public Dialog stopWatchDialog;
    public Timer stopWatchTimer;
    public TimerTask stopWatchTask;
    /**
     * Positions come from the intent. favAtStart is the favourite flag (1 or 0) when the screen
     * opened, so that onBackPressed can tell whether the user changed it.
     */
    public int radioPos = 0, recordingsPos = 0, favAtStart = 0;
    /**
     * Points to RadioServiceConnector.instance from initViews; stopPlayback sets it to null after
     * unbinding.
     */
    public RadioServiceConnector playerService;
    public RadioRecorderService recorderService;
    /**
     * Intent of the foreground recorder service; cleared together with recorderService when a
     * recording stops.
     */
    public Intent recorderIntent;
    public RecordingsFragment recordingsFragment;
    public RadiosView radiosLoader;
    public PrefsStore prefs;

    /**
     * Radio mode reads "data" and "radioPos", and recordings mode reads "recordings" and
     * "recordingsPos". A missing item shows an error dialog and finishes before any view or
     * service exists. Setup then runs in this order: initViews, click listeners, toolbar, display
     * size, scatter thumbnails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        /* First: Identify what kind of data we got in intent */

        if (this instanceof  RecordingsPlayerCompatActivity){
            this.isRecordingsMode = true;
        } else {
            radio = getIntent().getParcelableExtra("data");
            radioPos = getIntent().getIntExtra("radioPos", 0);

            // A radio needs both an object and a non-empty link, because the link is what the
            // player later plays.
            if (radio == null || TextUtils.isEmpty(radio.getLink())) {
                DialogUtils.showError(this, getString(R.string.err_playerError));
                finish();
                return;
            }

            BaseRepository2 repository = new BaseRepository2(this);
            // The favourite state is read from local storage, not taken from the intent's object,
            // and written onto the radio so the star icon and favAtStart agree.
            favAtStart = repository.isFavorite(radio)?1:0;
            radio.setIsFav(favAtStart);
            logSelectContent("2", "Radio_Player", "Radio Playing channel name : " + radio.getName());



        }

        if (this.isRecordingsMode){
            recording = getIntent().getParcelableExtra("recordings");
            this.recordingsPos = getIntent().getIntExtra("recordingsPos", 0);
            // Only the recording object is required here; its path is handed to the player once
            // the service is bound.
            if (recording == null) {
                DialogUtils.showError(this, getString(R.string.cannotPlayRecordings));
                finish();
                return;
            }
            logSelectContent("3", "Recording Player", "Rec Playing channel name : " + recording.getChannelName());


        }


        /**
         * Initialize views
         */
        initViews();
        // Must come after initViews, because it uses the button fields that initViews looks up.
        setClickListeners();

        setupToolbar(true);
        setToolbarTitle("");

        // getSize gives the display size in pixels; the scatter steps use it as their bounds, e.g.
        // width 1080 and height 1920 on such a screen.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        /* Scatter Image Section */

        scatterImage1 = findViewById(R.id.scatterImageView);
        scatterImage2 = findViewById(R.id.scatterImageView2);
        scatterImage3 = findViewById(R.id.scatterImageView3);

        // All three layers get the same note count, note size and six colour/drawable pairs.
        int maxNotes = 40;
        int noteSize = 5;
        int color_1 = ContextCompat.getColor(this, R.color.c1);
        int color_2 = ContextCompat.getColor(this, R.color.c2);
        int color_3 = ContextCompat.getColor(this, R.color.c3);
        int color_4 = ContextCompat.getColor(this, R.color.c4);
        int color_5 = ContextCompat.getColor(this, R.color.c5);
        int color_6 = ContextCompat.getColor(this, R.color.c6);

        /* Every scatter view gets its own set of holders */
        scatterImage1.setupThumbnails(this, maxNotes, noteSize,
                new ThumbnailHolder(color_1, R.drawable.m3), new ThumbnailHolder(color_2, R.drawable.m2),
                new ThumbnailHolder(color_3, R.drawable.m6), new ThumbnailHolder(color_4, R.drawable.m4),
                new ThumbnailHolder(color_5, R.drawable.m5), new ThumbnailHolder(color_6, R.drawable.m1));
        scatterImage2.setupThumbnails(this, maxNotes, noteSize,
                new ThumbnailHolder(color_1, R.drawable.m3), new ThumbnailHolder(color_2, R.drawable.m2),
                new ThumbnailHolder(color_3, R.drawable.m6), new ThumbnailHolder(color_4, R.drawable.m4),
                new ThumbnailHolder(color_5, R.drawable.m5), new ThumbnailHolder(color_6, R.drawable.m1));
        scatterImage3.setupThumbnails(this, maxNotes, noteSize,
                new ThumbnailHolder(color_1, R.drawable.m3), new ThumbnailHolder(color_2, R.drawable.m2),
                new ThumbnailHolder(color_3, R.drawable.m6), new ThumbnailHolder(color_4, R.drawable.m4),
                new ThumbnailHolder(color_5, R.drawable.m5), new ThumbnailHolder(color_6, R.drawable.m1));

    }
    /**
     * Initialize all the views
     */
    public void initViews() {

        /* Bind Service */
        RadioServiceConnector.instance = new RadioServiceConnector(this);
        // Each new player screen puts a new connector into the static instance. Playback does not
        // start here: it starts in onEvent's PlaybackStatus_SERVICE_BOUNDED branch.
        playerService = RadioServiceConnector.instance;
        playerService.bindService();


        // Stores the tutorial counter and the saved sleep-timer choice "radio_timer_pos".
        prefs = new PrefsStore(this);

        logoImage = findViewById(R.id.iv_logo);
        playButton = findViewById(R.id.iv_play);
        nextButton = findViewById(R.id.iv_next);
        prevButton = findViewById(R.id.iv_prev);

        /**
         * Next & Prev icons are set reverse In case of RtlLayout
         */
        boolean isRtlLayout = isRtl();
        if (isRtlLayout) {
            nextButton.setImageResource(R.drawable.ic_prev);
            prevButton.setImageResource(R.drawable.ic_next);
        } else {
            nextButton.setImageResource(R.drawable.ic_next);
            prevButton.setImageResource(R.drawable.ic_prev);
        }

        /* Info layout */
        View viewInfo = findViewById(R.id.view_info);
        radioNameText = viewInfo.findViewById(R.id.tv_radioName);
        radioStateText = viewInfo.findViewById(R.id.tv_radioState);
        playerTimeText = viewInfo.findViewById(R.id.tv_playerTime);

        /* Controls layout */
        View viewControls = findViewById(R.id.view_controls);
        recordButton = viewControls.findViewById(R.id.iv_record);
        recorderTimeText = viewControls.findViewById(R.id.tv_recorderTime);
        stopButton = viewControls.findViewById(R.id.iv_stop);
        stopWatchButton = viewControls.findViewById(R.id.iv_stopWatch);
        stopWatchText = viewControls.findViewById(R.id.tv_stopTime);
        favButton = viewControls.findViewById(R.id.iv_fav);
        shareButton = viewControls.findViewById(R.id.iv_share);
        // Fav and share get their listeners here; the other buttons get theirs in
        // setClickListeners.
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Recordings have no favourite or share action. INVISIBLE keeps their space in the layout.
        if (isRecordingsMode) {
            favButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            favButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            // false only sets the icon, with no message and no database write.
            updateFavIcon(false);
        }

        View mainView = findViewById(android.R.id.content);

        /* Initialize timers */
        stopWatchCounter = new TimerView(this, stopWatchText);
        // All three counters start stopped. Status events later restart them or give them a
        // countdown.
        stopWatchCounter.stop();
        recorderTimeCounter = new TimerView(this, recorderTimeText);
        recorderTimeCounter.stop();
        playerTimeCounter = new TimerView(this, playerTimeText);
        playerTimeCounter.stop();

        /* load Fragment */
        recordingsFragment = new RecordingsFragment();
        // The fragment reports list changes back through onRecordingsChanged. playingRecording is
        // null in radio mode, because recording is only set in recordings mode.
        recordingsFragment.changeListener = this;
        recordingsFragment.playingRecording = recording;
        attachRecordingsFragment();



        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);

        if (!isRecordingsMode) {
            radioStateText.setText(getString(R.string.radioStateBuffering));

            if (radio == null) {
                DialogUtils.showError(this, getString(R.string.err_playerError));
                finish();
                return;
            }

            // In radio mode the elapsed-play counter starts while buffering. The running check
            // keeps a counter that is already counting from being reset.
            if (!playerTimeCounter.running) {
                playerTimeCounter.restart();
            }


            /* Setup layout */
            playButton.setImageResource(R.mipmap.ic_pause);
            radioNameText.setText(radio.getName());

            /* Display the logo */
            SettingsDataSource settingsDataSource = new SettingsDataSource(this);
            Settings settingsObj = settingsDataSource.getSettings();

            // The logo is loaded only when settings exist and getCopyRightContentFlag equals 1;
            // otherwise nothing is loaded into logoImage here.
            if(settingsObj!=null && settingsObj.getCopyRightContentFlag() == 1) {
                // Both listener callbacks return false, so Glide keeps its normal handling: it
                // cross-fades the image in, or leaves the placeholder on failure. The application
                // context ties the request to the app's lifecycle rather than to this screen's,
                // and DATA caches the downloaded source on disk.
                RequestBuilder<Drawable> thumbnailRequest= Glide.with(MyApplication.appContext)
                        .load(radio.getLogo()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                return false;
                            }
                        })

                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
                thumbnailRequest.placeholder(R.mipmap.ic_launcher);
                thumbnailRequest.into(logoImage);

            }


        }

        if (!isRecordingsMode) {
            // The hint shows only while the stored counter is below 1, so it normally appears
            // once. A negative stored value counts as 0: for example -1 becomes 0, the hint shows
            // and 1 is saved.
            int tutCount = this.prefs.getInt("tutorial");
            if (tutCount < 0) {
                tutCount = 0;
            }

            if (tutCount < 1) {
                showTutorialHint(playButton, "Play", getString(R.string.hint_playAction));
                this.prefs.putInt("tutorial", tutCount + 1);
            }
        }

        /* Initialize dependencies */
        radiosLoader = new RadioDataSource(this);
        ((RadioDataSource) radiosLoader).loadRadios(null, this);
    }

    /**
     * replace swaps whatever fragment sits in fl_recordings for recordingsFragment. commit is
     * asynchronous, so the fragment appears after this method returns. It is called again from
     * onRecordingsChanged and after a recording stops.
     */
    public final void attachRecordingsFragment() {
        /* load Fragment */
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_recordings, recordingsFragment, null);
        ft.commit();
    }

    /**
     * Recordings-mode view setup, run on the "rec_fragment_loaded" event: hides the record and
     * stopwatch buttons and shows the recording's title and logo. Unlike the radio logo, no
     * settings flag is checked and DiskCacheStrategy.ALL is used.
     */
    public void showRecordingInfo() {
        recordButton.setVisibility(View.INVISIBLE);
        stopWatchButton.setVisibility(View.INVISIBLE);
        radioNameText.setText(recording.getTitle());
        RequestBuilder<Drawable> logoRequest = Glide.with(MyApplication.appContext).load(recording.getLogo());
        logoRequest.transition(DrawableTransitionOptions.withCrossFade());
        logoRequest.placeholder(R.mipmap.ic_launcher);
        logoRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        logoRequest.into(logoImage);
    }

    /* ********************
     * HELPER FUNCTIONS
     * ********************/

    /**
     * Stop playback
     */
    public final void stopPlayback() {
        // Stops the player and unbinds through the connector's own context, then saves -1 as the
        // sleep-timer choice. The stopwatch picker reads -1 back as 0. Setting the field to null
        // makes later calls skip this block, and the null checks in onResume, onPause and
        // onBackPressed skip the player.
        if (playerService != null) {
            playerService.stop();
            playerService.context.unbindService(playerService.connection);
            prefs.putInt("radio_timer_pos", -1);
            playerService = null;
        }

        // Cancels the poller's refresh task, its timer and its fetch task (with cancel(true)),
        // then drops the poller so that onResume creates a new one.
        if (infoPoller != null) {
            if (infoPoller.refreshTask != null) {
                infoPoller.refreshTask.cancel();
            }
            if (infoPoller.timer != null) {
                infoPoller.timer.cancel();
            }
            if (infoPoller.fetchTask != null) {
                infoPoller.fetchTask.cancel(true);
            }
            infoPoller = null;
        }

    }

    /**
     * Returns true only if a recording was running and is now stopped; the record button handler
     * uses this to treat the tap as stop rather than start. It clears the blinking icon, shows the
     * saved message and rebuilds the recordings fragment so the list is reloaded. Dropping
     * recorderService and recorderIntent makes the next tap create a new recorder. It is also
     * called on pause and on back.
     */
    public final boolean stopRecording() {
        if (recorderService != null && recorderService.isRecording()) {

            showControl(recordButton);
            recorderService.stopRecording();
            DialogUtils.showMessage(this, getString(R.string.recordingSaved));

            recordingsFragment = new RecordingsFragment();
            recordingsFragment.changeListener = this;
            recordingsFragment.playingRecording = this.recording;
            attachRecordingsFragment();

            attachRecordingsFragment();
            recordButton.setVisibility(View.VISIBLE);
            recorderService = null;
            recorderIntent = null;
            recorderTimeCounter.stop();

            return true;
        }
        return false;
    }

    /**
     * Builds a GuideView spotlight on the target view: automatic placement, dismissed by a tap
     * anywhere, title at size 14 and text at size 12. The listener has no callbacks of its own.
     */
    public final void showTutorialHint(View target, String title, String msg) {
        GuideView.Gravity hintPosition = GuideView.Gravity.auto;
        GuideView.DismissType dismissType = GuideView.DismissType.anywhere;

        GuideView.GuideListener tutorialStateChangeListener = new GuideView.GuideListener() {};
        GuideView.Builder hint = new GuideView.Builder(this).setTargetView(target);
        hint.setGravity(hintPosition == null ? GuideView.Gravity.auto : hintPosition);
        hint.setDismissType(dismissType == null ? GuideView.DismissType.targetView : dismissType);
        hint.setTitle(title);
        if (msg != null) {
            hint.setContentText(msg);
        }
        hint.setTitleTextSize(14);
        hint.setContentTextSize(12);
        hint.setGuideListener(tutorialStateChangeListener);
        hint.build().show();
    }

    /* ********************************
     * IMPLEMENTS RadiosListener
     * ********************************/

    @Override
    public void showLoading() {
        //Not in use
    }

    /**
     * Finds the current radio in the list by a linear search on getRadioId. If it is not found, or
     * radio is null as in recordings mode, radioPos keeps the intent value. Example: ids [7, 3, 9]
     * and radio id 9 give radioPos 2; since 2 + 1 >= 3, next is dimmed to 0.5 and prev stays at
     * 1.0. The alpha only signals the end of the list; onClick checks the bounds itself.
     */
    @Override
    public void onRadiosLoaded(List<Radios> radiosList) {
        this.radiosList = radiosList;

        /* First find position of current radio */
        int radioIndex = 0;
        while (radio != null && this.radiosList != null && radioIndex < this.radiosList.size()) {
            if (this.radiosList.get(radioIndex).getRadioId() == radio.getRadioId()) {
                radioPos = radioIndex;
                break;
            }
            radioIndex++;
        }

        if (!isRecordingsMode) {
            /* Dim next/prev buttons at the ends of the list */
            if (radioPos + 1 >= radiosList.size()) {
                nextButton.setAlpha(0.5f);
            } else {
                nextButton.setAlpha(1.0f);
            }

            if (radioPos <= 0) {
                prevButton.setAlpha(0.5f);
            } else {
                prevButton.setAlpha(1.0f);
            }
        } else {
            /* Dim next/prev buttons at the ends of the list */
            if (recordingsPos + 1 >= recordingsList.size()) {
                nextButton.setAlpha(0.5f);
            } else {
                nextButton.setAlpha(1.0f);
            }

            if (recordingsPos <= 0) {
                prevButton.setAlpha(0.5f);
            } else {
                prevButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Re-attaches the same fragment instance into fl_recordings whenever the fragment reports a
     * change.
     */
    @Override
    public void onRecordingsChanged() {
        attachRecordingsFragment();
    }

    @Override
    public void onError(String msg) {
        //Not in use
    }

    @Override
    public void onResult(ResultStatus status) {
    }

    /**
     * Results and failures of the list load are not acted on; radiosList keeps whatever
     * onRadiosLoaded last set.
     */
    @Override
    public void onRadiosFailed(ResultStatus status) {
    }

    /**
     * super.onClick runs first for every view, then this switch handles the player's own buttons.
     * Ids not listed have no further effect here.
     */
    @Override
        public void onClick(View view) {
        super.onClick(view);
        Intent intent;

        switch (view.getId()) {
            case R.id.iv_stop:
                playerService.forceStop();
                break;

            case R.id.iv_record:
                // The checks run in this order: storage permission, PLAYING status, network. The
                // same tap then either stops a running recording or starts one. recorderService is
                // built from the channel's name, link and logo, and its isRecording decides stop
                // or start. The foreground service is started separately, from an intent that
                // carries only the link.
                if (ensureStoragePermission()) {
                    /* If playback is not started yet, donot proceed with recording */
                    if (!playbackStatus.equals("PlaybackStatus_PLAYING")) {
                        DialogUtils.showMessage(this, getString(R.string.radioNotStarted));
                        return;
                    }

                    /* If network is not available, donot proceed */
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        DialogUtils.showAlert(this, null, getString(R.string.err_networkFailure));
                        return;
                    }

                    /* Create a recorder if there is none yet */
                    if (recorderService == null) {
                        Recordings recordings = new Recordings();
                        recordings.setChannelName(radio.getName());
                        recordings.setChannelLink(radio.getLink());
                        recordings.setLogo(radio.getLogo());
                        recorderService = new RadioRecorderService(recordings);
                    }

                    /* If recorder is already recording, stop it */
                    if (stopRecording()) {
                        return;
                    }

                    /* Start recording */
                    if (recorderService != null) {
                        recorderIntent = new Intent(this, RadioRecorderService.class);
                        recorderIntent.putExtra("link", radio.getLink());
                        ContextCompat.startForegroundService(this, recorderIntent);
                        recorderTimeCounter.restart();
                        // The record icon blinks until showControl clears it in stopRecording. The
                        // -1 argument is used only by the stopwatch branch of animateControl.
                        animateControl(recordButton, -1);
                    }
                }
                break;

            case R.id.iv_play:
                // The connector toggles play and pause for the recording's file path or the
                // radio's link. The play icon is changed only in onEvent.
                playerService.playOrPause(isRecordingsMode ? recording.getPath() : radio.getLink());

                break;

            case R.id.iv_stopWatch:
                // Opens the sleep-timer picker with the saved choice preselected. The selection
                // and the confirm button are handled by TimerTagClickListener and
                // SleepTimerClickListener.
                if (stopWatchDialog != null && stopWatchDialog.isShowing()) {
                    return;
                }

                if (!playbackStatus.equals("PlaybackStatus_PLAYING")) {
                    DialogUtils.showMessage(this, getString(R.string.radioNotStartedToRunStopWatch));
                    return;
                }

                int savedTimerPos = this.prefs.getInt("radio_timer_pos");
                // A negative saved value, such as the -1 written by stopPlayback, falls back to
                // the first entry of R.array.timing.
                if (savedTimerPos < 0) {
                    savedTimerPos = 0;
                }
                /* Select a timer */
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogAppTheme);
                builder.setTitle(R.string.selectTime)
                        .setSingleChoiceItems(R.array.timing, savedTimerPos, new TimerTagClickListener(this))
                        .setPositiveButton(R.string.select, new SleepTimerClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this));
                stopWatchDialog = builder.create();
                stopWatchDialog.show();
                break;



            case R.id.iv_fav:
                // Toggles between 1 and 0; any positive value counts as favourite.
                // updateFavIcon(true) then shows a message and saves the new flag. onBackPressed
                // compares the flag with favAtStart.
                if (radio.getIsFav() > 0) {
                    radio.setIsFav(0);
                } else {
                    radio.setIsFav(1);
                }
                updateFavIcon(true);
                break;

            case R.id.iv_share:
                String radioShareText = "I am hearing " + this.radio.getName() + " from an awesome app\n";
                ShareHelper.getInstance(this).shareText(radioShareText);
                break;

            // Moves to the neighbouring item by finishing this screen and opening a new one, which
            // binds and starts playback again. Radio mode fully stops and unbinds first, while
            // recordings mode only stops the player.
            case R.id.iv_prev:
                if (isRecordingsMode) {
                    if (recordingsPos > 0) {
                        playerService.stop();
                        recordingsPos--;

                        // The position is updated before finish, so the new intent carries the
                        // neighbour. finish only schedules destruction, so startActivity below
                        // still runs on this instance.
                        recording = recordingsList.get(recordingsPos);
                        this.finish();

                        intent = new Intent(this, RecordingsPlayerCompatActivity.class);
                        intent.putExtra("recordings", recording);
                        intent.putExtra("recordingsPos", recordingsPos);
                    } else {
                        return;
                    }
                } else {
                    // Example: at radioPos 3 this stops and unbinds, sets radioPos to 2 and opens
                    // a new screen with radiosList.get(2) and radioPos 2. At 0 the tap returns
                    // with nothing changed.
                    if (radioPos > 0) {
                        stopPlayback();
                        radioPos--;

                        radio = radiosList.get(radioPos);
                        this.finish();

                        intent = new Intent(this, RadioPlayerCompatActivity.class);
                        intent.putExtra("data", radio);
                        intent.putExtra("radioPos", radioPos);
                    } else {
                        return;
                    }
                }

                startActivity(intent);
                break;

            case R.id.iv_next:
                if (isRecordingsMode) {
                    if (recordingsPos + 1 < recordingsList.size()) {
                        playerService.stop();
                        recordingsPos++;

                        recording = recordingsList.get(recordingsPos);
                        this.finish();

                        intent = new Intent(this, RecordingsPlayerCompatActivity.class);
                        intent.putExtra("recordings", recording);
                        intent.putExtra("recordingsPos", recordingsPos);
                    } else {
                        return;
                    }
                } else {
                    // Example: with 5 radios and radioPos 4, the test 4 + 1 < 5 fails and the tap
                    // is ignored; with radioPos 3 the next screen opens at 4.
                    if (radioPos + 1 < radiosList.size()) {
                        stopPlayback();
                        radioPos++;

                        radio = radiosList.get(radioPos);
                        this.finish();

                        intent = new Intent(this, RadioPlayerCompatActivity.class);
                        intent.putExtra("data", radio);
                        intent.putExtra("radioPos", radioPos);
                    } else {
                        return;
                    }
                }

                startActivity(intent);
                break;
        }
    }

    /**
     * Helper function to animate a view
     *
     * @param view  View to animate
     * @param start starting parameter
     */
    public final void animateControl(View view, long start) {
        // Makes the view blink: alpha goes from 0 to 1 over 50 ms after a 20 ms offset, then
        // reverses, repeating until showControl clears it. For the stopwatch, start becomes the
        // countdown length of its counter, which is stopped and then sent message 0. For the
        // record button, the recorder counter restarts. Other views only blink.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);

        if (view == stopWatchButton) {
            stopWatchCounter.timer.setCountdown(start);
            stopWatchCounter.stop();
            stopWatchCounter.handler.sendEmptyMessage(0);
        }

        if (view == recordButton) {
            recorderTimeCounter.restart();
        }
    }

    /**
     * Reverses animateControl: stops the counter that belongs to the view, clears the blink and
     * makes the view visible again.
     */
    public final void showControl(View view) {
        if (view == stopWatchButton) {
            stopWatchCounter.stop();
        }
        if (view == recordButton) {
            recorderTimeCounter.stop();
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus subscriber for the player's status strings and for "rec_fragment_loaded".
     * FORCE_STOPPED and SERVICE_BOUNDED return before the icon update at the end.
     * rec_fragment_loaded leaves playbackStatus unchanged but still reaches that update, so the
     * icon shows play. The icon shows pause only for PLAYING and LOADING.
     */
    @Override
    @Subscribe
    public void onEvent(String status) {
        switch (status) {
            case "PlaybackStatus_PLAYING":
                if (isRecordingsMode) {
                    if (!playerTimeCounter.running) {
                        // Counts down from the length the connector reports (getDuration returns
                        // the recording's duration).
                        long duration = playerService.getDuration();
                        // Stop followed by message 0 is the same sequence animateControl uses to
                        // start the stopwatch countdown.
                        playerTimeCounter.timer.setCountdown(duration);
                        playerTimeCounter.stop();
                        playerTimeCounter.handler.sendEmptyMessage(0);
                    }
                }

                radioStateText.setText(getString(R.string.radioStatePlaying));
                // Cancels any chain left from an earlier PLAYING event before starting a new one,
                // so repeated PLAYING events do not stack chains.
                cancelScatterTimers();


                // Starts the chain: timer one after 5 ms, then timer two 3 s later, which re-arms
                // timer one after 3 s and timer three after 5 s. The chain repeats until
                // cancelScatterTimers.
                timerOne = new Timer();
                taskOne = new  Timer1Task(this);
                timerOne.schedule(taskOne, 5);


                timerThree = new Timer();
                taskThree = new  RadioRandomScatterTask(this);

                playbackStatus = status;
                break;

            case "PlaybackStatus_LOADING":
                if (!isRecordingsMode) {
                    if (!playerTimeCounter.running) {
                        playerTimeCounter.restart();
                    }
                }

                radioStateText.setText(getString(R.string.radioStateBuffering));
                playbackStatus = status;
                break;

            // An error stops only the elapsed counter and shows a message for either a recording
            // or a radio failure.
            case "PlaybackStatus_ERROR":
                playerTimeCounter.stop();
                DialogUtils.showMessage(this, getString(isRecordingsMode ? R.string.cannotPlayRecordings : R.string.err_playerError));
                playbackStatus = status;
                break;

            // A pause also stops the scatter chain and ends any recording, which shows the saved
            // message and reloads the list.
            case "PlaybackStatus_PAUSED":
                playbackStatus = status;
                playerTimeCounter.stop();
                cancelScatterTimers();
                stopRecording();
                radioStateText.setText(getString(R.string.radioStatePaused));
                break;

            // Closes the screen. The return skips the icon update.
            case "PlaybackStatus_FORCE_STOPPED":
                playbackStatus = status;
                playerTimeCounter.stop();
                finish();
                return;

            // Starts playback once the connector is bound. Radio mode plays the link through the
            // static radioService; recordings mode sets that service's ready flag and then plays
            // the file path through the connector. Nothing happens once playerService is null, as
            // after stopPlayback.
            case "PlaybackStatus_SERVICE_BOUNDED":

                if (!isRecordingsMode && radio != null && playerService != null) {
                    String url = radio.getLink();
                    RadioServiceConnector.radioService.playUrl(url);
                } else if (this.isRecordingsMode && this.recording != null && playerService != null) {
                    RadioServiceConnector.radioService.ready = true;
                    playerService.playUrl(recording.getPath());
                }
                return;

            // Recording mode fills in the title and logo on this event rather than in initViews.
            case "rec_fragment_loaded":

                if (isRecordingsMode) {

                    showRecordingInfo();
                }
                break;

            // Any unknown string is handled like idle: it is stored as the status, and the counter
            // and the scatter chain stop.
            case "PlaybackStatus_IDLE":
            default:
                playbackStatus = status;
                playerTimeCounter.stop();
                cancelScatterTimers();
                radioStateText.setText(getString(R.string.radioStateIdle));
                break;
        }

        // Update icon
        playButton.setImageResource(status.equals("PlaybackStatus_PLAYING") || status.equals("PlaybackStatus_LOADING") ?
                R.mipmap.ic_pause : R.mipmap.ic_play);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /* ************************
     * ACTIVITY CALLBACKS
     * ************************/

    @Override
        public void onResume() {
        // The banner ad is shown on every resume. In radio mode the poller is set to the radio
        // link; a malformed URL is only printed, and polling still starts. cancelPolling runs
        // before a new Timer is assigned, then the refresh task runs after 100 ms and every 10 s.
        // The player's notifications are stopped here and started again in onPause.
        super.onResume();

        showBannerAd(new AdPlacementProvider(this).getPlacementId(5));

        /* Start the poller */
        if (!isRecordingsMode) {
            if (infoPoller == null) {
                infoPoller = new StreamTitlePoller(this);
            }
            String url = infoPoller.streamUrl = radio.getLink();
            try {
                infoPoller.metadataReader.setStreamUrl(new URL(url));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            infoPoller.cancelPolling();
            infoPoller.timer = new Timer();
            // RefreshTask is an inner class of StreamTitlePoller, so it is created through the
            // poller instance.
            infoPoller.refreshTask = infoPoller.new RefreshTask();
            infoPoller.timer.schedule(infoPoller.refreshTask, 100, 10000);
        }

        if (playerService != null) {
            playerService.stopNotifications();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Always reports the item as handled. menu_push opens the push dialog for the current radio,
     * which is null in recordings mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menu_push:
                showPushDialog(radio);
                break;
        }

        return true;
    }

    /**
     * Stops the player (without unbinding) and any recording. RESULT_OK with favStatusChanged is
     * set only when the flag differs from favAtStart. Example: opened as favourite (1) and toggled
     * off (0) sets the result; toggling twice gives 1 again and sets none.
     */
    @Override
    public void onBackPressed() {
        if (playerService != null) {
            playerService.stop();
        }
        stopRecording();

        /* If some fav status is changes, return to calling Activity */
        if (radio != null && favAtStart != radio.getIsFav()) {
            Intent intent = new Intent();
            intent.putExtra("favStatusChanged", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Notifications take over while the screen is hidden; onResume stops them again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (playerService != null) {
            playerService.startNotifications();
        }
    }

    /**
     * Runs on every exit, including next/prev and an early finish in onCreate. It unbinds and
     * drops the poller, cancels the sleep timer and the scatter chain, then cancels the
     * notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        /* Stop the poller and any pending player */
        stopPlayback();
        stopStopWatch();
        cancelScatterTimers();

        RadioNotificationManager.cancelNotification();
    }

    /* ************************
     * OTHER HELPERS
     * ************************/

    /**
     * Set the fav icon
     */
    @Override
    public void updateFavIcon(boolean isChangedProgrammatically) {
        // Sets the star or the empty star from getIsFav. With true, which means a user toggle, it
        // also shows an added or removed message and writes the flag through a new
        // RadioDataSource. Does nothing while radio is null, as in recordings mode.
        if (radio != null) {
            favButton.setImageResource(radio.getIsFav() > 0 ? R.drawable.ic_star : R.drawable.ic_no_star);
            if (isChangedProgrammatically) {
                DialogUtils.showMessage(this, radio.getName() + " " +
                        getString(radio.getIsFav() > 0 ? R.string.msg_addedToFavourites : R.string.msg_removedFromFavourites));
                RadioDataSource radioDataSource = new RadioDataSource(this);
                radioDataSource.updateFavorite(radio);
            }
        }
    }

    /**
     * Add listener to buttons
     */
    public void setClickListeners() {
        /* Set click listeners */
        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        stopWatchButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    /** TIMER SECTION */

    public final void cancelScatterTimers() {
        // Cancels all six timer and task fields that are set; any exception is caught and ignored.
        // A cancelled Timer cannot take new tasks, which is why each start method builds a new
        // Timer.
        try{
            if(timerOne!=null)
                timerOne.cancel();
            if(taskOne!=null)
                taskOne.cancel();
            if(timerTwo!=null)
                timerTwo.cancel();
            if(taskTwo!=null)
                taskTwo.cancel();
            if (timerThree!=null)
                timerThree.cancel();
            if (taskThree!=null)
                taskThree.cancel();

        } catch (Exception ex) {

        }
    }

    public final void startTimerOne(long delay)
    {
        // Step one of the chain: Timer1Task runs on the timer's thread and posts Timer1Runnable to
        // the UI thread.
        timerOne = new Timer();
        taskOne = new Timer1Task(this);
        timerOne.schedule(taskOne, delay);

    }

    public final void startTimerTwo(long delay)
    {
        // Step two, run on the UI thread: re-arms step one after 3 s and step three after 5 s,
        // then scatters layer 2 with the full width and half the height. On a 1080×1920 screen
        // that call gets 1080 and 960.
        timerTwo = new Timer();
        taskTwo = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduleTimerOne(RadioPlayerCompatActivity.this, 3000);
                        startTimerThree(5000);
                        int height = screenHeight / 2;
                        scatterImage2.setActive(true);
                        scatterImage2.scatter(screenWidth, height, 10 * 1000, 700, 10, 29);
                    }
                });
            }
        };
        timerTwo.schedule(taskTwo, delay);
    }

    public final void startTimerThree(long delay)
    {
        // Last step: scatters layer 3 over the whole screen and schedules nothing further.
        timerThree = new Timer();
        taskThree = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scatterImage3.setActive(true);
                        scatterImage3.scatter(screenWidth, screenHeight, 10 * 1000, 700, 10, 29);
                    }
                });
            }
        };
        timerThree.schedule(taskThree, delay);
    }

    /**
     * Static entry points that let Timer1Runnable and the anonymous tasks start a step on a given
     * activity; they only forward to the instance methods.
     */
    public static void scheduleTimerOne(RadioPlayerCompatActivity radioPlayerCompatActivity, long delay)
    {
        radioPlayerCompatActivity.startTimerOne(delay);
    }

    public static void scheduleTimerTwo(RadioPlayerCompatActivity radioPlayerCompatActivity, long delay)
    {
        radioPlayerCompatActivity.startTimerTwo(delay);
    }

    @Override
    public void onTitle(String title) {
        /**
         * Show radio title info only if playing.
         * Otherwise simply ignore it.
         */
        runOnUiThread(new Runnable() {
            // The status check and the text update both run inside runOnUiThread. An empty or null
            // title shows the plain playing text instead.
            @Override
            public void run() {
                switch (playbackStatus) {
                    case "PlaybackStatus_PLAYING":
                        if (TextUtils.isEmpty(title)) {
                            radioStateText.setText(getString(R.string.radioStatePlaying));
                        } else {
                            radioStateText.setText(title);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stop Stop watch
     */
    public final void stopStopWatch() {
        // Cancels and clears the sleep-timer Timer and task so that a new choice can start them
        // again, then stops the stopwatch counter and its blink through showControl.
        if (stopWatchTimer != null) {
            stopWatchTimer.cancel();
            stopWatchTimer = null;
        }
        if (stopWatchTask != null) {
            stopWatchTask.cancel();
            stopWatchTask = null;
        }
        /* Views are not set up when onCreate finished early */
        if (stopWatchButton != null) {
            showControl(stopWatchButton);
        }
    }
}
