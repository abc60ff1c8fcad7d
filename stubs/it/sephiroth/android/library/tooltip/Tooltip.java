package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for Tooltip of it.sephiroth.android.library.tooltip (not served by a registry): only
 * the calls the app makes. A plain text box below the anchor (Gravity.BOTTOM), shown after the
 * show delay and closed after the close policy's time or, as the policy says, by a touch inside
 * or outside. Arrow, overlay, floating animation and the activate delay are the real library's
 * looks and are not drawn here.
 */
public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity {
        BOTTOM
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class ClosePolicy {
        boolean inside, outside;

        /** consume: whether the touch stops there; this stand-in never consumes it. */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static final class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeAfter, showDelay;
        CharSequence text;
        int maxWidth = Integer.MAX_VALUE;

        /** The id names the tooltip in the real library; one tooltip is shown here. */
        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            closePolicy = policy;
            closeAfter = milliseconds;
            return this;
        }

        public Builder activateDelay(long milliseconds) {
            return this;
        }

        public Builder showDelay(long milliseconds) {
            showDelay = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Context context;
        private final Builder builder;
        private PopupWindow popup;

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void show() {
            builder.anchor.postDelayed(this::showNow, builder.showDelay);
        }

        private void showNow() {
            // The anchor's row may have left the screen meanwhile.
            if (builder.anchor.getWindowToken() == null) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setText(builder.text);
            textView.setMaxWidth(builder.maxWidth);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(24, 16, 24, 16);
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0xE0333333));
            popup.setOutsideTouchable(builder.closePolicy.outside);
            if (builder.closePolicy.inside) {
                textView.setOnClickListener(v -> hide());
            }
            popup.showAsDropDown(builder.anchor);
            if (builder.closeAfter > 0) {
                textView.postDelayed(this::hide, builder.closeAfter);
            }
        }

        private void hide() {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
