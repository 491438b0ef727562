package talmevik.news.ui.activities;

public class NewsViewActivity extends ShareFavActivity {
}
