package modules.contacts.core.util;

/**
 * An event of the older version's bus; its type says what changed (2 a favourite, 3 a call record).
 */
public class BusEvent {

    public int type;

    public BusEvent(int type) {
        this.type = type;
    }
}
