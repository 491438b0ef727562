package talmevik.news.ui.activities;

public class TvPlayerActivity extends ShareFavActivity {
}
