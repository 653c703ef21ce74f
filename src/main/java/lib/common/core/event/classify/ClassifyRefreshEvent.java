package lib.common.core.event.classify;

/**
 * Posted on the app's event bus when a classify entry is to be refreshed.
 */
public class ClassifyRefreshEvent {

    /**
     * All fields are final: one event describes one entry and does not change after it is posted.
     */
    private final int type;
    private final int info_id;
    private final int position;
    private final int index;

    public ClassifyRefreshEvent(int type, int info_id, int position, int index) {
        this.type = type;
        this.info_id = info_id;
        this.position = position;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getInfo_id() {
        return info_id;
    }

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }
}
