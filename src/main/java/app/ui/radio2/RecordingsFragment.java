/*
 * Shows the saved recordings in a list. Each row can be played, deleted or shared, and a button
 * deletes them all. The data comes from a RecordingsRepositoryImpl created in onViewCreated.
 * loadAll delivers the first list through onLoaded, and later refreshes call getAll directly. Both
 * paths end in showRecordings, which puts the list into the adapter and toggles the empty view.
 * The fragment is the adapter's item listener and the button's click listener, so every user
 * action comes back through onItemClick or onClick. Deletes go through a confirmation dialog,
 * refresh the list and then notify an optional RecordingsChangeListener.
 */
package app.ui.radio2;

import app.display.ShareHelper;
import app.feed.adapters.RecordingsAdapter;
import app.repository.RecordingsRepository;
import app.repository.impl.RecordingsRepositoryImpl;
import app.ui.callback.OnItemClickListener;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import free.turkey.live.tv.R;

import java.util.List;

import talmevik.news.model.Recordings;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;
import talmevik.news.ui.activities.RecordingsPlayerCompatActivity;

public class RecordingsFragment
        extends BaseFragment
        implements OnItemClickListener,
            RecordingsRepository.RecordingsCallback, View.OnClickListener {

    /**
     * Holds the list on screen; onItemClick searches adapter.recordings to find the index of a
     * clicked row.
     */
    public RecordingsAdapter adapter;
    /**
     * Typed as the interface, but every use here casts it to RecordingsRepositoryImpl, so anything
     * stored here must be that class.
     */
    public RecordingsRepository presenter;
    public RecyclerView recyclerView;
    public ImageView deleteAllButton;
    public static Dialog deleteDialog;

    /**
     * When set, a click on a row with the same timestamp is ignored, so the playing recording is
     * not started again.
     */
    public Recordings playingRecording;

    /**
     * Reads the current list synchronously with getAll, so presenter must already exist, which is
     * only true after onViewCreated.
     */
    public final void refreshList() {
        List<Recordings> recordings = ((RecordingsRepositoryImpl) presenter).getAll();
        showRecordings(recordings);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads on each resume so recordings added or deleted while the fragment was paused
        // show up.
        refreshList();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_recordings);
        deleteAllButton = view.findViewById(R.id.iv_deleteAll);
        // The adapter and its listener are wired before loadAll, so a list delivered to onLoaded
        // has an adapter to fill.
        adapter = new RecordingsAdapter(getActivity());
        adapter.itemClickListener = this;

        deleteAllButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black), PorterDuff.Mode.SRC_IN);
        TextView recordingsHeader = getView().findViewById(R.id.tv_recordingsHeader);
        recordingsHeader.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        deleteAllButton.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        presenter = new RecordingsRepositoryImpl();
        ((RecordingsRepositoryImpl) presenter).loadAll(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public RecordingsFragment() {
    }

    /**
     * Routes through the three-argument overload and drops any exception it throws, so a failed
     * launch leaves the fragment as it was.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode, null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recordings, container, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onItemClick(View view, int position, Object... items) {
        // items[0] is the clicked recording and the view id picks the action; a click on the row
        // layout and one on the card both play.
        Object item = items[0];
        Recordings recording = null;
        switch (view.getId()) {
            case R.id.rl_main:
            case R.id.cv_main:
                if (item instanceof Recordings) {

                    recording = (Recordings) item;
                    if (playingRecording != null) {
                        if (recording.getTimStamp() == playingRecording.getTimStamp()) {
                            return;
                        }
                    }

                    // When the host is already the player, that player is finished so the new one
                    // replaces it instead of stacking on it.
                    if (getActivity() instanceof RecordingsPlayerCompatActivity) {
                        getActivity().finish();
                    }

                    // Finds the clicked recording's index in the adapter's list by timestamp,
                    // sending 0 if none matches; for example, timestamps 30, 20, 10 and a click on
                    // 20 give recordingsPos 1.
                    int selectedItemPos = 0;
                    List<Recordings> recordings = adapter.recordings;
                    for (int i = 0; i < recordings.size(); i++) {
                        Recordings listed = recordings.get(i);
                        if (listed.getTimStamp() == recording.getTimStamp()) {
                            selectedItemPos = i;
                            break;
                        }
                    }

                    Intent playerIntent = new Intent(getActivity(), RecordingsPlayerCompatActivity.class);
                    playerIntent.putExtra("recordings", recording);
                    playerIntent.putExtra("recordingsPos", selectedItemPos);
                    startActivity(playerIntent, null);
                }
                break;
            case R.id.iv_delete:
                if (item instanceof Recordings) {
                    recording = (Recordings) item;
                    confirmDelete(recording);
                }
                break;
            case R.id.iv_share:
                if (item instanceof Recordings) {
                    recording = (Recordings) item;
                    String path = recording == null ? "" : recording.getPath();
                    ShareHelper.getInstance(getActivity()).shareFile(path);
                }
                break;
        }
    }

    @Override
    public void onLoaded(List<Recordings> recordingsList) {
        showRecordings(recordingsList);
    }

    public final void showRecordings(List<Recordings> recordings) {
        // Returns when the view is gone, so a list delivered after the view is destroyed changes
        // nothing.
        if (getView() == null) {
            return;
        }

        TextView emptyView = getView().findViewById(R.id.tv_emptyView);

        // A null list counts as empty; INVISIBLE hides the delete-all row but keeps its space in
        // the layout.
        if (recordings == null || recordings.size() <= 0) {

            emptyView.setText(getString(R.string.recordListEmpty));
            emptyView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.rl_delete).setVisibility(View.INVISIBLE);

        } else {
            emptyView.setVisibility(View.GONE);
            getView().findViewById(R.id.rl_delete).setVisibility(View.VISIBLE);
        }

        // Both adapter fields are set to the same list object, and a null list is stored as it is.
        adapter.recordings = recordings;
        adapter.filteredRecordings = adapter.recordings;
        adapter.notifyDataSetChanged();

        // The loaded event is posted only when the host is RadioPlayerCompatActivity.
        if (getActivity() instanceof RadioPlayerCompatActivity) {
            EventBus.getDefault().post("rec_fragment_loaded");
        }
    }

    @Override
    public void onSaved(Recordings recording) {
    }

    /**
     * A null recording shows the delete-all message, and the same null is passed on to delete.
     * The dialog field is static, so any dialog still showing, even one from another instance, is
     * dismissed before the new one opens.
     */
    public final void confirmDelete(final Recordings recording) {
        final Activity activity = getActivity();

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.HohDialogStyle);
        builder.setTitle(getString(R.string.delete));

        String allRecordings = getString(R.string.deleteAllRecordings);
        String delete = getString(R.string.delete);

        builder.setMessage((recording == null) ? allRecordings : getString(R.string.deleteRecordings));
        builder.setPositiveButton(delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                ((RecordingsRepositoryImpl) presenter).delete(recording);
                // The list is read again after the delete so the rows and the empty state match
                // what is left; the listener hears of the change only after that.
                refreshList();

                if (changeListener != null) {
                    changeListener.onRecordingsChanged();
                }

            }
        });
        builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in the static field so the next confirmDelete, from any instance, can dismiss it.
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null until onViewCreated, so a visibility change before then does nothing.
        if (isVisibleToUser && presenter != null) {
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Only the delete-all button is handled, and its null argument selects the delete-all case
        // in confirmDelete.
        switch (v.getId()) {

            case R.id.iv_deleteAll:
                confirmDelete(null);
                break;
        }
    }

    /**
     * Lets a host learn that a delete confirmed in this fragment changed the stored recordings.
     */
    public interface RecordingsChangeListener{
        void onRecordingsChanged();
    }

    /**
     * May stay null, in which case deletes notify no one.
     */
    public RecordingsChangeListener changeListener;

}
