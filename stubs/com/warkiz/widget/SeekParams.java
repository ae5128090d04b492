// Stand-in for the seek bar library, which no registry serves: where a drag has got to.
package com.warkiz.widget;

public class SeekParams {
    public final int progress;
    public final boolean fromUser;

    public SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
