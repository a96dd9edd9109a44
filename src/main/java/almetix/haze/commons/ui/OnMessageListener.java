/*
 * Callback taking a message, its title and an ERROR, WARNING or SUCCESS type.
 */
package almetix.haze.commons.ui;

public interface OnMessageListener {
    enum MessageType{
        ERROR,
        WARNING,
        SUCCESS,
    }

    void onMessage(String message, String title, MessageType messageType);
}
