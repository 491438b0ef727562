/*
 * Lets the user edit a problem report prefilled from the "content" extra and send it by email
 * under the "subject" extra. Both buttons close the screen. Only the report button first reads the
 * edited text and passes it to ShareHelper with an empty recipient.
 */
package talmevik.news.ui.activities;

import app.display.ShareHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import free.turkey.live.tv.R;

import java.lang.reflect.Field;

public class ReportActivity extends BaseActivity {
    public EditText subjectEditText;
    public String content;
    public String subject;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_report:
                if (view.getId() == R.id.btn_report) {
                    // The edited text overwrites the content that was passed in.
                    content = subjectEditText.getText().toString();
                    ShareHelper.getInstance(this).sendEmail("", subject, content);
                }
                finish();
                break;
        }
    }

    public void setupViews() {
        content = getIntent().getStringExtra("content");
        subject = getIntent().getStringExtra("subject");

        subjectEditText = findViewById(R.id.et_subject);
        Button cancelBtn = findViewById(R.id.btn_cancel);
        Button reportBtn = findViewById(R.id.btn_report);
        subjectEditText.setText(content);
        try {
            // Sets the EditText's cursor drawable through a private TextView field. If the field
            // is missing or cannot be accessed, the exception is ignored and the default cursor
            // stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(subjectEditText, R.drawable.cursor);
        }catch (Exception ignored){}
        // Places the cursor after the prefilled text.
        subjectEditText.setSelection(subjectEditText.getText().length());
        cancelBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);
        setupToolbar(true);
        setToolbarTitle(getString(R.string.report));
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
