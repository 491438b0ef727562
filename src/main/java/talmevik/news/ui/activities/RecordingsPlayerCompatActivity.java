/*
 * Reuses the radio player for saved recordings: it hides the record button and loads the recording
 * list through a repository callback.
 */
package talmevik.news.ui.activities;

import app.repository.RecordingsRepository;
import app.repository.impl.RecordingsRepositoryImpl;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import talmevik.news.model.Recordings;

public class RecordingsPlayerCompatActivity extends RadioPlayerCompatActivity implements RecordingsRepository.RecordingsCallback {
    public RecordingsRepository presenter;

    @Override
    public void onSaved(Recordings item) {

    }

    @Override
    public void onLoaded(List<Recordings> recordings) {
        recordingsList = recordings;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = new RecordingsRepositoryImpl();
        ((RecordingsRepositoryImpl) presenter).loadAll(this);
        super.onCreate(savedInstanceState);
        recordButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // The inherited recordings flag is cleared before the parent's teardown runs.
        isRecordingsMode = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
