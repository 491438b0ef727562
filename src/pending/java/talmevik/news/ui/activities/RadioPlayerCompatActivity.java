package talmevik.news.ui.activities;

public class RadioPlayerCompatActivity extends ShareFavActivity {
}
