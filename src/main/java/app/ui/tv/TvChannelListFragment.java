/*
 * Fragment that shows the live TV channels of one category in a four-column grid. On each resume
 * it asks a TvChannelRepository to fetch channels for the category from the "cat" argument. The
 * repository answers through the TvCategoriesListener callbacks, each of which posts its work with
 * runOnUiThread before touching fields or views. Tapping a channel opens its link externally,
 * starts TvPlayerActivity and records a recent entry, or opens a report screen when the link is
 * empty. A refresh flag returned by the player reloads channels from the database.
 */
package app.ui.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.display.DialogUtils;
import app.feed.adapters.PaperListAdapter;
import app.network.NetworkUtils;
import app.news.repository.BaseRepository2;
import app.news.repository.TvChannelRepository;
import app.state.ResultStatus;
import app.ui.fragment.CategoryListFragment;
import app.view.TvView;
import free.turkey.live.tv.R;
import talmevik.news.model.Category;
import talmevik.news.model.Recents;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.ReportActivity;
import talmevik.news.ui.activities.TvPlayerActivity;

public class TvChannelListFragment extends CategoryListFragment
							implements TvView.TvCategoriesListener {
	/**
	 * Created lazily in loadCategories as a TvChannelRepository, and cast back to that type, or to
	 * BaseRepository2, where used.
	 */
	public TvView channelRepository;
	/**
	 * Stays null unless the "cat" argument is a TvCategory. When set, it filters the fetch and is
	 * forwarded to the player.
	 */
	public TvCategory tvCategory;
	/**
	 * Rebuilt on each non-empty channel load; showListLoading reads its item count.
	 */
	public PaperListAdapter channelAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_papers_list, container, false);
        fragmentView.findViewById(R.id.ll_title).setVisibility(View.GONE);
		// getArguments() must be non-null here. The instanceof check leaves tvCategory null for a
		// missing entry or another parcelable type.
		if(getArguments().getParcelable("cat") instanceof TvCategory) {
			tvCategory = getArguments().getParcelable("cat");
		}
        return fragmentView;
	}

	@Override
	public List<Category> getTvCategories() {
		List<Category> categories = new ArrayList<>();
		if(tvCategories != null && tvCategories.size() > 0) {
			categories.add(getRecentCategory());
			categories.add(getFavouritesCategory());
			for(TvCategory category :tvCategories) {
				categories.add(new Category((int) category.catId, category.catName, -35));
			}
			categories.add(new Category(-1, "All"));
		}else{
			// The array needs at least five entries, since index 4 is read.
			String[] categoryNames = getResources().getStringArray(R.array.tv_categories);
			categories.add(getRecentCategory());
			categories.add(getFavouritesCategory());
			categories.add(new Category(-36, categoryNames[0]));
			categories.add(new Category(-37, categoryNames[1]));
			categories.add(new Category(-40, categoryNames[4]));
			categories.add(new Category(-1, "All"));
		}
		return categories;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume reloads the list whenever the fragment comes back to the
		// foreground.
		loadCategories();
	}

	@Override
	public void loadCategories() {
		if(getActivity() == null || isDetached()) return;
		// The repository and its tab position from "pos" are set once; later calls reuse them.
		if(channelRepository == null) {
			channelRepository = new TvChannelRepository(getActivity());
			final int position = getArguments().getInt("pos");
			((TvChannelRepository) channelRepository).tabPosition = position;
		}
		// The fetching message is shown before the repository reports back through the callbacks
		// below.
		showMessage(getString(R.string.msg_fetchingTv), true);
		((TvChannelRepository) channelRepository).fetchChannels(tvCategory, this);
	}

	@Override
	public void onItemClick(View view, int position, Object... objects) {
		// Without a network, the tap only shows the failure dialog through onError.
		if(!NetworkUtils.isNetworkAvailable(getActivity())) {
			onError(null);
			return;
		}
		boolean goodToGo = false;
		// objects[0] is the clicked item; an item that is not a TvChannels is ignored.
		Object object = objects[0];
		if(object instanceof TvChannels) {
            TvChannels tvChannel = (TvChannels) object;
            // tvChannel is non-null after instanceof, so the else branch runs only for an empty
            // link. It opens ReportActivity with a prefilled message and subject.
            if(tvChannel != null && !TextUtils.isEmpty(tvChannel.getYoutubeVideoLink())) {
				goodToGo = true;
            }else{
                String msg = tvChannel.getChannelName() + " " + getString(R.string.err_tv_notWorking);
                String subject = getString(R.string.app_name).toUpperCase()	+" | TV PLAYER NOT WORKING |";
				Intent reportIntent = new Intent(getActivity(), ReportActivity.class);
				reportIntent.putExtra("content", msg);
				reportIntent.putExtra("subject", subject);
				startActivity(reportIntent, null);
            }
            if(!goodToGo) return;
			// Player type 3 hands the link to whichever app handles ACTION_VIEW for that URI;
			// every other type opens the in-app player.
			if(tvChannel.getPlayerType() == 3) {
                String videoLink = tvChannel.getYoutubeVideoLink();
                Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                videoIntent.setData(Uri.parse(videoLink));
				startActivity(videoIntent, null);
            }else{
                Intent channelIntent = new Intent(getActivity(), TvPlayerActivity.class);
                channelIntent.putExtra("data", tvChannel);
                channelIntent.putExtra("playerType", tvChannel.getPlayerType());
                if (tvCategory != null) {
                    channelIntent.putExtra("category", tvCategory);
                }
				// Request code 1002 is matched again in onActivityResult.
				startActivityForResult(channelIntent, 1002, null);
                // A recent entry, stamped with the current time, is saved only on the in-app
                // player path.
                Recents recents = new Recents(tvChannel.getChannelId(), -35);
                recents.setTime(System.currentTimeMillis());
				((BaseRepository2) channelRepository).saveRecent(recents);
            }
        }
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Reloads from the local database rather than the network, and only when the player
		// returned RESULT_OK with doRefreshList true.
		if(requestCode == 1002
				&& resultCode == Activity.RESULT_OK) {
			if(intent != null
					&& intent.getBooleanExtra("doRefreshList", false) ){
				((TvChannelRepository) channelRepository).loadChannelsFromDb(this);
			}
		}
	}


	@Override
	public void showListLoading() {
		if(isDetached()
				|| getActivity() == null) return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView errorView = getView().findViewById(R.id.tv_emptyView);
				int visibility;
				if(channelAdapter != null
						&& channelAdapter.getItemCount() > 0) {
					visibility = View.GONE;
				}else{
					errorView.setText(getString(R.string.msg_fetchingTv));
					visibility = View.VISIBLE;
				}
				errorView.setVisibility(visibility);
			}
		});
	}

	@Override
	public void onCategoriesLoaded(final List<TvCategory> categories) {
		if(!isAdded()
				|| getActivity() == null) return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvCategories = categories;
			}
		});
	}

	@Override
	public void onChannelsLoaded(final List<TvChannels> channels) {
		if(getActivity() == null
				|| !isAdded()) return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showChannels(channels);
			}
		});
	}

	/**
	 * Null or empty input replaces the grid with a message. It says still fetching while
	 * TvChannelRepository.isSyncing, gives a favourites text for category id -2, and otherwise
	 * says no channels are available.
	 */
	private void showChannels(List channels) {
		if(getView() == null || isDetached()) return;
		if(channels != null
				&& channels.size() > 0) {
			hideLoadingState();
			// Each load makes a new adapter and layout manager, replacing the previous ones.
			channelAdapter = new PaperListAdapter(getActivity());
			channelAdapter.clickListener = this;
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
			recyclerView.setAdapter(channelAdapter);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setVisibility(View.VISIBLE);
			channelAdapter.setItems(channels);
			channelAdapter.notifyDataSetChanged();
		}else{
			String message;
			if(TvChannelRepository.isSyncing) {
				message = getString(R.string.msg_fetchingTv);
			}else{
				message = getString(R.string.msg_tvNotAvailable);
				if (tvCategory != null
						&& tvCategory.getCatId() == -2L) {
					message = getString(R.string.msg_favTvNotAvailable);
				}
			}
			recyclerView.setVisibility(View.GONE);
			showMessage(message, false);
		}
	}
	
	@Override
	public void onCategoriesFailed(ResultStatus status) {
		onResult(status);
	}

	@Override
	public void onResult(ResultStatus status) {
		if(getActivity() == null || !isAdded()) return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Falls through to showChannels(null) only when the grid is empty, so an already
				// shown list stays as it is.
				if(recyclerView.getAdapter() == null
						|| recyclerView.getAdapter().getItemCount() <= 0) {
					showChannels(null);
				}
			}
		});
	}

	@Override
	public void onError(String errorMsg) {
		if(getActivity() == null || !isAdded()) return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog always shows the fixed network-failure string, whatever errorMsg
				// holds.
				DialogUtils.showDialog(getActivity(), null, getString(R.string.err_networkFailure));
			}
		});
	}
}
