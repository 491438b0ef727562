/*
 * Reads the item the activity was opened with and, when it is a paper or a TV channel, keeps its
 * favourite flag in step with the stored one and with the menu icon. The options menu offers
 * favourite and share to all users, and push (plus link and status items for TV channels) to
 * admins. showPushDialog asks for text, buildPushData wraps the item in an FcmPushData,
 * NewsRepository sends it, and PushResultListener reports progress and outcome. onCreate must run
 * before the menu is built, since the menu reads category.
 */
package talmevik.news.ui.activities;

import app.display.DialogUtils;
import app.display.ShareHelper;
import app.news.repository.BaseRepository2;
import app.news.repository.NewsRepository;
import app.state.ResultStatus;
import app.view.NewsView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import free.turkey.live.tv.R;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;
import talmevik.news.model.movies.Movies;

/**
 * Base of the players and readers: the item from the intent ("data", or "event" for an event),
 * its favourite toggle and share in the options menu, and for admins the item sent as a push.
 */
public class ShareFavActivity extends BaseActivity {

    /**
     * Any parcelable from the intent; only a Category gains favourites, and a null here leaves
     * category null.
     */
    public Object payload;
    /**
     * The payload when it is a Category; the event player sets it to the channel it plays.
     */
    public Category category;
    /**
     * Kept so that opening the push dialog again first dismisses one that is showing.
     */
    public Dialog adminDialog;
    public boolean navigatedAway;
    /**
     * Null until onCreateOptionsMenu runs; until then updateFavIcon skips the icon.
     */
    public Menu optionsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payload = getIntent().getParcelableExtra("data");
        // Checked only when no "data" extra was given.
        if (payload == null) {
            payload = getIntent().getParcelableExtra("event");
        }
        // A non-Category payload leaves category null, and hasFavMenu is then false because
        // instanceof is false on null.
        if (payload instanceof Category) {
            category = (Category) payload;
            refreshFavStatus();
        }
    }

    /**
     * Papers and TV channels keep their favourite in the menu; radios have a button of their own.
     */
    public boolean hasFavMenu() {
        return category instanceof Papers || category instanceof TvChannels;
    }

    public void refreshFavStatus() {
        if (hasFavMenu()) {
            // Overwrites the flag with the stored state, 1 or 0, so the icon starts from the
            // database rather than from the intent's copy.
            category.setIsFav(new BaseRepository2(this).isFavorite(category) ? 1 : 0);
        }
    }

    /**
     * Shows the favourite state in the menu; a change made by the user is also stored and told.
     */
    public void updateFavIcon(boolean isChangedByUser) {
        if (!hasFavMenu()) {
            return;
        }
        if (optionsMenu != null) {
            // A filled heart for any flag above zero, an outline otherwise.
            optionsMenu.findItem(R.id.menu_fav).setIcon(category.getIsFav() > 0 ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        }
        if (isChangedByUser) {
            // Stores the flag that onOptionsItemSelected has already toggled, and the toast names
            // the new state.
            new BaseRepository2(this).updateFavorite(category);
            DialogUtils.showToast(this, getString(category.getIsFav() > 0 ? R.string.msg_addedToFavourites : R.string.msg_removedFromFavourites));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_fav, menu);
        optionsMenu = menu;
        // Favourite shows only for papers and TV channels, push only for admins, and link and
        // status only for an admin on a TV channel.
        boolean isAdmin = isAdmin();
        menu.findItem(R.id.menu_fav).setVisible(hasFavMenu());
        menu.findItem(R.id.menu_push).setVisible(isAdmin);
        menu.findItem(R.id.menu_changeLink).setVisible(isAdmin && category instanceof TvChannels);
        menu.findItem(R.id.menu_changeStatus).setVisible(isAdmin && category instanceof TvChannels);
        // Paints the current flag without storing it or showing a toast.
        updateFavIcon(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_fav:
                // Flips between 1 and 0 before storing; menu_fav is visible only when hasFavMenu
                // holds, so category is not null here.
                category.setIsFav(category.getIsFav() > 0 ? 0 : 1);
                updateFavIcon(true);
                break;
            case R.id.menu_share:
                // Shares the toolbar's title as plain text.
                ShareHelper.getInstance(this).shareText(String.valueOf(toolbar.getTitle()));
                break;
        }
        // Other items, and these two after they are handled, go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Admin only: sends the item (News, TvChannels, Radios, Papers or Movies, push types 1 to 5)
     * to the app's topics, with the typed text as its description and, where the item has one,
     * as its programme details, which the notification shows as its title.
     */
    public void showPushDialog(final Object item) {
        // Only one push dialog is shown at a time.
        if (adminDialog != null && adminDialog.isShowing()) adminDialog.dismiss();
        View view = getLayoutInflater().inflate(R.layout.dialog_fcm_data, null);
        final EditText programDetails = view.findViewById(R.id.et_programDetails);
        // The image URL field is hidden; buildPushData sets no image.
        view.findViewById(R.id.et_imageUrl).setVisibility(View.GONE);
        setCursorDrawable(programDetails);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HohDialogStyle);
        builder.setTitle(getString(R.string.menu_push));
        builder.setView(view);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read at click time, and NewsRepository reports the send to a new
                // PushResultListener.
                new NewsRepository(ShareFavActivity.this).sendPush(buildPushData(item, programDetails.getText().toString()), new PushResultListener());
            }
        });
        // No closes the dialog without sending.
        builder.setNegativeButton("No", null);
        adminDialog = builder.create();
        adminDialog.show();
    }

    public FcmPushData buildPushData(Object item, String details) {
        FcmPushData pushData = new FcmPushData();
        // Data and Message are inner classes, so each one is made from its outer instance.
        FcmPushData.Data data = pushData.new Data();
        FcmPushData.Data.Message message = data.new Message<>();
        if (item instanceof TvChannels) {
            // Each recognised class sets its push type; TV channels, radios and movies also take
            // the text as programme details, while papers do not.
            data.type = 2;
            ((TvChannels) item).setProgramDetails(details);
        } else if (item instanceof Radios) {
            data.type = 3;
            ((Radios) item).setProgramDetails(details);
        } else if (item instanceof Papers) {
            data.type = 4;
        } else if (item instanceof Movies) {
            data.type = 5;
            ((Movies) item).programDetails = details;
        }
        // Every type carries the text as its description, even when the text is empty.
        data.description = details;
        message.data = item;
        data.message = message;
        pushData.condition = subscribeToTopics(pushData);
        pushData.data = data;
        return pushData;
    }

    /**
     * Progress opens on onPushStarted. Every outcome except onPushSent closes it, and onPushSent
     * only toasts the message id.
     */
    public class PushResultListener implements NewsView.PushListener {

        @Override
        public void onPushStarted() {
            DialogUtils.showProgress(ShareFavActivity.this, "Sending notification please wait...!");
        }

        @Override
        public void onPushSent(FcmPushData pushData, FcmPushResponse response) {
            DialogUtils.showToast(ShareFavActivity.this, "Push Sent : " + response.messageId);
        }

        @Override
        public void onPushFailed(FcmPushData pushData, ResultStatus status) {
            DialogUtils.hideProgress(ShareFavActivity.this);
            DialogUtils.showToast(ShareFavActivity.this, status.message);
        }

        @Override
        public void onNoTopics(FcmPushData pushData) {
            DialogUtils.hideProgress(ShareFavActivity.this);
            DialogUtils.showAlert(ShareFavActivity.this, null, "Push sent completed!!");
        }

        @Override
        public void onResult(ResultStatus status) {
            DialogUtils.hideProgress(ShareFavActivity.this);
            DialogUtils.showToast(ShareFavActivity.this, status.message);
        }

        @Override
        public void onError(String message) {
            DialogUtils.hideProgress(ShareFavActivity.this);
            DialogUtils.showToast(ShareFavActivity.this, message);
        }
    }
}
