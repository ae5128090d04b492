package listeners;

/** Marks a screen that handles the blend seek bar. */
public interface SeekListener {
}
