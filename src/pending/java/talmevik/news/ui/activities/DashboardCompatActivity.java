package talmevik.news.ui.activities;

public class DashboardCompatActivity extends BaseActivity {
}
