package dorvirix.com.tonusapp;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span for the "vezi mai mult" / "vezi mai putin" toggle; the flag says whether the
 * toggle text is underlined. Callers supply onClick.
 */
public abstract class MySpannable extends ClickableSpan {

    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
    }
}
