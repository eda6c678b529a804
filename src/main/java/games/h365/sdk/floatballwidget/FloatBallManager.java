/*
 * One shared instance holds the ball view and, while it is open, the menu view, both added to the
 * activity's content FrameLayout. init must run before show does anything. Touches on the ball go
 * to BallTouchListener, which either toggles the menu through openMenu and closeMenu or moves the
 * ball. The balance text and unread count are stored in fields, so a menu inflated later shows the
 * latest values that were set while it was closed.
 */
package games.h365.sdk.floatballwidget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import games.h365.sdk.R;
import games.h365.sdk.floatballwidget.floatball.FloatBallConfig;

/**
 * The floating ball over the game's content and its menu. A tap on the ball opens or closes the
 * menu, a drag moves the ball, and a tap on a menu item closes the menu and reports the item.
 */
public class FloatBallManager {
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls share one object.
     */
    private static FloatBallManager instance;

    /**
     * Menu items by position; position 0, the balance, depends on the side the menu opens to.
     */
    private static final int[] ITEM_IDS = {
            0, R.id.h_coins_item, R.id.transaction_record_item, R.id.account_item,
            R.id.faq_item, R.id.cs_item, R.id.notice_item, R.id.notification_item
    };

    private Activity activity;
    private FloatBallConfig config;
    private FrameLayout content;
    private ImageView ball;
    private View menu;
    /**
     * Updates made while the menu is closed only change these two fields; openMenu copies them
     * onto the new views.
     */
    private String hCoinsBalanceText = "";
    private int unreadCount = 0;
    private OnFloatBallClickListener onFloatBallClickListener;
    private OnFloatBallItemClickListener onFloatBallItemClickListener;

    public interface OnFloatBallClickListener {
        void onClick();
    }

    public interface OnFloatBallItemClickListener {
        void onClick(View view, int position);
    }

    public static synchronized FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    /**
     * Puts the ball on the activity's content at the configured gravity, hidden until show().
     */
    public void init(Activity activity, FloatBallConfig config) {
        // Calling init again first closes the menu and hides the previous ball. That ball stays in
        // its old content view, only hidden.
        hide();
        this.activity = activity;
        this.config = config;
        content = activity.findViewById(android.R.id.content);
        ball = new ImageView(activity);
        ball.setImageResource(R.drawable.widget_float_button_logo);
        ball.setVisibility(View.GONE);
        ball.setOnTouchListener(new BallTouchListener());
        // The size is used for both width and height. With LEFT_BOTTOM the ball starts in the
        // bottom-left corner with zero margins, which are the margins the touch listener later
        // changes.
        content.addView(ball, new FrameLayout.LayoutParams(config.size, config.size, config.gravity.value));
    }

    public void show() {
        // Before init, ball is null and show does nothing.
        if (ball != null) {
            ball.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        closeMenu();
        if (ball != null) {
            ball.setVisibility(View.GONE);
        }
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        onFloatBallClickListener = listener;
    }

    public void setOnFloatBallItemClickListener(OnFloatBallItemClickListener listener) {
        onFloatBallItemClickListener = listener;
    }

    public void updateHCoinsBalanceText(String text) {
        hCoinsBalanceText = text;
        // The label exists only in an inflated menu, so with the menu closed only the field
        // changes.
        if (menu != null) {
            ((TextView) menu.findViewById(R.id.h_coins_balance_text)).setText(text);
        }
    }

    /**
     * The red dot shows the count when it is above 0 and is hidden otherwise.
     */
    public void setNotificationItemRedDot(int count) {
        unreadCount = count;
        if (menu != null) {
            menu.findViewById(R.id.notification_red_dot).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            ((TextView) menu.findViewById(R.id.notification_unread_text)).setText(String.valueOf(count));
        }
    }

    private boolean isOnLeft() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball.getLayoutParams();
        // Compares the ball's centre x with half the content width, using integer division.
        // Example: width 1080, size 150, leftMargin 400 gives 475 < 540, so the ball counts as on
        // the left.
        return params.leftMargin + config.size / 2 < content.getWidth() / 2;
    }

    private void openMenu() {
        boolean left = isOnLeft();
        FrameLayout.LayoutParams ballParams = (FrameLayout.LayoutParams) ball.getLayoutParams();
        menu = LayoutInflater.from(activity).inflate(left ? R.layout.view_float_left : R.layout.view_float_right, content, false);
        // The menu opens beside the ball, towards the middle of the screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | (left ? Gravity.LEFT : Gravity.RIGHT));
        if (left) {
            // On the left the menu begins at the ball's right edge. On the right, rightMargin =
            // width − leftMargin puts the menu's right edge at the ball's left edge; for example,
            // width 1080 and leftMargin 930 give rightMargin 150.
            params.leftMargin = ballParams.leftMargin + config.size;
        } else {
            params.rightMargin = content.getWidth() - ballParams.leftMargin;
        }
        // The shared bottom margin lines the menu's bottom up with the ball's bottom.
        params.bottomMargin = ballParams.bottomMargin;
        for (int position = 0; position < ITEM_IDS.length; position++) {
            int id = position > 0 ? ITEM_IDS[position] : left ? R.id.h_coins_balance_left : R.id.h_coins_balance_right;
            final int itemPosition = position;
            menu.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is closed before the listener runs, so any page the listener opens
                    // finds the menu already gone.
                    closeMenu();
                    if (onFloatBallItemClickListener != null) {
                        onFloatBallItemClickListener.onClick(view, itemPosition);
                    }
                }
            });
        }
        content.addView(menu, params);
        // The freshly inflated views start without the stored values; these two calls copy them
        // in.
        updateHCoinsBalanceText(hCoinsBalanceText);
        setNotificationItemRedDot(unreadCount);
        // Reported only when the menu opens, not when a tap closes it.
        if (onFloatBallClickListener != null) {
            onFloatBallClickListener.onClick();
        }
    }

    private void closeMenu() {
        if (menu != null) {
            // Setting menu to null is what marks the menu as closed; a release after a tap uses
            // menu == null to decide between opening and closing.
            content.removeView(menu);
            menu = null;
        }
    }

    /**
     * A touch that stays within the touch slop is a tap; anything longer drags the ball, which on
     * release docks to the nearer side edge when the config is dockable.
     */
    private class BallTouchListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int downLeftMargin;
        private int downBottomMargin;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The same LayoutParams object is changed in place and set again, so the margins carry
            // over between events.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are relative to the screen, so they do not shift as the ball
                    // moves under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLeftMargin = params.leftMargin;
                    downBottomMargin = params.bottomMargin;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                    // Movement within the touch slop on both axes is ignored. Once either axis
                    // passes it, dragging stays true until the next ACTION_DOWN.
                    if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    closeMenu();
                    params.leftMargin = downLeftMargin + (int) dx;
                    // Raw y grows downwards while bottomMargin grows upwards, so dy is subtracted.
                    // Example: pressing at y 400 and moving to 300 gives dy −100, which raises the
                    // ball by 100 px.
                    params.bottomMargin = downBottomMargin - (int) dy;
                    ball.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        if (menu == null) {
                            openMenu();
                        } else {
                            closeMenu();
                        }
                    } else if (config.dockable) {
                        // Snaps to leftMargin 0, or to width − size so the ball's right edge meets
                        // the content's right edge. The bottom margin stays as dropped.
                        params.leftMargin = isOnLeft() ? 0 : content.getWidth() - config.size;
                        ball.setLayoutParams(params);
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed, so all tap and drag handling happens in this method.
            return true;
        }
    }
}
