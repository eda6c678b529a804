package games.h365.sdk.floatballwidget.floatball;

/**
 * Size in pixels, whether the ball docks to a side edge after a drag, and where it first stands.
 */
public class FloatBallConfig {

    public enum Gravity {
        LEFT_BOTTOM(android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);

        public final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    public final int size;
    public final boolean dockable;
    public final Gravity gravity;

    public FloatBallConfig(int size, boolean dockable, Gravity gravity) {
        this.size = size;
        this.dockable = dockable;
        this.gravity = gravity;
    }
}
