package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ShowCaseView's GuideView: dims the activity, frames the target view and shows a
 * white box with the title and text next to it: below a target in the upper half of the screen,
 * above one in the lower half. A touch anywhere, or on the target only, dismisses it as the
 * DismissType says, and the GuideListener hears onDismiss.
 */
public class GuideView extends FrameLayout {

    /**
     * The library also has center; here auto is all there is, and setGravity ignores its argument.
     */
    public enum Gravity {
        auto
    }

    /**
     * The library has more dismiss types, outside among them; this stub has only these two.
     */
    public enum DismissType {
        anywhere, targetView
    }

    public interface GuideListener {
        default void onDismiss(View view) {
        }
    }

    private final View target;
    private final DismissType dismissType;
    private final GuideListener guideListener;
    private final LinearLayout box;
    private final Rect targetRect = new Rect();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Builder builder) {
        super(builder.context);
        target = builder.targetView;
        dismissType = builder.dismissType;
        guideListener = builder.guideListener;
        setWillNotDraw(false);
        // This dim covers the target too, which gets only a white frame; the library clears a hole
        // so the target shows undimmed, and points at it from the message box.
        setBackgroundColor(0xB0000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);

        box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        addText(builder.title, builder.titleTextSize);
        addText(builder.contentText, builder.contentTextSize);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addText(String text, int textSizeSp) {
        if (text == null) return;
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        box.addView(view);
    }

    /** Lays the guide over the whole activity. */
    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (guideListener != null) guideListener.onDismiss(target);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        targetRect.set(at[0] - own[0], at[1] - own[1],
                at[0] - own[0] + target.getWidth(), at[1] - own[1] + target.getHeight());
        boolean upperHalf = targetRect.centerY() < getHeight() / 2;
        box.setY(upperHalf ? targetRect.bottom : targetRect.top - box.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(targetRect, framePaint);
    }

    /** Every touch stays on the guide; one that ends where the DismissType allows is a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && (dismissType == DismissType.anywhere
                || targetRect.contains((int) event.getX(), (int) event.getY()))) {
            performClick();
        }
        return true;
    }

    public static class Builder {

        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private int titleTextSize = 20;
        private int contentTextSize = 14;
        private DismissType dismissType = DismissType.targetView;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /** auto is the only gravity (see the class comment). */
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
